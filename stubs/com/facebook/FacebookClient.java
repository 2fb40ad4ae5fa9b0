// Stand-in for the Facebook login and share SDK: sign-in answers cancelled unless a test sets signedInToken.
package com.facebook;

import android.app.Activity;

public class FacebookClient {
    /** Test hook: the access token of the signed-in account; null, the user cancels. */
    public static String signedInToken;
    private static int posts;

    /** @return the access token, or null when the user cancels */
    public static String login(Activity activity, String appId) {
        return signedInToken;
    }

    /** Shares a link or an image; @return the post id */
    public static String share(Activity activity, String link, String imagePath) {
        return "post" + (++posts);
    }
}
