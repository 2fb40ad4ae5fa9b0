/*
 * Signs in through FacebookClient under the route /facebook/auth. It returns the access token in a
 * Bundle, or null when no token comes back.
 */
package com.lanrato.riversdk.functions.facebook.handler;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookClient;
import com.lanrato.riversdk.core.auth.SignInAuthHandler;
import com.lanrato.riversdk.router.annotation.RiverRoute;

/**
 * The result carries accessToken.
 */
@RiverRoute(path = "/facebook/auth")
public class FacebookAuthHandler extends SignInAuthHandler {

    @Override
    public String getName() {
        return "FacebookAuth";
    }

    @Override
    protected Bundle signIn(Activity activity, String appKey) {
        String token = FacebookClient.login(activity, appKey);
        // A missing token gives a null result rather than a Bundle without accessToken.
        if (token == null) {
            return null;
        }
        Bundle result = new Bundle();
        result.putString("accessToken", token);
        return result;
    }
}
