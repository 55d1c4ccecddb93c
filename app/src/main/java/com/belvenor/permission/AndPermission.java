package com.belvenor.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限：send 申请权限，Activity 的 onRequestPermissionsResult 交给
 * {@link #onRequestPermissionsResult} 按请求码回调 PermissionListener。
 */
public class AndPermission {

    private AndPermission() {
    }

    /**
     * Asks for the permissions. When all are granted already, the answer comes back at once
     * (posted) through the activity's onRequestPermissionsResult, as the system does.
     */
    public static void send(final Activity activity, final int requestCode, final String... permissions) {
        final int[] grants = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            grants[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            allGranted &= grants[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted && activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ((ActivityCompat.OnRequestPermissionsResultCallback) activity)
                                .onRequestPermissionsResult(requestCode, permissions, grants);
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * onSucceed when every asked permission was granted, otherwise onFailed (an empty answer means
     * the request was interrupted).
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }
}
