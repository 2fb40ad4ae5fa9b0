/*
 * Handles the floating menu's actions. loadFunctions fetches the menu configuration through
 * SdkActionApi.getSdkParam, parses it with Gson into a FunctionInfo, caches it and its SDK URL in
 * LoginCache and hands it to the caller's callback. tryOpenMenu clears one entry's red point
 * locally, on the server and in the cache, reports the click, then opens the entry's link in a
 * browser or web view. isAvailable tells whether any entry still carries a red point, which the
 * floating logo uses for its badge.
 */
package com.lanrato.riversdk.global.floatview.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.floatview.handler.FloatFunctionHandler;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.floatview.GameHelperActivity;
import com.lanrato.riversdk.global.login.cache.LoginCache;
import com.lanrato.riversdk.global.support.SdkActionApi;
import com.lanrato.riversdk.global.webview.launcher.WebViewLauncher;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatViewPresenterImpl implements FloatFunctionHandler {

    public final static String TAG = "FloatViewPresenterImpl";

    @Override
    public void showNotice(Activity mContext, String ext, String function_name, String functionType) {
        Map<String, Object> args = new HashMap<>();
        args.put("functionName", function_name);
        args.put("functionType", functionType);
        // The tracking event is sent before the empty check, so it is recorded even when
        // functionType is empty; only the server click report needs a type.
        EventTracker.getInstance().reportEvent(args);
        LogHelper.w(TAG, "statisticClick ext=" + ext + " function_name="
                + function_name + " functionType=" + functionType);
        if (StringUtils.isEmpty(functionType)) {
            return;
        }
        SdkActionApi.reportClick(mContext, ext, function_name, functionType);
    }

    @Override
    public boolean tryOpen(Activity activity, FunctionInfo functionInfo) {
        // The FunctionInfo argument is not read; the helper activity is always started and true
        // returned.
        activity.startActivity(new Intent(activity, GameHelperActivity.class));
        return true;
    }

    /**
     * 判断是否有菜单项需要显示小红点
     */
    @Override
    public boolean isAvailable(FunctionInfo item) {
        // No list, or an empty one, means no badge.
        if (item == null || item.getFunction_lists() == null || item.getFunction_lists().size() == 0) {
            return false;
        }

        int size = item.getFunction_lists().size();
        for (int i = 0; i < size; i++) {
            MenuFunctionInfo function = item.getFunction_lists().get(i);
            // The first entry whose flag is exactly "1" decides; for flags "0", "1", "0" the loop
            // returns true at index 1.
            if ("1".equals(function.getHAS_RED_POINT())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void loadFunctions(final Context context, final RequestCallback<FunctionInfo> callback) {
        SdkActionApi.getSdkParam(context, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                LogHelper.i(TAG, "getFunsList onSuccess statusCode = " + statusCode + " jsonObject = "
                        + (jsonObject == null ? "null" : jsonObject.toString()));
                // A null body is reported as an error with status 0, and onSuccess is not called.
                if (jsonObject == null) {
                    callback.onError(0, "server error!!!");
                    return;
                }

                Gson gson = new Gson();
                FunctionInfo item = null;
                try {
                    // Parsing goes through the JSON text; any exception becomes onError with
                    // status 0, and the method returns before caching or onSuccess.
                    item = gson.fromJson(jsonObject.toString(), FunctionInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(0, e.toString());
                    return;
                }

                // A null parse result skips caching but is still passed to onSuccess, so callers
                // must accept a null FunctionInfo.
                if (item != null) {
                    // 缓存sdk的url
                    LoginCache.getInstance().cacheSdkUrl(context, item.getSdk_url());
                    // 缓存游戏助手数据
                    LoginCache.getInstance().cacheFunctionInfo(context, item);
                }

                // The status given to the caller is always 1, not the server's statusCode.
                callback.onSuccess(1, item);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                LogHelper.w(TAG, "getFunsList onFailure statusCode = " + statusCode + " error msg = " + msg);
                // Failures and errors are passed on with the server status and message unchanged.
                callback.onFailure(statusCode, msg);
            }

            @Override
            public void onError(int statusCode, String msg) {
                LogHelper.e(TAG, "getFunsList onError code=" + statusCode + " msg = " + msg);
                callback.onError(statusCode, msg);
            }
        });
    }

    @Override
    public boolean tryOpenMenu(Activity activity, FunctionInfo item, MenuFunctionInfo fun) {
        if (item != null && fun != null) {
            String functionType = fun.getFUNCTION_TYPE();
            String function_open = fun.getFUNCTION_OPEN();
            String function_name = fun.getFUNCTION_NAME();
            String forward_link = fun.getFORWARD_LINK();

            Bundle args = new Bundle();
            args.putString("url", forward_link);
            // The red point is cleared before the page opens; fun is changed in place and item is
            // then written to the cache, so the cleared flag persists only when fun is one of
            // item's entries.
            handleMenuRedPoint(activity, item, fun);
            showNotice(activity, "1", function_name, functionType);

            // Any other open mode opens nothing, yet the red point change and click report above
            // have already happened and true is still returned.
            if ("browser".equals(function_open)) {
                WebViewLauncher.openBrowser(activity, WebViewUtil.WebType.FLOATVIEW_MENU, args);
            } else if ("webview".equals(function_open)) {
                WebViewLauncher.openWebView(activity, WebViewUtil.WebType.FLOATVIEW_MENU, args);
            }
            return true;
        }
        return false;
    }

    private void handleMenuRedPoint(Activity activity, FunctionInfo mItem, MenuFunctionInfo func) {
        // Only an entry still flagged "1" is handled, so a second tap on the same entry sends no
        // further server requests.
        if (func != null && "1".equals(func.getHAS_RED_POINT())) {
            // 设置为不显示小红点
            func.setHAS_RED_POINT("0");
            // 设置已读状态
            setUnreadState(activity, func.getFUNCTION_CONFIG_ID());
            // 更新本地缓存
            saveFunctionInfo(activity, mItem);
        }
    }

    public void setUnreadState(Activity mContext, String functionId) {
        LogHelper.w(TAG, "setUnreadState configId=" + functionId);
        // An empty id skips only the server call; when called from handleMenuRedPoint, the local
        // flag is already "0" and the cache is still written afterwards.
        if (StringUtils.isEmpty(functionId)) {
            return;
        }
        SdkActionApi.clearRedPoint(mContext, functionId);
    }

    private void saveFunctionInfo(Activity mContext, FunctionInfo mItem) {
        LoginCache.getInstance().cacheFunctionInfo(mContext, mItem);
    }
}
