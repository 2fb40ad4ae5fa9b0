/*
 * Full-screen helper menu opened from the floating button. On create it reports the open, wraps
 * the switch-account callback so that switching closes this screen, copies the function list from
 * FloatViewManager without bind-award items, and sets up the list or grid and the background
 * image. Item taps go to the presenter's tryOpenMenu, and onDestroy puts the original switch
 * callback back.
 */
package com.lanrato.riversdk.global.floatview;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.floatview.handler.FloatFunctionHandler;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.global.floatview.adapter.GameHelperAdapter;
import com.lanrato.riversdk.global.floatview.presenter.FloatViewPresenterImpl;
import com.lanrato.riversdk.global.floatview.listener.ItemClickListener;
import com.lanrato.riversdk.global.support.SdkActionApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own adapter click listener, so taps arrive in onItemClick.
 */
public class GameHelperActivity extends BaseActivity implements ItemClickListener<MenuFunctionInfo> {

    public static final String TAG = GameHelperActivity.class.getSimpleName();
    public static final String EXTRAT_FUNCTION_INFO = "EXTRAT_FUNCTION_INFO";

    /**
     * Items whose FUNCTION_TYPE equals this value are left out of the menu by getData.
     */
    public static final String BIND_AWARD = "bind_award";

    private ImageView ivBg;
    private ImageView btnClose;
    private RecyclerView rvFuntions;

    private FloatFunctionHandler mPresenter;
    /**
     * Passed to the adapter by reference, so getData must fill it before initView creates the
     * adapter.
     */
    private List<MenuFunctionInfo> mList = new ArrayList<MenuFunctionInfo>();
    private GameHelperAdapter mAdapter;
    private FunctionInfo mFunctionInfo;
    /**
     * Original switch-account callback, kept so onDestroy can restore it.
     */
    private SDKCallback mSwitchCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "g1_sdk_activity_game_helper"));
        //  打开浮层上报
        SdkActionApi.reportClick(this, "1", "打开浮层", "open_window");
        // The callback is wrapped before getData and initView; getData runs before initView so the
        // adapter and background see the loaded info.
        handleSwtichLoginAccount();
        getData();
        initView();
    }

    /**
     * 切换账号，finish 自身
     */
    private void handleSwtichLoginAccount() {
        // Only wraps when a switch callback is registered; otherwise switching accounts leaves
        // this screen open.
        final SDKCallback switchCallback = SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.SWITCH);
        if (null != switchCallback) {
            mSwitchCallback = switchCallback;
            SDKCallback callback = new SDKCallback() {
                @Override
                public void onResult(int error, Map<String, String> extension) {
                    LogHelper.d(TAG, "handleSwtichLoginAccount GameHelperActivity finish");
                    // Closes this screen first, then forwards the same error and extension to the
                    // original callback, so the game still gets the result.
                    finish();
                    switchCallback.onResult(error, extension);
                }
            };
            SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.SWITCH, callback);
        }
    }

    private void initView() {
        ivBg = findViewById(ResourceUtils.getResourceId(this, "iv_bg"));
        btnClose = findViewById(ResourceUtils.getResourceId(this, "btn_close"));
        rvFuntions = findViewById(ResourceUtils.getResourceId(this, "rv_funtions"));

        mPresenter = new FloatViewPresenterImpl();
        // Tablets get a single-column list; phones get a two-column grid.
        if (DeviceUtils.isTablet(this)) { // 平板
            rvFuntions.setLayoutManager(new LinearLayoutManager(this));
        } else { // 手机
            rvFuntions.setLayoutManager(new GridLayoutManager(this, 2));
        }

        mAdapter = new GameHelperAdapter(this, mList);
        rvFuntions.setAdapter(mAdapter);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAdapter.setOnItemClickLisnter(this);

        // The background is loaded only when the info has a non-empty URL; otherwise the layout's
        // own image stays.
        if (mFunctionInfo != null) {
            String bgUrl = mFunctionInfo.getSdk_bg_url();
            if (!TextUtils.isEmpty(bgUrl)) {
                Glide.with(this).load(bgUrl).into(ivBg);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds all rows on every resume from the same list; the list itself is not reloaded.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭时换回原来的切换账号回调，不留下持有本界面的包装回调
        if (mSwitchCallback != null) {
            SDKCallbackInstance.getInstance().registerCallback(SDKCallbackInstance.SDKCallbackType.SWITCH, mSwitchCallback);
        }
    }

    private void getData() {
        // Cleared first so a repeated call does not add items twice.
        mList.clear();
        mFunctionInfo = FloatViewManager.getInstance().getFunctionInfo();
        // With no function info the menu stays empty and initView loads no background.
        if (mFunctionInfo == null) {
            return;
        }

        List<MenuFunctionInfo> functionInfoList = mFunctionInfo.getFunction_lists();
        if (functionInfoList != null) {
            for (MenuFunctionInfo model : functionInfoList) {
                //不展示绑定奖励项
                if (!BIND_AWARD.equals(model.getFUNCTION_TYPE())) {
                    mList.add(model);
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, MenuFunctionInfo bean, int position) {
        LogHelper.i(TAG, "onClick MenuFunctionInfo = " + (bean == null ? "null": bean.toString()));
        // Passes the full function info along with the tapped item; bean may be null, as the log
        // line allows.
        mPresenter.tryOpenMenu(this, mFunctionInfo, bean);
    }
}
