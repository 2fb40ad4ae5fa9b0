/*
 * Login button fixed to FACEBOOK_TYPE with the label Facebook; a tap goes through
 * BaseAuthorizedLoginButton to the shared login manager.
 */
package com.lanrato.riversdk.global.login.view;

import android.content.Context;

import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.login.listener.LoginListener;

public class FbAuthorizedLoginBtn extends BaseAuthorizedLoginButton {
    public FbAuthorizedLoginBtn(Context context, LoginListener listener, RequestCallback callback) {
        super(context, listener, callback, UserType.FACEBOOK_TYPE, "Facebook");
    }
}
