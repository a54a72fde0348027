/*
 * Defines the string keys that name commands and events, plus one shared LessonDoc array. Each
 * constant named A_ has a value starting with "a_", and each named S_ has a value starting with
 * "s_". Many come in matching pairs, such as A_NEXT_PAGE "a_next_page" and S_NEXT_PAGE
 * "s_next_page". Every member except lessonDac is a static final String set from a literal, so the
 * compiler copies its value into any class that uses it, and a changed value reaches that class
 * only when it is recompiled.
 */
package com.pelvano.teacher.service;

import com.pelvano.libs.business.models.LessonDoc;

/**
 * class class_service数据
 */
public class ServiceDataUitl {

    //用户要处理的数据
    public static final String CLASS_MESSAGE = "message";
    /**
     * Not final and never assigned here, so it stays null until some code sets it; as a static
     * field it is one array shared by every reader in the process.
     */
    public static LessonDoc [] lessonDac;

    /**
     * 用户的命令
     * 第一段标书用户命令
     * 第二段表示具体条目
     */
    public static final String A_PAGE_AUTH = "a_page_auth";
    /**
     * These values are lowercase forms of the constant names, and string comparison is
     * case-sensitive, so a received command must match the exact spelling.
     */
    public static final String A_REJECT_B = "a_reject_b";
    public static final String A_AUTHORIZE = "a_authorize";
    public static final String A_SAVE_CLASS_DATA = "a_save_class_data";
    public static final String A_TYPE_PENCIL = "a_type_pencil";
    public static final String A_TYPE_CAPTURE_SCREEN = "a_type_capture_screen";


    /**
     * Each of these three navigation commands has an S_ counterpart below with the same suffix:
     * S_NEXT_PAGE, S_UP_PAGE and S_GO_HOW_PAGE.
     */
    public static final String A_NEXT_PAGE = "a_next_page";
    public static final String A_UP_PAGE = "a_up_page";
    public static final String A_GO_HOW_PAGE = "a_go_how_page";
    /**
     * Unlike most values here, these two use mixed case ("a_clearLocalBoards"), so a comparison
     * against an all-lowercase string does not match them.
     */
    public static final String A_CLEAR_LOCAL_BOARDS = "a_clearLocalBoards";
    public static final String A_CANCEL_LOCAL_LAST_DRAW = "a_cancelLocalLastDraw";
    public static final String A_MAGIC_EXPRESSION = "a_magic_expression";

    public static final String A_PHONETOGRAPH = "a_photograph";


    /**
     * Each pencil value here has an S_ twin with the same text after the prefix; for example,
     * "a_type_pencel_red" pairs with S_PENCEL_COLOR_RED "s_type_pencel_red".
     */
    public static final String A_PENCEL_COLOR_YELLOW = "a_type_pencel_yellow";
    public static final String A_PENCEL_COLOR_RED = "a_type_pencel_red";
    public static final String A_PENCEL_COLOR_BLUE = "a_type_pencel_blue";
    public static final String A_PENCEL_COLOR_BLACK = "a_type_pencel_black";
    public static final String A_PENCEL_POINTER = "a_type_pointer";
    public static final String A_PENCEL_COLOR_WRITE = "a_type_rubber";

    public static final String A_INIT_ROOM = "a_init_room";
    /**
     * Paired with S_LESSON_DOC_ITEM "s_lesson_doc_item" further down.
     */
    public static final String A_LESSON_DOC_ITEM = "a_lesson_doc_item";



    /**
     * These are yes/no outcome pairs; the two values in each pair differ only in the final "_yes"
     * or "_no".
     */
    public static final String S_AUTHORIZE_YES = "s_authorize_yes";
    public static final String S_AUTHORIZE_NO = "s_authorize_no";
    public static final String S_CHANGE_PAGE_EVENT = "s_change_page_event";
    public static final String S_ZOOM_IN_OUT = "s_zoom_in_out";

    public static final String S_TYPE_CAPTURE_SCREEN_YES = "s_type_capture_screen_yes";
    public static final String S_TYPE_CAPTURE_SCREEN_NO = "s_type_capture_screen_no";
    public static final String S_TOAST_EVENT_APP_PRINT = "s_toast_event_app_print";

    /**
     * These three values share the "s_login_" stem and differ only in the last word.
     */
    public static final String S_LOGIN_CLASS_SUCCESS = "s_login_class_success";

    public static final String S_LOGIN_CLASS_FAILURE = "s_login_class_failure";

    public static final String S_LOGIN_LOADING = "s_login_loading";

    /**
     * 用户最后保存的数据
     */
    public static final String S_REMEBER_LAST_DATA = "s_remeber_last_data";
    public static final String S_PEER_EXIT_CLASS = "s_peer_exit_class";
    public static final String S_PEER_YZX_RECEIVER = "s_peer_yzx_receiver";
    public static final String S_GO_HOW_PAGE = "s_go_how_page";
    public static final String S_GO_HOW_PAGE_ERROR = "s_go_how_page";
    public static final String S_UP_PAGE = "s_up_page";
    public static final String S_RECONNECTION = "s_reconnection";//重新连接
    public static final String S_RECONNECT_FAILURE = "s_reconnect_failure";//连接失败
    public static final String S_NEXT_PAGE = "s_next_page";
    public static final String S_MAGIC_EXPRESSION = "s_magic_expression";
    public static final String S_UPLOAD_IAMGE_SUCCESS = "s_upload_iamge_success";
    public static final String S_SAVE_CLASS_DATA_FINISH = "s_save_class_data_finish";
    public static final String S_MUTE_YES = "s_mute_yes";
    public static final String S_MUTE_NO = "s_mute_no";

    public static final String S_PENCEL_COLOR_YELLOW = "s_type_pencel_yellow";
    public static final String S_PENCEL_COLOR_RED = "s_type_pencel_red";
    public static final String S_PENCEL_COLOR_BLUE = "s_type_pencel_blue";
    public static final String S_PENCEL_COLOR_BLACK = "s_type_pencel_black";
    public static final String S_PENCEL_POINTER = "s_type_pointer";
    public static final String S_PENCEL_COLOR_WRITE = "s_type_rubber";
    /**
     * This class defines no "a_page_request" counterpart for this value.
     */
    public static final String S_PAGE_REQUEST = "s_page_request";

    //退出上课
    public static final String A_EXIT_CLASS = "a_exit_class";
    public static final String S_EXIT_CLASS = "s_exit_class";

    //开始上课
    public static final String A_START_MUTE_LESSON = "a_start_mute_lesson";
    public static final String A_START_LESSON = "a_start_lesson";

    //禁言
    public static final String A_MUTE= "a_mute";


    public static final String S_LESSON_DOC_ITEM = "s_lesson_doc_item";

    //初始化画板
    public static final String A_CANVAS_LESSON = "a_canvas_lesson";
    public static final String S_CANVAS_INIT = "s_canvas_init";


    /**
     * A_LESSON_DOC and S_LESSON_DOC form a pair, separate from the A_LESSON_DOC_ITEM and
     * S_LESSON_DOC_ITEM pair.
     */
    public static final String A_LESSON_DOC = "a_lesson_doc";
    public static final String S_LESSON_DOC = "s_lesson_doc";


    /**
     * This class defines no S_ counterpart for either of these two page commands.
     */
    public static final String A_ADD_PAGE = "a_add_page";
    public static final String A_DELETE_PAGE = "a_delete_page";

}
