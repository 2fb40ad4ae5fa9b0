/*
 * Builds the login screen hosted by SDKLoginActivity. onCreate inflates the layout, wires the
 * login and register buttons to onClick, and adds one third-party button per type in a string
 * array resource. Every login started here reports to the single callback field. On success that
 * callback finishes the activity and forwards the result to the autoLogin caller stored in
 * GlobalBaseLoginManager; failures only show a toast, so the user can retry. Back also finishes
 * and reports a cancel, and activity results are passed on to the manager.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.global.login.listener.LoginListener;
import com.lanrato.riversdk.global.login.manager.GlobalBaseLoginManager;
import com.lanrato.riversdk.global.login.manager.GlobalLoginManager;
import com.lanrato.riversdk.global.support.LoginButtonFactory;

import java.util.Map;

/**
 * 登录界面：帐号密码登录、注册和第三方登录，结果回调给打开界面的调用者
 */
public class GlobalLoginContentView extends IView implements LoginListener, View.OnClickListener {
    private final Activity activity;
    private EditText etAccount;
    private EditText etPassword;
    private View btnLogin;

    /**
     * The autoLogin caller never hears about failed attempts, only the final success here or the
     * cancel from onBackPressed.
     */
    private final RequestCallback<Map<String, String>> callback = new RequestCallback<Map<String, String>>() {
        @Override
        public void onSuccess(int code, Map<String, String> data) {
            // The screen is closed before the caller is notified; with a null viewCallback, as
            // when the view was opened without autoLogin, it still closes.
            activity.finish();
            RequestCallback<Map<String, String>> viewCallback = GlobalBaseLoginManager.getViewCallback();
            if (viewCallback != null) {
                viewCallback.onSuccess(code, data);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int code, String msg) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    };

    public GlobalLoginContentView(Activity activity, Bundle bundle) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Activity activity) {
        LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_layout_login"), this, true);
        etAccount = findViewById(ResourceUtils.getResourceId(activity, "et_account"));
        etPassword = findViewById(ResourceUtils.getResourceId(activity, "et_password"));
        btnLogin = findViewById(ResourceUtils.getResourceId(activity, "btn_login"));
        btnLogin.setOnClickListener(this);
        findViewById(ResourceUtils.getResourceId(activity, "btn_register")).setOnClickListener(this);
        ViewGroup thirdLogin = findViewById(ResourceUtils.getResourceId(activity, "ll_third_login"));
        // Each entry goes through UserType.toUserType to LoginButtonFactory, and a null button is
        // skipped. The array order is the on-screen order, and `this` is passed in as the
        // LoginListener.
        for (String type : activity.getResources().getStringArray(ResourceUtils.getArrayId(activity, "g1_sdk_third_login_type_array"))) {
            View button = LoginButtonFactory.createLoginButton(UserType.toUserType(type), activity, this, callback);
            if (button != null) {
                thirdLogin.addView(button);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; the password is used exactly as typed, spaces included.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The empty check runs before the button test, so it blocks registration as well as login.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            Toast.makeText(activity, ResourceUtils.getStringId(activity, "g1_sdk_input_empty"), Toast.LENGTH_SHORT).show();
        } else if (v == btnLogin) {
            DataBundle bundle = new DataBundle();
            bundle.putStringData("LOGIN_USERNAME", account);
            bundle.putStringData("LOGIN_PWD", password);
            GlobalLoginManager.getInstance().login(activity, UserType.NORMAL_TYPE, bundle, callback);
        } else {
            // Any clicked view other than btnLogin, here only btn_register, registers with the
            // same account and password.
            GlobalLoginManager.getInstance().register(activity, account, password, callback);
        }
    }

    @Override
    public void onBackPressed() {
        activity.finish();
        RequestCallback<Map<String, String>> viewCallback = GlobalBaseLoginManager.getViewCallback();
        if (viewCallback != null) {
            // Code -1 with the r1_user_cancel text tells the autoLogin caller the user backed out.
            viewCallback.onFailure(-1, activity.getString(ResourceUtils.getStringId(activity, "r1_user_cancel")));
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results come back through the hosting activity, so they are forwarded to the shared
        // GlobalLoginManager, letting a third-party login started here finish.
        GlobalLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
