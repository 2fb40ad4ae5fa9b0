/*
 * Connects the Facebook social screens to lower-level auth and social managers for login, sharing
 * to Facebook or LINE, friend lists, game requests and an FAQ dialog. Each public call wraps a
 * platform callback and maps its success, failure, error and cancel outcomes onto a
 * RequestCallback; notifyFailure and notifyCancel skip null callbacks. sendRequest chains into
 * sendRequestToFriends, which passes the request id and the comma-joined friend ids to
 * FacebookSocialManager.reportInvite. The host must forward onActivityResult so the auth and
 * social handlers receive their results; the other lifecycle hooks do nothing.
 */
package com.lanrato.riversdk.core.facebook.social.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.auth.config.AuthConfig;
import com.lanrato.riversdk.core.auth.RiverAuthHandler;
import com.lanrato.riversdk.core.auth.callback.AuthCallback;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.event.EventTracker;
import com.lanrato.riversdk.core.facebook.social.manager.FacebookSocialManager;
import com.lanrato.riversdk.core.facebook.social.model.FacebookShareContent;
import com.lanrato.riversdk.core.facebook.social.model.Friend;
import com.lanrato.riversdk.core.facebook.social.view.FaqDialog;
import com.lanrato.riversdk.core.lifecycle.ActivityLifecycle;
import com.lanrato.riversdk.core.social.RiverSocialHandler;
import com.lanrato.riversdk.core.social.callback.SocialCallback;
import com.lanrato.riversdk.core.social.manager.SocialManager;
import com.lanrato.riversdk.core.social.model.ShareParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FacebookSocialPresenter implements ActivityLifecycle
{
    public static final String TAG = "SocialPresenter";

    /**
     * One AuthConfig bound to Facebook is reused for every login. Each login calls setCallback on
     * it, so the callback attached by the latest call is the one in place.
     */
    private AuthConfig authManager;
    private FacebookSocialManager facebookSocialManager;
    /**
     * Bound to Facebook and shared by the Facebook share, friends and game request calls.
     * shareToLine builds its own LINE-bound manager instead of using this one.
     */
    private SocialManager socialManager;

    public FacebookSocialPresenter(Bundle params)
    {
        // The constructor Bundle goes only to FacebookSocialManager, which later performs
        // reportInvite for sent requests.
        facebookSocialManager = new FacebookSocialManager(params);
        authManager = new AuthConfig().withPlatform(PlatformInfo.Platform.FACEBOOK);
        socialManager = new SocialManager().withPlatform(PlatformInfo.Platform.FACEBOOK);
    }

    /**
     * PlatformInfo.refresh runs right after the login flow is started, not from inside any of the
     * login callbacks.
     */
    public void login(Activity activity, RequestCallback<Bundle> callback)
    {
        loginWithFacebook(activity, callback);

        PlatformInfo.refresh();
    }

    private void loginWithFacebook(final Activity activity, final RequestCallback<Bundle> callback)
    {
        final Context context = activity.getApplicationContext();

        // This first execute runs before any callback is attached, so its outcome cannot reach
        // this method's callback. The callback is set before the second execute, which the
        // trailing comment marks as the login.
        authManager.execute(activity, 1);

        authManager.setCallback(new AuthCallback<Bundle>()
        {

            @Override
            public void onFailure(int code, String msg)
            {
                // Failures are recorded as a login-failure event with errorCode and msg before the
                // caller is notified.
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("errorCode", code);
                extras.put("msg", msg);
                EventTracker.getInstance().trackLoginFailure(extras);
                notifyFailure(code, msg, callback);
            }

            @Override
            public void onSuccess(Bundle loginParams)
            {
                // 抛出登录成功
                if (callback != null)
                {
                    // The login Bundle is passed through unchanged with code 1; no tracking event
                    // is sent on success.
                    callback.onSuccess(1, loginParams);
                }
            }

            @Override
            public void onCancel()
            {
                // Cancel reaches the caller as a failure with code -1 (see notifyCancel).
                notifyCancel(context, callback);
            }

            @Override
            public void onError(int code, String msg, Map ext)
            {
                Map<String, Object> extras = new HashMap<String, Object>();
                extras.put("errorCode", code);
                extras.put("msg", msg);
                // ext is merged after errorCode and msg, so any ext entries with those keys
                // replace the values put above.
                extras.putAll(ext);
                EventTracker.getInstance().trackLoginFailure(extras);
                notifyFailure(code, msg, callback);
            }

        }).execute(activity, 2);// 登录
    }

    /**
     * Finishes the activity only when it is non-null and not already finishing, so repeated calls
     * are harmless.
     */
    public void close(Activity activity)
    {
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    /**
     * The dialog opens only when the activity passes ActivityUtils.isActivityValid and both
     * strings are non-empty. Otherwise the method does nothing and gives the caller no signal.
     */
    public void openFaq(Activity activity, String title, String content)
    {
        LogHelper.i(TAG, "openFaq title = " + title + " content = " + content);

        if (ActivityUtils.isActivityValid(activity) && StringUtils.isNotEmpty(title) && StringUtils.isNotEmpty(content))
        {
            new FaqDialog(activity, title, content).show();
        }
    }

    /**
     * If the activity is not valid or content is null, the method returns without touching the
     * callback. Otherwise link, title, description and image URL are copied into ShareParams for
     * the Facebook share.
     */
    public void shareToFacebook(Activity activity, FacebookShareContent content, final RequestCallback<String> callback)
    {
        LogHelper.i(TAG, "fbShare content = " + (content == null ? "null" : content.toString()));

        if (ActivityUtils.isActivityValid(activity) && content != null)
        {
            final Context context = activity.getApplicationContext();
            ShareParams shareContent = new ShareParams();
            shareContent.link = content.getLink();
            shareContent.title = content.getTitle();
            shareContent.description = content.getDescription();
            shareContent.imageUrl = content.getImageUrl();

            socialManager.share(activity, shareContent, new SocialCallback<Bundle>()
            {
                @Override
                public void onFailure(int code, String msg)
                {
                    notifyFailure(code, msg, callback);
                }

                @Override
                public void onSuccess(Bundle result)
                {
                    if (callback != null)
                    {
                        // Reports the postId string from the result Bundle, or "" when that key is
                        // absent.
                        callback.onSuccess(1, result.getString("postId", ""));
                    }
                }

                @Override
                public void onCancel()
                {
                    notifyCancel(context, callback);
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> ext)
                {
                    notifyFailure(code, msg, callback);
                }
            });
        }
    }

    /**
     * Uses the same four content fields as shareToFacebook, but shares through a new LINE-bound
     * SocialManager created for each call. Success is reported as true instead of a post id.
     */
    public void shareToLine(Activity activity, FacebookShareContent content, final RequestCallback<Boolean> callback)
    {
        LogHelper.i(TAG, "lineShare content = " + (content == null ? "null" : content.toString()));

        if (ActivityUtils.isActivityValid(activity) && content != null)
        {
            final Context context = activity.getApplicationContext();
            ShareParams shareContent = new ShareParams();
            shareContent.link = content.getLink();
            shareContent.title = content.getTitle();
            shareContent.description = content.getDescription();
            shareContent.imageUrl = content.getImageUrl();

            new SocialManager().withPlatform(PlatformInfo.Platform.LINE)
                    .share(activity, shareContent, new SocialCallback<Bundle>()
            {
                @Override
                public void onFailure(int code, String msg)
                {
                    notifyFailure(code, msg, callback);
                }

                @Override
                public void onSuccess(Bundle result)
                {
                    if (callback != null)
                    {
                        callback.onSuccess(1, true);
                    }
                }

                @Override
                public void onCancel()
                {
                    notifyCancel(context, callback);
                }

                @Override
                public void onError(int code, String msg, Map<String, Object> ext)
                {
                    // Routes errors through onFailure, so error and failure end the same way and
                    // the ext map is dropped.
                    onFailure(code, msg);
                }
            });
        }
    }


    /**
     * Queries through the application context. Each returned Bundle becomes a Friend with
     * inviteToken, name and picture, leaving fbId null. A null or empty result array leaves the
     * callback uncalled.
     */
    public void getInvitableFriends(Activity activity, final RequestCallback<List<Friend>> callback)
    {
        final Context context = activity.getApplicationContext();
        socialManager.getInvitableFriends(activity.getApplicationContext(), new SocialCallback<Bundle[]>()
        {
            @Override
            public void onFailure(int code, String msg)
            {
                notifyFailure(code, msg, callback);
            }

            @Override
            public void onCancel()
            {
                notifyCancel(context, callback);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> ext)
            {
                notifyFailure(code, msg, callback);
            }

            @Override
            public void onSuccess(Bundle[] result)
            {
                if (result != null && result.length > 0)
                {
                    List<Friend> friends = new ArrayList<>();
                    for (Bundle bundle : result)
                    {
                        Friend friend = new Friend();
                        friend.setToken(bundle.getString("inviteToken"));
                        friend.setName(bundle.getString("name"));
                        friend.setPicture(bundle.getString("picture"));
                        friends.add(friend);
                    }
                    callback.onSuccess(1, friends);
                }
            }
        });
    }

    /**
     * recipients is turned into an array before the call, so it must be non-null. On success, the
     * dialog result is not reported directly; the request is passed on to reportInvite, and the
     * callback receives that call's outcome.
     */
    public void sendRequest(final Activity activity, String title, String message, List<String> recipients, Bundle placeholders, final RequestCallback<JSONObject> callback)
    {
        final Context context = activity.getApplicationContext();
        socialManager.sendGameRequest(activity, message, title, recipients.toArray(new String[] {}),
                new SocialCallback<Bundle>()
                {
                    @Override
                    public void onFailure(int code, String msg)
                    {
                        notifyFailure(code, msg, callback);
                    }

                    @Override
                    public void onSuccess(Bundle result)
                    {
                        // The request id and the friendsId list come from the success Bundle. A
                        // missing list is null, which sendRequestToFriends treats as no friends.
                        String requestId = result.getString("request");
                        ArrayList<String> friendsIdList = result.getStringArrayList("friendsId");
                        sendRequestToFriends(activity, requestId, friendsIdList, placeholders, callback);
                    }

                    @Override
                    public void onCancel()
                    {
                        notifyCancel(context, callback);
                    }

                    @Override
                    public void onError(int code, String msg, Map<String, Object> ext)
                    {
                        notifyFailure(code, msg, callback);
                    }
                });
    }


    /**
     * The last character is cut off to remove the trailing comma. For example, ["a","b"] builds
     * "a,b," and reports "a,b"; a null or empty list reports "".
     */
    private void sendRequestToFriends(Activity activity, String requestId, List<String> friends, Bundle placeholders, RequestCallback<JSONObject> callback)
    {
        StringBuilder sb = new StringBuilder();
        for (String fd : friends == null ? new ArrayList<String>() : friends)
        {
            sb.append(fd).append(",");
        }
        String fdStr = sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);

        // The caller's callback is handed on, so reportInvite decides when and how the request
        // flow finishes.
        facebookSocialManager.reportInvite(activity, requestId, fdStr, placeholders, callback);
    }

    /**
     * Mirrors getInvitableFriends, but each Friend gets fbId from the fbid key and keeps token
     * null. A null or empty result leaves the callback uncalled.
     */
    public void getFriends(Activity activity, final RequestCallback<List<Friend>> callback)
    {
        final Context context = activity.getApplicationContext();
        socialManager.getFriends(context, new SocialCallback<Bundle[]>()
        {
            @Override
            public void onFailure(int code, String msg)
            {
                notifyFailure(code, msg, callback);
            }

            @Override
            public void onSuccess(Bundle[] result)
            {
                if (result != null && result.length > 0)
                {
                    List<Friend> friends = new ArrayList<>();
                    for (Bundle bundle : result)
                    {
                        Friend friend = new Friend();
                        friend.setFbId(bundle.getString("fbid"));
                        friend.setName(bundle.getString("name"));
                        friend.setPicture(bundle.getString("picture"));
                        friends.add(friend);
                    }
                    callback.onSuccess(1, friends);
                }
            }

            @Override
            public void onCancel()
            {
                notifyCancel(context, callback);
            }

            @Override
            public void onError(int code, String msg, Map<String, Object> ext)
            {
                notifyFailure(code, msg, callback);
            }
        });
    }

    /**
     * Lifecycle hooks are empty; only onActivityResult does any work.
     */
    @Override
    public void onStart(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity)
    {
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onStop(Activity activity)
    {
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }

    @Override
    public void onRestart(Activity activity)
    {

    }

    @Override
    public void onCreate(Activity activity)
    {

    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data)
    {
        // Every result is passed to the auth handler first and then to the social handler,
        // whatever the request code.
        RiverAuthHandler.getInstance().onActivityResult(act, requestCode, resultCode, data);
        RiverSocialHandler.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * Takes the raw RequestCallback type, so one helper serves callbacks of every result type used
     * here. A null callback is skipped.
     */
    private void notifyFailure(int code, String msg, RequestCallback callback)
    {
        if (callback != null)
        {
            callback.onFailure(code, msg);
        }
    }

    /**
     * A cancel is delivered through onFailure with code -1. Its message is the string resource
     * named i1_sdk_fb_social_cancel, resolved by name via ResourceUtils, so callers can tell a
     * cancel apart from other failures only by that code.
     */
    private void notifyCancel(Context context, RequestCallback callback)
    {
        if (callback != null)
        {
            callback.onFailure(-1,
                    context.getString(ResourceUtils.getStringId(context, "i1_sdk_fb_social_cancel")));
        }
    }
}
