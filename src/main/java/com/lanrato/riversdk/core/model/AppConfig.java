/*
 * Keeps the current user's id, account and role, plus device id type, language and a first-start
 * flag, in one shared instance. Setters fill the user fields and isLoggedIn judges the login state
 * from them. reset clears the user fields, while the language, device id type and first-start flag
 * survive it.
 */
package com.lanrato.riversdk.core.model;

import com.lanrato.riversdk.common.utils.StringUtils;

/**
 * 运行时的用户和语言状态
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private String userId;
    private String loginAccount;
    private String roleId;
    private String deviceIdType;
    private String language;
    /**
     * Kept apart from the language string; setSDKLanguage does not update this value.
     */
    private int languageCode;
    private int firstStartFlag;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Login state depends on userId alone; a set loginAccount or roleId does not count.
     */
    public boolean isLoggedIn() {
        return StringUtils.isNotEmpty(userId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /** 欢迎框未收到服务端名称时显示登录账号 */
    public String getDefaultWelcomeUrl() {
        return loginAccount;
    }

    /** 登出时清除用户信息 */
    public void reset() {
        // Only the three user fields are cleared, so the next user starts from null values but
        // keeps the language settings.
        userId = null;
        loginAccount = null;
        roleId = null;
    }

    public void setDeviceIdType(String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public int getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(int languageCode) {
        this.languageCode = languageCode;
    }

    public void setSDKLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setFirstStartFlag(int firstStartFlag) {
        this.firstStartFlag = firstStartFlag;
    }
}
