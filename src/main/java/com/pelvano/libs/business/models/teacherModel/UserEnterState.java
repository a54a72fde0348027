package com.pelvano.libs.business.models.teacherModel;

public enum UserEnterState{

    EnterState_0,//未进入教室

    EnterState_1,//已经签到

    EnterState_2,//老师进入教室

    EnterState_3,//已经进入直播

    EnterState_4,//完成签到

    EnterState_5//暂无状态
}
