package com.android.mc.enums;

/**
 * 终端类型
 */
public enum ClientType {
    APPLE_PAD,    // ipad
    APPLE_PHONE,  // iphone
    ANDROID_PHONE,  // 安卓手机
    ANDROID_PAD,  // 安卓pad
    PC;           // pc

}
