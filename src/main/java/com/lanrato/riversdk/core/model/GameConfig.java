/*
 * Holds the game parameters and SDK configuration for the process, plus the package name and a
 * persisted device id. loadConfig must run before anything reads the bundles, such as ApiPath
 * looking up RiverSDK.ApiHost, or those reads get null. It fills both bundles from the public
 * static fields of a named class by reflection. The device id is loaded from SharedPreferences and
 * written back by setDeviceId.
 */
package com.lanrato.riversdk.core.model;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.SharedPreferencesUtil;

import java.lang.reflect.Field;

/**
 * 游戏参数和SDK配置，由loadConfig从配置类读取
 */
public class GameConfig {

    public static final String TAG = "GameConfig";
    private static final String DEVICE_ID_KEY = "RiverSDK.DeviceId";

    private static final GameConfig INSTANCE = new GameConfig();

    private final DataBundle gameParams = new DataBundle();
    private final DataBundle sdkConfig = new DataBundle();
    private String packageName;
    private String deviceId;

    public static GameConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 配置类的String常量作为游戏参数(同时放入SDK配置)，String[][] 常量的每一项 {key, value} 作为SDK配置
     */
    public void loadConfig(Context context, String configClassName) {
        // The bundles are not cleared here, so calling this again merges new keys over the old
        // ones.
        packageName = context.getPackageName();
        // Gives an empty string when no device id has been saved yet.
        deviceId = SharedPreferencesUtil.getString(context, DEVICE_ID_KEY, "");
        try {
            // getFields includes inherited public fields. Any exception ends the whole loop, but
            // entries read before it stay loaded.
            for (Field field : Class.forName(configClassName).getFields()) {
                Object value = field.get(null);
                if (value instanceof String) {
                    gameParams.putStringData(field.getName(), (String) value);
                    sdkConfig.putStringData(field.getName(), (String) value);
                } else if (value instanceof String[][]) {
                    for (String[] entry : (String[][]) value) {
                        // Each row must hold at least two elements, and a later row with the same
                        // key overwrites the earlier one.
                        sdkConfig.putStringData(entry[0], entry[1]);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, "loadConfig " + configClassName + " error:" + e);
        }
    }

    public DataBundle getGameParams() {
        return gameParams;
    }

    /**
     * These aliases return the same objects, so a change made through one is seen through all of
     * them.
     */
    public DataBundle getGameSettings() {
        return getGameParams();
    }

    public DataBundle getSDKConfig() {
        return sdkConfig;
    }

    public DataBundle getSdkSettings() {
        return getSDKConfig();
    }

    public DataBundle getConfigData() {
        return getSDKConfig();
    }

    public DataBundle getPlatformParams() {
        return getSDKConfig();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevice() {
        return getDeviceId();
    }

    public void setDeviceId(Context context, String deviceId) {
        this.deviceId = deviceId;
        // Saved right away, so the id survives restarts and is read back by loadConfig.
        SharedPreferencesUtil.putString(context, DEVICE_ID_KEY, deviceId);
    }
}
