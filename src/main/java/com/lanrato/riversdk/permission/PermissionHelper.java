/*
 * Runtime permission flow. A request first maps a group name to concrete permissions; if all of
 * them are already granted, it reports success at once with no UI. Otherwise a rationale dialog
 * appears over the top activity: cancelling it reports a denial, and confirming stores both
 * listeners in static fields and starts PermissionActivity with the permission array.
 * PermissionActivity asks the system, calls the stored listener that applies and clears both
 * fields, so only one request can be pending at a time.
 */
package com.lanrato.riversdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.utils.ActivityUtils;

/**
 * 动态权限申请: 先用 PermissionLang 的文字弹出说明框, 确认后由 PermissionActivity 向系统申请
 */
public class PermissionHelper {
    public static final String TAG = "PermissionHelper";
    public static final String GROUP_STORAGE = "android.permission-group.STORAGE";
    public static final String GROUP_MICROPHONE = "android.permission-group.MICROPHONE";
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * These hold the listeners of the request in flight; they pass to PermissionActivity through
     * statics because an Intent cannot carry them.
     */
    private static OnPermissionGrantedListener grantedListener;
    private static OnPermissionDeniedListener deniedListener;

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        // neverAsk: 用户勾选了不再询问
        void onPermissionDenied(boolean neverAsk);
    }

    public static void requestStorage(OnPermissionGrantedListener granted, OnPermissionDeniedListener denied) {
        // Storage is never forced, so the user may cancel its dialog and get
        // onPermissionDenied(false).
        showRationaleDialog(false, granted, denied, GROUP_STORAGE);
    }

    public static void requestMicroPhone(boolean force, OnPermissionGrantedListener granted, OnPermissionDeniedListener denied) {
        showRationaleDialog(force, granted, denied, GROUP_MICROPHONE);
    }

    /**
     * force: 说明框不能取消, 只能去申请
     */
    public static void showRationaleDialog(boolean force, final OnPermissionGrantedListener granted,
                                           final OnPermissionDeniedListener denied, String permission) {
        // Every mapped permission must be granted to skip the dialog; for GROUP_STORAGE that means
        // both the read and the write storage permission.
        final String[] permissions = toPermissions(permission);
        if (PermissionUtils.isGranted(permissions)) {
            if (granted != null) {
                granted.onPermissionGranted();
            }
            return;
        }
        // The activity on top now hosts the dialog, and the same activity later starts
        // PermissionActivity.
        final Activity activity = ActivityUtils.getTopActivity();
        PermissionLang lang = PermissionLang.getInstance(activity, permission);
        // An empty rationale message falls back to the generic request text.
        String msg = StringUtils.isEmpty(lang.getRationaleMsg()) ? lang.getPermissionRequestText() : lang.getRationaleMsg();
        LogHelper.i(TAG, "showRationaleDialog " + permission);
        // With force true the dialog cannot be cancelled, so back or an outside touch does not
        // dismiss it and only the confirm button leads on.
        new AlertDialog.Builder(activity).setTitle(lang.getTitleText()).setMessage(msg).setCancelable(!force)
                .setOnCancelListener(d -> {
                    if (denied != null) {
                        denied.onPermissionDenied(false);
                    }
                })
                .setPositiveButton(lang.getConfirmText(), (d, which) -> {
                    // The listeners are stored only on confirm, so a cancelled dialog leaves any
                    // earlier pending listeners in place.
                    grantedListener = granted;
                    deniedListener = denied;
                    activity.startActivity(new Intent(activity, PermissionActivity.class).putExtra(EXTRA_PERMISSIONS, permissions));
                }).show();
    }

    // 权限组名换成要申请的权限
    static String[] toPermissions(String permission) {
        if (GROUP_STORAGE.equals(permission)) {
            return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        } else if (GROUP_MICROPHONE.equals(permission)) {
            return new String[]{"android.permission.RECORD_AUDIO"};
        }
        // Any other name passes through as a single permission, so a plain permission string works
        // as well as the two group names.
        return new String[]{permission};
    }

    /**
     * 透明的申请页, 系统的申请结果回到这里
     */
    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is fixed, and onRequestPermissionsResult never checks it.
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // finish() comes first so the transparent page closes whatever the outcome; the
            // listeners still run afterwards within this call.
            finish();
            boolean granted = grantResults.length > 0;
            boolean neverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // neverAsk turns true if any denied permission no longer shows a rationale.
                    // For example, if both storage permissions are denied and only WRITE's
                    // rationale is false, neverAsk is true.
                    neverAsk |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            LogHelper.i(TAG, "onRequestPermissionsResult granted:" + granted + " neverAsk:" + neverAsk);
            if (granted && grantedListener != null) {
                grantedListener.onPermissionGranted();
            } else if (!granted && deniedListener != null) {
                deniedListener.onPermissionDenied(neverAsk);
            }
            // Both listeners are cleared even when neither was called, so a later result cannot
            // reach an old request.
            grantedListener = null;
            deniedListener = null;
        }
    }
}
