package com.lanrato.riversdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.component.handler.ComponentHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;

/**
 * One implementation per auth platform. RiverAuthHandler casts the handler registered for the
 * configured platform to this type.
 */
public abstract class AuthHandler implements ComponentHandler {

    /**
     * 初始化扩展运营平台所需的配置信息
     * @param context 上下文
     * @param entry 运营平台实体
     */
    public abstract void init(Context context, PlatformInfo.PlatformEntry entry, AuthCallback<Integer> callback);

    /**
     * 授权
     * @param entry 运营平台实体
     * @param authType 授权类型
     * @param activity 授权activity
     * @param callback 授权完成的回调
     */
    public abstract void authorize(Activity activity, PlatformInfo.PlatformEntry entry, int authType, Bundle bundle, AuthCallback<Bundle> callback);
    /**
     * Same as authorize, without the extra Bundle.
     */
    public abstract void authorizeWithCallback(Activity activity, PlatformInfo.PlatformEntry entry, int authType, AuthCallback<Bundle> callback);

    /**
     * onActivityResult
     * @param activity Activity
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    /**
     * 资源回收
     */
    public abstract void dispose(Context context);
}
