/*
 * Handles the install activation report and counts active days. start records the first-run state
 * and install time, logs a Firebase event for days 1 to 7 after install on later launches, and
 * schedules the report. The report runs a ReportTask through MainThreadHandler, which fills in the
 * device id if it is missing and posts MSG_REPORT_ACTIVE to ReportHandler. ReportHandler calls
 * sendReport, and each non-1 result or error reschedules with the attempt count plus one. State is
 * static and shared: appContext, reportUrl and a single ReportTask, so start must run before any
 * message is handled.
 */
package com.lanrato.riversdk.core.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.MainThreadHandler;
import com.lanrato.riversdk.common.utils.SharedPreferencesUtil;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackerManager {
    /**
     * Bound to the main looper, so sendReport always starts on the main thread, whichever thread
     * posted the message.
     */
    private static ReportHandler handler = new ReportHandler(Looper.getMainLooper());
    private static Context appContext;
    private static ReportTask reportTask;
    private static String reportUrl;

    public static final String TAG = "SDKTrackerManager";
    public static final int MSG_REPORT_ACTIVE = 10000;

    /**
     * 上报激活数
     */
    public static void start(Activity activity, Bundle requestBundle) {
        appContext = activity.getApplicationContext();

        // The url is taken out of the caller's bundle, so the bundle later wrapped in
        // RequestEntity no longer carries it; the same bundle object is held by AdPluginManager.
        reportUrl = requestBundle.getString("url");
        requestBundle.remove("url");

        // The flag is written true only after the server answers result 1. Until then each launch
        // counts as a first run, but the install time stays the one the first launch stored.
        boolean isFirstRun = SharedPreferencesUtil.getBoolean(appContext, AdPluginManager.FIRST_RUN_FLAG_KEY, false);
        if (!isFirstRun) {// 首次启动app
            AppConfig.getInstance().setFirstStartFlag(1);

            // 记录安装app时的时间,保存在本地配置文件中
            Long curTimeMillis = System.currentTimeMillis();
            // Install time is written only while the stored value is still 0L, so repeated
            // first-run launches keep the earliest timestamp.
            if (SharedPreferencesUtil.getLong(appContext, AdPluginManager.TAG, AdPluginManager.INSTALL_TIME_KEY, 0L) == 0L) {
                SharedPreferencesUtil.putLong(appContext, AdPluginManager.TAG, AdPluginManager.INSTALL_TIME_KEY, curTimeMillis);
            }

        } else {
            AppConfig.getInstance().setFirstStartFlag(0);

            long installTimeMillis = SharedPreferencesUtil.getLong(appContext, AdPluginManager.TAG, AdPluginManager.INSTALL_TIME_KEY, 0L);
            int activeDays = 0;
            // If computing or logging the day count throws, the failure is reported as a
            // reportActiveError AppsFlyer event with the install time, the current time, the day
            // count reached so far and the exception text, and start continues on to the report.
            try {
                // 计算安装app天数
                activeDays = ActivityUtils.getDaysSince(installTimeMillis);
                LogHelper.i(TAG, "activeDays:" + activeDays);

                logActiveDays(activeDays);
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, Object> eventValues = new HashMap<String, Object>();
                eventValues.put(AdPluginManager.INSTALL_TIME_KEY, installTimeMillis);
                eventValues.put(AdPluginManager.CURRENT_TIME_KEY, System.currentTimeMillis());
                eventValues.put("activeDays", activeDays);
                eventValues.put("errorMsg", e.toString());

                AppsFlyerLib.getInstance().trackEvent(appContext, "reportActiveError", eventValues);
            }
        }

        // 设置上报激活参数
        scheduleReport(appContext, requestBundle, 1);
    }

    /**
     * 记录安装激活天数
     */
    private static void logActiveDays(int activeDays) {
        // Only days 1 to 7 are logged. For example, 3 days gives the event "activeDays_3", while
        // day 0 and day 8 onward log nothing.
        if (activeDays > 0 && activeDays < 8) {
            String eventName = "activeDays_" + activeDays;
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            mFirebaseAnalytics.logEvent(eventName, new Bundle());
        }
    }

    /**
     * 发起上报，最多尝试3次
     */
    private static void scheduleReport(Context context, Bundle requestBundle, int requestCount) {
        // The task is created once and then reused, so its context and bundle come from the first
        // call; later calls change only the attempt count.
        if (reportTask == null) {
            reportTask = new ReportTask(context, requestBundle);
        }

        // The count starts at 1 and rises by one per failure, so attempts 1, 2 and 3 are sent and
        // a call with 4 stops, giving at most three requests.
        if (requestCount > 3)
            return;

        reportTask.setRequestCount(requestCount);

        MainThreadHandler.getInstance().execute(reportTask);
    }

    private static void sendReport(final Context context, final Bundle requestBundle, final int requestCount) {
        RequestEntity requestEntity = new RequestEntity(requestBundle);
        HttpRequestUtil.getInstance().sendRequest(context, reportUrl, requestEntity, false,
                new ResultCallback2<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject jsonObject) {
                        // Only result 1 marks the first run as done; any other result is treated
                        // like a network error and retried.
                        if (jsonObject.optInt("result") == 1) {
                            SharedPreferencesUtil.putBoolean(context, AdPluginManager.FIRST_RUN_FLAG_KEY, true);
                        } else {
                            scheduleReport(context, requestBundle, requestCount + 1);
                        }
                    }

                    @Override
                    public void callbackError(String errorMsg) {
                        scheduleReport(context, requestBundle, requestCount + 1);
                    }
                });

    }

    private static class ReportHandler extends Handler {
        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored; arg1 carries the attempt number and obj the request
            // bundle.
            if (msg.what == MSG_REPORT_ACTIVE) {
                int requestCount = msg.arg1;
                Bundle requestBundle = (Bundle) msg.obj;
                TrackerManager.sendReport(appContext, requestBundle, requestCount);
            }
        }
    }

    private static class ReportTask implements Runnable {
        private Context context;
        private Bundle requestBundle;
        private int requestCount;

        public ReportTask(Context context, Bundle requestBundle) {
            this.context = context;
            this.requestBundle = requestBundle;
        }

        public void setRequestCount(int requestCount) {
            this.requestCount = requestCount;
        }

        @Override
        public void run() {
            // The device id is filled in before each send if GameConfig does not hold one yet, so
            // the request built later can read it.
            if (StringUtils.isEmpty(GameConfig.getInstance().getDeviceId())) {
                GameConfig.getInstance().setDeviceId(context, ActivityUtils.getDeviceId(context));
            }

            // Message.obtain reuses pooled messages rather than allocating a new one per attempt.
            Message message = Message.obtain();
            message.what = MSG_REPORT_ACTIVE;
            message.arg1 = requestCount;
            message.obj = requestBundle;
            handler.sendMessage(message);
        }
    }
}
