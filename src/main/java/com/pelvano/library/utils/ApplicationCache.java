/*
 * Keeps process-wide static values: the screen size, an Android Context and a client-type string.
 * setAppCache stores its two arguments and then reads the display metrics to fill in the width and
 * height. Both stay 0 until that call.
 */
package com.pelvano.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Application缓存类 可以在关闭软件之前，一直提供数据调用
 *
 */
public class ApplicationCache {
	
	/** 屏幕宽度 */
	public static  int screenWidth;
	/** 屏幕高度 */
	public static  int screenHeight;
	/**应用上下文*/
	public static Context context;
	/**当前是老师还是学生*/
	public static String clientType;
	public static boolean isUploadPic=false;

	
	public static void setAppCache(Context mContext,String mClientType){
		context=mContext;
		clientType=mClientType;
		// Runs after the context is assigned, because initAppCache reads the stored field rather
		// than the argument.
		initAppCache();
	}
	private static void initAppCache(){
		// With a null context, the screen size fields keep their earlier values, which are 0 on
		// the first call.
		if(context!=null){
			ApplicationCache.getScreenHeight(context);
			ApplicationCache.getScreenWidth(context);
		}
	}
	
	private static void getScreenHeight(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
	}
	
	private static void getScreenWidth(Context context ){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}
}
