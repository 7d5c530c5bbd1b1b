/*
 * askForPermission files the callback under a fresh request code before asking the system. The
 * activity must pass its own onRequestPermissionsResult on to the static method here, which looks
 * the code up, removes it and calls exactly one callback method.
 */
package com.pelnotra.nusoma.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.pelnotra.nusoma.Common;

/**
 * Asks for runtime permissions and hands each answer to the callback of its request.
 */
public class PermissionUtils {
    /**
     * Pending callbacks keyed by request code; static, so every activity shares them, and each
     * stays until its answer arrives.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();
    private static int nextRequestCode = 1;

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(Common.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        // Codes count up from 1, so each request in this process gets its own.
        int requestCode = nextRequestCode++;
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = callbacks.get(requestCode);
        // Codes that are unknown or already answered are ignored.
        if (callback == null) {
            return;
        }
        callbacks.remove(requestCode);
        // Only the first result is read, since each request asks for a single permission; an empty
        // result array counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
