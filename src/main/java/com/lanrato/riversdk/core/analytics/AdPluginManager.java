/*
 * Wires up ad attribution and tracking for the host activity. init checks the config map and
 * launch bundle, builds an ADConfig that turns on AdWords and AppsFlyer only when their ids are
 * present, starts ADManager, and registers an AppsFlyer conversion listener. The onX lifecycle
 * methods forward to ADManager. onCreate also hands the stored launch bundle to TrackerManager,
 * and onResume activates Facebook app events. init has to run first, because onCreate and onResume
 * read the launchBundle and sdkConfig it stores. Install conversion results reach whatever
 * callback setCallback last stored.
 */
package com.lanrato.riversdk.core.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.ad.sdk.ADManager;
import com.ad.sdk.config.ADConfig;
import com.appsflyer.AFLogger;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.model.DataMap;

import java.util.HashMap;
import java.util.Map;

public class AdPluginManager {
    public static final String TAG = "ADPlugin";

    public static final String FIRST_RUN_FLAG_KEY = "FirstRunFlag";
    public static final String INSTALL_TIME_KEY = "install_time";
    public static final String CURRENT_TIME_KEY = "current_time";
    public static final String IS_FIRST_LAUNCH_KEY = "is_first_launch";

    public static final String NON_ORGANIC_VALUE = "Non-organic";
    public static final String AF_STATUS_KEY = "af_status";

    /**
     * Volatile together with the double-checked lock in getInstance means at most one instance is
     * built, even when getInstance is first called from several threads.
     */
    private static volatile AdPluginManager instance = null;
    /**
     * Static so that onCreate can later pass the bundle given to init on to TrackerManager.start;
     * it holds the same object, not a copy.
     */
    private static Bundle launchBundle;
    private static String appsFlyerUniqueId;

    private RequestCallback<Map<String, String>> callback;

    private DataMap sdkConfig;

    public static AdPluginManager getInstance() {
        if (instance == null) {
            synchronized (AdPluginManager.class) {
                if (instance == null) {
                    instance = new AdPluginManager();
                }
            }
        }

        return instance;
    }

    /**
     * 广告平台归因统计数据集成
     */
    public void init(final Activity activity, final DataMap sdkConfig, final Bundle requestBundle) {

        // Both inputs are required and must be non-empty; an empty map or bundle fails fast
        // instead of starting the ad SDKs half-configured.
        if (sdkConfig == null || sdkConfig.size() == 0) {
            throw new IllegalArgumentException("the sdk config map is null!");
        }

        if (requestBundle == null || requestBundle.size() == 0) {
            throw new IllegalArgumentException("the request bundle is null!");
        }

        launchBundle = requestBundle;

        // 广告平台归因统计
        this.sdkConfig = sdkConfig;
        ADConfig config = new ADConfig();

        // initial adwords
        String adwordsAppId = sdkConfig.getStringData("ADWORDS_APP_ID");
        String adwordsAppInstallLabel = sdkConfig.getStringData("ADWORDS_APP_INSTALL_LABEL");
        String adwordsAppInstallvalue = sdkConfig.getStringData("ADWORDS_APP_INSTALL_VALUE");
        // AdWords is enabled only when an app id is configured; the install label and value may be
        // null and are passed through as they are.
        if (!StringUtils.isEmpty(adwordsAppId)) {
            config.setAdWords(true, adwordsAppId, adwordsAppInstallLabel, adwordsAppInstallvalue);
        }

        // initial appsflyer
        String appsFlyerKey = sdkConfig.getStringData("APPFLYER_KEY");
        // The sender id is looked up by resource name and logged on every init, but it only
        // reaches the config when an AppsFlyer key exists.
        String gcmDefaultSenderId = activity.getString(ResourceUtils.getStringId(activity, "gcm_defaultSenderId"));
        LogHelper.d(TAG, "-----report senderId:" + gcmDefaultSenderId);
        if (!StringUtils.isEmpty(appsFlyerKey)) {
            config.setAppsFlyer(true, appsFlyerKey, gcmDefaultSenderId);
        }

        ADManager.init(config);
        // The unique id is fetched here and fetched again in onCreate and onResume, so
        // getAppsFlyerUniqueId returns the latest value ADManager reported.
        appsFlyerUniqueId = ADManager.getInstance().getAppsFlyerUniqueId(activity.getApplicationContext());

        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.VERBOSE);

        AppsFlyerConversionListener conversionDataListener = createConversionListener();
        // The listener comes from createConversionListener, so conversion results go to the
        // callback field as it stands when AppsFlyer delivers them.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionDataListener, activity);
    }

    /**
     * Besides forwarding to ADManager, this starts the activation report using the bundle saved by
     * init.
     */
    public void onCreate(Activity activity) {
        ADManager.getInstance().onCreate(activity);
        appsFlyerUniqueId = ADManager.getInstance().getAppsFlyerUniqueId(activity);

        // 上报数据
        TrackerManager.start(activity, launchBundle);
    }

    public void onStart(Activity activity) {
        ADManager.getInstance().onStart(activity);
    }

    public void onResume(Activity activity) {
        ADManager.getInstance().onResume(activity);
        appsFlyerUniqueId = ADManager.getInstance().getAppsFlyerUniqueId(activity);

        // sdkConfig is only set by init, so this relies on init having run before the first
        // resume.
        AppEventsLogger.activateApp(activity, sdkConfig.getStringData("FACEBOOK_APP_ID"));
    }

    public void onPause(Activity activity) {
        ADManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        ADManager.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        ADManager.getInstance().onDestroy(activity);
    }

    /**
     * Returns an empty string rather than null while no id has been fetched yet.
     */
    public String getAppsFlyerUniqueId() {
        return appsFlyerUniqueId == null ? "" : appsFlyerUniqueId;
    }

    public AppsFlyerConversionListener createConversionListener() {
        LogHelper.d(TAG, "getConversionListener");

        // The anonymous listener reads the outer callback field on each event, so setCallback may
        // be called before or after init.
        return new AppsFlyerConversionListener() {

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                LogHelper.d(TAG, "onAppOpenAttribution");
            }

            @Override
            public void onAttributionFailure(String error) {
                LogHelper.d(TAG, "onAttributionFailure");
            }

            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                LogHelper.d(TAG, "onInstallConversionDataLoaded conversionData size=" + conversionData.size());

                // The conversion data is copied into a new HashMap, so the callback gets its own
                // map instead of the one AppsFlyer passed in.
                Map<String, String> params = new HashMap<String, String>();
                for (String key : conversionData.keySet()) {
                    LogHelper.d(TAG, "key:" + key + ",value:" + conversionData.get(key));
                    params.put(key, conversionData.get(key));
                }

                // Success fires only for a non-organic first launch. For example, af_status
                // "Non-organic" with is_first_launch "true" calls onSuccess(1, params). An organic
                // install, or any later launch, calls nothing at all.
                if (callback != null && NON_ORGANIC_VALUE.equals(conversionData.get(AF_STATUS_KEY)) && "true".equals(conversionData.get(IS_FIRST_LAUNCH_KEY))) {
                    LogHelper.d(TAG, "非自然安装，首次启动app");
                    callback.onSuccess(1, params);
                }
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                // A conversion failure is passed to the callback with code 0 and the raw error
                // message.
                LogHelper.d(TAG, "error getting conversion data: " + errorMessage);
                if (callback != null) {
                    callback.onFailure(0, errorMessage);
                }
            }
        };
    }


    /**
     * Setting null stops delivery, because both listener paths check for null first.
     */
    public void setCallback(RequestCallback<Map<String, String>> callback) {
        this.callback = callback;
    }

}
