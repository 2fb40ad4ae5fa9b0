/*
 * Process-wide singleton holding at most one game callback per type.
 */
package com.lanrato.riversdk.core.callback;

import java.util.EnumMap;
import java.util.Map;

/**
 * 按类型保存游戏传入的回调
 */
public class SDKCallbackInstance {

    public enum SDKCallbackType {
        SWITCH
    }

    private static final SDKCallbackInstance INSTANCE = new SDKCallbackInstance();

    /**
     * Registering a type again replaces its earlier callback, and getCallback returns null for a
     * type never registered; an EnumMap throws on a null key.
     */
    private final Map<SDKCallbackType, SDKCallback> callbacks = new EnumMap<>(SDKCallbackType.class);

    public static SDKCallbackInstance getInstance() {
        return INSTANCE;
    }

    public void registerCallback(SDKCallbackType type, SDKCallback callback) {
        callbacks.put(type, callback);
    }

    public SDKCallback getCallback(SDKCallbackType type) {
        return callbacks.get(type);
    }
}
