/*
 * Reports whether every given permission is granted, checking against the top activity. Below API
 * 23 (M) the check is skipped and true is returned, and an empty argument list also gives true.
 */
package com.lanrato.riversdk.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanrato.riversdk.utils.ActivityUtils;

public class PermissionUtils {

    public static boolean isGranted(String... permissions) {
        Context context = ActivityUtils.getTopActivity();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
