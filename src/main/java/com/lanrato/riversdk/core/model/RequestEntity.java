/*
 * Flattens an Android Bundle into a string map for HTTP requests.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数，由Bundle转为字符串键值
 */
public class RequestEntity {

    private final Map<String, String> params = new HashMap<>();

    public RequestEntity(Bundle bundle) {
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values become their String.valueOf text; for example, 3 becomes "3". Null
                // becomes an empty string, and a null Bundle gives an empty map.
                params.put(key, value == null ? "" : String.valueOf(value));
            }
        }
    }

    public Map<String, String> getParams() {
        return params;
    }
}
