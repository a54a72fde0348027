/*
 * Draws strokes, erasures, filled circles, bitmaps and text onto whatever Canvas was last passed
 * to reset, reusing three Paint objects set up once in the constructor. Line, path and rectangle
 * drawing share drawPathPaint, whose color and stroke width are overwritten on every call, while
 * erasing uses a CLEAR-mode paint that turns pixels transparent. setArea only records an offset
 * and size, which drawImage uses as its default target. reset must come before any draw call,
 * since only clear checks canvas for null.
 */
package com.pelvano.libs.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.pelvano.libs.roomUitl.RoomViewUtils;

public class Frame implements IFrame {

	/**
	 * CLEAR sets destination pixels to transparent whatever the source color, so any stroke drawn
	 * with a paint using it erases.
	 */
	public static final PorterDuffXfermode	ERASER_DUFFXFER	= new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
	
	private final Paint drawTextPaint = new Paint();
	private final Paint drawPathPaint = new Paint();
	/**
	 * Its white color is ignored under CLEAR; square caps give erased segment ends flat corners
	 * instead of the round caps used for drawing.
	 */
	private final Paint eraserPaint;
	private final Paint pointerPaint;
	/**
	 * Null until reset is called.
	 */
	private Canvas canvas;
	private int left, top, width, height;

	public Frame(){
		drawPathPaint.setAntiAlias(true);
		drawPathPaint.setDither(true);
		drawPathPaint.setStyle(Paint.Style.STROKE);
		drawPathPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPathPaint.setStrokeCap(Paint.Cap.ROUND);
		//画笔
				eraserPaint = new Paint();
				eraserPaint.setAntiAlias(true);
				eraserPaint.setDither(true);
				eraserPaint.setColor(Color.WHITE);
				eraserPaint.setStyle(Paint.Style.STROKE);
				eraserPaint.setStrokeJoin(Paint.Join.ROUND);
				eraserPaint.setStrokeCap(Paint.Cap.SQUARE);
				eraserPaint.setXfermode(ERASER_DUFFXFER);

		pointerPaint = new Paint();
		pointerPaint.setAntiAlias(true);
		pointerPaint.setColor(Color.RED);
	}
	

	
	@Override
	public void reset(Canvas canvas) {
		this.canvas = canvas;
	}
	
	@Override
	public void clear() {
		// Painting the CLEAR-mode paint over the whole canvas wipes every pixel to transparent;
		// nothing happens while no canvas is bound.
		if( this.canvas != null )
			this.canvas.drawPaint(eraserPaint);
	}
	
	/**
	 * Draws points.length-1 separate segments between neighbours, so one point or an empty array
	 * draws nothing.
	 */
	private void drawLine(Point[] points, int color, int size) {
		drawPathPaint.setColor(color);
		drawPathPaint.setStrokeWidth(size);
		for (int i = 0; i < points.length - 1; i++) {
			canvas.drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y, drawPathPaint);
		}
	}

    //计算圆心在画布内的修正位置，只输出日志
	float cx = 50;
	float cy = 50;
	int radius = 20;
	/**
	 * Clamps local copies of the centre into the canvas minus the radius and only logs them; the
	 * cx/cy fields are left unchanged, e.g. cx 5 with radius 20 logs 20.
	 */
	private void revise(float cx,float cy,float radius){
		if (cx<=radius){
			cx=radius;
		}else if (cx>=canvas.getHeight()-radius){
			cx=canvas.getWidth()-radius;
		}
		if (cy<=radius){
			cy=radius;
		}else if (cy>=canvas.getHeight()-radius){
			cy=canvas.getHeight()-radius;
		}
		Log.i("revise","-cx--->"+cx+"-cy--->"+cy);
	}

	
	private void eraseLine(Point[] points, int size) {
		eraserPaint.setStrokeWidth(size);
		for (int i = 0; i < points.length - 1; i++) {
			canvas.drawLine(points[i].x, points[i].y, points[i+1].x, points[i+1].y, eraserPaint);
		}
	}
	
	@Override
	public void drawPath(Point[] points, int color, int size) {
		if (points.length != 0){
			for (int i = 0; i < points.length; i++) {
				Log.i("xyadd","-points--x-->"+points[i].x+"---y-->"+points[i].y);
			}
		}
		// 点数小于3画线
		if(points.length < 3) {
			drawLine(points, color, size);
			return;
		}
		drawPathPaint.setColor(color);
		drawPathPaint.setStrokeWidth(size);

		// Three or more points become one connected Path, so round joins form at corners instead
		// of overlapping segment caps.
		final Path path = new Path();
		int i=0;
		path.moveTo(points[i].x, points[i].y);
		for (i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}
		canvas.drawPath(path, drawPathPaint);
	}

	@Override
	public void drawCircle(Point[] points, int color, int size) {
		// The int cast truncates the scaled radius, e.g. size 30 with Scale 2.0 gives 15.
		size=(int) (size/ RoomViewUtils.Scale);
		// Only the last point is used as the centre, so the array must not be empty.
		cx=points[points.length-1].x;
		cy=points[points.length-1].y;
		revise(cx,cx,size);

		pointerPaint.setColor(color);
		// pointerPaint keeps Paint's default fill style, so this draws a solid disc.
		canvas.drawCircle(cx,cy,size,pointerPaint);
	}

	@Override
	public void erasePath(Point[] points, int size) {
		
		// 点数小于3画线
		if(points.length < 3) {
			eraseLine(points, size);
			return;
		}
		
		eraserPaint.setStrokeWidth(size);

		final Path path = new Path();
		int i=0;
		path.moveTo(points[i].x, points[i].y);
		for (i = 1; i < points.length; i++) {
			path.lineTo(points[i].x, points[i].y);
		}		
		canvas.drawPath(path, eraserPaint);
	}
	
	@Override
	public void drawImage(Bitmap bitmap, Rect source, Rect target) {
		Log.i("yimi.draw", "DRAW_IMAGE: " 
				+ (source == null ? (bitmap.getWidth() + "x" + bitmap.getHeight()) : source.toString())
				+ " => " + (target == null ? (getWidth() + "x" + getHeight()) : target.toString()));
		// Without a target the bitmap is stretched over the width and height from setArea,
		// starting at the canvas origin.
		if(target == null)
			target = new Rect(0, 0, getWidth(), getHeight());
		canvas.drawBitmap(bitmap, null, target, null);
	}

	@Override
	public void drawText(String txt, int x, int y, int size, int color) {
		Log.i("yimi.draw", "DRAW_TEXT: [" + x + "x" + y + "]" + txt);
		drawTextPaint.setTextSize(size);
		drawTextPaint.setColor(color);
		// Coordinates at or below 20 are raised to 20, e.g. (0, 0) draws at (20, 20); y is the
		// text baseline.
		if( x <= 20 ) x = 20;
		if( y <= 20 ) y = 20;
		canvas.drawText(txt, x, y, drawTextPaint);
	}

	@Override
	public void drawRect(Rect rect, int color, int size) {
		drawPathPaint.setColor(color);
		drawPathPaint.setStrokeWidth(size);
		// Drawn as an outline, because drawPathPaint uses STROKE style.
		canvas.drawRect(rect, drawPathPaint);
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public int getLeftInMap() {
		return left;
	}

	@Override
	public int getTopInMap() {
		return top;
	}

	@Override
	public void setArea(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
