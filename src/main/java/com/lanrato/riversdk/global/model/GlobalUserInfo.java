/*
 * Process-wide holder of the logged-in user's profile and linked-account fields, backed by
 * LoginCache. Each getter returns the in-memory value and, when that value is empty, reads it from
 * LoginCache and keeps it. This fallback only works after init(context) has stored a context.
 * Setters change memory only, and clear() resets every field to "", so the next getter call
 * reloads from the cache. Bind states, linked-account names and the welcome URL are never held in
 * memory; each call reads them from LoginCache by preference key.
 */
package com.lanrato.riversdk.global.model;

import android.content.Context;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.global.login.cache.LoginCache;

/**
 * Singleton holding the current user's login data; empty values are loaded lazily from LoginCache.
 */
public class GlobalUserInfo {
    /**
     * Declared volatile so the unlocked first check in getInstance never sees a partly built
     * instance.
     */
    private static volatile GlobalUserInfo instance;
    /**
     * Zero-length array used only as the monitor for getInstance.
     */
    private static byte[] lock = new byte[0];
    public static final String SHARED_PREF_NAME = "GlobalUserInformation";


    private Context appContext;

    private boolean initialized = false;

    private String userId = "";
    private String token = "";
    private String nickname = "";
    private String email = "";

    private String phone = "";

    private String avatarUrl = "";
    private String loginMethod = "";
    private String platformId = "";

    private String migrateCode = "";
    private String fbAccount = "";
    private String gpAccount = "";
    private String twAccount = "";
    private String lineAccount = "";
    private String naverAccount = "";

    private String serverId = "";
    /**
     * Unlike the other fields, this one starts as null rather than ""; clear() sets it to "".
     */
    private String loginPath;

    private LoginCache loginCache = null;

    private GlobalUserInfo() {
        loginCache = LoginCache.getInstance();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating an instance.
     */
    public static GlobalUserInfo getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new GlobalUserInfo();
                }
            }
        }
        return instance;
    }


    public void init(Context context) {
        // Only the first context is kept, and only its application context, so the singleton does
        // not hold on to an activity.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        // The constructor already sets loginCache, so this only reloads it if it has become null.
        if (loginCache == null) {
            loginCache = LoginCache.getInstance();
        }
        if (!initialized) {
        }
    }


    /**
     * Only memory is reset; LoginCache is not touched, so getters return cached values again on
     * their next call.
     */
    public void clear(){
        this.userId = "";
        this.token = "";
        this.nickname = "";
        this.email = "";
        this.phone = "";

        this.avatarUrl = "";
        this.loginMethod = "";
        this.platformId = "";
        this.migrateCode = "";

        this.fbAccount = "";
        this.gpAccount = "";

        this.twAccount = "";
        this.lineAccount = "";
        this.naverAccount = "";

        this.serverId = "";
        this.loginPath = "";
    }



    public String getUserId() {
        // Lazy fill: after clear() userId is "", so the first call reads LoginCache.getUserId and
        // stores the result, and later calls return it without reading the cache. Before init,
        // appContext is null and "" is returned.
        if (StringUtils.isEmpty(userId) && appContext != null && loginCache != null) {
            userId = loginCache.getUserId(appContext);
        }
        return userId;
    }

    /**
     * Changes memory only; setting "" makes the next getUserId reload from LoginCache. The other
     * setters behave the same way.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        if (StringUtils.isEmpty(token) && appContext != null && loginCache != null) {
            token = loginCache.getToken(appContext);
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        if (StringUtils.isEmpty(nickname) && appContext != null && loginCache != null) {
            nickname = loginCache.getNickname(appContext);
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        if (StringUtils.isEmpty(email) && appContext != null && loginCache != null) {
            email = loginCache.getEmail(appContext);
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        if (StringUtils.isEmpty(phone) && appContext != null && loginCache != null) {
            phone = loginCache.getPhone(appContext);
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatarUrl() {
        if (StringUtils.isEmpty(avatarUrl) && appContext != null && loginCache != null) {
            avatarUrl = loginCache.getAvatarUrl(appContext);
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getLoginMethod() {
        if (StringUtils.isEmpty(loginMethod) && appContext != null && loginCache != null) {
            loginMethod = loginCache.getLoginMethod(appContext);
        }
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public String getPlatformId() {
        if (StringUtils.isEmpty(platformId) && appContext != null && loginCache != null) {
            platformId = loginCache.getPlatformId(appContext);
        }
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setMigrateCode(String migrateCode) {
        this.migrateCode = migrateCode;
    }

    public String getMigrateCode() {
        if (StringUtils.isEmpty(migrateCode) && appContext != null && loginCache != null) {
            migrateCode = loginCache.getMigrateCode(appContext);
        }
        return migrateCode;
    }

    public void setFbAccount(String fbAccount) {
        this.fbAccount = fbAccount;
    }

    public String getFbAccount() {
        if (StringUtils.isEmpty(fbAccount) && appContext != null && loginCache != null) {
            fbAccount = loginCache.getFbAccount(appContext);
        }
        return fbAccount;
    }

    public String getGpAccount() {
        if (StringUtils.isEmpty(gpAccount) && appContext != null && loginCache != null) {
            gpAccount = loginCache.getGpAccount(appContext);
        }
        return gpAccount;
    }

    public void setGpAccount(String gpAccount) {
        this.gpAccount = gpAccount;
    }

    public String getTwAccount() {
        if (StringUtils.isEmpty(twAccount) && appContext != null && loginCache != null) {
            twAccount = loginCache.getTwAccount(appContext);
        }
        return twAccount;
    }

    public void setTwAccount(String twAccount) {
        this.twAccount = twAccount;
    }

    public String getLineAccount() {
        if (StringUtils.isEmpty(lineAccount) && appContext != null && loginCache != null) {
            lineAccount = loginCache.getLineAccount(appContext);
        }
        return lineAccount;
    }

    public void setLineAccount(String lineAccount) {
        this.lineAccount = lineAccount;
    }

    public void setNaverAccount(String naverAccount) {
        this.naverAccount = naverAccount;
    }

    public String getNaverAccount() {
        if (StringUtils.isEmpty(naverAccount) && appContext != null && loginCache != null) {
            naverAccount = loginCache.getNaverAccount(appContext);
        }
        return naverAccount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        if (StringUtils.isEmpty(serverId) && appContext != null && loginCache != null) {
            serverId = loginCache.getServerId(appContext);
        }
        return serverId;
    }





    /**
     * Follows the same lazy pattern; because loginPath starts as null, the first call after init
     * reads it from the cache.
     */
    public String getLoginPath() {
        if (StringUtils.isEmpty(loginPath) && appContext != null && loginCache != null) {
            this.loginPath = loginCache.getLoginPath(appContext);
        }
        return loginPath;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }

    /**
     * Not stored in a field: every call reads LoginCache through getUserInfo, and so do the
     * bind-state and name getters below.
     */
    public String getWelcomeUrl() {
        return getUserInfo(PrefKeys.WELCOME_URL);
    }

    public String getGpBindState() {
        return getUserInfo(PrefKeys.IS_BIND_GP);
    }

    public String getGpName() {
        return getUserInfo(PrefKeys.GP_NAME);
    }

    public String getFbBindState() {
        return getUserInfo(PrefKeys.IS_BIND_FB);
    }

    public String getFbName() {
        return getUserInfo(PrefKeys.FB_NAME);
    }

    public String getTwBindState() {
        return getUserInfo(PrefKeys.IS_BIND_TW);
    }

    public String getTwName() {
        return getUserInfo(PrefKeys.TW_NAME);
    }

    public String getLineBindState() {
        return getUserInfo(PrefKeys.IS_BIND_LINE);
    }

    public String getLineName() {
        return getUserInfo(PrefKeys.LINE_NAME);
    }

    public String getNaverBindState() {
        return getUserInfo(PrefKeys.IS_BIND_NAVER);
    }

    public String getNaverName() {
        return getUserInfo(PrefKeys.NAVER_NAME);
    }

    // 绑定状态和名称每次从LoginCache读取
    private String getUserInfo(String key) {
        // Returns "" before init, or if loginCache is null, instead of reading the cache.
        return appContext != null && loginCache != null ? loginCache.getUserInfo(appContext, key) : "";
    }


}
