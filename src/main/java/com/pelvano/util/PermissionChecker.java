/*
 * Checks whether the app may read images from storage and, if it may not, asks the user. Below
 * Android 6 the answer is always true; otherwise a granted permission gives true, and a missing
 * one starts the system request under code 100 and gives false, with the outcome reaching the
 * activity later.
 */
package com.pelvano.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 读取相册图片的权限：已有时返回 true；没有时向用户申请并返回 false
 */
public class PermissionChecker {

    private static final int REQUEST_CODE = 100;

    private final Activity activity;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Android 13 and later use the image-only media permission; older versions use the general
        // storage-read permission.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
        return false;
    }
}
