/*
 * Hosts a login screen whose view class is named in the launching intent. init reads the class
 * path and the "RiverSDK.LoginClose" setting, then builds the view by reflection through a
 * constructor taking (Activity, Bundle). The activity then forwards every lifecycle event, back
 * press and activity result to that view. The close flag reaches the view in the Bundle under
 * IS_CLOSE and also makes the activity ignore back presses.
 */
package com.lanrato.riversdk.core.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ReflectUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.model.GameConfig;
import com.lanrato.riversdk.core.view.IView;

public class SDKLoginActivity extends BaseActivity {

    public static final String TAG = "SDKLoginActivity";

    private IView iView = null;
    /**
     * Read once in init from the SDK settings with default false; when true, back presses are
     * dropped.
     */
    private boolean mIsClose = false;

    /**
     * Intent extra holding the fully qualified class name of the IView to build; IS_CLOSE is the
     * Bundle key under which the close flag reaches that view's constructor.
     */
    public static final String IVIEW_CLASS_PATH = "IVIEW_CLASS_PATH";
    public static final String IS_CLOSE = "IS_CLOSE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // 没有类路径或创建失败时没有 view 可显示，关闭自身
        if (iView == null) {
            finish();
            return;
        }
        setContentView(iView);
        iView.onCreate(this);
    }

    private void init() {
        mIsClose = GameConfig.getInstance().getSdkSettings().getBoolData("RiverSDK.LoginClose", false);
        String iViewClassPath = getIntent().getStringExtra(IVIEW_CLASS_PATH);
        if (StringUtils.isNotEmpty(iViewClassPath)) {
            // The target class needs a constructor matching exactly (Activity, Bundle); the
            // arguments passed are this activity and the bundle carrying the close flag.
            Class[] param = new Class[]{Activity.class, Bundle.class};
            Bundle bundle = new Bundle();
            bundle.putBoolean(IS_CLOSE, mIsClose);
            // the view class is created by reflection from the class path passed in the intent
            iView = (IView) ReflectUtils.newInstance(iViewClassPath, param, new Object[]{this, bundle});
        } else {
            LogHelper.w(TAG, "init the class path is empty!");
            // finish() only asks for the activity to close; control returns to onCreate, whose
            // null check then keeps setContentView from running.
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null guard in each callback matters because onDestroy and other callbacks can still
        // arrive after finish() was called with no view built.
        if (iView != null) {
            iView.onStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iView != null) {
            iView.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iView != null) {
            iView.onStop(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iView != null) {
            iView.onResume(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (iView != null) {
            iView.onRestart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iView != null) {
            iView.onDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With the close flag set, the press is swallowed: neither the view nor the default
        // handling runs. Otherwise an existing view takes over fully and super is skipped, so
        // closing is left to the view.
        if (mIsClose) {
            return;
        }
        if (iView != null) {
            iView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iView != null) {
            iView.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
