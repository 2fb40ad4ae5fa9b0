package com.lanrato.riversdk.global.login.storage;

/**
 * The one login store, global.login.cache.LoginCache, under the name that GlobalUserInfo uses.
 */
public class LoginCache extends com.lanrato.riversdk.global.login.cache.LoginCache {
    private static final LoginCache instance = new LoginCache();

    public static LoginCache getInstance() {
        return instance;
    }
}
