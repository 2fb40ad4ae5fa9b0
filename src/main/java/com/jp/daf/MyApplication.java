/*
 * Application class that lets the superclass attach its base context first, then installs MultiDex
 * so secondary dex files load.
 */
package com.jp.daf;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.lanrato.riversdk.core.RiverSDKApplication;

public class MyApplication extends RiverSDKApplication
{
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }
}
