/*
 * A Button labelled by its subclass; a tap starts a login of its fixed UserType through the shared
 * GlobalLoginManager and reports to the callback it was built with.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.global.login.listener.LoginListener;
import com.lanrato.riversdk.global.login.manager.GlobalLoginManager;

/**
 * 第三方登录按钮，点击后用对应的类型登录
 */
public class BaseAuthorizedLoginButton extends Button implements View.OnClickListener {
    private final UserType userType;
    private final RequestCallback requestCallback;

    public BaseAuthorizedLoginButton(Context context, LoginListener listener, RequestCallback callback, UserType type, String label) {
        super(context);
        requestCallback = callback;
        userType = type;
        setText(label);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getContext() is cast to Activity, so the button must be created with an Activity
        // context; the empty DataBundle carries no credentials.
        GlobalLoginManager.getInstance().login((Activity) getContext(), userType, new DataBundle(), requestCallback);
    }
}
