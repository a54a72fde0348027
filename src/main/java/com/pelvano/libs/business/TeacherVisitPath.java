/*
 * Builds the server endpoint URLs that the teacher app calls, each one a fixed path appended to
 * the base returned by ApiUrlManager.getUrl().
 */
package com.pelvano.libs.business;

import com.pelvano.api.ApiUrlManager;

/**
 * Each field concatenates the base once, when this class initializes, so later changes to what
 * getUrl() returns are not reflected here; because the fields are public and non-final, other code
 * could reassign them.
 */
public class TeacherVisitPath {


	//登陆接口
	public static String LOGININ = ApiUrlManager.getUrl()+"/app/user/login";
    //老师今日课程
	public static String TEACHER_TODAY_LESSON = ApiUrlManager.getUrl()+"/app/lesson/getTeacherTodayLesson";
	//修改密码
	public static String CHANGE_PASSWORE = ApiUrlManager.getUrl()+"/app/user/changePwdn";
	//老师完成课程
	public static String TEACHER_FINISH_LESSON = ApiUrlManager.getUrl()+"/app/lesson/teacherFinishLesson";
	//进入课堂
	public static String  ENTER_CLASS = ApiUrlManager.getUrl()+"/app/lesson/enterClass";
	//获取云服务器
	public static String  GET_CLOUD_SERVER = ApiUrlManager.getUrl()+"/app/server/getCloudServer";
	//获取课件
	public static String  GET_COURSEWARE = ApiUrlManager.getUrl()+"/app/lesson/viewStuLessonDoc";
	//获取课件item
	public static String  GET_COURSEWARE_ITEM = ApiUrlManager.getUrl()+"/app/lesson/getStuLessonDocList";
	//上传错误信息
	public static String  UPLOAD_ERROR = ApiUrlManager.getUrl()+"/app/log/uploadError";
	//表情列表
	public static String  EMOJI_LIST = ApiUrlManager.getUrl()+"/app/emoji/list";
}
