/*
 * Application subclass that starts the SDK as the process starts.
 */
package com.lanrato.riversdk.core;

import android.app.Application;

import com.lanrato.riversdk.global.GlobalSDKApplication;

/**
 * 游戏的Application继承此类，创建时初始化SDK
 */
public class RiverSDKApplication extends Application {

    @Override
    public void onCreate() {
        // The framework's own onCreate runs first, so the application is fully set up before the
        // SDK receives it as its Context.
        super.onCreate();
        // A new GlobalSDKApplication is created on each call and not kept, so only state it stores
        // outside itself lasts.
        new GlobalSDKApplication().onCreate(this);
    }
}
