/*
 * Stores string settings by key in a HashMap and reads them back as text or as booleans with
 * defaults.
 */
package com.lanrato.riversdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串键值配置
 */
public class DataMap {

    private final Map<String, String> data = new HashMap<>();

    public void putStringData(String key, String value) {
        data.put(key, value);
    }

    public String getStringData(String key) {
        return data.get(key);
    }

    public String getStringData(String key, String defaultValue) {
        String value = data.get(key);
        // A key that was stored with a null value also returns the default.
        return value == null ? defaultValue : value;
    }

    public boolean getBoolData(String key, boolean defaultValue) {
        String value = data.get(key);
        // Only "true", in any letter case, gives true; values such as "1" or "yes" give false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int size() {
        return data.size();
    }
}
