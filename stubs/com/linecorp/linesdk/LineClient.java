// Stand-in for the LINE login and share SDK: sign-in answers cancelled unless a test sets accessToken.
package com.linecorp.linesdk;

import android.app.Activity;

public class LineClient {
    /** Test hook: the access token of the signed-in account; null, the user cancels. */
    public static String accessToken;

    /** @return the access token, or null when the user cancels */
    public static String login(Activity activity, String channelId) {
        return accessToken;
    }

    public static void share(Activity activity, String text, String link, String imagePath) {
    }
}
