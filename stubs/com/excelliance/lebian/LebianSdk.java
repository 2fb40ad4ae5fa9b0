// Stand-in for the Lebian resource updater: update query against its own latest version, a download run by open/close.
package com.excelliance.lebian;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LebianSdk {
    public static final int NO_UPDATE = 0;
    public static final int HAS_UPDATE = 1;
    private static final int STEP = 10;
    private static final long STEP_MILLIS = 100;

    private static String latestVersion = "";
    private static boolean downloading;
    private static int progress;
    private static IDownloadProportionCallback progressCallback;
    private static Handler handler;

    private static final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!downloading) {
                return;
            }
            // Progress here is a timer on the main looper, rising by 10 every 100 ms to 100 after
            // ten steps; nothing is downloaded.
            progress = Math.min(100, progress + STEP);
            if (progressCallback != null) {
                progressCallback.onDownloadProportion(progress);
            }
            if (progress < 100) {
                handler.postDelayed(this, STEP_MILLIS);
            } else {
                downloading = false;
            }
        }
    };

    // the version the update server holds; a query with an older one answers HAS_UPDATE
    public static void setLatestVersion(String version) {
        latestVersion = version;
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String version) {
        callback.onUpdateResult(compare(latestVersion, version) > 0 ? HAS_UPDATE : NO_UPDATE);
    }

    public static void downloadFullRes(Context context) {
        openDownload(context);
    }

    public static void openDownload(Context context) {
        if (downloading || progress >= 100) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        downloading = true;
        handler.postDelayed(step, STEP_MILLIS);
    }

    public static void closeDownload(Context context) {
        downloading = false;
        if (handler != null) {
            handler.removeCallbacks(step);
        }
    }

    public static boolean isDownloadFinished(Context context) {
        return progress >= 100;
    }

    public static void getDownloadProportion(Context context, IDownloadProportionCallback callback) {
        progressCallback = callback;
    }

    private static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
