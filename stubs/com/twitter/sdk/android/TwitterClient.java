// Stand-in for the Twitter login and tweet SDK: sign-in answers cancelled unless a test sets the session's token.
package com.twitter.sdk.android;

import android.app.Activity;

public class TwitterClient {
    /** Test hook: the signed-in session; token null, the user cancels. */
    public static String userId, userName, token, secret;

    /** @return true when a session signed in */
    public static boolean login(Activity activity, String consumerKey, String consumerSecret) {
        return token != null;
    }

    public static void logout() {
        userId = userName = token = secret = null;
    }

    public static void tweet(Activity activity, String text, String link, String imagePath) {
    }
}
