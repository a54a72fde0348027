/*
 * Names the dialog states the room screens can show, grouped as classroom-mode dialogs, message
 * prompts and a reconnect-failure prompt. The constants carry no data, so only their names and
 * order tell them apart.
 */
package com.pelvano.library.model.enums;

/**
 * 弹出框的状态
 */
public enum DialogStateEnum {
    //教室模式
    test_room_inform_state(),
    test_leave_room(),
    test_room_people_state_hint(),
    test_room_enter_room(),
    test_translucent_view(),
    test_loading_progress(),
    test_voice_channel_change(),

    //消息提示框
    teacher_exit(),
    student_exit_a(),
    student_exit_b(),
    student_enter_room_b(),
    teacher_start_class(),
    finish_class(),
    student_page_request(),
    clear_screen(),
    delete_page(),

    //重连失败提示框
    reconnect_failure()
}
