/*
 * Process-wide Twitter helper. init stores the consumer key and secret, and login, logout and
 * tweets go through the static TwitterClient. login has to follow init, because before it both
 * credentials are still null. Share calls report success with an empty Bundle once
 * TwitterClient.tweet returns.
 */
package com.lanrato.riversdk.functions.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.functions.twitter.callback.ResultCallback;
import com.lanrato.riversdk.functions.twitter.callback.SimpleCallback;
import com.twitter.sdk.android.TwitterClient;

/**
 * Twitter login and tweets for the Twitter auth and social handlers.
 */
public class TwitterSdk {

    /**
     * volatile so the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile TwitterSdk instance;
    private String consumerKey;
    private String consumerSecret;

    public static TwitterSdk getInstance() {
        if (instance == null) {
            synchronized (TwitterSdk.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new TwitterSdk();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String consumerKey, String consumerSecret, Object debug) {
        // A later init replaces both values for every login after it.
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /**
     * Success carries LOGIN_USERID, LOGIN_USERNAME, LOGIN_TOKEN and LOGIN_SECRET.
     */
    public void login(Activity activity, SimpleCallback<Bundle> callback) {
        // Any false return from TwitterClient.login is reported as onFailed with "user cancel",
        // and no Bundle is built.
        if (!TwitterClient.login(activity, consumerKey, consumerSecret)) {
            callback.onFailed("user cancel");
            return;
        }
        Bundle bundle = new Bundle();
        // User id, name, token and secret are read from TwitterClient's static fields after a
        // successful login.
        bundle.putString("LOGIN_USERID", TwitterClient.userId);
        bundle.putString("LOGIN_USERNAME", TwitterClient.userName);
        bundle.putString("LOGIN_TOKEN", TwitterClient.token);
        bundle.putString("LOGIN_SECRET", TwitterClient.secret);
        callback.onSuccess(bundle);
    }

    public void logout() {
        TwitterClient.logout();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void share(Activity activity, String text, String link, ResultCallback<Bundle> callback) {
        TwitterClient.tweet(activity, text, link, null);
        callback.onSuccess(new Bundle());
    }

    public void shareImage(Activity activity, String imgPath, ResultCallback<Bundle> callback) {
        TwitterClient.tweet(activity, null, null, imgPath);
        callback.onSuccess(new Bundle());
    }

    public void release(Context context) {
    }
}
