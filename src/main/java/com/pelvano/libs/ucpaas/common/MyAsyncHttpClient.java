/*
 * Wraps one shared AsyncHttpClient: getInstance creates it on first use, init adds default headers
 * that then go out with every later request, and the POST and GET methods flatten caller maps into
 * form parameters or a query string before handing them, with the callback, to the library.
 * getSigParameter and getAuthorization build time-stamped values from an account id. Only the
 * two-argument init stores mContext, which the action POST and the GET pass along; if that init is
 * never called, they pass null.
 */
package com.pelvano.libs.ucpaas.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelvano.libs.ucpaas.utils.AndroidUtil;
import com.pelvano.libs.ucpaas.utils.DataUtil;
import com.pelvano.libs.ucpaas.utils.Md5Util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/***
 * 利用android-async-http
 * 对原库进行简单的封装。
 */
public class MyAsyncHttpClient {
	private final static String TAG= "MyAsyncHttpClient";
	private AsyncHttpClient mHttpc;
	private static MyAsyncHttpClient myAsyncHttpClient;
	private Context mContext;
	private MyAsyncHttpClient(){
		mHttpc= new AsyncHttpClient();
	}
	
	/**
	 * Synchronized so that two threads making the first call at once cannot each create their own
	 * client.
	 */
	public static synchronized MyAsyncHttpClient getInstance(){
		if(myAsyncHttpClient==null){
			myAsyncHttpClient= new MyAsyncHttpClient(); 
		}
		return myAsyncHttpClient;
	}
	
	/******
	 * 初始化http默认请求参数
	 * @param context
	 */
	public void init(Context context){
		mHttpc.addHeader("Accept", "application/json");
		// The header value comes from the device id, so every request carries this terminal's
		// identity.
		mHttpc.addHeader("terminalNo", AndroidUtil.getDeviceId(context));
	}
	/*****
	 * 初始化http默认请求参数
	 */
	public void init(Context context, HashMap<String,String> headers){
		mContext= context;
		// Each entry becomes a default header; a null map throws NullPointerException here.
		Iterator<Entry<String, String>> iter = headers.entrySet().iterator();
		Map.Entry<String, String> entry ;
		while(iter.hasNext()){
			entry=iter.next();
			mHttpc.addHeader(entry.getKey(), entry.getValue());
		}
	}
	/***
	 * 获取请求参数摘要信息
	 * @param accountId
	 * @param accountKey
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public String getSigParameter(String accountId,String accountKey){
		// Concatenates id, key and a 14-digit second-resolution timestamp, for example "id" +
		// "key" + "yyyyMMddHHmmss" digits; a null id becomes the text "null" through
		// String.valueOf. The result changes every second.
		String srcContent= new StringBuilder(String.valueOf(accountId)).append(accountKey).append(DataUtil.getCurTime("yyyyMMddHHmmss")).toString();
		return Md5Util.makeMd5Sum(srcContent.getBytes()).toUpperCase();
	}
	
	/**************
	 * 获取授权算法
	 * @param accountId
	 * @return
	 */
	public String getAuthorization(String accountId){
		String srcContent= new StringBuilder(String.valueOf(accountId)).append(":").append(DataUtil.getCurTime("yyyyMMddHHmmss")).toString();
		// Encodes "id:" plus the same timestamp format; NO_WRAP keeps the output free of line
		// breaks so it fits in one header value.
		return Base64.encodeToString(srcContent.getBytes(), Base64.NO_WRAP);
	}
	
	
	/**
	 * 异步HTTP POST请求
	 * @param pathUrl 请求地址
	 * @param params 请求参数
	 * @param responseHandler 请求回调
	 */
	public void asyHttp_POST(String pathUrl, HashMap<String,Object> params, ResponseHandlerInterface responseHandler){
		RequestParams _params=new RequestParams();
		if(params!=null){
			Set<Entry<String, Object>> set= params.entrySet();
			Iterator<Entry<String, Object>> ite= set.iterator();
			Entry<String, Object> entry;
			while(ite.hasNext()){
				entry=ite.next();
				// Every value is sent as its toString form; a null value throws
				// NullPointerException.
				_params.put(entry.getKey(), entry.getValue().toString());
			}
		}
		Log.d(TAG, _params.toString());
		mHttpc.post(pathUrl, _params, responseHandler);
	}
	/**
	 * 异步HTTP POST请求
	 * @param pathUrl 请求地址
	 * @param params 请求参数
	 * @param responseHandler 请求回调
	 */
	public void asyHttp_POST(String pathUrl,String action, HashMap<String,Object> params, ResponseHandlerInterface responseHandler){
		RequestParams _params=new RequestParams();
		if(action!=null){
			// A non-null action is sent as an ordinary form field named "action", added before the
			// map entries.
			_params.put("action", action);
		}
		if(params!=null){
			Set<Entry<String, Object>> set= params.entrySet();
			Iterator<Entry<String, Object>> ite= set.iterator();
			Entry<String, Object> entry;
			while(ite.hasNext()){
				entry=ite.next();
				_params.put(entry.getKey(), entry.getValue().toString());
			}
		}
		Log.d(TAG, _params.toString());
		// Only requests with an action pass the stored context to the library.
		if ( action == null )
			mHttpc.post(pathUrl, _params, responseHandler);
		else
			mHttpc.post(mContext, pathUrl, _params, responseHandler);
	}
	/**
	 * 异步HTTP POST请求
	 * @param pathUrl 请求地址
	 * @param params 请求参数
	 * @param responseHandler 请求回调
	 */
	public void asyHttp_POST(String pathUrl, Map<String,String> params, ResponseHandlerInterface responseHandler,String tag){
		Log.i("SSSS", "pathUrl=="+pathUrl);

		RequestParams _params=new RequestParams();
		if(params!=null){
			Set<Entry<String, String>> set= params.entrySet();
			Iterator<Entry<String, String>> ite= set.iterator();
			Entry<String, String> entry;
			while(ite.hasNext()){
				entry=ite.next();
				_params.put(entry.getKey(), entry.getValue().toString());
			}
		}
		Log.d(TAG, _params.toString());
		mHttpc.post(pathUrl, _params, responseHandler);
	}

	/**
	 * 异步HTTP GET请求
	 * @param pathUrl 请求地址
	 * @param params 请求参数
	 * @param responseHandler 请求回调
	 */
	public void asyHttp_GET(String pathUrl, HashMap<String,Object> params, ResponseHandlerInterface responseHandler){
		
		StringBuffer sBuffer = new StringBuffer(pathUrl);
		if(params!=null){
			Set<Entry<String, Object>> set= params.entrySet();
			Iterator<Entry<String, Object>> ite= set.iterator();
			Entry<String, Object> entry;
			while(ite.hasNext()){
				entry=ite.next();
				// pathUrl is used as given, so the caller must supply the '?' separator; for
				// example "u?" with {a: "x y"} gives "u?a=x+y&", since URLEncoder turns a space
				// into '+'.
				sBuffer.append(entry.getKey())
				.append('=')
				.append(URLEncoder.encode(entry.getValue().toString(), StandardCharsets.UTF_8))
				.append('&');
			}
			// 去掉末尾多余的'&'
			if(!params.isEmpty()){
				// Removes the trailing '&' left by the loop; an empty or null map leaves the URL
				// unchanged.
				sBuffer.deleteCharAt(sBuffer.length()-1);
			}
		}
		Log.d(TAG, sBuffer.toString());
		// Passes mContext along, so the GET depends on the two-argument init having been called.
		mHttpc.get(mContext, sBuffer.toString(), responseHandler);
	}
}
