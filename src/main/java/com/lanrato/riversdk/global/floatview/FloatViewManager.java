/*
 * Singleton that controls the global floating button for a logged-in user (non-empty user id). The
 * lifecycle entry points show, onResume, onPause and destroy drive it: show and onResume run init
 * lazily, which reads the config switch and the cached function info. They then call
 * showFloatViewIfAllowed, which checks the enabled and hidden flags and the function list, then
 * either builds and shows the view on the UI thread or, when called from show, opens a permission
 * dialog. requestFunctionList and preloadResources supply or use functionInfo and then call show.
 * destroy clears the view, function info and presenter and resets initialized, so the next show or
 * onResume runs init again.
 */
package com.lanrato.riversdk.global.floatview;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.callback.DialogCallback;
import com.lanrato.riversdk.core.callback.RequestCallback;
import com.lanrato.riversdk.core.track.EventTracker;
import com.lanrato.riversdk.core.floatview.BaseFloatViewManager;
import com.lanrato.riversdk.core.floatview.FloatPermissionHelper;
import com.lanrato.riversdk.core.floatview.resource.FloatResourceManager;
import com.lanrato.riversdk.core.floatview.handler.FloatFunctionHandler;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.global.floatview.presenter.FloatViewPresenterImpl;
import com.lanrato.riversdk.global.floatview.view.GlobalFloatView;
import com.lanrato.riversdk.global.floatview.view.PermissionDialog;
import com.lanrato.riversdk.global.login.cache.LoginCache;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全球版浮标管理类
 */
public class FloatViewManager extends BaseFloatViewManager {
    public static final String TAG = "FloatViewManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FloatViewManager sInstance;
    /**
     * Static, but created in init only when null and cleared in destroy, so it lives from the
     * first init until destroy.
     */
    private static FloatFunctionHandler sPresenter;

    // 浮标是否生效，由 RiverSDK.ShowFloatView 配置控制
    private AtomicBoolean floatViewEnabled = new AtomicBoolean(true);
    // 是否被隐藏，默认是显示的
    private AtomicBoolean floatViewHidden = new AtomicBoolean(false);

    /**
     * Set true by init, and also by show and onResume just before they call init; destroy resets
     * it to false so the next entry point runs init again.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stops a second permission dialog from opening while one is pending; set when the dialog
     * opens and cleared on confirm or cancel.
     */
    private boolean permissionRequesting = false;
    private FloatPermissionHelper permissionHelper;
    private GlobalFloatView floatView;
    /**
     * Filled from the login cache in init or from the server in requestFunctionList;
     * canShowFloatView needs it non-null with a non-empty function list.
     */
    private FunctionInfo functionInfo;
    /**
     * Makes the show_window notice go out only once per manager instance; destroy does not reset
     * it.
     */
    private boolean hasShown;

    private FloatViewManager() {

    }

    /**
     * 单例模式
     */
    public static FloatViewManager getInstance() {
        if (sInstance == null) {
            synchronized (FloatViewManager.class) {
                if (sInstance == null) {
                    sInstance = new FloatViewManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化接口
     */
    @Override
    public void init(Activity activity) {
        LogHelper.i(TAG, "init");
        // Rebuilt on every init with the application context, so it holds no reference to the
        // activity.
        permissionHelper = new FloatPermissionHelper(activity.getApplicationContext());
        if (sPresenter == null) {
            sPresenter = new FloatViewPresenterImpl();
        }
        // Defaults to true when the config has no value for the key.
        boolean isFloatViewEnable = GameConfig.getInstance()
                .getConfigData().getBoolData("RiverSDK.ShowFloatView", true);

        if (null != floatViewEnabled) {
            floatViewEnabled.set(isFloatViewEnable);
        }

        // Runs on every init, so on the first show after startup or destroy it replaces any info
        // stored earlier by requestFunctionList or setFunctionInfo with the cached value.
        functionInfo = LoginCache.getInstance().getFunctionInfo(activity.getApplicationContext());

        if (null != initialized) {
            initialized.set(true);
        }
    }

    /**
     * 显示浮标
     */
    @Override
    public void show(Activity activity) {
        LogHelper.i(TAG, "show");
        // With no user id nothing happens, not even init.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            // The first call after startup or destroy initializes first, then shows.
            if (!isInitialized()) {
                initialized.set(true);
                init(activity);
            }
            // true lets this explicit show open the permission dialog if permission is missing.
            showFloatViewIfAllowed(activity, true);
        }
    }

    /**
     * toApply separates an explicit show, which may ask for permission, from onResume, which stays
     * silent when permission is missing.
     */
    private void showFloatViewIfAllowed(final Activity activity, boolean toApply) {
        boolean isShow = canShowFloatView();
        LogHelper.w(TAG, "showFloatView isShow = " + isShow);
        if (isShow && ActivityUtils.isActivityAlive(activity)) {
            boolean hasFloatPermission = permissionHelper.hasPermission(activity.getApplicationContext());
            // Either the system overlay permission or the cached allowance is enough to show the
            // view.
            boolean canFloatWindow = LoginCache.getInstance().canShowWithoutPermission(activity.getApplicationContext());
            if (hasFloatPermission || canFloatWindow) {
                // Creating and showing the view touches UI objects, so it is posted to the
                // activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reuses the existing view if one was already built, so the latest
                        // functionInfo is pushed into it on the next line.
                        createFloatView(activity); // 浮标创建延迟到权限检查通过后执行
                        floatView.setFunctionInfo(functionInfo);
                        floatView.show();
                        floatView.setShowing(true);
                        if (!hasShown) {
                            sPresenter.showNotice(activity, "1", "显示浮层", "show_window");
                            hasShown = true;
                        }
                    }
                });
            } else {
                // Example: onResume passes false, so returning to the game never pops the dialog;
                // show passes true but is skipped while a dialog is already pending.
                if (toApply && !permissionRequesting) {
                    requestFloatPermission(activity);
                }
            }
        }
    }

    private void requestFloatPermission(Activity activity) {
        // Set before the dialog opens so repeated show calls in the meantime do not stack dialogs.
        permissionRequesting = true;
        showPermissionDialog(activity);
    }

    private void showPermissionDialog(final Activity activity) {
        PermissionDialog permissionDialog = new PermissionDialog(activity, new DialogCallback() {
            @Override
            public void onConfirm() {
                EventTracker.getInstance().trackEvent("custom_floatview", "accept_apply_float_permission", "{}");
                // Cleared so a later show can ask again, then the permission helper starts its own
                // request.
                permissionRequesting = false;
                permissionHelper.requestPermission(activity);
            }

            @Override
            public void onCancel() {
                EventTracker.getInstance().trackEvent("custom_floatview", "reject_apply_float_permission", "{}");
                permissionRequesting = false;
            }

            @Override
            public void onNeverShow() {
                // Only stores the never-show choice in the login cache; the requesting flag is
                // left unchanged here.
                LoginCache.getInstance().setPermissionDialogNeverShow(activity.getApplicationContext(), true);
            }
        });
        permissionDialog.show();
    }

    private void createFloatView(final Activity activity) {
        // Tracked on every call, including when the existing view is reused.
        EventTracker.getInstance().trackEvent("custom_floatview", "show_floatview", "{}");
        if (ActivityUtils.isActivityAlive(activity)) {
            // The view is built once and kept until destroy sets it back to null; nothing is built
            // while functionInfo is null.
            if (null == floatView && functionInfo != null) {
                floatView = new GlobalFloatView(activity, functionInfo, permissionHelper);
            }
        }
    }

    /*
     * 请求后台获取浮标功能配置
     */
    public void requestFunctionList(final Activity activity) {
        // After destroy the presenter is null, so this does nothing until init runs again.
        if (sPresenter != null) {
            sPresenter.loadFunctions(activity.getApplicationContext(), new RequestCallback<FunctionInfo>() {
                @Override
                public void onSuccess(int statusCode, FunctionInfo functionInfo) {
                    // Stores the server result and calls show, which runs the login, permission
                    // and list checks again.
                    FloatViewManager.this.functionInfo = functionInfo;
                    show(activity); // 直接显示浮标
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogHelper.w(TAG, "getFunctionList onFailure statusCode = " + errorCode + " msg = " + msg);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    LogHelper.e(TAG, "getFunctionList onError msg = " + msg);
                }
            });

        }
    }

    /**
     * 返回浮标是否显示
     */
    private boolean canShowFloatView() {
        // Example: an sdk_state of "0" or an empty function list gives false; a null sdk_state
        // passes, because "0".equals(null) is false.
        return isFloatViewEnabled() && !isFloatViewHidden() && functionInfo != null && !"0".equals(functionInfo.getSdk_state())
                && functionInfo.getFunction_lists() != null && functionInfo.getFunction_lists().size() != 0;
    }

    /**
     * 隐藏浮标
     */
    @Override
    public void hide(final Activity activity) {
        LogHelper.i(TAG, "hide");
        // Does nothing before a view has been built or when the activity is gone; the view is
        // hidden, not released, so show can reuse it.
        if (floatView != null && ActivityUtils.isActivityAlive(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    floatView.hide();
                    floatView.setShowing(false);
                }
            });
        }
    }

    /**
     * 预下载浮标资源，完成后由 show 决定是否显示浮标
     */
    public void preloadResources(final Activity activity, final boolean show) {
        // Without function info nothing is downloaded and the callback never runs, so this needs
        // init or setFunctionInfo first.
        if (functionInfo != null) {
            FloatResourceManager.getInstance().download(activity.getApplicationContext(), functionInfo, new FloatResourceManager.FloatResourceCallback() {
                @Override
                public void onFinished() {
                    LogHelper.e(TAG, "download onFinished!");
                    LogHelper.e(TAG, "download mSuccessFlag=" + FloatResourceManager.getInstance().getSuccessFlag());
                    // The show argument decides whether finishing the download also runs the
                    // normal show path.
                    if (show) {
                        show(activity);
                    }
                }
            });
        }
    }

    /**
     * 是否已经初始化
     */
    public boolean isInitialized() {
        if (null == initialized) {
            return false;
        }

        return initialized.get();
    }

    /**
     * activity onResume 后执行的浮标逻辑
     */
    public void onResume(Activity activity) {
        LogHelper.i(TAG, "onResume");
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserId())) {
            // Same steps as show, except toApply is false, so no permission dialog comes from
            // resuming.
            if (!isInitialized()) {
                initialized.set(true);
                init(activity);
            }
            showFloatViewIfAllowed(activity, false);
        }
    }

    /**
     * Pausing only hides the view; it stays built and comes back in onResume.
     */
    public void onPause(Activity activity) {
        // 隐藏浮标
        hide(activity);
    }

    /**
     * 销毁浮标
     */
    @Override
    public void destroy() {
        LogHelper.i(TAG, "destroy");
        // Hides and releases the view before dropping the reference, so it is not left on screen.
        if (floatView != null) {
            floatView.hide();
            floatView.setShowing(false);
            floatView.destory();
        }
        // Clears the activity reference held by the base class.
        mActivity = null;
        floatView = null;
        functionInfo = null;
        sPresenter = null;
        // hasShown and the enabled and hidden flags are kept, so they still apply after the next
        // init.
        initialized.set(false);
    }

    /**
     * 浮标是否可以展示
     *
     * @return true:可显示，false:隐藏
     */
    public boolean isFloatViewEnabled() {
        if (floatViewEnabled == null) {
            return false;
        }
        return floatViewEnabled.get();
    }

    /**
     * 设置是否关闭浮标能力
     *
     * @param isFloatViewEnabled true:可显示，false:隐藏
     */
    public void setFloatViewEnabled(boolean isFloatViewEnabled) {
        // Only changes the flag for later show checks; a view already on screen stays visible
        // until hidden.
        if (null != floatViewEnabled) {
            floatViewEnabled.set(isFloatViewEnabled);
        }
    }

    /**
     * 当前浮标是否被隐藏
     *
     * @return true:被隐藏，false:未被隐藏
     */
    public boolean isFloatViewHidden() {
        if (floatViewHidden == null) {
            return false;
        }
        return floatViewHidden.get();
    }

    /**
     * 设置浮标是否被隐藏
     *
     * @param isFloatViewCoverd
     */
    public void setFloatViewHidden(boolean isFloatViewCoverd) {
        // The hide event is tracked for both true and false values.
        EventTracker.getInstance().trackEvent("custom_floatview", "hide_floatview", "{}");
        if (null != floatViewHidden) {
            // Only changes what later show calls decide; it does not hide a view that is already
            // visible.
            floatViewHidden.set(isFloatViewCoverd);
        }
    }

    public FunctionInfo getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(FunctionInfo functionInfo) {
        // Does not trigger a show; the new info is used on the next show or onResume.
        this.functionInfo = functionInfo;
    }

}
