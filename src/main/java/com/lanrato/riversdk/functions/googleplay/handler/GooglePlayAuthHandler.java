/*
 * Google Play sign-in for the auth route. signIn asks GoogleAuthClient to sign in with the app key
 * and, on success, copies the client's idToken and authCode into a Bundle.
 */
package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthClient;
import com.lanrato.riversdk.core.auth.SignInAuthHandler;
import com.lanrato.riversdk.router.annotation.RiverRoute;

/**
 * The result carries idToken and authCode.
 */
@RiverRoute(path = "/googleplay/auth")
public class GooglePlayAuthHandler extends SignInAuthHandler {

    @Override
    public String getName() {
        return "GooglePlayAuth";
    }

    @Override
    protected Bundle signIn(Activity activity, String appKey) {
        // A false return yields null in place of a Bundle, so no token keys are produced when
        // sign-in fails.
        if (!GoogleAuthClient.signIn(activity, appKey)) {
            return null;
        }
        Bundle result = new Bundle();
        // Both tokens are read from GoogleAuthClient's static fields after signIn returns true, so
        // they hold the values of that latest sign-in.
        result.putString("idToken", GoogleAuthClient.idToken);
        result.putString("authCode", GoogleAuthClient.authCode);
        return result;
    }
}
