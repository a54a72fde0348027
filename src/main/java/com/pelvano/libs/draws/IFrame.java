/*
 * Contract for a drawing frame working in pixel coordinates with android.graphics types; reset
 * binds it to a Canvas, and setArea positions its visible region, whose offset within the larger
 * map is reported by getLeftInMap and getTopInMap.
 */
package com.pelvano.libs.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

public interface IFrame {

	void reset(Canvas canvas);
	
	void clear();

	void drawPath(Point[] points, int color, int size);//画线

	void drawCircle(Point[] points, int color, int size);//画圈
	
	void erasePath(Point[] points, int size);
	
	void drawImage(Bitmap bitmap, Rect source, Rect target);
	
	void drawText(String txt, int x, int y, int size, int color);

	void drawRect(Rect rect, int color, int size);
	
	int getWidth(); //缓冲区可视区的宽
	
	int getHeight(); //缓冲区可视区的高
	
	int getLeftInMap(); //缓冲区可视区相对于地图的X位置

	int getTopInMap();//缓冲区可视区相对于地图的Y位置
	
	void setArea(int left, int top, int width, int height);
}
