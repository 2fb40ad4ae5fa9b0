/*
 * Data holder for a user's account bindings: the bound platforms, the platforms that support
 * binding, a login path and a JsUserInfo. The two-letter string constants are platform code
 * values. All fields are public, so they can be read and written without the accessors.
 */
package com.lanrato.riversdk.global.model;

import java.util.List;

public class BindInfo {


    public static final String FACEBOOK = "fb";
    public static final String GOOGLEPLAY = "gp";
    public static final String TWITTER = "tw";
    public static final String LINE = "ln";
    public static final String MIGRATE_CODE = "mg";
    public static final String ANYNOMOUS = "am";
    public static final String NAVER = "nv";
    public static final String GAMECENTER = "gc";


    public List<PlatBindInfo> bind_info;
    public List<String> bind_support;//Platform that support bind related account

    public String loginPath;

    public JsUserInfo userInfo;


    public BindInfo() {

    }

    /**
     * This constructor leaves bind_support and userInfo null.
     */
    public BindInfo(List<PlatBindInfo> bind_info, String loginPath) {
        this.bind_info = bind_info;
        this.loginPath = loginPath;
    }

    public List<PlatBindInfo> getBind_info() {
        return bind_info;
    }

    public String getLoginPath() {
        return loginPath;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    public void setBind_info(List<PlatBindInfo> bind_info) {
        this.bind_info = bind_info;
    }

    public JsUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JsUserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public List<String> getBind_support() {
        return bind_support;
    }

    public void setBind_support(List<String> bind_support) {
        this.bind_support = bind_support;
    }

}
