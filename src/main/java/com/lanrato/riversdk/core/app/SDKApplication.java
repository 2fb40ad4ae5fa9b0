/*
 * Hook run when the Application is created, which each SDK variant overrides; the base onCreate
 * does nothing.
 */
package com.lanrato.riversdk.core.app;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * 各版本SDK在Application创建时的初始化入口
 */
public class SDKApplication {

    public void onCreate(Context context) {
    }

    protected void initLogParams(Context context, String sdkName) {
        // Sets the log tag for every LogHelper call in the process from now on; the context is not
        // used.
        LogHelper.init(sdkName);
    }
}
