/*
 * Drives FacebookSocialPresenter against the static signed-in token and friend rows of
 * FacebookClient, plus a local StandInServer that receives invites. Recorder flattens every
 * callback into the shared result field, so each check compares one string. getFriends and
 * getInvitableFriends are asserted straight after the call. sendRequest answers later, so those
 * steps clear result and poll the main looper until it is set. setUp seeds a token and two
 * friends, and tearDown clears the token so the next test starts signed out.
 */
package com.lanrato.riversdk.core.facebook.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.FacebookClient;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.facebook.social.model.Friend;
import com.lanrato.riversdk.core.facebook.social.presenter.FacebookSocialPresenter;
import com.lanrato.riversdk.core.share.ShareHelper;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.router.RiverRouter;
import com.lanrato.riversdk.stub.StandInServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialTest {
    private Activity activity;
    private StandInServer server;
    private String result;

    /**
     * Writes any callback into result. Success gives the code and then either each friend as
     * fbId/token/name or the data's string form. Failure and error are prefixed with their kind.
     * For example, amy with id 11 and no token becomes "1 11/null/amy".
     */
    private class Recorder<T> implements RequestCallback<T> {
        public void onSuccess(int code, T data) {
            StringBuilder s = new StringBuilder().append(code);
            if (data instanceof List) {
                for (Friend f : (List<Friend>) data) s.append(' ').append(f.getFbId()).append('/').append(f.getToken()).append('/').append(f.getName());
            } else {
                s.append(' ').append(data);
            }
            result = s.toString();
        }
        public void onFailure(int code, String msg) { result = "failure " + code + " " + msg; }
        public void onError(int code, String msg) { result = "error " + code + " " + msg; }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandInServer(0);
        server.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        RiverRouter.getInstance().init(activity);
        FacebookClient.signedInToken = "fbtok";
        FacebookClient.friends.clear();
        // These two rows decide both lists: below, getFriends returns amy and getInvitableFriends
        // returns only bob.
        FacebookClient.friends.add(new String[]{"11", "amy", "p11", "1"});
        FacebookClient.friends.add(new String[]{"12", "bob", "p12", "0"});
    }

    @After
    public void tearDown() {
        server.stop();
        FacebookClient.signedInToken = null;
    }

    @Test
    public void presenterFriendsAndInviteReachTheirCallbacks() throws Exception {
        Bundle params = new Bundle();
        params.putString("url", server.getBaseUrl() + "facebook/invite");
        FacebookSocialPresenter presenter = new FacebookSocialPresenter(params);
        presenter.getFriends(activity, new Recorder<>());
        assertEquals("1 11/null/amy", result);
        presenter.getInvitableFriends(activity, new Recorder<>());
        assertEquals("1 null/invite_12/bob", result);

        Bundle placeholders = new Bundle();
        placeholders.putString("role", "hero");
        // Cleared so that the poll can tell when the asynchronous invite reply has arrived.
        result = null;
        presenter.sendRequest(activity, "title", "msg", Arrays.asList("invite_12"), placeholders, new Recorder<JSONObject>());
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // substring(2) drops the leading "1 " code that Recorder writes, leaving the server's JSON
        // reply.
        assertEquals(1, new JSONObject(result.substring(2)).getInt("result"));
        Map<String, String> sent = server.getRequests("facebook/invite").get(0);
        // The invite request carries the chosen ids and each placeholder entry as fields of their
        // own.
        assertEquals("invite_12 hero", sent.get("friend_ids") + " " + sent.get("role"));

        result = null;
        presenter.sendRequest(activity, "title", "msg", Arrays.<String>asList(), placeholders, new Recorder<JSONObject>());
        for (int i = 0; i < 500 && result == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An empty id list still sends a request, with friend_ids empty; it is the second recorded
        // request, index 1.
        assertEquals("", server.getRequests("facebook/invite").get(1).get("friend_ids"));

        FacebookClient.signedInToken = null;
        // With the token cleared, getFriends fails at once with code 0, so no polling is needed.
        presenter.getFriends(activity, new Recorder<>());
        assertEquals("failure 0 facebook not logged in", result);
    }
}
