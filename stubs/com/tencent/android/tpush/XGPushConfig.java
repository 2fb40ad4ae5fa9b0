// Stand-in for the Tencent push client's settings: the device token kept on the device.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public class XGPushConfig {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
    }

    // "" until the device has registered once
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }
}
