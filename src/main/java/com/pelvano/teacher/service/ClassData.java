/*
 * Keeps one teacher's lesson, account and peer details in a private SharedPreferences file, so
 * other parts of the app can read them back later. Each setter writes one key and commits at once.
 * Each getter reads that key back, returning "" or false when the key is absent. The password is
 * the one exception: it lives only in a static field. clear_sp resets both the file and that
 * field.
 */
package com.pelvano.teacher.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 *教师上课数据存储
 */

public class ClassData {
    //存储文件名
    private final String SP_NAME = "lesson_data";
    //课程内容
    private final String TOPICS = "";
    //课程是否成功
    private final String SUCCESS = "success";
    //课程id
    private final String LESSON_ID = "lessonId";
    //平台号
    private final String OWN_UC_CLIENT_NUMBER = "ownNumber";
    //密码
    private final String OWN_UC_CLIENT_PWD = "ownPwd";
    //密码只留在内存里，不写进文件
    private static String own_pwd = "";
    //自己id
    private final String OWN_ID = "ownId";
    //自己图片头像
    private final String OWN_IMAGE_URL = "ownHeadPicture";
    //自己名字
    private final String OWN_NICKNAME = "ownNickName";
    //对方平台号
    private final String PEER_UC_CLIENT_NUMBER = "peerNumber";
    //对方id
    private final String PEER_ID = "peerId";
    //对方名字
    private final String PEER_NAME = "peer_name";
    //对方头像
    private final String PEER_IMAGE_URL = "peer_image_url";
    //图片地址
    private final String IMAGE_URL = "image_url";
    //当前白板索引
    private String CURRENT_BOARD_INDEX = "currentBoardIndex";
    //白板总数
    private String TOTAL_BROAD_SIZE = "TotalBoardSize";

    /**
     * Read side of the store: getters see a value only after the matching setter has committed it.
     */
    private SharedPreferences sp;
    /**
     * Created once in the constructor and shared by every setter, each of which puts one value and
     * commits straight away, so no edit is left pending between calls.
     */
    private SharedPreferences.Editor editor;

    /**
     * The editor is opened here without a commit because the commits happen later in each setter,
     * which is what the suppressed lint check would otherwise flag.
     */
    @SuppressLint("CommitPrefEdits")
    public ClassData(Context context) {
        // Every instance opens the file by the same name, so they all read and write the same
        // stored values.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * commit writes synchronously on the calling thread, so each setter call waits for its own
     * write.
     */
    private void commit_editor() {
        editor.commit();
    }

    /**
     * The static password is reset here as well, since clear() only empties the file. Afterwards
     * the getters fall back to their defaults, for example get_success returns false and
     * get_lesson_id returns "".
     */
    public void clear_sp() {
        own_pwd = "";
        editor.clear().commit();
    }

    public void set_topics(String topics){
        editor.putString(TOPICS, topics);
        commit_editor();
    }

    public String get_topics(){
        return sp.getString(TOPICS, "");
    }

    public void set_success(boolean success){
        editor.putBoolean(SUCCESS, success);
        commit_editor();
    }

    public boolean get_success(){
        // Stays false until set_success(true) has been committed.
        return sp.getBoolean(SUCCESS, false);
    }

    public void set_lesson_id(String lesson_id){
        editor.putString(LESSON_ID, lesson_id);
        commit_editor();
    }

    public String get_lesson_id(){
        return sp.getString(LESSON_ID, "");
    }

    public void set_own_number(String number){
        editor.putString(OWN_UC_CLIENT_NUMBER, number);
        commit_editor();
    }

    public String get_own_number(){
        return sp.getString(OWN_UC_CLIENT_NUMBER, "");
    }

    /**
     * The password is held only in the static field, which all instances share for the life of the
     * process. Removing the key drops any value an earlier write left in the file.
     */
    public void set_own_pwd(String pwd){
        own_pwd = pwd;
        editor.remove(OWN_UC_CLIENT_PWD);
        commit_editor();
    }

    public String get_own_pwd(){
        // Returns "" before any set, after clear_sp, and in a new process, because nothing is read
        // back from the file.
        return own_pwd;
    }

    public void set_own_iamge_url(String url){
        editor.putString(OWN_IMAGE_URL, url);
        commit_editor();
    }

    public String get_own_iamge_url(){
        return sp.getString(OWN_IMAGE_URL, "");
    }

    public void set_own_id(String own_id){
        editor.putString(OWN_ID, own_id);
        commit_editor();
    }

    public String get_own_id(){
        return sp.getString(OWN_ID, "");
    }

    public void set_own_name(String name){
        editor.putString(OWN_NICKNAME, name);
        commit_editor();
    }

    public String get_own_name(){
        return sp.getString(OWN_NICKNAME, "");
    }

    public void set_peer_number(String number){
        editor.putString(PEER_UC_CLIENT_NUMBER, number);
        commit_editor();
    }

    public String get_peer_number(){
        return sp.getString(PEER_UC_CLIENT_NUMBER, "");
    }

    public void set_peer_id(String peer_id){
        editor.putString(PEER_ID, peer_id);
        commit_editor();
    }

    public String get_peer_id(){
        return sp.getString(PEER_ID, "");
    }

    public void set_peer_name(String peer_name){
        editor.putString(PEER_NAME, peer_name);
        commit_editor();
    }

    public String get_peer_name(){
        return sp.getString(PEER_NAME, "");
    }

    public void set_peer_image_url(String peer_iamge_url){
        editor.putString(PEER_IMAGE_URL, peer_iamge_url);
        commit_editor();
    }

    public String get_peer_image_url(){
        return sp.getString(PEER_IMAGE_URL, "");
    }

    public void set_image_url(String iamge_url){
        editor.putString(IMAGE_URL, iamge_url);
        commit_editor();
    }

    public String get_image_url(){
        return sp.getString(IMAGE_URL, "");
    }

    public String getCurrentBoardIndex() {
        // The board index is stored as text, so callers must convert it themselves and handle ""
        // when it was never set.
        return sp.getString(CURRENT_BOARD_INDEX, "");
    }

    public void setCurrentBoardIndex(String currentBoardIndex) {
        this.editor.putString(CURRENT_BOARD_INDEX, currentBoardIndex);
        commit_editor();
    }

    public String getTotalBoardSize() {
        // Also stored as text, with "" meaning no total has been saved yet.
        return sp.getString(TOTAL_BROAD_SIZE, "");
    }

    public void setTotalBoardSize(String totalBoardSize) {
        this.editor.putString(TOTAL_BROAD_SIZE, totalBoardSize);
        commit_editor();
    }
}
