// Stand-in for Google Sign-In: answers cancelled unless a test sets the signed-in account's idToken.
package com.google.android.gms.auth;

import android.app.Activity;

public class GoogleAuthClient {
    /** Test hook: the signed-in account's tokens; idToken null, the user cancels. */
    public static String idToken;
    public static String authCode;

    /** @return true when an account signed in */
    public static boolean signIn(Activity activity, String serverClientId) {
        return idToken != null;
    }
}
