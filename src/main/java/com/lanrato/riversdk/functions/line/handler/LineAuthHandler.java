/*
 * LINE sign-in for the auth route. signIn calls LineClient.login with the app key and returns the
 * token it gives back in a Bundle under accessToken.
 */
package com.lanrato.riversdk.functions.line.handler;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.auth.SignInAuthHandler;
import com.lanrato.riversdk.router.annotation.RiverRoute;
import com.linecorp.linesdk.LineClient;

/**
 * The result carries accessToken.
 */
@RiverRoute(path = "/line/auth")
public class LineAuthHandler extends SignInAuthHandler {

    @Override
    public String getName() {
        return "LineAuth";
    }

    @Override
    protected Bundle signIn(Activity activity, String appKey) {
        String token = LineClient.login(activity, appKey);
        // With no token, null is returned instead of a Bundle, so callers see no accessToken key.
        if (token == null) {
            return null;
        }
        Bundle result = new Bundle();
        result.putString("accessToken", token);
        return result;
    }
}
