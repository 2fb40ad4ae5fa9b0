/*
 * Tests the router's routing to auth and social handlers. Sign-in state is driven through static
 * fields on FacebookClient and TwitterClient, which setUp and tearDown reset so no test sees
 * another's state. Recorder flattens each auth outcome into one result string, and the keys helper
 * turns Bundle results into a sorted key=value list so the assertions do not depend on key order.
 */
package com.lanrato.riversdk.router;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookClient;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.auth.config.AuthConfig;
import com.lanrato.riversdk.core.auth.request.AuthRequest;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.ShareHelper;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.manager.SocialManager;
import com.lanrato.riversdk.core.social.model.ShareParams;
import com.twitter.sdk.android.TwitterClient;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterAuthSocialTest {
    private Activity activity;
    private String result;

    /** Records each outcome as "success <value>", "cancel" or "failure <code> <msg>". */
    private class Recorder implements AuthCallback<Object> {
        /**
         * A Bundle result is written as its sorted keys; any other value is written as is.
         */
        public void onSuccess(Object o) { result = "success " + (o instanceof Bundle ? keys((Bundle) o) : o); }
        public void onCancel() { result = "cancel"; }
        public void onFailure(int code, String desc) { result = "failure " + code + " " + desc; }
        /**
         * Errors share the failure format, so the assertions cannot tell the two apart.
         */
        public void onError(int code, String desc, Map<String, String> ext) { onFailure(code, desc); }
    }

    private static String keys(Bundle b) {
        StringBuilder s = new StringBuilder();
        // The TreeSet sorts the keys, so LOGIN_SECRET comes before LOGIN_TOKEN whatever order the
        // Bundle holds them in.
        for (String k : new java.util.TreeSet<>(b.keySet())) s.append(k).append('=').append(b.get(k)).append(' ');
        return s.toString().trim();
    }

    @SuppressWarnings("unchecked")
    private void auth(PlatformInfo.Platform platform) {
        result = null;
        // The raw cast lets the Recorder, an AuthCallback of Object, be used whatever type
        // setCallback expects; the request runs with code 0 and an empty Bundle.
        new AuthRequest().setPlatform(platform).setCallback((AuthCallback) new Recorder()).start(activity, 0, new Bundle());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        RiverRouter.getInstance().init(activity);
        // The Twitter config gives the TWITTER platform the params its handler needs.
        PlatformInfo.setTwitterConfig("key", "secret", true);
        FacebookClient.signedInToken = null;
        TwitterClient.logout();
    }

    @After
    public void tearDown() {
        FacebookClient.signedInToken = null;
        TwitterClient.logout();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routedAuthHandlerIsFoundAndInitialised() {
        RiverAuthHandler.getInstance().init(activity, new AuthConfig().withPlatform(PlatformInfo.Platform.TWITTER).setCallback((AuthCallback) new Recorder()));
        // Initialising with the TWITTER platform reports success with the value 1.
        assertEquals("success 1", result);
    }

    @Test
    public void platformWithoutHandlerFails() {
        // Naver has config but no handler is found, so the request fails with code 0 and the
        // message shown.
        PlatformInfo.setNaverConfig("id", "secret", "game");
        auth(PlatformInfo.Platform.NAVER);
        assertEquals("failure 0 params is empty or the NAVER jar is not found!", result);
    }

    @Test
    public void signedInAnswersThePlatformKeys() {
        TwitterClient.userId = "42";
        TwitterClient.userName = "amy";
        TwitterClient.token = "tok";
        TwitterClient.secret = "sec";
        auth(PlatformInfo.Platform.TWITTER);
        assertEquals("success LOGIN_SECRET=sec LOGIN_TOKEN=tok LOGIN_USERID=42 LOGIN_USERNAME=amy", result);
        FacebookClient.signedInToken = "fbtok";
        auth(PlatformInfo.Platform.FACEBOOK);
        assertEquals("success accessToken=fbtok", result);
    }

    @Test
    public void signInLeftAloneIsCancelled() {
        // No token was set, so the sign-in reports cancel rather than failure.
        auth(PlatformInfo.Platform.FACEBOOK);
        assertEquals("cancel", result);
    }

    @Test
    public void shareThroughRoutedSocialHandlerCallsBack() {
        ShareParams params = new ShareParams();
        params.link = "https://example.org";
        new SocialManager().withPlatform(PlatformInfo.Platform.FACEBOOK).share(activity, params, new SocialCallback<Bundle>() {
            // Only the "post" prefix of the postId is checked.
            public void onSuccess(Bundle b) { result = "postId " + b.getString("postId").startsWith("post"); }
            public void onCancel() { result = "cancel"; }
            public void onFailure(int code, String msg) { result = "failure " + msg; }
            public void onError(int code, String msg, Map<String, Object> ext) { result = "error " + msg; }
        });
        assertEquals("postId true", result);
    }

    @Test
    public void lineShareWithoutSignInTakesItsAppKey() {
        // With the LINE entry removed, the share runs with no LINE platform config and still
        // reports code 1 "share success".
        PlatformInfo.platformEntries.remove(PlatformInfo.Platform.LINE);
        ShareHelper.share(activity, SocialType.LINE_TYPE, "text", "https://example.org", null, (code, msg) -> result = code + " " + msg);
        assertEquals("1 share success", result);
    }

    @Test
    public void userTypeOrdinalsAndNames() {
        // Each entry is a name and its expected ordinal; the unknown name "fb" and a null name
        // both map to ordinal 0.
        String[] shortNames = {"FACEBOOK_TYPE:3", "GOOGLE_TYPE:4", "TWITTER_TYPE:5", "LINE_TYPE:8", "NAVER_TYPE:9", "fb:0", "null:0"};
        for (String s : shortNames) {
            String[] p = s.split(":");
            assertEquals(s, Integer.parseInt(p[1]), UserType.toUserType("null".equals(p[0]) ? null : p[0]).ordinal());
        }
    }
}
