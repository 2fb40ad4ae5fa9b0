// Stand-in for the ad attribution SDK's settings.
package com.ad.sdk.config;

public class ADConfig {
    public boolean adWords, appsFlyer;
    public String adWordsAppId, appsFlyerKey;

    public void setAdWords(boolean enable, String appId, String installLabel, String installValue) {
        adWords = enable;
        adWordsAppId = appId;
    }

    public void setAppsFlyer(boolean enable, String devKey, String gcmSenderId) {
        appsFlyer = enable;
        appsFlyerKey = devKey;
    }

    @Override
    public String toString() {
        return "adWords:" + adWords + " " + adWordsAppId + " appsFlyer:" + appsFlyer + " " + appsFlyerKey;
    }
}
