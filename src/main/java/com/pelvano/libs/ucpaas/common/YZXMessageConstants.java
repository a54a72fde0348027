/*
 * Holds fixed command strings as public static final String constants, so message code can refer
 * to each token by name instead of repeating the literal; most values are spelled exactly like
 * their constant's name.
 */
package com.pelvano.libs.ucpaas.common;

public class YZXMessageConstants {
    /**
	 * 移动文件和文件夹的副本
	 */
	public static final String MOVE="MOVE";
	
	/**
	 * 删除文件和文件夹的副本
	 */
	public static final String DEL="DEL";
	/**
	 * 添加文件和文件夹的副本
	 */
	public static final String ADD="ADD";
	/**
	 * 上传图片
	 */
	public static final String UPLOADPIC="UPLOADPIC";
	/**
	 * 回应可接收实时消息
	 */
	public static final String CALLOK="CALLOK";
	/**
	 * 请求所有图片对象开始
	 */
	public static final String AUT="AUT";
	/**
	 * 请求所有图片对象结束
	 */
	public static final String UNAUT="UNAUT";
	/**
	 * 收到呼叫保持或呼叫转移的通知
	 */
	public static final String INT="INT";
	/**
	 * 取消收到呼叫保持或呼叫转移的通知
	 */
	public static final String INTREV="INTREV";
	
	public static final String U="U";
	public static final String ANSWEROK="ANSWEROK";
	public static final String FINISH="FINISH";
	public static final String W="W";
	/**
	 * 指令
	 * E 橡皮
	 * P 画笔
	 * U 撤销
	 */
	public static final String E="E";
	public static final String P="P";
	/**
	 * 画笔，颜色+Size
	 */
	public static final String C_R="C,R";//红
	public static final String C_Y="C,Y";//橙
	public static final String C_K="C,K";//黑
	public static final String C_B="C,B";//蓝
	
	public static final String RED_S="RED,S";//大
	public static final String RED_B="RED,B";//小
	public static final String EXT="EXT";
	/**
	 * This lowercase value is distinct from the uppercase U constant, because Java names and
	 * String.equals comparisons are case-sensitive.
	 */
	public static final String u="u";
}
