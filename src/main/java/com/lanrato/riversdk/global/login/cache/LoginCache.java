/*
 * The singleton holds no fields. Every method opens its preferences file from the Context it is
 * given, so any Context of the app reads the same data. String reads never return null, because a
 * missing key reads as an empty string. Writes use apply, so other readers in the same process see
 * them at once, while the disk write happens in the background.
 */
package com.lanrato.riversdk.global.login.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.model.GlobalUserInfo;
import com.lanrato.riversdk.global.model.PrefKeys;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The login's store: the user info of the last login in GlobalUserInfo's preferences, cleared at
 * logout; the account, settings and caches in this one. Keys are in PrefKeys.
 */
public class LoginCache {
    private static final String PREF_NAME = "RiverLoginCache";
    /**
     * Created eagerly; with no fields, the shared instance carries no state between callers.
     */
    private static final LoginCache instance = new LoginCache();

    public static LoginCache getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private SharedPreferences userInfo(Context context) {
        return context.getSharedPreferences(GlobalUserInfo.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    private String getString(Context context, String key) {
        // Missing keys read as "", so callers test for emptiness, not null.
        return prefs(context).getString(key, "");
    }

    private void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getLoginManagerType(Context context) {
        // Returns "" until saveLoginManagerType has run.
        return getString(context, PrefKeys.USER_MODE);
    }

    public void saveLoginManagerType(Context context, String type) {
        putString(context, PrefKeys.USER_MODE, type);
    }

    public void setLoginState(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean(PrefKeys.LOGIN_STATE, loggedIn).apply();
    }

    public void saveUserType(Context context, UserType userType) {
        // Stored as the enum's name(), which GlobalSDKApi turns back into a UserType on logout.
        putString(context, PrefKeys.USER_TYPE, userType.name());
    }

    public String getLastUserType(Context context) {
        return getString(context, PrefKeys.USER_TYPE);
    }

    /**
     * Each of the three values is written with its own editor and apply, so they are separate
     * writes, not one.
     */
    public void saveAccount(Context context, String userName, String password, UserType userType) {
        putString(context, PrefKeys.USER_NAME, userName);
        putString(context, PrefKeys.PASSWORD, password);
        saveUserType(context, userType);
    }

    public String getUserName(Context context) {
        return getString(context, PrefKeys.USER_NAME);
    }

    public String getPassword(Context context) {
        return getString(context, PrefKeys.PASSWORD);
    }

    public void saveUserInfo(Context context, UserType userType, JSONObject data) {
        // One editor collects the login method and every JSON field, and a single apply writes
        // them together.
        SharedPreferences.Editor editor = userInfo(context).edit().putString(PrefKeys.LOGIN_METHOD, userType.name());
        if (data != null) {
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each field is stored as text under "PREF_" plus its JSON key. For example,
                // {"uid":123} is stored as PREF_uid = "123", and a JSON null becomes "null". Keys
                // not in data keep their earlier values, and null data writes only the login
                // method.
                editor.putString("PREF_" + key, String.valueOf(data.opt(key)));
            }
        }
        editor.apply();
    }

    public void clearLoginInfo(Context context) {
        // Clears the whole user info file, login method included. The account, privacy and cache
        // entries in RiverLoginCache stay.
        userInfo(context).edit().clear().apply();
    }

    public String getUserInfo(Context context, String key) {
        // The getters below read GlobalUserInfo's file through this method. They give "" when a
        // key is missing or after clearLoginInfo.
        return userInfo(context).getString(key, "");
    }

    public String getUserId(Context context) {
        return getUserInfo(context, PrefKeys.UID);
    }

    public String getToken(Context context) {
        return getUserInfo(context, PrefKeys.GAME_TOKEN);
    }

    public String getNickname(Context context) {
        return getUserInfo(context, PrefKeys.NICKNAME);
    }

    public String getEmail(Context context) {
        return getUserInfo(context, PrefKeys.EMAIL);
    }

    public String getPhone(Context context) {
        return getUserInfo(context, PrefKeys.PHONE);
    }

    public String getAvatarUrl(Context context) {
        return getUserInfo(context, PrefKeys.AVATAR_URL);
    }

    public String getLoginMethod(Context context) {
        return getUserInfo(context, PrefKeys.LOGIN_METHOD);
    }

    public String getPlatformId(Context context) {
        return getUserInfo(context, PrefKeys.PLATFORM_ID);
    }

    public String getMigrateCode(Context context) {
        return getUserInfo(context, PrefKeys.MIGRATE_CODE);
    }

    public String getFbAccount(Context context) {
        return getUserInfo(context, PrefKeys.FB_ACCOUNT);
    }

    public String getGpAccount(Context context) {
        return getUserInfo(context, PrefKeys.GP_ACCOUNT);
    }

    public String getTwAccount(Context context) {
        return getUserInfo(context, PrefKeys.TW_ACCOUNT);
    }

    public String getLineAccount(Context context) {
        return getUserInfo(context, PrefKeys.LINE_ACCOUNT);
    }

    public String getNaverAccount(Context context) {
        return getUserInfo(context, PrefKeys.NAVER_ACCOUNT);
    }

    public String getServerId(Context context) {
        return getUserInfo(context, PrefKeys.SID);
    }

    public String getLoginPath(Context context) {
        return getUserInfo(context, PrefKeys.LOGIN_PATH);
    }

    public void setPrivacyRule(Context context, int rule) {
        prefs(context).edit().putInt(PrefKeys.SHOW_PRIVACY_RULE, rule).apply();
    }

    /** -1 until sdkInit delivers a rule */
    public int getPrivacyRule(Context context) {
        return prefs(context).getInt(PrefKeys.SHOW_PRIVACY_RULE, -1);
    }

    public boolean isPrivacyAccepted(Context context) {
        // Defaults to false until setPrivacyAccepted stores a choice.
        return prefs(context).getBoolean(PrefKeys.AGREEMENT_STATE, false);
    }

    public void setPrivacyAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean(PrefKeys.AGREEMENT_STATE, accepted).apply();
    }

    public void cacheSdkUrl(Context context, String url) {
        putString(context, PrefKeys.FLOAT_VIEW_URL, url);
    }

    public void cacheFunctionInfo(Context context, FunctionInfo functionInfo) {
        // Stored as Gson JSON text, which getFunctionInfo parses back.
        putString(context, PrefKeys.FLOAT_VIEW_FUN_INFO, new Gson().toJson(functionInfo));
    }

    public FunctionInfo getFunctionInfo(Context context) {
        // With nothing cached the stored string is null, and Gson.fromJson returns null for it, so
        // callers get null instead of an empty FunctionInfo.
        return new Gson().fromJson(prefs(context).getString(PrefKeys.FLOAT_VIEW_FUN_INFO, null), FunctionInfo.class);
    }

    /**
     * Once the user chose never to be asked for the overlay permission, the float view shows in
     * the activity's own window.
     */
    public boolean canShowWithoutPermission(Context context) {
        return prefs(context).getBoolean(PrefKeys.FLOATVIEW_NEVER_SHOW, false);
    }

    public void setPermissionDialogNeverShow(Context context, boolean neverShow) {
        // Sets the flag that canShowWithoutPermission reads. It survives logout, because
        // clearLoginInfo only clears the user info file.
        prefs(context).edit().putBoolean(PrefKeys.FLOATVIEW_NEVER_SHOW, neverShow).apply();
    }
}
