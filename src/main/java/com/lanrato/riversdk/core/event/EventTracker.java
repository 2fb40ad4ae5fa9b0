/*
 * Logs tracking and reporting calls at debug level through LogHelper and sends nothing anywhere.
 * Every public method goes through log with a kind label. The map's toString becomes the message
 * text.
 */
package com.lanrato.riversdk.core.event;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计: every event is logged under its kind. core.track.EventTracker and
 * core.report.EventTracker hand out this instance.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    /**
     * Created eagerly, and the class keeps no state besides the tag.
     */
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    private void log(String kind, Map<String, Object> params) {
        LogHelper.d(TAG, kind + " " + params);
    }

    public void track(Map<String, Object> params) {
        log("track", params);
    }

    /**
     * Uses the same label as track, so the log cannot tell the two calls apart.
     */
    public void trackEvent(Map<String, Object> params) {
        log("track", params);
    }

    public void report(Map<String, Object> params) {
        log("report", params);
    }

    /**
     * Logs under "event", the same label the four-argument trackEvent uses.
     */
    public void reportEvent(Map<String, Object> params) {
        log("event", params);
    }

    public void reportError(Map<String, Object> params) {
        log("error", params);
    }

    public void trackLoginFailure(Map<String, Object> params) {
        log("login_failure", params);
    }

    public void trackEvent(String event, String action, String value) {
        // Passes a null msg, which still appears as a key in the logged map.
        trackEvent(event, action, value, null);
    }

    public void trackEvent(String event, String action, String value, String msg) {
        // HashMap gives no key order, so the logged fields can appear in any order.
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("action", action);
        params.put("value", value);
        params.put("msg", msg);
        log("event", params);
    }
}
