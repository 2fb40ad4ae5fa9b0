/*
 * Contract for the float menu's functions: loadFunctions delivers a FunctionInfo through a
 * RequestCallback, isAvailable judges one, and tryOpen and tryOpenMenu try to open it, or one of
 * its MenuFunctionInfo entries, from an Activity and return whether that worked. showNotice shows
 * a title, content and button text.
 */
package com.lanrato.riversdk.core.floatview.handler;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;

/**
 * 悬浮窗功能管理类
 */
public interface FloatFunctionHandler {

    /**
     * 加载功能项
     */
    void loadFunctions(Context context, RequestCallback<FunctionInfo> requestCallback);

    /**
     * 尝试打开功能项
     *
     * @return true：尝试打开成功；false：尝试打开失败
     */
    boolean tryOpenMenu(Activity context, FunctionInfo functionInfo, MenuFunctionInfo menuFunctionInfo);
    boolean tryOpen(Activity context, FunctionInfo functionInfo);
    boolean isAvailable(FunctionInfo functionInfo);

    void showNotice(Activity context, String title, String content, String btTitle);
}
