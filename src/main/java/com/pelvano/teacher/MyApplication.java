/*
 * Sets up process-wide paths, configuration and libraries when the app starts, and holds teacher
 * session data that screens share through getters and setters. The static fields serverUrl,
 * serverPort and UserId, and the lazily opened DaoSession, are shared across the process; the
 * instance fields last only as long as this Application object. onCreate fixes the cache paths in
 * Constants that other code reads.
 */
package com.pelvano.teacher;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.libs.business.AppUtils;
import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.teacher.model.DaoMaster;
import com.pelvano.teacher.model.DaoSession;

import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局 Application：登录用户、今日课程、教室画板等运行时数据
 */
public class MyApplication extends Application {

    /** 登录用户的 id（友盟别名） */
    public static String UserId;
    /** 云教室服务器域名与端口（getCloudServer 返回） */
    public static String serverUrl = "";
    /**
     * Stays 0 until set.
     */
    public static int serverPort;

    /**
     * Opened on first getDaoSession call and reused after that.
     */
    private static DaoSession daoSession;

    private String userId;
    private String userImg;
    private String userName;
    private String userPwd;
    private String ucClientNumber;
    private String ucClientPwd;
    private String consultantRealName;
    private List<TodayLessonInfo> list_lesson;
    private List<JsonMap<String, Object>> list_subject;
    private int currentPage;
    private boolean loadLession;
    private Bitmap roomBitmap;
    private CloudBoardView cloudBoardView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both are given the teacher client type.
        ApplicationCache.setAppCache(this, ClientTypeEnum.TEACHER.name());
        AppConfig.init(this, ClientTypeEnum.TEACHER.name());
        Constants.setmContext(this);
        // Both version fields hold the same versionName, or "" when it cannot be read.
        Constants.AppName = getVersionName();
        AppUtils.VERSION_NAME = getVersionName();
        // Teacher and student paths both point at the app cache directory.
        Constants.teaproductPath = getCacheDir().getPath();
        Constants.stuproductPath = Constants.teaproductPath;
        Constants.teaimgCache = Constants.teaproductPath + "/teaimg/";
        // Creates the image folder up front; the result of mkdirs is not checked.
        new File(Constants.teaimgCache).mkdirs();
        // A fixed file path inside the image folder.
        Constants.save_data = Constants.teaimgCache + "save_data.jpg";
        // Must run before any ImageLoader use, or the loader has no configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Sets up the xUtils library for the rest of the app.
        x.Ext.init(this);
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Happens only if the app's own package cannot be found.
            return "";
        }
    }

    /**
     * The context is used only on the first call; later calls return the same session whatever
     * context is passed.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            // Opens teacher_msg.db with DevOpenHelper, whose onUpgrade drops and rebuilds every
            // table.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "teacher_msg.db", null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** 登录时 setUserId 存的用户 id */
    public String getLoginUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public void setUcClientNumber(String ucClientNumber) {
        this.ucClientNumber = ucClientNumber;
    }

    public void setUcClientPwd(String ucClientPwd) {
        this.ucClientPwd = ucClientPwd;
    }

    public String getConsultantRealName() {
        return consultantRealName;
    }

    /** 今日课程，未加载或已清空时为空表 */
    public List<TodayLessonInfo> getList_lesson() {
        // Never returns null: it creates and keeps an empty list, even after setList_lesson(null).
        if (list_lesson == null) {
            list_lesson = new ArrayList<TodayLessonInfo>();
        }
        return list_lesson;
    }

    public void setList_lesson(List<TodayLessonInfo> list_lesson) {
        this.list_lesson = list_lesson;
    }

    /**
     * May return null; this class never assigns it.
     */
    public List<JsonMap<String, Object>> getList_subject() {
        return list_subject;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoadLession() {
        return loadLession;
    }

    public void setLoadLession(boolean loadLession) {
        this.loadLession = loadLession;
    }

    public Bitmap getRoomBitmap() {
        return roomBitmap;
    }

    public void setRoomBitmap(Bitmap roomBitmap) {
        this.roomBitmap = roomBitmap;
    }

    public CloudBoardView getCloudBoardView() {
        return cloudBoardView;
    }

    public void setCloudBoardView(CloudBoardView cloudBoardView) {
        this.cloudBoardView = cloudBoardView;
    }
}
