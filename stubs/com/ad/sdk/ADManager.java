// Stand-in for the ad attribution SDK's manager: logs what it is given; an AppsFlyer id once AppsFlyer is set.
package com.ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ad.sdk.config.ADConfig;

import java.util.UUID;

public class ADManager {
    private static final String TAG = "ADManager";
    private static ADManager instance;
    private final ADConfig config;

    private ADManager(ADConfig config) {
        this.config = config;
    }

    // getInstance answers null until init
    public static void init(ADConfig config) {
        Log.d(TAG, "init " + config);
        instance = new ADManager(config);
    }

    public static ADManager getInstance() {
        return instance;
    }

    // made once and kept, and only when AppsFlyer is set up
    public String getAppsFlyerUniqueId(Context context) {
        if (!config.appsFlyer) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = prefs.getString("af_uid", "");
        if (id.isEmpty()) {
            id = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            prefs.edit().putString("af_uid", id).apply();
        }
        return id;
    }

    public void onCreate(Activity activity) { Log.d(TAG, "onCreate " + activity); }
    public void onStart(Activity activity) { Log.d(TAG, "onStart " + activity); }
    public void onResume(Activity activity) { Log.d(TAG, "onResume " + activity); }
    public void onPause(Activity activity) { Log.d(TAG, "onPause " + activity); }
    public void onStop(Activity activity) { Log.d(TAG, "onStop " + activity); }
    public void onDestroy(Activity activity) { Log.d(TAG, "onDestroy " + activity); }
}
