/*
 * Holds five string constants, msg1 through msg5, used as shared key names.
 */
package com.pelvano.teacher.utils;

public class ExtraKeys {
    public static final String Key_Msg1 = "msg1";
    public static final String Key_Msg2 = "msg2";
    public static final String Key_Msg3 = "msg3";
    public static final String Key_Msg4 = "msg4";
    public static final String Key_Msg5 = "msg5";
}
