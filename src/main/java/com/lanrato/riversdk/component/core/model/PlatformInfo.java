/*
 * Process-wide store of each platform's keys, shared by login and the component handlers. Setters
 * create an entry on demand and fill it; refresh copies the Facebook and Google Play values from
 * the SDK config; ComponentCore treats a platform as usable only when its entry exists.
 */
package com.lanrato.riversdk.component.core.model;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of each platform that the handlers are given. Login sets them before each auth;
 * refresh reads the ones that come from the SDK config.
 */
public class PlatformInfo {

    /**
     * The lower-case form of each name is the first segment of a handler route in ComponentCore.
     */
    public enum Platform {
        GOOGLEPLAY, FACEBOOK, TWITTER, LINE, NAVER
    }

    public static class PlatformEntry {
        /**
         * Set only by refresh, and only for Google Play.
         */
        protected String apiKey;

        public String getApiKey() {
            return apiKey;
        }
    }

    public static class AppKeyEntry extends PlatformEntry {
        protected String appKey;
        protected String appSecret;
        /**
         * Its type depends on the platform: a Boolean debug flag for Twitter, a String client name
         * for Naver, null for Line.
         */
        public Object extra;

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }

    /**
     * Every value stored through entry is an AppKeyEntry; entry casts each value it reads to that
     * type.
     */
    public static Map<Platform, PlatformEntry> platformEntries = new HashMap<>();

    private static synchronized AppKeyEntry entry(Platform platform) {
        // Creates the entry on first access while holding the class lock, so two threads cannot
        // each add a different entry for the same platform through this method.
        AppKeyEntry entry = (AppKeyEntry) platformEntries.get(platform);
        if (entry == null) {
            entry = new AppKeyEntry();
            platformEntries.put(platform, entry);
        }
        return entry;
    }

    private static void setConfig(Platform platform, String appKey, String appSecret, Object extra) {
        AppKeyEntry entry = entry(platform);
        // All three fields are overwritten together, so calling setLineChannelId clears any secret
        // and extra that were set before.
        entry.appKey = appKey;
        entry.appSecret = appSecret;
        entry.extra = extra;
    }

    public static void setGoogleServerClientId(String serverClientId) {
        // Changes only the app key, so the apiKey that refresh put on the Google Play entry is
        // kept.
        entry(Platform.GOOGLEPLAY).appKey = serverClientId;
    }

    public static void setTwitterConfig(String consumerKey, String consumerSecret, boolean debug) {
        setConfig(Platform.TWITTER, consumerKey, consumerSecret, debug);
    }

    public static void setLineChannelId(String channelId) {
        setConfig(Platform.LINE, channelId, null, null);
    }

    public static void setNaverConfig(String clientId, String clientSecret, String clientName) {
        setConfig(Platform.NAVER, clientId, clientSecret, clientName);
    }

    /**
     * Facebook's app id and Google Play's billing key come from the SDK config.
     */
    public static void refresh() {
        DataBundle config = GameConfig.getInstance().getSDKConfig();
        // Each call overwrites the Facebook app key and the Google Play apiKey with the current
        // config values; the Google Play app key, set by setGoogleServerClientId, is a separate
        // field and is left alone.
        entry(Platform.FACEBOOK).appKey = config.getStringData("FACEBOOK_APP_ID");
        entry(Platform.GOOGLEPLAY).apiKey = config.getStringData("GOOGLE_PLAY_KEY");
    }
}
