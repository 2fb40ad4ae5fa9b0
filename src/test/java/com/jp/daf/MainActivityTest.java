/*
 * Each test starts a local HTTP server, points the SDK's API host at its base URL, and builds
 * MainActivity through Robolectric. It then checks two things: text printed to standard output and
 * error while a call and the main looper run, and side effects such as recorded server requests,
 * started intents, dialogs, log lines, preferences and notifications. setUp fixes a battery
 * broadcast and the ANDROID_ID and resets the store, so every test starts from the same device
 * state. Most tests grant storage first, because without it start stops at the permission dialog
 * and init never succeeds.
 */
package com.jp.daf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandInStore;
import com.excelliance.lebian.LebianSdk;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.analytics.TrackerManager;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.login.view.GlobalPrivacyDialog;
import com.lanrato.riversdk.permission.PermissionHelper;
import com.lanrato.riversdk.stub.StandInServer;
import com.lanrato.riversdk.utils.ActivityUtils;
import com.lanrato.riversdk.utils.Utils;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Unity's calls on MainActivity, one test a job, asserting what Unity hears and what the call does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private StandInServer server;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        server.start();
        // The host is set before any activity exists, so the SDK's requests reach this test's
        // server.
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        // A sticky battery broadcast at level 80 of 100 is in place before start, so battery reads
        // during startup find one.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        // This fixed ID is what later asserts expect as the device value in the init log, the
        // login result and the add_server report.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1b2c3d4e5f6a7b");
        // The store is reset so one test's products and purchases do not carry over into the next.
        StandInStore.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup runs the whole create-to-resume sequence inside heard, so output printed during
     * startup is captured; controller and activity are kept for later calls.
     */
    private String start() throws Exception {
        return heard(() -> {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            activity = controller.get();
        });
    }

    /** What Unity hears (and what is printed) while the call and the looper run; activities started before are dropped. */
    private String heard(Runnable call) throws Exception {
        // Already started intents are drained, so getNextStartedActivity afterwards returns only
        // intents from this call.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once, and both streams share one
        // buffer, so their order is kept.
        PrintStream capture = new PrintStream(buffer, true);
        System.setOut(capture);
        System.setErr(capture);
        try {
            call.run();
            // The main looper advances 20 times by 100 ms of virtual time, 2 seconds in all. The
            // short real sleeps in between let background work post its results before the capture
            // ends.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } finally {
            // Streams are restored in finally even if the call throws, so output from later tests
            // is not swallowed.
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString();
    }

    /**
     * Joins every message logged under the tag since the test began, one per line.
     */
    private static String logs(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void startRegistersPushAndInitAnswersInitSuccess() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        String heard = start();
        // The token is read back after start, so only the registration line carrying this exact
        // token passes.
        assertTrue(heard.contains("UnitySendMessage AndroidFunctionLinker OnXgRegisterSuc " + activity.GetXGToken() + "\n"));
        assertTrue(heard.contains("UnitySendMessage AndroidFunctionLinker OnInitSuccess \n"));
        // The init log must carry the package name, the 1001 and 1 that GetGid and GetPid return,
        // and the fixed ANDROID_ID.
        assertTrue(logs(MainActivity.TAG).contains("----------sqSDKInit-------------com.jp.daf  :1001  :1 :daf :5a1b2c3d4e5f6a7b"));
        // Calling Init again after start must still answer success.
        assertTrue(heard(activity::Init).contains("OnInitSuccess"));
    }

    /**
     * Counts only GlobalPrivacyDialog among all dialogs shown during the test.
     */
    private static int privacyDialogsShown() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog instanceof GlobalPrivacyDialog ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void firstStartShowsPrivacyAndReportsDevice_noTopActivityWhenClosed_deliveredRuleZeroShowsNone() throws Exception {
        server.setRuleStyle(0);
        Field reportTask = TrackerManager.class.getDeclaredField("reportTask"); // a first start is a new process: none yet
        reportTask.setAccessible(true);
        reportTask.set(null, null);
        // The shared activity list is cleared so that only this test's activity can be on top,
        // which lets the later assertNull hold.
        Utils.getActivityList().clear();
        shadowOf(app).grantPermissions(STORAGE);
        start();
        assertEquals(1, privacyDialogsShown());
        assertEquals("5a1b2c3d4e5f6a7b", server.getRequests("add_server").get(0).get("device"));
        // Destroying the only activity empties the list Utils keeps, so no top activity remains.
        heard(() -> controller.pause().stop().destroy());
        assertNull(ActivityUtils.getTopActivity());
        start();
        // The count stays at 1 after the second start under rule style 0, so only the first start
        // shows the privacy dialog.
        assertEquals(1, privacyDialogsShown());
    }

    @Test
    public void storageAskedUntilDenied_microphoneAskedWithItsRationale() throws Exception {
        // Storage is not granted in this test, so start stops at the rationale dialog and never
        // reports init success.
        assertFalse(start().contains("OnInitSuccess"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming stores the listeners and starts PermissionActivity with the storage
        // permissions.
        heard(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        Intent ask = shadowOf(app).getNextStartedActivity();
        // PermissionActivity is created from that intent and handed a result with both storage
        // permissions denied, which reaches the stored denial listener.
        Robolectric.buildActivity(PermissionHelper.PermissionActivity.class, ask).create().get().onRequestPermissionsResult(1,
                ask.getStringArrayExtra("permissions"), new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.reset();
        // After the denial, restarting and resuming the activity must not raise the dialog again.
        heard(() -> controller.pause().stop().restart().resume());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // This call must end in a rationale dialog whose confirm asks for RECORD_AUDIO, the only
        // permission of the microphone group.
        heard(() -> activity.sendPermissionHandlerMsg(2));
        heard(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(app).getNextStartedActivity().getStringArrayExtra("permissions")[0]);
    }

    @Test
    public void savedAccountLogsIn_floatListRequested_changeAccountLogsOut_thenLoginShowsTheScreen() throws Exception {
        // addAccount returns the uid that the login line must start with.
        String uid = server.addAccount("alice", "pw1");
        shadowOf(app).grantPermissions(STORAGE);
        start();
        // The account is saved after start, so the next Login succeeds from the saved credentials
        // without showing a screen.
        LoginCache.getInstance().saveAccount(activity, "alice", "pw1", UserType.NORMAL_TYPE);
        // The regex expects the uid, the fixed ANDROID_ID, a word token, a number and 1, separated
        // by colons; (?s) lets .* span the other printed lines.
        assertTrue(heard(activity::Login).matches("(?s).*OnLoginSuccess " + uid + ":5a1b2c3d4e5f6a7b:\\w+:\\d+:1\n.*"));
        boolean listAsked = false;
        // Any execute request whose action is get_sdk_param counts as the float list request.
        for (Map<String, String> request : server.getRequests("river_sdk/execute")) {
            listAsked |= "get_sdk_param".equals(request.get("action"));
        }
        assertTrue(listAsked);

        // After ChangeAccount the saved login no longer applies: Login sends nothing to Unity and
        // starts SDKLoginActivity instead.
        assertTrue(heard(activity::ChangeAccount).contains("UnitySendMessage AndroidFunctionLinker OnInGameLogoutSucc \n"));
        assertFalse(heard(activity::Login).contains("OnLoginSuccess"));
        assertEquals(SDKLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roleReportReachesAddServer_levelAndAnalyticsEventsReachAppsFlyer() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        heard(() -> {
            // The two SetRoleInfo calls differ only in their last argument, 0 and then 2; the
            // server report and the level event are checked afterwards.
            activity.SetServerInfo("7", "Server Seven");
            activity.SetRoleInfo(0, "r100", "Hero", "10", "0", "guild", "1", "0", "0", "0", 0);
            activity.SetRoleInfo(0, "r100", "Hero", "10", "0", "guild", "1", "0", "0", "0", 2);
            activity.AppsFlyerEvent("af_purchase", "product_1", "goods_1");
        });
        // The last add_server request is used, because start may already have sent earlier ones.
        Map<String, String> report = server.getRequests("add_server").get(server.getRequests("add_server").size() - 1);
        assertEquals("7", report.get("serverId"));
        assertEquals("r100", report.get("roleId"));
        assertEquals("Hero", report.get("roleName"));
        String events = logs("AppsFlyer");
        // Both events are looked up in the AppsFlyer log tag with their exact parameter maps.
        assertTrue(events.contains("trackEvent af_level_achieved {af_level=10002}"));
        assertTrue(events.contains("trackEvent af_purchase {product_1=goods_1}"));
    }

    @Test
    public void payUnpaidFails_paidIsDelivered() throws Exception {
        // A fresh RSA key pair per run: the public key is set, base64 encoded, as GOOGLE_PLAY_KEY
        // and reread by PlatformInfo.refresh, and the private key is given to the store as its
        // signing key.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        GameConfig.getInstance().getSDKConfig().putStringData("GOOGLE_PLAY_KEY", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        PlatformInfo.refresh();
        StandInStore.setSigningKey(keys.getPrivate());
        // 990000 is the 0.99 price in micros, millionths of the currency unit.
        StandInStore.addProduct("gem", BillingClient.SkuType.INAPP, "$0.99", 990000, "USD");
        shadowOf(app).grantPermissions(STORAGE);
        start();
        Runnable pay = () -> activity.Pay("pay1", "100 gems", "order1", "", "r100", "Hero", 10, 100, 1, "gem");
        heard(() -> activity.SetServerInfo("7", "Server Seven"));
        // No purchase has been allowed yet, so Unity hears failure code 10005 with the product in
        // the message.
        assertTrue(heard(pay).contains("OnPayBackFailed code:10005;msg:[1]:Purchase not paid: gem\n"));

        // allowPurchase is called again before each paid attempt.
        StandInStore.allowPurchase("gem");
        assertTrue(heard(pay).contains("UnitySendMessage AndroidFunctionLinker OnPayBackSuccess"));
        Map<String, String> delivery = server.getDeliveries().get(server.getDeliveries().size() - 1);
        assertEquals("gem", delivery.get("productId"));

        // The next callback request fails once, yet the payment must still succeed. The callback
        // is sent again with the same developerPayload, and only one new delivery is recorded, 2
        // in all.
        server.failNext("google_play/callback");
        StandInStore.allowPurchase("gem");
        assertTrue(heard(pay).contains("UnitySendMessage AndroidFunctionLinker OnPayBackSuccess"));
        List<Map<String, String>> callbacks = server.getRequests("google_play/callback");
        // The last two callbacks are the failed one and its retry, and both must carry the same
        // developerPayload.
        String orderId = callbacks.get(callbacks.size() - 2).get("developerPayload");
        assertEquals(orderId, callbacks.get(callbacks.size() - 1).get("developerPayload"));
        assertEquals(2, server.getDeliveries().size());
        assertEquals(orderId, server.getDeliveries().get(1).get("developerPayload"));
    }

    @Test
    public void screenshotShareLogsTheFacebookResult() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        heard(() -> activity.SharedUiImage("/sdcard/shot.png"));
        // The share result is only logged under the activity's tag, with status 1 and its message.
        assertTrue(logs(MainActivity.TAG).contains("sqSDKShareToSocialAPP onResult statusCode=1 msg=share success"));
    }

    /** The SDK web screen that the call started: its page, and the screen closed again. */
    private String webPage() throws Exception {
        // The web screen is built from the intent the call started and closed before returning,
        // matching the show and dismiss pair logged for each page.
        ActivityController<SDKLoginActivity> page = Robolectric.buildActivity(SDKLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The WebView is taken as the first child of the first child of the content view, so this
        // depends on that layout.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        page.pause().stop().destroy();
        // The page is the URL last loaded into the WebView.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void customerServiceAndAccountCenterShowTheirPagesInTheWebScreen() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        heard(activity::OpenCustomerComplaintCenter);
        // Each page is the server base URL plus a page path and a fragment.
        assertEquals(server.getBaseUrl() + "platform/support.html#/mylist", webPage());
        heard(activity::OpenAccountCenter);
        assertEquals(server.getBaseUrl() + "platform/passport.html#/home", webPage());
        // Both pages must log show and then dismiss, in the order they were opened.
        assertTrue(logs(MainActivity.TAG).contains("faq: onViewShow\nfaq: onViewDismiss\nUserCenter onViewShow\nUserCenter onViewDismiss\n"));
    }

    @Test
    public void openWebViewsTheUrl_restartStartsTheLaunchActivityAndFinishes() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        heard(() -> activity.OpenWeb("https://example.com/"));
        // OpenWeb must start an ACTION_VIEW intent with the URL as its data.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/", view.getDataString());

        heard(activity::restartApplication);
        // restartApplication finishes this activity and starts MainActivity again with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue(activity.isFinishing());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void pushAccountTagsAndLocalNotifications() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        String token = activity.GetXGToken();
        assertFalse(token.isEmpty());
        assertTrue(heard(() -> activity.RegisterWithAccount("player1")).contains("OnXgRegisterSuc " + token + "\n"));
        // Push settings are read from the tpush preferences file in mode 0, MODE_PRIVATE.
        SharedPreferences push = app.getSharedPreferences("tpush", 0);
        assertEquals("player1", push.getString("account", null));
        // Tags and account removal are checked right after each call, without running the looper.
        activity.SetTag("vip");
        assertEquals(Collections.singleton("vip"), push.getStringSet("tags", null));
        activity.RemoveTag("vip");
        assertTrue(push.getStringSet("tags", null).isEmpty());
        activity.UnRegisterAccount();
        assertFalse(push.contains("account"));

        // The local notification is checked by its title, and ClearLocalNotification must then
        // empty the list.
        heard(() -> activity.AddXGLocalNotification("Daily reward", "Come back", "20261217", "09", "00"));
        assertEquals("Daily reward", XGPushManager.getLocalNotifications().get(0).getTitle());
        heard(activity::ClearLocalNotification);
        assertTrue(XGPushManager.getLocalNotifications().isEmpty());
    }

    @Test
    public void updateQueryAndResourceDownload() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        // Latest 1.0.2 against current 1.0.1 must give HAS_UPDATE, and before any download the
        // progress reads -1.
        LebianSdk.setLatestVersion("1.0.2");
        heard(() -> activity.QueryUpdate("1.0.1"));
        assertTrue(logs("LeBian").contains("QueryUpdate Result:" + LebianSdk.HAS_UPDATE));
        assertEquals(-1, activity.getDownloadProgress());
        activity.openDownload();
        // openDownload gets 350 ms of looper time before closeDownload. The progress then reads 30
        // and is not finished, and DownloadFillRes afterwards brings it to 100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        heard(activity::closeDownload);
        assertEquals(30, activity.getDownloadProgress());
        assertFalse(activity.isDownloadFinished());
        heard(activity::DownloadFillRes);
        assertEquals(100, activity.getDownloadProgress());
        assertTrue(activity.isDownloadFinished());
    }

    @Test
    public void deviceFactsAndClipboard() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        // The trim level is forwarded to Unity unchanged, and a volume-down key press sends its
        // own message.
        assertTrue(heard(() -> activity.onTrimMemory(15)).contains("UnitySendMessage AndroidFunctionLinker OnLowMemoryWarning 15\n"));
        assertTrue(heard(() -> activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)))
                .contains("UnitySendMessage AndroidFunctionLinker OnClickVolumeDown \n"));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // A ringer-mode change broadcast must reach Unity as OnChangeRigerMode.
        assertTrue(heard(() -> app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)))
                .contains("UnitySendMessage AndroidFunctionLinker OnChangeRigerMode \n"));
        // Pid and gid come back as strings, and clipboard text must round-trip through the
        // activity.
        assertEquals("1", activity.GetPid());
        assertEquals("1001", activity.GetGid());
        activity.SetTextToClipboard("hello unity");
        assertEquals("hello unity", activity.GetClipboardText());
    }

    @Test
    public void immersiveIconPerformsTheFeature() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        start();
        // The performFeature line and the completion line must appear back to back, in this order.
        assertTrue(heard(() -> activity.YSDKImmersiveIconApiPerform("feature"))
                .contains("ImmersiveIconApi performFeature feature\n调用完毕：YSDKImmersiveIconApiPerform(feature)\n"));
    }
}
