/*
 * A drawing-tool contract: take touch down, move and up coordinates, paint onto a Canvas, clear,
 * and report whether anything was drawn.
 */
package com.pelvano.teacher.interfaces;

import android.graphics.Canvas;

public interface ISketchpadDraw {
	void touchDown( float x , float y );
	void touchMove( float x , float y );
	void touchUp( float x , float y );
	void draw(Canvas canvas);
	void cleanAll();
	boolean hasDraw();
}
