package com.pelvano.libs.ucpaas.common;

/**
 * 友盟统计事件Id
 * @see 每个常量根据页面的{内区}来定义，具体请参考常量的命名
 * @see PAD： 学生PAD端
 */

/**
 * @see 注意点
 *        1. 此类只能定义一种 否则容易造成混乱
 *        2. 严格控制IOS，Android ，PC之间区别，以免区分不清，面对统计一头雾水
 *        3. 达到友盟统计的最终目的，要基本杜绝漏判错判的比例
 *        4. 遵循本原则的目的就是避免各种浪费
 */
public class YouMengConstants {
    /**
     * Pad端登录事件
     */
    public static final String STU_PAD_LOGIN = "stu_pad_login";
    //1.登录，进入注册
    public static final String STU_PAD_LOGIN_REGISTER = "stu_pad_login_register";

    /**
     * Pad端注册事件
     */
    public static final String STU_PAD_REGISTER = "stu_pad_register";
    //1.注册，获取验证码
    public static final String STU_PAD_REGISTER_VERIFYCODE = "stu_pad_register_verifycode";

    /**
     * Pad端首页事件
     */
    public static final String STU_PAD_INDEX_PAGE = "stu_pad_index_page";
    //1.课表，走进教室
    public static final String STU_PAD_INDEX_TO_CLASSROOM = "stu_pad_index_to_classroom";
    //2.课表，查看筛选
    public static final String STU_PAD_INDEX_SCHEDULE_SEARCH = "stu_pad_index_schedule_search";
    //3.课表，查看年级
    public static final String STU_PAD_INDEX_SCHEDULE_SUBJECT = "stu_pad_index_schedule_subject";
    //4.课表，查看状态
    public static final String STU_PAD_INDEX_SCHEDULE_STATE = "stu_pad_index_schedule_state";
    //5.首页，课表
    public static final String STU_PAD_INDEX_SCHEDULE = "stu_pad_index_schedule";
    //6.首页，我的教师
    public static final String STU_PAD_INDEX_MY_TEACHER = "stu_pad_index_my_teacher";
    //7.首页，极米Live
    public static final String STU_PAD_INDEX_YIMI = "stu_pad_index_yimi";
    //8.首页，系统通知
    public static final String STU_PAD_INDEX_COMPLAINTS = "stu_pad_index_complaints";
    //9.首页，订单咨询
    public static final String STU_PAD_INDEX_CONSULTING = "stu_pad_index_consulting";
    //10.首页，刷新
    public static final String STU_PAD_INDEX_REFRESH = "stu_pad_index_refresh";

    /**
     * Pad端忘记密码事件
     */
    public static final String STU_PAD_UPDATE_PWD = "stu_pad_update_pwd";

    /**
     * Pad端Info页面事件
     */
    public static final String STU_PAD_INFO = "stu_pad_info";
    //1.修改密码
    public static final String STU_PAD_PERSONAL_UPDATE_PWD = "stu_pad_personal_update_pwd";
    //2.退出登录
    public static final String STU_PAD_PERSONAL_EXIT = "stu_pad_personal_exit";

    /**
     * Pad端课堂事件
     */
    //1.通话，接听
    public static final String STU_PAD_ROOM_PHONE_ANSWER = "stu_pad_room_phone_answer";
    //2.通话，挂断
    public static final String STU_PAD_ROOM_PHONE_BACK = "stu_pad_room_phone_back";
    //3.画笔，红色
    public static final String STU_PAD_ROOM_PEN_RED = "stu_pad_room_pen_red";
    //4.画笔，黄色
    public static final String STU_PAD_ROOM_PEN_YELLOW = "stu_pad_room_pen_yellow";
    //5.画笔，黑色
    public static final String STU_PAD_ROOM_PEN_BLACK = "stu_pad_room_pen_black";
    //6.画笔，蓝色
    public static final String STU_PAD_ROOM_PEN_BLUE = "stu_pad_room_pen_blue";
    //7.删除
    public static final String STU_PAD_ROOM_ERASER = "stu_pad_room_eraser";
    //8.撤销
    public static final String STU_PAD_ROOM_UNDO = "stu_pad_room_undo";
    //9.退出
    public static final String STU_PAD_ROOM_EXIT = "stu_pad_room_exit";
    //10.退出课堂，评价弹框
    public static final String[] STU_PAD_ROOM_EXIT_EVALUATION = {"", "stu_pad_room_exit_evaluation_good",
            "stu_pad_room_exit_evaluation_middle", "stu_pad_room_exit_evaluation_poor"};
    /*差*/
    public static final String STU_PAD_ROOM_EXIT_EVALUATION_POOR = "stu_pad_room_exit_evaluation_poor";
    /*中*/
    public static final String STU_PAD_ROOM_EXIT_EVALUATION_MIDDLE = "stu_pad_room_exit_evaluation_middle";
    /*好*/
    public static final String STU_PAD_ROOM_EXIT_EVALUATION_GOOD = "stu_pad_room_exit_evaluation_good";
    //11.退出课堂，临时下课
    public static final String STU_PAD_ROOM_EXIT_TEMPORARY = "stu_pad_room_exit_temporary";
    //12.退出课堂，下课
    public static final String STU_PAD_ROOM_EXIT_END = "stu_pad_room_exit_end";
    //13.退出课堂，确定
    public static final String STU_PAD_ROOM_EXIT_DETERMINE = "stu_pad_room_exit_determine";
    //14.退出课堂，取消
    public static final String STU_PAD_ROOM_EXIT_CANCEL = "stu_pad_room_exit_cancel";
    //15.取图片
    public static final String STU_PAD_ROOM_PICTURE = "stu_pad_room_picture";
    //16.静音
    public static final String STU_PAD_ROOM_MUTE = "stu_pad_room_mute";

    /**
     * Pad端版本升级
     */
    //1.取消
    public static final String STU_PAD_UPDATE_VERSION_CANCEL = "stu_pad_update_version_cancel";
    //2.下载
    public static final String STU_PAD_UPDATE_VERSION_DETERMINE = "stu_pad_update_version_determine";

    /**
     * -----------------------------------------------------------------------------------------------------------------------------------------------------------
     */
    /**
     * Phone端登录事件
     */
    public static final String STU_PHONE_LOGIN = "stu_phone_login";
    //1.登录，进入注册
    public static final String STU_PHONE_LOGIN_REGISTER = "stu_phone_login_register";

    /**
     * Phone端注册事件
     */
    public static final String STU_PHONE_REGISTER = "stu_phone_register";
    //1.注册，获取验证码
    public static final String STU_PHONE_REGISTER_VERIFYCODE = "stu_phone_register_verifycode";

    /**
     * Phone端首页事件
     */
    public static final String STU_PHONE_INDEX_PAGE = "stu_phone_index_page";
    //1.课表，走进教室
    public static final String STU_PHONE_INDEX_TO_CLASSROOM = "stu_phone_index_to_classroom";
    //2.课表，查看筛选
    public static final String STU_PHONE_INDEX_SCHEDULE_SEARCH = "stu_phone_index_schedule_search";
    //3.课表，查看年级
    public static final String STU_PHONE_INDEX_SCHEDULE_SUBJECT = "stu_phone_index_schedule_subject";
    //4.课表，查看状态
    public static final String STU_PHONE_INDEX_SCHEDULE_STATE = "stu_phone_index_schedule_state";
    //5.首页，课表
    public static final String STU_PHONE_INDEX_SCHEDULE = "stu_phone_index_schedule";
    //6.首页，我的教师
    public static final String STU_PHONE_INDEX_MY_TEACHER = "stu_phone_index_my_teacher";
    //7.首页，极米Live
    public static final String STU_PHONE_INDEX_YIMI = "stu_phone_index_yimi";
    //8.首页，系统通知
    public static final String STU_PHONE_INDEX_COMPLAINTS = "stu_phone_index_complaints";
    //9.首页，订单咨询
    public static final String STU_PHONE_INDEX_CONSULTING = "stu_phone_index_consulting";
    //10.首页，刷新
    public static final String STU_PHONE_INDEX_REFRESH = "stu_phone_index_refresh";

    /**
     * Phone端忘记密码事件
     */
    public static final String STU_PHONE_UPDATE_PWD = "stu_phone_update_pwd";

    /**
     * Phone端Info页面事件
     */
    public static final String STU_PHONE_INFO = "stu_phone_info";
    //1.修改密码
    public static final String STU_PHONE_PERSONAL_UPDATE_PWD = "stu_phone_personal_update_pwd";
    //2.退出登录
    public static final String STU_PHONE_PERSONAL_EXIT = "stu_phone_personal_exit";

    /**
     * Phone端课堂事件
     */
    //1.通话，接听
    public static final String STU_PHONE_ROOM_PHONE_ANSWER = "stu_phone_room_phone_answer";
    //2.通话，挂断
    public static final String STU_PHONE_ROOM_PHONE_BACK = "stu_phone_room_phone_back";
    //3.画笔，红色
    public static final String STU_PHONE_ROOM_PEN_RED = "stu_phone_room_pen_red";
    //4.画笔，黄色
    public static final String STU_PHONE_ROOM_PEN_YELLOW = "stu_phone_room_pen_yellow";
    //5.画笔，黑色
    public static final String STU_PHONE_ROOM_PEN_BLACK = "stu_phone_room_pen_black";
    //6.画笔，蓝色
    public static final String STU_PHONE_ROOM_PEN_BLUE = "stu_phone_room_pen_blue";
    //7.删除
    public static final String STU_PHONE_ROOM_ERASER = "stu_phone_room_eraser";
    //8.撤销
    public static final String STU_PHONE_ROOM_UNDO = "stu_phone_room_undo";
    //9.退出
    public static final String STU_PHONE_ROOM_EXIT = "stu_phone_room_exit";
    //10.退出课堂，评价弹框
    /*差*/
    public static final String STU_PHONE_ROOM_EXIT_EVALUATION_POOR = "stu_phone_room_exit_evaluation_poor";
    /*中*/
    public static final String STU_PHONE_ROOM_EXIT_EVALUATION_MIDDLE = "stu_phone_room_exit_evaluation_middle";
    /*好*/
    public static final String STU_PHONE_ROOM_EXIT_EVALUATION_GOOD = "stu_phone_room_exit_evaluation_good";
    //11.退出课堂，临时下课
    public static final String STU_PHONE_ROOM_EXIT_TEMPORARY = "stu_phone_room_exit_temporary";
    //12.退出课堂，下课
    public static final String STU_PHONE_ROOM_EXIT_END = "stu_phone_room_exit_end";
    //13.退出课堂，确定
    public static final String STU_PHONE_ROOM_EXIT_DETERMINE = "stu_phone_room_exit_determine";
    //14.退出课堂，取消
    public static final String STU_PHONE_ROOM_EXIT_CANCEL = "stu_phone_room_exit_cancel";
    //15.取图片
    public static final String STU_PHONE_ROOM_PICTURE = "stu_phone_room_picture";
    //16.静音
    public static final String STU_PHONE_ROOM_MUTE = "stu_phone_room_mute";

    /**
     * Phone端版本升级
     */
    //1.取消
    public static final String STU_PHONE_UPDATE_VERSION_CANCEL = "stu_phone_update_version_cancel";
    //2.下载
    public static final String STU_PHONE_UPDATE_VERSION_DETERMINE = "stu_phone_update_version_determine";

}
