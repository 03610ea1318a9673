/*
 * Asks for camera access only when the activity does not hold it yet; any exception from the check
 * or the request is printed and swallowed.
 */
package com.talreren.dce.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.compat.PermissionChecker;

/**
 * 权限请求类
 */
public final class PermissionUtil {
    public static void requestCameraPermission(Activity activity) {
        try {
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back in the activity's permission-result callback with request
                // code 1.
                ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA
                }, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
