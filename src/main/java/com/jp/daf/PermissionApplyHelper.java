/*
 * Static shortcuts that each call PermissionHelper.showRationaleDialog with false, the caller's
 * granted and denied listeners, and one permission name or permission-group name.
 */
package com.jp.daf;

import com.lanrato.riversdk.permission.PermissionHelper;

public class PermissionApplyHelper
{
    /**
     * Passes the platform microphone permission-group name rather than an individual permission
     * string.
     */
    public static void requestMicroTasks(PermissionHelper.OnPermissionGrantedListener listener, PermissionHelper.OnPermissionDeniedListener deniedListener){
        PermissionHelper.showRationaleDialog(false ,listener, deniedListener,
                 "android.permission-group.MICROPHONE");
    }

    /**
     * Likewise passes the storage permission-group name, not WRITE_EXTERNAL_STORAGE from the
     * nested class.
     */
    public static void requestSdCard(PermissionHelper.OnPermissionGrantedListener listener, PermissionHelper.OnPermissionDeniedListener deniedListener){
        PermissionHelper.showRationaleDialog(false, listener, deniedListener,
                 "android.permission-group.STORAGE");
    }

    /**
     * Passes a single permission from the nested class, as does requestFilesystems below.
     */
    public static void requestBlueTooth(PermissionHelper.OnPermissionGrantedListener listener, PermissionHelper.OnPermissionDeniedListener deniedListener){
        PermissionHelper.showRationaleDialog(false, listener, deniedListener,
                 permission.BLUETOOTH);
    }

    public static void requestFilesystems(PermissionHelper.OnPermissionGrantedListener listener, PermissionHelper.OnPermissionDeniedListener deniedListener){
        PermissionHelper.showRationaleDialog(false, listener, deniedListener,
                 permission.MOUNT_UNMOUNT_FILESYSTEMS);
    }

    /**
     * String copies of platform permission names, so callers need not reference
     * android.Manifest.permission.
     */
    public final static class permission
    {
        public final static String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
        public final static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
        public final static String BLUETOOTH = "android.permission.BLUETOOTH";
        public final static String MOUNT_UNMOUNT_FILESYSTEMS = "android.permission.MOUNT_UNMOUNT_FILESYSTEMS";
    }
}
