/*
 * Contract for a drawable layer that takes Position and Area shape types instead of raw pixels; it
 * can be sized, captured to a Bitmap whole or by rectangle, and released with destroy.
 */
package com.pelvano.libs.draws;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelvano.libs.draws.shapes.Area;
import com.pelvano.libs.draws.shapes.Position;

public interface ILayer {

	void setSize(int w, int h);
	Bitmap screen();
	Bitmap screenshot(Rect rect);
	
	void clear();
	void drawPath(Position[] points, int color, int size);
	void drawCircle(Position[] points, int color, int size);
	void erasePath(Position[] points, int size);
	void drawImage(Bitmap bitmap, Area source);
	void drawText(String txt, Position pos, int size, int color);
	
	int getWidth();
	int getHeight();

	void destroy();
}
