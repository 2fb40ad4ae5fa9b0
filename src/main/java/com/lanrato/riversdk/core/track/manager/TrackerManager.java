/*
 * Singleton entry point for setting the analytics user id. The shown setUserId only logs the id at
 * debug level and does not otherwise use the context or the id.
 */
package com.lanrato.riversdk.core.track.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * The user id of analytics; logout sets it empty.
 */
public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();

    public static TrackerManager getInstance() {
        return instance;
    }

    public void setUserId(Context context, String userId) {
        LogHelper.d("TrackerManager", "setUserId " + userId);
    }
}
