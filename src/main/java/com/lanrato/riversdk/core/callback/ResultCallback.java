/*
 * Result as a status code plus string parameters; it has the same shape as SDKCallback but is a
 * separate type, so one cannot be passed where the other is expected.
 */
package com.lanrato.riversdk.core.callback;

import java.util.Map;

public interface ResultCallback {
    void onResult(int statusCode, Map<String, String> params);
}
