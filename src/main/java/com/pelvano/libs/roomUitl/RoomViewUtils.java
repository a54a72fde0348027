/*
 * Holds shared static zoom state for the board (a mode flag, the last scale and a matrix) and
 * converts it to and from zoom messages. parseZoomInfo reads offset and rate strings from an
 * Intent and sets the mode, and setMatrix builds the matrix that replaces the shared one.
 * sendMessage and sendPointerMessage do the reverse: they turn pixel values into Position-based
 * coordinates and pass them to MessageCommand. The other helpers measure two-finger gestures and
 * render or scale bitmaps, swapping the bitmap's width and height when the user is not a teacher.
 */
package com.pelvano.libs.roomUitl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.enums.CommonString;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.libs.draws.Frame;
import com.pelvano.libs.draws.shapes.PointerShapeBuilder;
import com.pelvano.libs.draws.shapes.Position;
import com.pelvano.libs.draws.touchers.BaseToucher;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.ZoomView;
import com.pelvano.libs.rooms.messagers.MessageCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 缩放移动的工作类
 */
public class RoomViewUtils {
	/**
	 * Set by parseZoomInfo: 0 when the message means no offset and a rate of 1, otherwise 1.
	 */
	private static int mode= 0;
	/**
	 * Last zoomRate applied by setMatrix.
	 */
	public static float Scale = 1;
	/**
	 * setMatrix replaces this reference rather than changing it, and getMatrix hands out the
	 * shared instance, so a caller that changes the returned matrix changes the shared state.
	 */
	public static Matrix _mMatrix = new Matrix();
	/**
	 * 得到SurfaceView对应的模式
	 * @return
	 */
	public static int getMode() {
		return mode;
	}

	/**
	 * 设置SurfaceView对应的模式
	 * @param mode
	 */
	public static void setMode(int mode) {
		RoomViewUtils.mode = mode;
	}

	/**
	 * 得到matrix对象
	 * @return
	 */
	public static Matrix getMatrix(){
		return _mMatrix;
	}

	/**
	 * 点阵图缩放
	 * @param bitmap
	 * @return
	 */
	public static Bitmap zoomImage(Bitmap bitmap) {
		double newWidth = ApplicationCache.screenWidth;
		double newHeight = ApplicationCache.screenHeight;
		// 获取这个图片的宽和高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		// 创建操作图片用的matrix对象
		Matrix myMatrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		// 缩放图片动作
		myMatrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, myMatrix,true);
	}

	/**
	 * 计算两个手指间的距离
	 * @param event
	 * @return
	 */
	public float spacing(MotionEvent event) {
		// Needs an event with at least two pointers, as do midPoint, rotation and distance.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算两个手指间的中点
	 * @param point
	 * @param event
	 */
	public static void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	
	/**
	 * 求两根手指形成的线性与x轴的角度
	 * @param event
	 * @return
	 */
	public float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives -180 to 180 degrees: finger 0 at (0,0) and finger 1 at (10,10) give deltas
		// of -10,-10 and so -135.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * 计算第一个手指按下和第二手指拖动间的距离
	 * @param event
	 * @return
	 */
	public  float distance(MotionEvent event) {
		// Same length as spacing, because the reversed subtraction cancels out when squared.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}
	

	/**
	 * 判断 事件是否要传递给 viewpage
	 * @param toucher
	 * @return
	 */

	public  boolean isDisposeTouch(BaseToucher toucher){
		boolean flag = false;
		//指针
		if(isPointer(toucher) && !ApplicationCacheUtil.isTeacher()) {
			flag = true;
		}
		// Side effect: for a teacher, every call resets the pointer radius, whatever the toucher
		// is.
		if(ApplicationCacheUtil.isTeacher()){
			CommonString.setPointerRadiusSize(CommonString.SHOW_POINTER);
		}
		return flag;
	}

	public boolean isPointer(BaseToucher toucher) {
		return toucher instanceof PointerShapeBuilder;
	}

	/**
	 * 转化view为bitmap对象
	 * @param view
	 * @param bitmapWidth
	 * @param bitmapHeight
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
		Bitmap bitmap = null ;
		if(ApplicationCacheUtil.isTeacher()){
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		}
		else{
			// Non-teacher bitmaps swap the sizes, so 1920x1080 gives a bitmap 1080 wide and 1920
			// tall.
			bitmap = Bitmap.createBitmap(bitmapHeight, bitmapWidth, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * 根据view 生成bitmap 对象
	 * @param view
	 * @return
	 */
	public static Bitmap getBitmap(View view){
		return convertViewToBitmap(view,ApplicationCache. screenWidth, ApplicationCache.screenHeight);
	}

	/**
	 * 重画背景的view
	 * @param zView 要重画的view
	 * @param matrix 要处理的matrix对象
	 */
	public static void postInvalidateView(ZoomView zView,Matrix matrix) {
		zView.redraw(matrix);
	}
	/**
	 * 重画CBView的view
	 * @param matrix 要处理的matrix对象
	 */
	public static void postInvalidateView(CloudBoardView cView,Matrix matrix) {
		// The matrix is assigned before postInvalidate so the queued redraw uses it.
		cView.matrix = matrix;
		cView.postInvalidate();
	}


	/**
	 * 根据信息给matrix对象赋值
	 * @param intent 包含要设置信息的intent
	 */
	public static Matrix setMatrix(Intent intent){
		// 将缩放的三个参数赋值
		Map<String,String> zInfo = parseZoomInfo(intent);
		
		//第一步缩放
		Matrix matrix = new Matrix();
		// This translates and then scales about the offset point, so a point p ends at
		// p*rate+offset: p=(10,0), offset (5,0) and rate 2 give (25,0). The offsets are the raw
		// strings, not the x1000 values from parseZoomInfo.
		matrix.postTranslate(Float.parseFloat(zInfo.get("offsetX")), Float.parseFloat(zInfo.get("offsetY")));
		matrix.postScale(Float.parseFloat(zInfo.get("zoomRate")), Float.parseFloat(zInfo.get("zoomRate")),Float.parseFloat(zInfo.get("offsetX")),Float.parseFloat(zInfo.get("offsetY")));
		// 将缩放的三个参数赋值
		Scale = Float.parseFloat(zInfo.get("zoomRate"));
		_mMatrix = matrix;
		return matrix;
	}
	
	public  static Map<String,String> parseZoomInfo(Intent intent){
		Bundle bundle = intent.getBundleExtra("message");
		MessageInfo message = (MessageInfo) bundle.getSerializable("info");
		Map<String,String> zooms = (Map<String, String>) message.getContent();
		// 将缩放的三个参数赋值
		float offsetx = Float.parseFloat(zooms.get("offsetX")) * 1000;
		float offsetY = Float.parseFloat(zooms.get("offsetY")) * 1000;
		float zoomRate = Float.parseFloat(zooms.get("zoomRate")) * 1000;
		// 无偏移且缩放率为1时视为未缩放
		if((int)offsetx == 0 && (int)offsetY == 0 && (int)zoomRate == 1000) {
			setMode(0);
		}else {
			setMode(1);
		}
		return zooms;
	}

	public static void sendMessage(Matrix matrix){
		float[] array=new float[9];
        matrix.getValues(array);
        // In the Matrix value array, index 2 and 5 are the x and y translation and index 0 is the
        // x scale; the y scale is not sent.
        float  offsetX = array[2]; 
        float  offsetY = array[5];  
        float  zoomRate = array[0]; 
    	// The offsets are cut to whole pixels, then measured against the first layer of the room
    	// canvas to get the values that are sent.
    	Position offsetPosition = new Position((int)offsetX, (int)offsetY, new Frame(), CloudRoom._room.getCanvas().getLayers()[0]);
		offsetX = (float)offsetPosition.getXBy1000();
		offsetY = (float)offsetPosition.getYBy1000();
		MessageCommand.sendMessage(offsetX + "",offsetY + "", zoomRate + "");
	}

	@SuppressLint("NewApi")
	public static void sendPointerMessage(float x,float y){
		// The pointer position is mapped through the first canvas layer the same way as the zoom
		// offsets.
		Position position = new Position((int)x,(int)y,new Frame(),CloudRoom._room.getCanvas().getLayers()[0]);
		Map<String, String> map = new HashMap<String, String>();
		map.put(CommonString.X, position.getXBy1000() +"");
		map.put(CommonString.Y,  position.getYBy1000()+"");
		MessageCommand.sendPointerMessage(map);
	}

	public static void endZoomSendMessage(){
		// Offset 0,0 with rate 1 is read by parseZoomInfo as the unzoomed case, mode 0.
		MessageCommand.sendMessage("0","0", "1");	
	}



}
