/*
 * Owns an ARGB bitmap and its canvas, both created by setSize, and hands every drawing call to a
 * private Frame bound to that canvas after turning Position and Area values into this layer's
 * pixel coordinates. setSize must run before drawing or reading the size, since screen and canvas
 * are null until then. If allocation runs out of memory the error is logged and any earlier bitmap
 * stays in place. screenshot copies a region of the bitmap trimmed to its bounds, and destroy
 * recycles the bitmap.
 */
package com.pelvano.libs.draws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.pelvano.library.utils.Log;
import com.pelvano.libs.draws.shapes.Area;
import com.pelvano.libs.draws.shapes.Position;

/**
 * 图层层实现
 * @ClassName: Layer
 *
 */
public class Layer implements ILayer {

	private Bitmap screen;
	
	private Canvas canvas;
	
	private final IFrame frame = new Frame();
	
	@Override
	public void setSize(int w, int h) {
		try{
			screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(screen);
			canvas.drawColor(Color.TRANSPARENT);
			// The frame covers the whole bitmap from the origin, so its left/top offsets are 0.
			frame.reset(canvas);
			frame.setArea(0, 0, w, h);
		}catch(OutOfMemoryError e){
			Log.e("yimi.libs", "Layer>>>>>>>>>"+e.getMessage());
		}
	}
	
	@Override
	public Bitmap screen() {
		return screen;
	}

	//截图
	@Override
	public Bitmap screenshot(Rect rect) {
		/*----------画板大于截图的情况-------------------*/
		Bitmap mBitmap=null;
		// left+(right-left) is just right; a rect wholly inside the bitmap is copied as is.
		if (rect.left+(rect.right-rect.left)<=screen.getWidth() && rect.top+(rect.bottom-rect.top)<=screen.getHeight() && rect.left>=0 && rect.top>=0){
			mBitmap=Bitmap.createBitmap(screen, rect.left, rect.top, rect.right-rect.left, rect.bottom-rect.top);
		}else {
			// Negative edges are set to 0 in the caller's own Rect, which keeps the change; right
			// stays put, so the region is trimmed rather than shifted, e.g. left -10, right 50
			// copies x 0 to 50.
			if (rect.left<0 && rect.top<0){
				rect.left=0;
				rect.top=0;
			}
			if (rect.left<0){
				rect.left=0;
			}
			if (rect.top<0){
				rect.top=0;
			}
			/*-----------边界裁剪-------------------*/
			if (rect.top+(rect.bottom-rect.top)>screen.getHeight() && rect.left+(rect.right-rect.left)>screen.getWidth()){
            /*---裁剪x轴和y轴-----*/
				int wPoor=rect.left+(rect.right-rect.left)-screen.getWidth();
				int hPoor=rect.top+(rect.bottom-rect.top)-screen.getHeight();
				mBitmap=Bitmap.createBitmap(screen, rect.left, rect.top, rect.right-rect.left-wPoor, rect.bottom-rect.top-hPoor);
			}

			else if (rect.left+(rect.right-rect.left)>screen.getWidth()){//裁剪x轴
            /*---裁剪x-----*/
				int poor=rect.left+(rect.right-rect.left)-screen.getWidth();//x轴多余的部分
				mBitmap=Bitmap.createBitmap(screen, rect.left, rect.top, rect.right-rect.left-poor, rect.bottom-rect.top);
			}
			else if (rect.top+(rect.bottom-rect.top)>screen.getHeight()){//裁剪y轴
            /*---裁剪y-----*/
				int poor=rect.top+(rect.bottom-rect.top)-screen.getHeight();//y轴多余的部分
				mBitmap=Bitmap.createBitmap(screen, rect.left, rect.top, rect.right-rect.left, rect.bottom-rect.top-poor);
			}
			else {//裁剪后在画板内
				mBitmap=Bitmap.createBitmap(screen, rect.left, rect.top, rect.right-rect.left, rect.bottom-rect.top);
			}
		}
		return mBitmap;
	}

	@Override
	public void clear() {
		frame.clear();
	}

	@Override
	public void drawPath(Position[] points, int color, int size) {
		frame.drawPath(Position.convert2Points(points, this), color, size);
	}

	@Override
	public void erasePath(Position[] points, int size) {
		frame.erasePath(Position.convert2Points(points, this), size);
	}
	
	@Override
	public void drawImage(Bitmap bitmap, Area source) {
		// The area is converted to layer pixels and shifted by the frame offset to form the
		// target; a null area passes null so Frame fills its whole area.
		Rect rect = source == null ? null : new Rect(source.getX(this)-frame.getLeftInMap(), source.getY(this)-frame.getTopInMap(), source.getX(this)-frame.getLeftInMap()+source.getWidth(this), source.getY(this)-frame.getTopInMap()+source.getHeight(this));
		frame.drawImage(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect);
	}
	
	@Override
	public void drawText(String txt, Position pos, int size, int color) {
		// A missing position draws at (0, 0), which Frame raises to (20, 20).
		frame.drawText(txt, pos==null ? 0 : pos.getX(this), pos==null ? 0 : pos.getY(this), size, color);
	}
	

	@Override
	public int getWidth() {
		return screen.getWidth();
	}

	@Override
	public int getHeight() {
		return screen.getHeight();
	}

	@Override
	public void destroy() {
		// The check avoids a second recycle; screen must already exist from setSize.
		if( !screen.isRecycled() ) screen.recycle();
	}

	//给图层缓冲区，画圈
	@Override
	public void drawCircle(Position[] points, int color, int size) {
		Log.i("drawFrame","-1-Layer--->"+points.length);
		frame.drawCircle(Position.convert2Points(points,this), color, size);
	}
}
