// Stand-in for the Facebook login, share and friends SDK: sign-in answers cancelled unless a test sets signedInToken.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FacebookClient {
    /** Test hook: the access token of the signed-in account; null, the user cancels. */
    public static String signedInToken;
    /** Test hook: the signed-in account's friends, each {id, name, picture, "1" when the friend plays the game}. */
    public static final List<String[]> friends = new ArrayList<>();
    private static int posts;
    private static int requests;

    /** @return the access token, or null when the user cancels */
    public static String login(Activity activity, String appId) {
        return signedInToken;
    }

    /** Shares a link or an image; @return the post id */
    public static String share(Activity activity, String link, String imagePath) {
        return "post" + (++posts);
    }

    /** Friends who play the game, or the invitable others with an invite token for an id; null when signed out */
    public static List<String[]> getFriends(boolean invitable) {
        if (signedInToken == null) {
            return null;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] friend : friends) {
            if ("1".equals(friend[3]) != invitable) {
                found.add(new String[]{invitable ? "invite_" + friend[0] : friend[0], friend[1], friend[2]});
            }
        }
        return found;
    }

    /** Sends a game request to the friends' ids; @return the request id, or null when signed out */
    public static String sendGameRequest(Activity activity, String message, String title, String[] recipients) {
        return signedInToken == null ? null : "request" + (++requests);
    }
}
