/*
 * Tests the global login manager against a local test server seeded with the account alice/pw1.
 * The cases cover password login, the login screen, register and logout, Facebook sign-in, the
 * privacy-rule dialog and the language setting. Every manager call reports through one shared
 * callback that writes a single slot. await idles the main looper until that slot is filled, then
 * empties it, so calls must be awaited one at a time in order. setUp rebinds the user-info
 * singleton to the current test's activity through reflection before clearing and re-initialising
 * it.
 */
package com.lanrato.riversdk.global.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.FacebookClient;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.constant.ErrorMessages;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.constant.ErrorCodes;
import com.lanrato.riversdk.global.listener.PrivacyListener;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.login.manager.GlobalLoginManager;
import com.lanrato.riversdk.global.login.view.GlobalPrivacyDialog;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.support.LanguageUtils;
import com.lanrato.riversdk.global.support.PrivacyDialogManager;
import com.lanrato.riversdk.router.RiverRouter;
import com.lanrato.riversdk.stub.StandInServer;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GlobalLoginManagerTest {
    private StandInServer server;
    private Activity activity;
    private final GlobalLoginManager manager = GlobalLoginManager.getInstance();
    /**
     * A one-slot holder written by the callbacks and privacy listener and read by the assertions;
     * await empties it after each read.
     */
    private final Object[] box = new Object[1];

    /** Records "success", the result map, or "failure <code> <msg>". */
    private final RequestCallback<Map<String, String>> callback = new RequestCallback<Map<String, String>>() {
        // onSuccess stores the result map itself, so callers cast await's return value to Map.
        public void onSuccess(int code, Map<String, String> data) { box[0] = data; }
        public void onFailure(int code, String msg) { box[0] = "failure " + code + " " + msg; }
        // Errors use their own "error" prefix, which keeps them apart from failures in string
        // assertions.
        public void onError(int code, String msg) { box[0] = "error " + code + " " + msg; }
    };

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        server.start();
        // alice is the seeded account; the assertions show the server gives her UID 10001 and the
        // next registered account 10002.
        server.addAccount("alice", "pw1");
        GameConfig.getInstance().getSDKConfig().putStringData("RiverSDK.ApiHost", server.getBaseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RiverRouter.getInstance().init(activity);
        // the singleton outlives each test's application: point it at this one
        Field appContext = GlobalUserInfo.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(GlobalUserInfo.getInstance(), null);
        // clear drops any user state left by an earlier test before init binds the singleton to
        // this activity.
        GlobalUserInfo.getInstance().clear();
        GlobalUserInfo.getInstance().init(activity);
        manager.init(activity, "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object await() throws InterruptedException {
        // Up to 500 polls of 10 ms each, idling the main looper so posted callbacks run; after
        // about 5 seconds with no result, assertNotNull fails with "no callback".
        for (int i = 0; i < 500 && box[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", box[0]);
        Object got = box[0];
        // Emptying the slot makes the next await wait for a new callback rather than return this
        // one.
        box[0] = null;
        return got;
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> loginAlice() throws InterruptedException {
        DataBundle bundle = new DataBundle();
        bundle.putStringData("LOGIN_USERNAME", "alice");
        bundle.putStringData("LOGIN_PWD", "pw1");
        manager.login(activity, UserType.NORMAL_TYPE, bundle, callback);
        return (Map<String, String>) await();
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
        DataBundle bundle = new DataBundle();
        bundle.putStringData("LOGIN_USERNAME", "alice");
        bundle.putStringData("LOGIN_PWD", "bad");
        manager.login(activity, UserType.NORMAL_TYPE, bundle, callback);
        // The server's refusal comes back as onFailure with ERROR_LOGIN and the server's own
        // message.
        assertEquals("failure " + ErrorCodes.ERROR_LOGIN + " wrong password", await());

        // With an empty password the manager sends no request and opens SDKLoginActivity instead,
        // so the server still holds only the one wrong-password request.
        bundle.putStringData("LOGIN_PWD", "");
        manager.login(activity, UserType.NORMAL_TYPE, bundle, callback);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDKLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.getRequests("login/sdk_login").size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginScreenLogsInAndTheCallerHearsIt_screenWithoutViewCloses() throws Exception {
        // autoLogin with no saved login opens the login screen; the started intent is used to
        // build it.
        manager.autoLogin(activity, callback);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SDKLoginActivity screen = Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get();
        EditText account = screen.findViewById(ResourceUtils.getResourceId(screen, "et_account"));
        EditText password = screen.findViewById(ResourceUtils.getResourceId(screen, "et_password"));
        account.setText("alice");
        // With only the account filled in, the click sends no request.
        screen.findViewById(ResourceUtils.getResourceId(screen, "btn_login")).performClick();
        assertTrue(server.getRequests("login/sdk_login").isEmpty());

        password.setText("pw1");
        screen.findViewById(ResourceUtils.getResourceId(screen, "btn_login")).performClick();
        // The UID comes from the server's answer, and the screen finishes once the login succeeds.
        assertEquals("10001", ((Map<String, String>) await()).get("UID"));
        assertTrue(screen.isFinishing());

        // The screen finishes at once when started with no extras, and also when IVIEW_CLASS_PATH
        // names a class that does not exist.
        assertTrue(Robolectric.buildActivity(SDKLoginActivity.class, new Intent()).setup().get().isFinishing());
        intent.putExtra(SDKLoginActivity.IVIEW_CLASS_PATH, "no.such.View");
        assertTrue(Robolectric.buildActivity(SDKLoginActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registerThenLogoutClearsTheSavedState() throws Exception {
        // The first register returns the next UID; registering the same name again fails with the
        // server's message.
        manager.register(activity, "bob", "pw2", callback);
        assertEquals("10002", ((Map<String, String>) await()).get("UID"));
        manager.register(activity, "bob", "pw2", callback);
        assertEquals("failure " + ErrorCodes.ERROR_LOGIN + " account already exists", await());

        loginAlice();
        assertEquals("10001", GlobalUserInfo.getInstance().getUserId());
        // Logout reports a map, then leaves the cached user id as "" and AppConfig's id as null,
        // so the following autoLogin falls back to the login screen.
        manager.logout(activity, UserType.NORMAL_TYPE, callback);
        assertTrue(await() instanceof Map);
        assertEquals("", LoginCache.getInstance().getUserId(activity));
        assertNull(AppConfig.getInstance().getUserId());
        manager.autoLogin(activity, callback);
        assertEquals(SDKLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void thirdPartySignInReachesTheServerAndTheCaller() throws Exception {
        // With no signed-in token the Facebook sign-in reports failure -1 "User cancelled".
        FacebookClient.signedInToken = null;
        manager.login(activity, UserType.FACEBOOK_TYPE, new DataBundle(), callback);
        assertEquals("failure -1 User cancelled", await());

        // With a token, the manager posts it to facebook/sdk_login; the result carries USER_TYPE,
        // the Facebook bind state becomes "1" and the last user type is cached.
        FacebookClient.signedInToken = "fbtoken";
        manager.login(activity, UserType.FACEBOOK_TYPE, new DataBundle(), callback);
        Map<String, String> login = (Map<String, String>) await();
        assertEquals("FACEBOOK_TYPE", login.get("USER_TYPE"));
        assertEquals("fbtoken", server.getRequests("facebook/sdk_login").get(0).get("token"));
        assertEquals("1", GlobalUserInfo.getInstance().getFbBindState());
        assertEquals("FACEBOOK_TYPE", LoginCache.getInstance().getLastUserType(activity));
    }

    @Test
    public void privacyRuleOneShowsTheNativeDialogAndAnAcceptIsKept() throws Exception {
        // Rule style 1 is served to checkPrivacyRule; the first loop only sleeps until the sdkInit
        // request reaches the server's thread, and the second idles the main looper until the rule
        // is saved as 1.
        server.setRuleStyle(1);
        PrivacyDialogManager.getInstance().checkPrivacyRule(activity);
        for (int i = 0; i < 500 && server.getRequests("sdkInit").isEmpty(); i++) {
            Thread.sleep(10);
        }
        for (int i = 0; i < 100 && LoginCache.getInstance().getPrivacyRule(activity) != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once rule 1 is saved, checkPrivacy shows the GlobalPrivacyDialog synchronously, and
        // confirming it calls onAcceptPrivacy and stores the acceptance.
        PrivacyDialogManager.getInstance().checkPrivacy(activity, new PrivacyListener() {
            public void onAcceptPrivacy() { box[0] = "accepted"; }
            public void onRefusePrivacy() { box[0] = "refused"; }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GlobalPrivacyDialog);
        dialog.findViewById(ResourceUtils.getResourceId(activity, "btn_privacy_confirm")).performClick();
        assertEquals("accepted", box[0]);
        assertTrue(LoginCache.getInstance().isPrivacyAccepted(activity));
    }

    @Test
    public void languageCodePicksTheLocaleAndErrorTexts() {
        // Code 4 selects Locale.JAPAN and "ja-JP", and putErrorMessages refills ERROR_MESSAGES in
        // that language.
        AppConfig.getInstance().setLanguageCode(4);
        LanguageUtils.initLanguage(activity);
        LanguageUtils.putErrorMessages();
        assertEquals(Locale.JAPAN, Locale.getDefault());
        assertEquals("ja-JP", AppConfig.getInstance().getLanguage());
        assertTrue(ErrorMessages.ERROR_MESSAGES.get(ErrorCodes.ERROR_LOGIN).contains("包名"));
        // AppConfig is a singleton, so the code is set back to 0 for later tests.
        AppConfig.getInstance().setLanguageCode(0);
    }
}
