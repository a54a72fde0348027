package com.pelvano.libs.roomUitl;

import com.pelvano.libs.business.models.LessonDoc;

/**
 * 操作工作类
 */
public class ServiceDataUitl {  
	/**
	 * 登录课堂成功
	 */
	public static final String S_LOGIN_CLASS_SUCCESS = "s_login_class_success";
	/**
	 * 播放加载页面面
	 */
	public static final String S_LOGIN_LOADING = "s_login_loading";
	/**
	 * 退出课堂
	 */
	public static final String A_EXIT_CLASS = "a_exit_class";
	/**
	 * 登录课堂失败
	 */
	public static final String S_LOGIN_CLASS_FAILURE = "s_login_class_failure";
	/**
	 * 断网重连接成功
	 */
	public static final String S_RECONNECTION = "s_reconnection";
	/**
	 * 重连 数据失败
	 */
	public static final String S_RECONNECT_FAILURE = "s_reconnect_failure";
	/**
	 * 远程退出课堂
	 */
	public static final String S_EXIT_CLASS = "s_exit_class";
	/**
	 * 恢复上次的数据
	 */
	public static final String S_REMEBER_LAST_DATA = "s_remeber_last_data";
	/**
	 * 远程退出课堂
	 */
	public static final String S_PEER_EXIT_CLASS = "s_peer_exit_class";
	/**
	 * 清除本地所有的画板
	 */
	public static final String A_CLEAR_LOCAL_BOARDS = "a_clearLocalBoards";
	/**
	 * 拍摄，用于通知同学端开始摄像状态和上传文件
	 */
	public static final String A_PHONETOGRAPH = "a_photograph";
	/**
	 * 当前课程
	 */
	public static final String A_LESSON_DOC = "a_lesson_doc";
	/**
	 * 增加页方法
	 */
	public static final String A_ADD_PAGE = "a_add_page";
	/**
	 * 删除页方法
	 */
	public static final String A_DELETE_PAGE = "a_delete_page";
	/**
	 * 用于自定义铅笔颜色：黑色
	 */
	public static final String A_PENCEL_COLOR_BLACK = "a_type_pencel_black";
	/**
	 *  用于自定义铅笔颜色：蓝色
	 */
	public static final String A_PENCEL_COLOR_BLUE = "a_type_pencel_blue";
	/**
	 * 用于自定义铅笔颜色：黄色
	 */
	public static final String A_PENCEL_COLOR_YELLOW = "a_type_pencel_yellow";
	/**
	 *  用于自定义铅笔颜色：红色
	 */
	public static final String A_PENCEL_COLOR_RED = "a_type_pencel_red";
	/**
	 * 用于自定义铅笔颜色：白色（橡皮擦）
	 */
	public static final String A_PENCEL_COLOR_WRITE = "a_type_rubber";
	/**
	 * 用于自定义铅笔：普通铅笔
	 */
	public static final String A_TYPE_PENCIL = "a_type_pencil";
	/**
	 * 授权所有
	 */
	public static final String A_AUTHORIZE = "a_authorize";
	/**
	 * 授权 开启
	 */
	public static final String A_AUTHORIZE_YES = "a_authorize_yes";
	/**
	 * 授权 关闭
	 */
	public static final String A_AUTHORIZE_NO = "a_authorize_no";
	/**
	 * 授权 判断是否授权,成功的时候调用
	 */
	public static final String S_IS_AUTHORIZE = "s_is_authorize";
	/**
	 * 授权角色信息
	 */
	public static final String S_AUTHORIZE_YES = "s_authorize_yes";

	/**
	 * 取消授权
	 */
	public static final String S_AUTHORIZE_NO = "s_authorize_no";
	/**
	 * 授权每页 ： 老师获取自己的每页信息
	 */
	public static final String A_PAGE_AUTH = "a_page_auth";
	/**
	 * 授权每页 ： 老师获取学生端的每页信息， 然后把学生的信息设置给老师
	 */
	public static final String S_PAGE_AUTH = "s_page_auth";
	/**
	 * 接收到别人的授权信息，相当于通知，重新collect
	 */
	public static final String A_PAGE_AUTH_REQUEST = "a_page_auth_request";
	/**
	 * 缩放上下左右
	 */
	public static final String S_ZOOM_IN_OUT = "s_zoom_in_out";
	/**
	 * 上一页
	 */
	public static final String A_UP_PAGE = "a_up_page";
	/**
	 * 下一页
	 */
	public static final String A_NEXT_PAGE = "a_next_page";
	
	/**
	 * 跳转到当前课程的某一页
	 */
	public static final String A_GO_HOW_PAGE = "a_go_how_page";
	
	/**
	 * 跳转页发生异常
	 */
	public static final String S_GO_HOW_PAGE_ERROR = "s_go_how_page";
	/**
	 *  咪咪签到/点赞
	 */
	public static final String A_MAGIC_EXPRESSION = "a_magic_expression";

	/**
	 *   关闭咪咪签到
	 */
	public static final String S_MAGIC_EXPRESSION = "s_magic_expression";

	/**
	 * 开启画板
	 */
	public static final String A_CANVAS_LESSON = "a_canvas_lesson";
	/**
	 * 画板初始化
	 */
	public static final String S_CANVAS_INIT = "s_canvas_init";
	
	/**
	 * 应用中打印的
	 */
	public static final String S_TOAST_EVENT_APP_PRINT = "s_toast_event_app_print";

	/**
	 * Unlike every other key here, the value has no a_ or s_ prefix and is just the word message,
	 * so a listener that groups events by prefix will not place it in either group. Any sender or
	 * receiver that writes the literal instead of this constant must match it exactly.
	 */
	public static final String CLASS_MESSAGE = "message";

	/**
	 * 开启全班语音，闭麦
	 */
	public static final String A_MUTE = "a_mute";
	/**
	 * 通知同学端自由讨论开启
	 */
	public static final String A_START_MUTE_LESSON = "a_start_mute_lesson";
	/**
	 * 开启全班语音
	 */
	public static final String S_MUTE_YES = "s_mute_yes";

	/**
	 * 关闭全班语音
	 */
	public static final String S_MUTE_NO = "s_mute_no";

	/**
	 * 提交麦状态  开始自由讨论
	 */
	public static final String S_MUTE_ANSWER = "s_mute_answer";
	//截屏字符串
	/**
	 * 上传成功才截屏
	 */
	public static final String A_TYPE_CAPTURE_SCREEN = "a_type_capture_screen";
	
	/**
	 * 截屏权限开启，点击截屏按钮截屏
	 */
	public static final String S_TYPE_CAPTURE_SCREEN_YES = "s_type_capture_screen_yes";
	
	/**
	 * 截屏权限关闭
	 */
	public static final String S_TYPE_CAPTURE_SCREEN_NO = "s_type_capture_screen_no";
	
	/**
	 * 开始课程
	 */
	public static final String A_START_LESSON = "a_start_lesson";
	
	/**
	 * 课程更换页面事件
	 */
	public static final String S_CHANGE_PAGE_EVENT = "s_change_page_event";
	//---------------------------------云信服务客户端发送的字符串  
	//画笔相关字符串
	public static final String A_CANCEL_LOCAL_LAST_DRAW = "a_cancelLocalLastDraw";
	
	//视频方法
	public static final String A_YZX_CALL_SUCCESS_PEER = "a_yzx_call_success_peer";
	
	//--------------------------------云信服务端发送得字符串
	
	/**
	 * 云帐号创建失败
	 */
	public static final String S_YZX_CALL_FAILURE = "s_yzx_call_failure";
	/**
	 * 云帐号创建成功
	 */
	public static final String S_YZX_CALL_SUCCESS = "s_yzx_call_success";
	/**
	 * 云帐号创建异常
	 */
	public static final String S_YZX_CALL_ERROR = "s_yzx_call_error";
	/**
	 * 提示同学端的YZX接收者
	 */
	public static final String S_PEER_YZX_RECEIVER = "s_peer_yzx_receiver";

	
	/**
	 * 请求打电话，接电话，拒绝电话
	 */
	public static final String S_PHONE_ANSWER = "s_phone_answer";
	/**
	 * 通知同学端打电话
	 */
	public static final String A_CALL_PHONE = "a_call_phone";
	/**
	 * 通知同学端挂掉电话
	 */
	public static final String A_HANGUP = "a_hangup";
	/**
	 * 课程所有 的信息
	 */
	public static LessonDoc[] lessonDac = null;
	/**
	 * 断网连接，先上传所有的课程数据
	 */
	public static final String A_INIT_ROOM = "a_init_room";
	/**
	 * 图片上传服务器成功
	 */
	public static final String S_UPLOAD_IAMGE_SUCCESS = "s_upload_iamge_success";
	/**
	 * 课程文档项
	 */
	public static final String A_LESSON_DOC_ITEM = "a_lesson_doc_item";
	/**
	 * 课程文档项
	 */
	public static final String S_LESSON_DOC_ITEM = "s_lesson_doc_item";
	/**
	 * 课程文档
	 */
	public static final String S_LESSON_DOC = "s_lesson_doc";


}
