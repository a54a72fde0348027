/*
 * Keeps lesson and participant data for a class in the private preferences file lesson_datas. Each
 * setter writes through one shared editor and commits at once, and each getter reads straight from
 * the preferences with "" or false as default. The own password is the exception: it lives only in
 * a static field, and setting it also removes any copy stored under its key. clear_sp empties both
 * the file and that field.
 */
package com.pelvano.libs.roomUitl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ClassData {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	// 常量
	private final String SP_NAME = "lesson_datas";
	// 字段
	private final String TOPICS = "";
	private final String SUCCESS = "success";
	private final String LESSON_ID = "lesson_id";
	// 自己
	private final String OWN_CLIENT_NUMBER = "stu_client_number";
	private final String OWN_CLIENT_PWD = "stu_client_pwd";
	// 密码只留在内存里，不写进文件
	private static String own_pwd = "";
	private final String OWN_ID = "student_id";
	private final String OWN_IMAGE_URL = "stu_head_picture";
	private final String OWN_NICKNAME = "stu_nickname";
	// 对方
	private final String PEER_CLIENT_NUMBER = "tea_client_number";
	private final String PEER_IMAGE_URL = "tea_head_picture";
	private final String PEER_NICKNAME = "tea_nickname";
	private final String PEER_ID = "teacher_id";
	// 课件
	private final String IS_EXIT = "is_exit";
	private final String IMAGE_URL = "image_url";

	@SuppressLint("CommitPrefEdits")
	public ClassData(Context context) {
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// The editor is created once and reused by every setter; each commit writes whatever it
		// holds.
		editor = sp.edit();
	}

	private void commit_editor() {
		// commit writes synchronously on the calling thread, and its boolean result is ignored, so
		// a failed write is not reported to callers.
		editor.commit();
	}

	/**
	 * 清除
	 */
	public void clear_sp() {
		// The in-memory password is reset here because editor.clear only affects the file.
		own_pwd = "";
		// Removes every key in lesson_datas, not only the ones this class defines.
		editor.clear();
		commit_editor();
	}

	/**
	 * 题目显示开关
	 */
	public void set_topics(String topics) {
		editor.putString(TOPICS, topics);
		commit_editor();
	}

	public String get_topics() {
		return sp.getString(TOPICS, "");
	}

	/**
	 * 操作 成功
	 */
	public void set_success(boolean success) {
		editor.putBoolean(SUCCESS, success);
		commit_editor();
	}

	public boolean get_success() {
		return sp.getBoolean(SUCCESS, false);
	}

	/**
	 * 课程id
	 */
	public void set_lesson_id(String lesson_id) {
		editor.putString(LESSON_ID, lesson_id);
		commit_editor();
	}

	public String get_lesson_id() {
		return sp.getString(LESSON_ID, "");
	}

	/**
	 * 自己的easemeta number
	 */
	public void set_own_number(String number) {
		editor.putString(OWN_CLIENT_NUMBER, number);
		commit_editor();
	}

	public String get_own_number() {
		return sp.getString(OWN_CLIENT_NUMBER, "");
	}

	/**
	 * 自己的easemeta pwd
	 */
	public void set_own_pwd(String pwd) {
		own_pwd = pwd;
		// Any password stored under stu_client_pwd in the file is deleted, so the password stays
		// only in memory.
		editor.remove(OWN_CLIENT_PWD);
		commit_editor();
	}

	public String get_own_pwd() {
		// Returns "" until set_own_pwd is called in this process, or after clear_sp.
		return own_pwd;
	}

	/**
	 * 自己的iamge url
	 */
	public void set_own_iamge_url(String url) {
		editor.putString(OWN_IMAGE_URL, url);
		commit_editor();
	}

	public String get_own_iamge_url() {
		return sp.getString(OWN_IMAGE_URL, "");
	}

	/**
	 * 自己的id
	 */
	public void set_own_id(String stu_id) {
		editor.putString(OWN_ID, stu_id);
		commit_editor();
	}

	public String get_own_id() {
		return sp.getString(OWN_ID, "");
	}

	/**
	 * 自己的 name
	 */
	public void set_own_name(String name) {
		editor.putString(OWN_NICKNAME, name);
		commit_editor();
	}

	public String get_own_name() {
		return sp.getString(OWN_NICKNAME, "");
	}

	/**
	 * 对方的easemeta number
	 */
	public void set_peer_number(String number) {
		editor.putString(PEER_CLIENT_NUMBER, number);
		commit_editor();
	}

	public String get_peer_number() {
		return sp.getString(PEER_CLIENT_NUMBER, "");
	}

	/**
	 * 对方的iamge url
	 */
	public void set_peer_iamge_url(String url) {
		editor.putString(PEER_IMAGE_URL, url);
		commit_editor();
	}

	public String get_peer_iamge_url() {
		return sp.getString(PEER_IMAGE_URL, "");
	}

	/**
	 * 对方的name
	 */
	public void set_peer_name(String name) {
		editor.putString(PEER_NICKNAME, name);
		commit_editor();
	}

	public String get_peer_name() {
		return sp.getString(PEER_NICKNAME, "");
	}

	/**
	 * 对方的id
	 */
	public void set_peer_id(String tea_id) {
		editor.putString(PEER_ID, tea_id);
		commit_editor();
	}

	public String get_peer_id() {
		return sp.getString(PEER_ID, "");
	}
	
	
	public void set_is_exit(boolean is_exit) {
		editor.putBoolean(IS_EXIT, is_exit);
		commit_editor();
	}

	/**
	 * The primitive result is boxed, so this never returns null; it is false when never set.
	 */
	public Boolean get_is_exit() {
		return sp.getBoolean(IS_EXIT, false);
	}

	
	public void set_image_url(String iamge_url) {
		editor.putString(IMAGE_URL, iamge_url);
		commit_editor();
	}

	public String get_image_url() {
		return sp.getString(IMAGE_URL, "");
	}
}
