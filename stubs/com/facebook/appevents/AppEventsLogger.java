// Stand-in for Facebook App Events: logs the app activations it is given.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context, String applicationId) {
        // Only writes a log line; the Facebook SDK records an activation event.
        Log.d("AppEventsLogger", "activateApp " + applicationId);
    }
}
