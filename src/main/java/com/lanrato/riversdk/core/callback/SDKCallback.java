/*
 * Result the SDK returns to the game: a status code and string parameters.
 */
package com.lanrato.riversdk.core.callback;

import java.util.Map;

public interface SDKCallback {
    void onResult(int statusCode, Map<String, String> params);
}
