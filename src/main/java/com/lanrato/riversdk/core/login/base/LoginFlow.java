/*
 * Base login flow that routes a requested UserType to one platform's sign-in or account-bind path.
 * Each path first stores that platform's configuration from string resources in PlatformInfo, then
 * starts a new AuthRequest carrying an AuthCallback. On a login success, the callback pulls tokens
 * out of the result Bundle and passes them to a protected *Server hook; those hooks are empty here
 * and are meant for subclasses. Bind successes answer with ACTION_BIND and an empty map. Every
 * failure is reported to LoginTracker before the caller's RequestCallback hears of it.
 */
package com.lanrato.riversdk.core.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.AppUtils;
import com.lanrato.riversdk.common.utils.PreferenceUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.auth.request.AuthRequest;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.purchase.dao.EventDao;
import com.lanrato.riversdk.core.track.LoginTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc: 不同的登录流程，都由此类派生，并重写对应的方法
 */

public class LoginFlow {

    public static final String PLATFORM_GOOGLE = "google";
    public static final String PLATFORM_FACEBOOK = "facebook";
    public static final String PLATFORM_TWITTER = "twitter";
    public static final String PLATFORM_LINE = "line";
    public static final String PLATFORM_NAVER = "naver";
    public static final String PLATFORM_HUAWEI = "huawei";
    public static final String DIRECT_LOGIN = "dirlogin";
    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String MIGRATE_CODE = "migrate_code";

    /**
     * ACTION_BIND is passed as the authAction to AuthRequest.start for binds and is also the code
     * given to callback.onSuccess on bind success; login paths pass 0 as the authAction instead.
     */
    public static final int ACTION_BIND = 1;
    public static final int ACTION_LINK = 2;

    /**
     * Same as loginWithExtras with an empty Bundle; isPhoneLogin is always false on both entry
     * points.
     */
    protected void login(final Activity act, final UserType type,
                         final RequestCallback<Map<String, String>> callBack) {
        dispatchLogin(act, type, false, new Bundle(), callBack);
    }

    /**
     * extras reach only the Facebook branch, where they become the auth request parameters; the
     * other platforms ignore them.
     */
    protected void loginWithExtras(final Activity act, final UserType type, Bundle extras,
                                   final RequestCallback<Map<String, String>> callBack) {
        dispatchLogin(act, type, false, extras, callBack);
    }

    /**
     * The login type is recorded with LoginTracker before the switch, so even a type that falls to
     * default is recorded. For such a type nothing else happens and callBack is never invoked.
     */
    protected void dispatchLogin(final Activity act, final UserType type, boolean isPhoneLogin, Bundle extras,final RequestCallback<Map<String, String>> callBack) {
        LoginTracker.getInstance().setLoginType(type);
        switch (type) {
            case FACEBOOK_TYPE:
                loginFacebook(act, isPhoneLogin, extras, callBack);
                break;
            case TWITTER_TYPE:
                loginTwitter(act, isPhoneLogin, callBack);
                break;
            case NAVER_TYPE:
                loginNaver(act, isPhoneLogin, callBack);
                break;
            case GOOGLE_TYPE:
                loginGoogle(act, isPhoneLogin, callBack);
                break;
            case LINE_TYPE:
                loginLine(act, isPhoneLogin, callBack);
                break;
            default:
                break;
        }
    }

    protected void bindAccount(final Activity act, final UserType type,
                               final RequestCallback<Map<String, String>> callBack) {
        // Any other type does nothing.
        switch (type) {
            // Facebook and Twitter share bindCallback, while Naver, Google and Line build their
            // own callbacks inside their bind methods.
            case FACEBOOK_TYPE:
                loginWithFacebook(act, ACTION_BIND, new Bundle(), bindCallback(act, callBack));
                break;
            case TWITTER_TYPE:
                authTwitter(act, ACTION_BIND, bindCallback(act, callBack));
                break;
            case NAVER_TYPE:
                bindNaver(act, callBack);
                break;
            case GOOGLE_TYPE:
                bindGoogle(act, callBack);
                break;
            case LINE_TYPE:
                bindLine(act, callBack);
                break;
            default:
                break;
        }
    }

    public static boolean isLoggedIn() {
        // Delegates to AppConfig; this class keeps no login state of its own.
        return AppConfig.getInstance().isLoggedIn();
    }

    public static void reportError(Context context, int errorCode, String point, String error) {
        // Builds a JSON payload from the current session and game settings and stores it through
        // EventDao under the name given in point. For example, errorCode 3 and error "timeout"
        // give msg "timeout" and errorCode 3 beside the ids.
        String userId = AppConfig.getInstance().getUserId();
        String account = AppConfig.getInstance().getLoginAccount();

        String productId = GameConfig.getInstance().getGameSettings().getStringData("PRODUCTID");
        String gamecode = GameConfig.getInstance().getGameSettings().getStringData("GAMECODE");
        String packageName = GameConfig.getInstance().getPackageName();
        // org.json drops a key whose value is null, so a missing userId or account simply leaves
        // that key out. If put throws, the event is still stored with whatever keys were added
        // before.
        JSONObject extraValue = new JSONObject();
        try {
            extraValue.put("msg", error);
            extraValue.put("errorCode", errorCode);
            extraValue.put("userId", userId);
            extraValue.put("gameId", productId);
            extraValue.put("gameCode", gamecode);
            extraValue.put("packageName", packageName);
            extraValue.put("loginAccount", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventDao.insertEvent(context, point, extraValue.toString());
    }

    /////////////////////////////////Google////////////////////////////////////////////////////////
    private void loginGooglePlay(final Activity act, final int authAction, final AuthCallback<Bundle> callBack) {
        // The server client id comes from a string resource and is stored in PlatformInfo before
        // the auth request starts, so the request sees it.
        String serverClientId = act.getString(ResourceUtils.getStringId(act, "google_play_server_client_id"));
        PlatformInfo.setGoogleServerClientId(serverClientId);

        startAuth(act, PlatformInfo.Platform.GOOGLEPLAY, authAction, callBack);
    }

    //使用google账号登录
    private void loginGoogle(final Activity context, final boolean isPhoneLogin,
                             final RequestCallback<Map<String, String>> callback) {
        // Used by onCancel to load the localized cancel text from resources.
        final Context applicationContext = context.getApplicationContext();
        // 获取server client id
        loginGooglePlay(context, 0, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Bundle.getString yields null for an absent key, so either value may reach
                // loginGoogleServer as null.
                String authCode = bundle.getString("authCode");
                String idToken = bundle.getString("idToken");
                loginGoogleServer(context, authCode, idToken, isPhoneLogin, callback);
            }

            @Override
            public void onCancel() {
                // Cancel is turned into a failure with code -1 so that it is tracked and reaches
                // the caller as onFailure.
                onFailure(-1, applicationContext.getString(
                    ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                callback.onFailure(errCode, desc);
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                // onError tracks the failure with ext merged in and then calls onFailure, which
                // reports to LoginTracker again without ext. An error therefore produces two
                // tracker reports and ends at callback.onFailure.
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });
    }

    /**
     * Empty here, so with this class alone a successful Google sign-in ends without callback
     * hearing anything; subclasses override it to carry the codes onward.
     */
    protected void loginGoogleServer(final Activity context, final String authCode, final String idToken,
                                     final boolean isPhoneLogin, final RequestCallback<Map<String, String>> callback) {

    }

    /**
     * Binding needs no tokens: success answers with ACTION_BIND and an empty map, and a null
     * callback is allowed on every path.
     */
    private void bindGoogle(final Activity context, final RequestCallback<Map<String, String>> callback) {
        final Context applicationContext = context.getApplicationContext();
        loginGooglePlay(context, ACTION_BIND, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(ACTION_BIND, new HashMap<String, String>());
                }
            }

            @Override
            public void onCancel() {
                onFailure(-1, applicationContext.getString(
                        ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                if (callback != null) {
                    // The code is prefixed to the message for the caller only; for example, code
                    // 12 with desc "denied" becomes "[12]denied", while the tracker gets the bare
                    // text.
                    desc = "[" + errCode + "]" + desc;
                    callback.onFailure(errCode, desc);
                }
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });
    }
    /////////////////////////////////Twitter////////////////////////////////////////////////////////
    private void authTwitter(final Activity act, final int authAction, final AuthCallback<Bundle> callBack) {
        String consumerKey = act.getString(ResourceUtils.getStringId(act,
                "com.twitter.sdk.android.CONSUMER_KEY"));
        String consumerSecret = act.getString(ResourceUtils.getStringId(act,
                "com.twitter.sdk.android.CONSUMER_SECRET"));
        // Debug mode starts as true and is overridden by the "RiverSDK.DebugMode" preference
        // whenever that preference holds a value, which is cast to Boolean.
        boolean enableDebug = true;
        Object debugMode = PreferenceUtils.getValue(act, "RiverSDK.DebugMode");
        if (debugMode != null) {
            enableDebug = (Boolean) debugMode;
        }

        // The key, secret and debug flag are stored in PlatformInfo before startAuth so the
        // Twitter request runs with them.
        PlatformInfo.setTwitterConfig(consumerKey, consumerSecret, enableDebug);
        startAuth(act, PlatformInfo.Platform.TWITTER, authAction, callBack);
    }

    private void loginTwitter(final Activity context, final boolean isPhoneLogin,
                              final RequestCallback<Map<String, String>> callback) {
        authTwitter(context, 0, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The Twitter result carries four values, read under the LOGIN_* keys and handed
                // to loginTwitterServer in this order: id, name, token, secret.
                String userId = bundle.getString("LOGIN_USERID");
                String screenName = bundle.getString("LOGIN_USERNAME");
                String authToken = bundle.getString("LOGIN_TOKEN");
                String authTokenSecret = bundle.getString("LOGIN_SECRET");
                loginTwitterServer(context, userId, screenName, authToken, authTokenSecret, isPhoneLogin, callback);
            }

            @Override
            public void onCancel() {
                // Unlike the other platforms, the cancel text here is a fixed literal rather than
                // a localized resource.
                onFailure(-1, "user cancel！");
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                // The tracker receives the real errCode, but the caller's onFailure is given 0 as
                // the code.
                callback.onFailure(0, desc);
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });

    }

    /**
     * Empty hook; a subclass override is responsible for calling callback once the Twitter
     * credentials are handled.
     */
    protected void loginTwitterServer(final Activity context, final String twitterId, final String userName,
                                      final String authToken, final String authSecret, final boolean isPhoneLogin,
                                      final RequestCallback<Map<String, String>> callback) {

    }
    /////////////////////////////////Facebook//////////////////////////////////////////////////////////////
    protected void loginWithFacebook(final Activity act, final int authAction, Bundle params, final AuthCallback<Bundle> callBack) {
        // Protected so subclasses can start a Facebook auth with their own params; the bind path
        // passes an empty Bundle here.
        startAuthWithBundle(act, PlatformInfo.Platform.FACEBOOK, authAction, params, callBack);
    }

    //日常使用facebook账号登录
    private void loginFacebook(final Activity act, final boolean isPhoneLogin, Bundle extras,
                               final RequestCallback<Map<String, String>> callback) {
        final Context context = act.getApplicationContext();
        // authAction 0 marks a login; the extras from dispatchLogin go straight through as the
        // request params.
        loginWithFacebook(act, 0, extras, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                String token = bundle.getString("accessToken");
                // TODO businessToken先写死
                loginFacebookServer(act, token, "businessToken", isPhoneLogin, callback);
            }

            @Override
            public void onCancel() {
                onFailure(-1, context.getString(
                    ResourceUtils.getStringId(context, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                callback.onFailure(errCode, desc);
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });
    }

    /**
     * Empty hook that receives the Facebook access token; nothing happens after a successful
     * Facebook auth unless a subclass overrides it.
     */
    protected void loginFacebookServer(final Activity context, final String token,
                                       final String businessToken, final boolean isPhoneLogin,
                                       final RequestCallback<Map<String, String>> callback) {

    }
    /////////////////////////////////Line////////////////////////////////////////////////////////////////////////////
    // 在当前context中绑定亦或登录Line
    private void authLine(final Activity act, final int authAction, final AuthCallback<Bundle> callBack) {
        String channelId = act.getString(ResourceUtils.getStringId(act,
                "riversdk_line_channel_id"));

        // The channel id must be stored before startAuth, as with every platform in this class.
        PlatformInfo.setLineChannelId(channelId);
        startAuth(act, PlatformInfo.Platform.LINE, authAction, callBack);
    }

    //使用Line绑定账号
    private void bindLine(final Activity context, final RequestCallback<Map<String, String>> callback) {
        final Context applicationContext = context.getApplicationContext();
        // Same shape as bindGoogle: an empty success map and "[code]" prefixed failure messages
        // for the caller.
        authLine(context, ACTION_BIND, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(ACTION_BIND, new HashMap<String, String>());
                }
            }

            @Override
            public void onCancel() {
                onFailure(-1, applicationContext.getString(
                        ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                if (callback != null) {
                    desc = "[" + errCode + "]" + desc;
                    callback.onFailure(errCode, desc);
                }
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });
    }

    //使用Line账号登录
    private void loginLine(final Activity context, final boolean isPhoneLogin,
                           final RequestCallback<Map<String, String>> callback) {
        final Context applicationContext = context.getApplicationContext();
        authLine(context, 0, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                String accessToken = bundle.getString("accessToken");
                // Only the access token is taken from the Line result.
                loginLineServer(context, accessToken, isPhoneLogin, callback);
            }

            @Override
            public void onCancel() {
                onFailure(-1, applicationContext.getString(
                        ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                callback.onFailure(errCode, desc);
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                // Unlike the Google and Facebook login paths, onError here goes straight to
                // callback.onError. The tracker therefore gets one report with ext, and the caller
                // sees onError instead of onFailure.
                callback.onError(errCode, desc);
            }
        });
    }

    /**
     * Empty hook for the Line access token; subclasses override it.
     */
    protected void loginLineServer(final Activity context, final String accessToken, final boolean isPhoneLogin,
                                   final RequestCallback<Map<String, String>> callback) {

    }
    /////////////////////////////////Naver/////////////////////////////////////////////////////////////////////////////
    // 验证naver
    private void authNaver(final Activity act, final int authAction, final AuthCallback<Bundle> callBack) {
        String clientId = act.getString(ResourceUtils.getStringId(act, "riversdk_naver_clientId"));
        String clientSecret = act.getString(ResourceUtils.getStringId(act, "riversdk_naver_clientSecret"));
        // The client name shown by Naver is the app's own display name, read through AppUtils.
        String clientName = AppUtils.getAppName(act);

        PlatformInfo.setNaverConfig(clientId, clientSecret, clientName);
        startAuth(act, PlatformInfo.Platform.NAVER, authAction, callBack);
    }

    private void loginNaver(final Activity context, final boolean isPhoneLogin,
                            final RequestCallback<Map<String, String>> callback) {
        final Context applicationContext = context.getApplicationContext();
        authNaver(context, 0, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                String accessToken = bundle.getString("accessToken");
                loginNaverServer(context, accessToken, isPhoneLogin, callback);
            }

            @Override
            public void onCancel() {
                onFailure(-1, applicationContext.getString(
                    ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                callback.onFailure(errCode, desc);
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                // As in loginLine, an error is tracked once with ext and then delivered to the
                // caller through onError.
                callback.onError(errCode, desc);
            }
        });
    }

    /**
     * Empty hook for the Naver access token; subclasses override it.
     */
    protected void loginNaverServer(final Activity context, final String accessToken, boolean isPhoneLogin,
                                    final RequestCallback<Map<String, String>> callback) {

    }

    private void bindNaver(final Activity context, final RequestCallback<Map<String, String>> callback) {
        final Context applicationContext = context.getApplicationContext();
        // Mirrors bindLine and bindGoogle, but against the Naver configuration.
        authNaver(context, ACTION_BIND, new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(ACTION_BIND, new HashMap<String, String>());
                }
            }

            @Override
            public void onCancel() {
                onFailure(-1, applicationContext.getString(
                        ResourceUtils.getStringId(applicationContext, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                if (callback != null) {
                    desc = "[" + errCode + "]" + desc;
                    callback.onFailure(errCode, desc);
                }
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                extra.putAll(ext);
                LoginTracker.getInstance().reportLoginFailure(extra);
                onFailure(errCode, desc);
            }
        });
    }

    // Facebook and Twitter binds report back like the other binds.
    private AuthCallback<Bundle> bindCallback(final Activity act, final RequestCallback<Map<String, String>> callback) {
        // Differs from the inline bind callbacks in two ways: onError does not merge ext into the
        // tracker payload, and cancel text is resolved from the activity instead of the
        // application context. Errors and failures both end at onFailure, which reports once and
        // prefixes "[code]" for the caller.
        return new AuthCallback<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                if (callback != null) {
                    callback.onSuccess(ACTION_BIND, new HashMap<String, String>());
                }
            }

            @Override
            public void onCancel() {
                onFailure(-1, act.getString(ResourceUtils.getStringId(act, "r1_user_cancel")));
            }

            @Override
            public void onFailure(int errCode, String desc) {
                Map<String, Object> extra = new HashMap();
                extra.put("errorCode", errCode);
                extra.put("msg", desc);
                LoginTracker.getInstance().reportLoginFailure(extra);
                if (callback != null) {
                    callback.onFailure(errCode, "[" + errCode + "]" + desc);
                }
            }

            @Override
            public void onError(int errCode, String desc, Map<String, String> ext) {
                onFailure(errCode, desc);
            }
        };
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    private void startAuth(final Activity act, PlatformInfo.Platform platform, int authAction, AuthCallback<Bundle> callBack) {
        // Convenience for platforms that need no extra request parameters.
        startAuthWithBundle(act, platform, authAction, new Bundle(), callBack);
    }

    private void startAuthWithBundle(final Activity act,
                                     PlatformInfo.Platform platform, int authAction, Bundle params, AuthCallback<Bundle> callBack) {
        // The callback set here receives every outcome of this platform auth.
        new AuthRequest()
                .setPlatform(platform)
                .setCallback(callBack)
                .start(act, authAction, params);
    }

    public static boolean isThirdPartyType(UserType type) {
        // A null type counts as not third-party.
        if (type == null) {
            return false;
        }

        // Only Facebook, Twitter and Google return true; every other type, Line and Naver
        // included, returns false.
        switch (type) {
            case FACEBOOK_TYPE:
                return true;
            case TWITTER_TYPE:
                return true;
            case GOOGLE_TYPE:
                return true;
            default:
                return false;
        }
    }

    public void handleActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Hands activity results to RiverAuthHandler, which is how results coming back to the
        // hosting activity reach the platform auth code.
        RiverAuthHandler.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

}
