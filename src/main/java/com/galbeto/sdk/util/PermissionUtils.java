package com.galbeto.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permissions; the answer comes back to the activity, which posts a PermissionResultEvent. */
public final class PermissionUtils {

    /** Request code of the permission requests made here. */
    public static final int REQUEST_CODE = 131;

    private PermissionUtils() {
    }

    /** Recording needs the camera and the microphone; the recent videos list needs to read videos. */
    static String[] videoPermissions() {
        String read = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_VIDEO" : Manifest.permission.READ_EXTERNAL_STORAGE;
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, read};
    }

    public static boolean hasVideoPermissions(Activity activity) {
        return hasAll(activity, videoPermissions());
    }

    public static void requestVideoPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, videoPermissions(), REQUEST_CODE);
    }

    /** The recent photos list reads the device's images. */
    private static String storagePermission() {
        return Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStoragePermission(Activity activity) {
        return hasAll(activity, new String[]{storagePermission()});
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{storagePermission()}, REQUEST_CODE);
    }

    private static boolean hasAll(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
