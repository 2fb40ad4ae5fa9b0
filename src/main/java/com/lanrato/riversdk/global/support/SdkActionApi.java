/*
 * Sends requests to the SDK backend and to a click-report endpoint. getSdkParam, clearRedPoint and
 * shareToFacebook each post to river_sdk/execute under the SDK API URL with the same shape:
 * game_id from the PRODUCTID config entry, an action name, and a params field holding a JSON
 * string of the device id, login account and call-specific fields. Each builds a ResultCallback2
 * that reads result, msg and code from the reply, with result 1 counting as success. getSdkParam
 * and shareToFacebook forward the outcome to the caller's RequestCallback, while clearRedPoint and
 * reportClick only log it.
 */
package com.lanrato.riversdk.global.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.callback.ResultCallback2;
import com.lanrato.riversdk.core.http.HttpRequestUtil;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.RoleInfo;
import com.lanrato.riversdk.global.constant.ApiConstants;

import org.json.JSONObject;

/**
 *
 * 功能详述 与sdk支持后台交互接口类
 *
 */
public class SdkActionApi {

    public static final String TAG = SdkActionApi.class.getSimpleName();

    /**
     * Values put in the action field of the river_sdk/execute requests built below.
     */
    public static final String ACTION_GET_SDK_PARAM = "get_sdk_param";
    public static final String ACTION_CLEAR_RED_POINT = "clear_red_point";
    public static final String ACTION_FB_SHARE = "fb_share";

    /**
     * 获取游戏功能列表
     *
     * @param context
     * @param callback
     */
    public static void getSdkParam(Context context, final RequestCallback<JSONObject> callback) {
        String gameId = GameConfig.getInstance().getSDKConfig()
                                  .getStringData("PRODUCTID");

        // game_id travels as a top-level field, while every other value is nested inside the
        // params JSON string.
        Bundle params = new Bundle();
        params.putString("game_id", gameId);

        JSONObject detailParams = new JSONObject();
        // If a put fails, the remaining keys are skipped, but the request is still sent with
        // whatever was added.
        try {
            detailParams.put("device", GameConfig.getInstance().getDeviceId());
            detailParams.put("user", AppConfig.getInstance().getLoginAccount());
            // role_id is read from AppConfig rather than passed in, so it reflects the role stored
            // there at the time of the call.
            detailParams.put("role_id", AppConfig.getInstance().getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putString("params", detailParams.toString());
        params.putString("action", ACTION_GET_SDK_PARAM);

        String url = ApiConstants.getSdkApiUrl() + "river_sdk/execute";
        ResultCallback2<JSONObject> cb = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "getFunctionList[url = " + ACTION_GET_SDK_PARAM + "] result = " + (jsonObject == null ? "null" : jsonObject.toString()));
                // A null reply is only logged, and the caller's callback is not invoked at all.
                if (jsonObject != null) {
                    int gidResult = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    int errorCode = jsonObject.optInt("code");
                    if (gidResult == 1) {
                        LogHelper.i(TAG, "getFunctionList[action = " + ACTION_GET_SDK_PARAM + "] callbackSuccess!");
                        // Success passes status 1 and the nested data object, which is null if
                        // data is absent or is not an object.
                        callback.onSuccess(1, jsonObject.optJSONObject("data"));
                    } else {
                        LogHelper.i(TAG, "getFunctionList[action = " + ACTION_GET_SDK_PARAM + "] fail! msg = " + msg);
                        // Any result other than 1 goes to onFailure with the server's code and
                        // msg. This includes a missing result field, because optInt then gives 0.
                        callback.onFailure(errorCode, msg);
                    }
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.e(TAG, "getFunctionList[action = " + ACTION_GET_SDK_PARAM + "] callbackError! msg = " + message);
                // callbackError reaches the caller as onError with the fixed code 10001 and the
                // error message.
                callback.onError(10001, message);
            }
        };

        RequestEntity entity = new RequestEntity(params);
        HttpRequestUtil.getInstance().doRequest(context.getApplicationContext(), url, entity, cb);
    }

    /**
     * Click report sent to ps.gif on the report host. The outcome is only logged and never reaches
     * the caller. Note how arguments map to keys: ext goes to ext, functionType to e1, and
     * functionName to e2.
     */
    public static void reportClick(Context context, final String ext, String functionName, String functionType) {
        String gameId = GameConfig.getInstance().getSDKConfig()
                .getStringData("PRODUCTID");
        Bundle params = new Bundle();

        params.putString("gid", gameId);
        params.putString("la", AppConfig.getInstance().getLoginAccount());
        // The id field is fixed at "1" for every click report. ext, e1 and e2 are stored as given,
        // including null.
        params.putString("id", "1");
        params.putString("ext", ext);
        params.putString("e1", functionType);
        params.putString("e2", functionName);

        // Unlike the execute calls, the report goes to the report host with flat fields and no
        // params JSON. gid and la carry the product id and the login account.
        String url = ApiConstants.getReportUrl() + "ps.gif";
        // url is captured by the anonymous callback, which Java allows because url is never
        // reassigned.
        ResultCallback2<JSONObject> cb = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "reportClick[url = " + url + "] result = " + (jsonObject == null ? "null" : jsonObject.toString()));
                if (jsonObject != null) {
                    int gidResult = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    int errorCode = jsonObject.optInt("code");
                    if (gidResult == 1) {
                        LogHelper.i(TAG, "reportClick[url = " + url + "] callbackSuccess!");
                    } else {
                        LogHelper.i(TAG, "reportClick[url = " + url + "] fail! msg = " + msg);
                    }
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.e(TAG, "reportClick[url = " + url + "] callbackError! msg = " + message);
            }
        };

        RequestEntity entity = new RequestEntity(params);
        HttpRequestUtil.getInstance().doRequest(context.getApplicationContext(), url, entity, cb);
    }

    public static final String ACTION_SHOW_WINDOW = "show_window";
    public static final String ACTION_OPEN_WINDOW = "open_window";
    public static final String ACTION_HIDE_WINDOW = "hide_window";
    public static final String ACTION_SUPPORT = "support";
    public static final String ACTION_SERIAL_EXCHANGE = "serial_exchange";
    public static final String ACTION_USER_CENTER = "user_center";
    public static final String ACTION_USER_POLICY = "user_policy";
    public static final String ACTION_BIND_AWARD = "bind_award";

    public static final String ACTION_CUSTOM = "custom";

    /**
     * 设置未读消息状态
     *
     * @param activity
     * @param configId 未读消息ID
     */
    public static void clearRedPoint(Activity activity, final String configId) {
        String gameId = GameConfig.getInstance().getSDKConfig().getStringData("PRODUCTID");

        Bundle params = new Bundle();
        params.putString("game_id", gameId);

        JSONObject detailParams = new JSONObject();
        try {
            detailParams.put("device", GameConfig.getInstance().getDeviceId());
            detailParams.put("user", AppConfig.getInstance().getLoginAccount());
            // The reply is only logged, so the caller cannot tell whether the marker was cleared.
            detailParams.put("config_id", configId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putString("params", detailParams.toString());
        params.putString("action", ACTION_CLEAR_RED_POINT);

        String url = ApiConstants.getSdkApiUrl() + "river_sdk/execute";
        ResultCallback2<JSONObject> cb = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] result = " + (jsonObject == null ? "null" : jsonObject.toString()));
                if (jsonObject != null) {
                    int gidResult = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    int errorCode = jsonObject.optInt("code");
                    if (gidResult == 1) {
                        LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] callbackSuccess!");
                    } else {
                        LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] fail! msg = " + msg + " code = " + errorCode);
                    }
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.i(TAG, "setUnreadState[configId = " + configId + "] callbackError! msg = " + message);
            }
        };

        RequestEntity entity = new RequestEntity(params);
        // Unlike the other requests, this one passes the Activity itself rather than its
        // application context.
        HttpRequestUtil.getInstance().doRequest(activity, url, entity, cb);
    }

    /**
     * facebook分享
     * @param context
     * @param callback
     */
    public static void shareToFacebook(Context context, RoleInfo roleInfo, final RequestCallback<JSONObject> callback) {
        String gameId = GameConfig.getInstance().getSDKConfig().getStringData("PRODUCTID");

        Bundle params = new Bundle();
        params.putString("game_id", gameId);

        JSONObject detailParams = new JSONObject();
        try {
            detailParams.put("device", GameConfig.getInstance().getDeviceId());
            detailParams.put("user", AppConfig.getInstance().getLoginAccount());
            // With a null roleInfo, each role field is sent as an empty string instead of being
            // left out.
            detailParams.put("role_name", roleInfo == null ? "" : roleInfo.getRoleName());
            detailParams.put("role_id", roleInfo == null ? "" : roleInfo.getRoleId());
            detailParams.put("role_level", roleInfo == null ? "" : roleInfo.getRoleLevel());
            detailParams.put("sid", roleInfo == null ? "" : roleInfo.getServerId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.putString("params", detailParams.toString());
        params.putString("action", ACTION_FB_SHARE);

        String url = ApiConstants.getSdkApiUrl() + "river_sdk/execute";
        ResultCallback2<JSONObject> cb = new ResultCallback2<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonObject) {
                LogHelper.i(TAG, "doRequest[url = " + ACTION_GET_SDK_PARAM + "] result = " + (jsonObject == null ? "null" : jsonObject.toString()));
                if (jsonObject != null) {
                    int gidResult = jsonObject.optInt("result");
                    String msg = jsonObject.optString("msg");
                    int errorCode = jsonObject.optInt("code");
                    if (gidResult == 1) {
                        LogHelper.i(TAG, "getShareReward callbackSuccess!");
                        // Result handling matches getSdkParam: result 1 gives onSuccess(1, data),
                        // any other result gives onFailure with code and msg, and a null reply
                        // calls nothing.
                        callback.onSuccess(1, jsonObject.optJSONObject("data"));
                    } else {
                        LogHelper.i(TAG, "getShareReward fail! msg = " + msg);
                        callback.onFailure(errorCode, msg);
                    }
                }
            }

            @Override
            public void callbackError(String message) {
                LogHelper.e(TAG, "getShareReward callbackError! msg = " + message);
                // Errors use the same fixed code 10001 as getSdkParam.
                callback.onError(10001, message);
            }
        };

        RequestEntity entity = new RequestEntity(params);
        HttpRequestUtil.getInstance().doRequest(context.getApplicationContext(), url, entity, cb);
    }
}
