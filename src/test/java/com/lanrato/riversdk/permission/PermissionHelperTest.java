/*
 * Checks the storage-permission flow under the ko-rKR qualifier, so the explanation dialog shows
 * its Korean message. Each round calls requestStorage, which shows an AlertDialog. Its positive
 * button starts PermissionHelper.PermissionActivity with the "permissions" extra, and the test
 * then builds that activity and feeds it a permission result directly. The loop answers granted
 * first, then denied, and checks which listener fired and with what neverAsk value.
 */
package com.lanrato.riversdk.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lanrato.riversdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class PermissionHelperTest {
    /**
     * Written by the grant and deny lambdas, so it holds only the latest round's outcome.
     */
    private String result;

    @Test
    public void storageRequestGrantedOrDeniedReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Utils.init(activity);
        // Paired by index: a grant yields "granted", and a denial yields "denied true", meaning
        // neverAsk arrives as true here.
        int[] answers = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        String[] expected = {"granted", "denied true"};
        for (int i = 0; i < answers.length; i++) {
            PermissionHelper.requestStorage(() -> result = "granted", neverAsk -> result = "denied " + neverAsk);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("더 좋은 게임 서비스를 제공해 드리기 위하여 게임 진도와 자원을 저장할 때 장치 저장 권이 부여가 필요합니다",
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the work the button click posted, so the PermissionActivity intent is
            // recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            String[] permissions = intent.getStringArrayExtra("permissions");
            Robolectric.buildActivity(PermissionHelper.PermissionActivity.class, intent).create().get()
                    .onRequestPermissionsResult(1, permissions, new int[]{answers[i], answers[i]});
            assertEquals(expected[i], result);
        }
    }
}
