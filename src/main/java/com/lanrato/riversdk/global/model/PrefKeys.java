package com.lanrato.riversdk.global.model;

import com.lanrato.riversdk.core.model.BaseModel;

/**
 * Preference key names. Changing a string value leaves entries saved under the old key
 * unreachable.
 */
public class PrefKeys extends BaseModel{

    /**
     * Each bindable platform has three keys: a bound flag, a display name and an account.
     */
    public static final String IS_BIND_GP = "PREF_IS_BIND_GP";
    public static final String GP_NAME = "PREF_GP_NAME";
    public static final String GP_ACCOUNT = "PREF_GP_ACCOUNT";


    public static final String IS_BIND_FB = "PREF_IS_BIND_FB";
    public static final String FB_NAME = "PREF_FB_NAME";
    public static final String FB_ACCOUNT = "PREF_FB_ACCOUNT";

    public static final String IS_BIND_TW = "PREF_IS_BIND_TW";
    public static final String TW_NAME = "PREF_TW_NAME";
    public static final String TW_ACCOUNT = "PREF_TW_ACCOUNT";

    public static final String IS_BIND_LINE = "PREF_IS_BIND_LINE";
    public static final String LINE_NAME = "PREF_LINE_NAME";
    public static final String LINE_ACCOUNT = "PREF_LINE_ACCOUNT";

    public static final String IS_BIND_NAVER = "PREF_IS_BIND_NAVER";
    public static final String NAVER_NAME = "PREF_NAVER_NAME";
    public static final String NAVER_ACCOUNT = "PREF_NAVER_ACCOUNT";

    /**
     * The keys from here on are single settings that do not belong to a platform.
     */
    public static final String FIRST_MIGRATE_CODE_LOGIN = "PREF_FIRST_MIGRATE_CODE_LOGIN";
    public static final String AGREEMENT_STATE = "PREF_AGREEMENT_STATE";

    public static final String USER_MODE = "PREF_USER_MODE";

    public static final String DISPLAY_NAME = "PREF_DISPLAY_NAME";

    public static final String FLOAT_VIEW_URL = "PREF_FLOAT_VIEW_URL";
    public static final String FLOAT_VIEW_FUN_INFO = "PREF_FLOAT_VIEW_FUN_INFO";
    public static final String FLOATVIEW_NEVER_SHOW = "PREF_FLOATVIEW_NEVER_SHOW";
    public static final String SHOW_PRIVACY_RULE = "PREF_SHOW_PRIVACY_RULE";

    public static final String USER_TYPE = "PREF_USER_TYPE";
    public static final String USER_NAME = "PREF_USER_NAME";
    public static final String PASSWORD = "PREF_PASSWORD";
    public static final String LOGIN_STATE = "PREF_LOGIN_STATE";

    /**
     * The user info of the login's data: each field NAME is kept under "PREF_" + NAME.
     */
    public static final String UID = "PREF_UID";
    public static final String GAME_TOKEN = "PREF_GAME_TOKEN";
    public static final String NICKNAME = "PREF_NICKNAME";
    public static final String EMAIL = "PREF_EMAIL";
    public static final String PHONE = "PREF_PHONE";
    public static final String AVATAR_URL = "PREF_AVATAR_URL";
    public static final String LOGIN_METHOD = "PREF_LOGIN_METHOD";
    public static final String PLATFORM_ID = "PREF_PLATFORM_ID";
    public static final String MIGRATE_CODE = "PREF_MIGRATE_CODE";
    public static final String SID = "PREF_SID";
    public static final String LOGIN_PATH = "PREF_LOGIN_PATH";

}
