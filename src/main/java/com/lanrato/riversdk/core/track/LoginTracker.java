/*
 * Keeps one shared login type and adds it to each failure report before passing the report to the
 * event tracker. setLoginType should run before a failure is reported.
 */
package com.lanrato.riversdk.core.track;

import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.login.model.UserType;

import java.util.Map;

/**
 * Login failures go to the event tracker with the type of the login that failed.
 */
public class LoginTracker {
    private static final LoginTracker instance = new LoginTracker();
    private UserType loginType;

    public static LoginTracker getInstance() {
        return instance;
    }

    public void setLoginType(UserType loginType) {
        this.loginType = loginType;
    }

    public void reportLoginFailure(Map<String, Object> params) {
        // The caller's map is changed in place, so it must be non-null and mutable. Before any
        // setLoginType call, the value put is null.
        params.put("loginType", loginType);
        EventTracker.getInstance().trackLoginFailure(params);
    }
}
