/*
 * Static constants copied from AppUtils when this class loads; APP_VERSION and VERSION hold the
 * same value, and API_VERSION is fixed.
 */
package com.pelvano.libs.business;

/**
 * 新版本接口上报的版本与设备信息（取自 AppUtils）
 */
public class AppConstants {

    /** 接口版本 */
    public static final String API_VERSION = "2.0";
    /** 应用版本名 */
    public static final String APP_VERSION = AppUtils.VERSION_NAME;
    public static final String VERSION = AppUtils.VERSION_NAME;
    /** 系统版本 */
    public static final String SYS_INFO = AppUtils.PHONE_SYSTEM_VERSION;
    public static final String DEVICE_MODEL = AppUtils.PHONE_MODEL;
    public static final String DEVICE_BRAND = AppUtils.PHONE_BRAND;
}
