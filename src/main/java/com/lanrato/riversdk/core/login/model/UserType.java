/*
 * Lists the login kinds and turns a stored name back into one of them.
 */
package com.lanrato.riversdk.core.login.model;

/**
 * 登录类型. The order counts: LoginButtonFactory maps the ordinals 3, 4, 5, 7, 8, 9 to
 * fb, gp, tw, mg, ln, nv.
 */
public enum UserType {
    NULL_TYPE,
    NORMAL_TYPE,
    ANYNOMOUS_TYPE,
    FACEBOOK_TYPE,
    GOOGLE_TYPE,
    TWITTER_TYPE,
    GAMECENTER_TYPE,
    MIGRATE_CODE_TYPE,
    LINE_TYPE,
    NAVER_TYPE;

    /**
     * @param type an enum name
     * @return its type, NULL_TYPE for anything else
     */
    public static UserType toUserType(String type) {
        // The match is exact and case sensitive; for example, "facebook_type" or null gives
        // NULL_TYPE.
        for (UserType userType : values()) {
            if (userType.name().equals(type)) {
                return userType;
            }
        }
        return NULL_TYPE;
    }
}
