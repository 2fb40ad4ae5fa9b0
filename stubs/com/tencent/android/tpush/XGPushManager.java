// Stand-in for the Tencent push client: device token, account and tags kept in SharedPreferences, local notifications in memory.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final Map<Long, XGLocalMessage> localMessages = new LinkedHashMap<>();

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    // account "*" unbinds the account
    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            // The token is made here and onSuccess runs at once on the calling thread, whereas the
            // Tencent client gets it from its push server and answers later.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        SharedPreferences.Editor editor = prefs.edit().putString("token", token);
        if ("*".equals(account)) {
            editor.remove("account");
        } else if (account != null) {
            editor.putString("account", account);
        }
        editor.apply();
        Log.d(TAG, "registerPush account:" + account + " token:" + token);
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void setTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.add(tag);
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static void deleteTag(Context context, String tag) {
        Set<String> tags = new HashSet<>(XGPushConfig.prefs(context).getStringSet("tags", new HashSet<String>()));
        tags.remove(tag);
        XGPushConfig.prefs(context).edit().putStringSet("tags", tags).apply();
    }

    public static long addLocalNotification(Context context, XGLocalMessage message) {
        SharedPreferences prefs = XGPushConfig.prefs(context);
        long id = prefs.getLong("local_id", 0) + 1;
        prefs.edit().putLong("local_id", id).apply();
        // Kept only in memory and never shown, unlike the Tencent client, which schedules a
        // notification for its date and time.
        localMessages.put(id, message);
        Log.d(TAG, "addLocalNotification " + id + " " + message);
        return id;
    }

    public static void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    // test hook: the local notifications waiting to show
    public static List<XGLocalMessage> getLocalNotifications() {
        return new ArrayList<>(localMessages.values());
    }
}
