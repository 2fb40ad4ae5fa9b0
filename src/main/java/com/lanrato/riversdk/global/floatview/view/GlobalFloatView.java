/*
 * Shows a draggable floating logo over an activity as its own window, added through
 * FloatPermissionHelper together with a GlobalHiddenBar window that serves as a drop zone for
 * hiding it. The constructor builds the logo, reads the content area size and adds both windows,
 * leaving the logo GONE until show() is called. A drag of more than 20px moves the window inside
 * the content area and reveals the bar. On release the logo is hidden if it lies in the bar's
 * zone; otherwise it snaps to the nearer side edge, and a shared 5-second timer later switches it
 * to a half-hidden edge look. mWindowParams holds the window position that dragging, snapping,
 * animation, rotation and size changes all rewrite.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.core.floatview.FloatPermissionHelper;
import com.lanrato.riversdk.core.floatview.handler.FloatFunctionHandler;
import com.lanrato.riversdk.core.floatview.observer.ViewSizeListener;
import com.lanrato.riversdk.core.floatview.observer.ViewSizeWatcher;
import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.view.FloatLogo;
import com.lanrato.riversdk.global.floatview.FloatViewManager;
import com.lanrato.riversdk.global.floatview.presenter.FloatViewPresenterImpl;

public class GlobalFloatView extends FrameLayout implements ViewSizeListener{
    public static final String TAG = GlobalFloatView.class.getSimpleName();
    /**
     * Touch point within this view at ACTION_DOWN; it is subtracted from the raw finger position
     * so the logo keeps its offset under the finger while dragged.
     */
    private float mTouchStartX = -1f;

    private float mTouchStartY;

    /**
     * Endpoints of the last moveLogo call, with -1 meaning none; a drag discards them and show()
     * replays the move in reverse.
     */
    private int mMoveStartY = -1, mMoveEndY = -1;

    /**
     * Static, so every instance shares one Handler, tied to the Looper of the thread that first
     * loads this class; the edge timer runs on it.
     */
    private static Handler handler = new Handler();

    public static float RADIUS = 100;

    private float mNowX;
    private float mNowY;
    //获取内容区域的宽度和高度
    private int mScreenWidth;
    private int mScreenHeigh;
    private Activity mActivity;

    /**
     * 移动的距离大于此才移动.
     */
    private static final int MOVE_DISTANCE = 20;

    /**
     * 悬浮窗在5秒钟内没有移动，需要显示到窗口边缘
     */
    private static final int TIME = 1000 * 5;

    private static final int LONG_TIME = 1000 * 10;

    /**
     * 悬浮窗logo
     */
    private FloatLogo mFloatLogo;

    /**
     * Set once a move passes the drag threshold, which makes the following release a drag rather
     * than a tap.
     */
    private boolean mIsMove = false;

    /**
     * logo是否顶在边界上
     */
    private boolean mIsCling = false;

    /**
     * logo是否是可见的
     */
    private boolean mIsShowing = false;

    private FloatFunctionHandler mPresenter;

    private FunctionInfo mFunctionInfo;

    private FloatPermissionHelper mWindowManagerImpl;
    private WindowManager.LayoutParams mWindowParams;

    private GlobalHiddenBar mHiddenBar;
    private WindowManager.LayoutParams mWMHiddenBarParams;
    private WindowManager.LayoutParams mWMMenuViewParams;

    private ViewSizeWatcher mWatcher;
    private ViewGroup mActivityContentView;

    /**
     * Posted with a 5-second delay by show(), timerAgain() and onConfigurationChanged; removed at
     * touch down, in hide() and in destory().
     */
    protected Runnable clingBoundaryRunnable = new Runnable() {
        @Override
        public void run() {
            suspendClingBoundary();
        }
    };

    private static final int UP_DISTANCE = 10;
    /**
     * Content width last handled, the baseline onViewSizeChanged compares new widths with.
     */
    private int mPreScreenWidth = 0;

    /**
     * 1:贴近左边 2:贴近右边
     */
    private int mPosition = FloatLogo.LEFT;

    public GlobalFloatView(Activity context) {
        super(context);
    }

    /**
     * The steps run in this order because each needs the earlier ones: functionInfo must be
     * non-null since initLogo reads its icon URL, and windowManager must be set before the windows
     * are added.
     */
    public GlobalFloatView(Activity context, FunctionInfo functionInfo, FloatPermissionHelper windowManager) {
        super(context);
        LogHelper.e(TAG, "FloatView functionInfo=" + (functionInfo == null ? "null" : functionInfo.toString()));
        mActivity = context;
        mFunctionInfo = functionInfo;
        mWindowManagerImpl = windowManager;
        // 110dp converted to pixels, e.g. 330 at a density of 3; the static field is overwritten
        // by every new instance.
        RADIUS = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
        mPresenter = new FloatViewPresenterImpl();

        initView();
        getSreenSize();
        addView2WindowManager();
    }

    /**
     * 由外部传入windowManager
     */
    public void setSdkWindowManager(FloatPermissionHelper windowManager) {
        mWindowManagerImpl = windowManager;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setVisibility(View.GONE);
    }

    private void getSreenSize() {
        // Before the content view has been laid out, its getWidth and getHeight return 0, so the
        // sizes stay 0 until a later call here.
        try {
            //获取activityView
            mActivityContentView = mActivity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);

            //获取内容区域的宽度和高度
            mScreenWidth = mActivityContentView.getWidth();
            mScreenHeigh = mActivityContentView.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e(TAG, "getSreenSize error:" + e.getMessage());
            // Used when the content view lookup throws: the display size from DeviceUtils, width
            // first.
            int[] displaySize = DeviceUtils.getDisplaySize(mActivity);
            mScreenWidth = displaySize[0];
            mScreenHeigh = displaySize[1];
        }

        // Records the width that onViewSizeChanged later compares against.
        mPreScreenWidth = mScreenWidth;
    }

    public void addView2WindowManager() {
        // The hidden bar window is added before the logo window; mWindowParams exists only once
        // this method has run, and touch handling depends on it.
        initHiddenBar();
        initLogo();

        mWindowParams = mWindowManagerImpl.createLayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mWindowManagerImpl.addView(this, mWindowParams);
    }

    private void initHiddenBar() {
        mHiddenBar = new GlobalHiddenBar(mActivity);

        mWMHiddenBarParams = mWindowManagerImpl.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        mWindowManagerImpl.addView(mHiddenBar, mWMHiddenBarParams);
        // The bar is added hidden and is shown only while the logo is being dragged.
        mHiddenBar.setVisibility(View.GONE);
    }

    private boolean isHideLogo() {
        // The hidden zone is a band centered horizontally, as wide as the bar's inner area and as
        // tall as the whole bar, tested against the window's top-left corner; with a width of 1080
        // and an area 200 wide, x must lie in 440..640 and y in 0..bar height.
        if (mWindowParams.x >= mScreenWidth / 2 - mHiddenBar.getHiddenAreaWidth() / 2
                && mWindowParams.x <= mScreenWidth / 2 + mHiddenBar.getHiddenAreaWidth() / 2
                && mWindowParams.y >= 0
                && mWindowParams.y <= mHiddenBar.getHiddenAreaHeight()) {
            // 在隐藏区域内，隐藏按钮
            hide();
            // Records the hidden state with FloatViewManager and reports a tracking event; the
            // caller then skips snapping and the timer.
            FloatViewManager.getInstance().setFloatViewHidden(true);
            if (mPresenter != null) {
                mPresenter.showNotice(mActivity, "1", "隐藏图标", "hide_window");
            }
            return true;
        }
        return false;
    }

    private void showBar() {
        if (mHiddenBar != null) {
            mHiddenBar.setVisibility(View.VISIBLE);

            // Same zone test as isHideLogo, used to highlight the target while the logo is over
            // it.
            if (mWindowParams.x >= mScreenWidth / 2 - mHiddenBar.getHiddenAreaWidth() / 2
                    && mWindowParams.x <= mScreenWidth / 2 + mHiddenBar.getHiddenAreaWidth() / 2
                    && mWindowParams.y >= 0
                    && mWindowParams.y <= mHiddenBar.getHiddenAreaHeight()) {
                mHiddenBar.showBackground();
            } else {
                mHiddenBar.hideBackground();
            }
        }
    }

    private void hideBar() {
        if (mHiddenBar != null) {
            mHiddenBar.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化悬浮窗logo
     */
    private void initLogo() {

        // Logo size 50 is in dp: viewMoveRestrict and suspendMoveEnd convert it with dpToPx.
        mFloatLogo = new FloatLogo.FloatLogoBuilder()
                .setLogoResName("g1_sdk_floatview_logo")
                .setLogoParams(50)
                .setHideLeftLogoResName("g1_sdk_floatview_logo_hide_left")
                .setHideRightLogoResName("g1_sdk_floatview_logo_hide_right")
                .setRedPointPicResName("g1_sdk_floatview_redpoint")
                .setRedPointMargin(5)
                .setRedPointParams(7)
                .setLogoImgUrl(mFunctionInfo.getSdk_icon())
                .build(mActivity);

        addView(mFloatLogo);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //通过getRawX()和getRawY()拿到绝对坐标
        //得到的是关于整个屏幕的坐标.
        mNowX = event.getRawX();
        // The status bar height is taken off the raw Y so that Y is measured from below the status
        // bar.
        mNowY = event.getRawY() - DeviceUtils.getStatusBarHeight(mActivity);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels the pending edge timer so the logo does not change its look
                // mid-gesture.
                removeRunnable();
                mIsMove = false;

                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Movement past 20px on either axis, measured in view-relative coordinates from
                // the down point, counts as a drag.
                if ((mTouchStartY - event.getY() > MOVE_DISTANCE) || (mTouchStartY - event.getY() < -MOVE_DISTANCE)
                        || (mTouchStartX - event.getX() > MOVE_DISTANCE)
                        || (mTouchStartX - event.getX() < -MOVE_DISTANCE)) {
                    // A drag drops any move that show() would have replayed.
                    mMoveStartY = -1;
                    mMoveEndY = -1;

                    showBar();
                    mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_NORMAL);
                    mIsMove = true;
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The side is decided from the release position before snapping, so mPosition
                // matches the edge chosen by suspendMoveEnd.
                judgeLogoPosition();
                // Dropped in the hidden zone: no snap, and the timer stays off.
                if (isHideLogo()) {
                    break;
                }
                // 启动5秒钟定时器，5秒钟后自动执行贴近屏幕边界逻辑。
                suspendMoveEnd();
                hideBar();

                // A drag, or a move of 10px or more on either axis, is not a click. A move between
                // 10 and 20px therefore neither drags nor clicks.
                boolean isUp = mIsMove || (mTouchStartY - event.getY() >= UP_DISTANCE)
                        || (mTouchStartY - event.getY() <= -UP_DISTANCE)
                        || (mTouchStartX - event.getX() >= UP_DISTANCE)
                        || (mTouchStartX - event.getX() <= -UP_DISTANCE);
                mIsMove = false;
                if (!(isUp)) {
                    handleLogoClick();
                } else {
                    // After a drag the stored touch offsets are zeroed.
                    mTouchStartY = 0;
                    mTouchStartX = 0;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * logo被点击的逻辑处理
     */
    public void handleLogoClick() {
        // At the edge, a tap only restores the normal look; the next tap opens the helper.
        if (mIsCling) {
            mIsCling = false;
            //在顶着时候再次点击还原大小。重置为默认
            mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_NORMAL);
        } else {
            if (mPresenter != null) {
                mPresenter.tryOpen(mActivity, mFunctionInfo);
            }
        }
    }

    /**
     * 移动View的位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mWindowParams.x = (int) (mNowX - mTouchStartX);
        mWindowParams.y = (int) (mNowY - mTouchStartY);
        //禁止拖拽出屏幕
        viewMoveRestrict();
        mWindowManagerImpl.updateView(this, mWindowParams);  //刷新显示
    }

    private void viewMoveRestrict() {
        // Logo size in pixels; at a density of 3 the 50dp logo is 150px, so x is held to
        // 0..width-150 and y to 0..height-150.
        int size = DeviceUtils.dpToPx(mActivity, mFloatLogo.getParams().getLogoParams());
        if (mWindowParams.x > mScreenWidth - size) {
            mWindowParams.x = mScreenWidth - size;
        } else if (mWindowParams.x <= 0) {
            mWindowParams.x = 0;
        }
        if (mWindowParams.y >= mScreenHeigh - size) {
            mWindowParams.y = mScreenHeigh - size;
        } else if (mWindowParams.y <= 0) {
            mWindowParams.y = 0;
        }
    }

    /**
     * 悬浮移动结束,贴近2边
     */
    public void suspendMoveEnd() {
        // The left half sends the logo to x 0, otherwise it goes to the right edge: with a width
        // of 1080, x 500 goes to 0 and x 600 goes to 1080 minus the logo size.
        if (mScreenWidth / 2 > mWindowParams.x) {
            //贴近左边
            mWindowParams.x = 0;
        } else {
            //贴近右边
            int size = DeviceUtils.dpToPx(mActivity, mFloatLogo.getParams().getLogoParams());
            mWindowParams.x = mScreenWidth - size;
        }
        mWindowManagerImpl.updateView(this, mWindowParams);
        // Replaces any pending timer so only one edge change is scheduled.
        timerAgain();
    }

    /**
     * 重启定时器
     */
    private void timerAgain() {
        if (handler != null) {
            handler.removeCallbacks(clingBoundaryRunnable);
            handler.postDelayed(clingBoundaryRunnable, TIME);  //重启定时器
        }
    }

    /**
     * 悬浮球停靠到左边或者右边的边界时候的样式
     */
    private void suspendClingBoundary() {
        // show() sets the normal look and posts the timer again before the edge look is applied
        // here, so while the logo is visible this runs again every 5 seconds.
        show();
        if (mFloatLogo != null) {
            if (mPosition == FloatLogo.LEFT) {
                mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_HIDE_LEFT);
            } else if (mPosition == FloatLogo.RIGHT) {
                mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_HIDE_RIGHT);
            }
            mFloatLogo.refresh(mPosition);
        }

        if (mWindowManagerImpl != null) {
            mWindowManagerImpl.updateView(this, mWindowParams);
        }

        mIsCling = true;
    }

    /**
     * 移除定时器的任务
     */
    public void removeRunnable() {
        handler.removeCallbacks(clingBoundaryRunnable);
    }

    private void judgeLogoPosition() {
        if (mScreenWidth / 2 > mWindowParams.x) {
            //贴近左边
            mPosition = FloatLogo.LEFT;
        } else {
            //贴近右边
            mPosition = FloatLogo.RIGHT;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A hidden logo stays hidden, and its timer is not started again.
        boolean visible = getVisibility() == View.VISIBLE;
        if (visible) {
            show();
        }
        // This also removes the timer show() just posted, leaving the one posted at the end as the
        // only pending one.
        removeRunnable();

        // Sizes are read again for the new orientation.
        getSreenSize();
        //从预置数据中获取旋转前悬浮球的逻辑位置
        int x = mWindowParams.x;
        int y = mWindowParams.y;

        //纵坐标不超过屏幕高度
        if (y > mScreenHeigh) {
            y = mScreenHeigh;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // On the right edge, x is recomputed as the new width minus this view's width; on
                // the left the old x, 0 after a snap, is kept. Both orientations apply the same
                // rule.
                if (mPosition == FloatLogo.RIGHT) {
                    //竖屏状态，并且处于右边边界。
                    mWindowParams.x = (mScreenWidth) - getWidth();
                    mWindowParams.y = y;
                } else {
                    mWindowParams.x = x;
                    mWindowParams.y = y;
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                if (mPosition == FloatLogo.RIGHT) {
                    //横屏状态，并且处于右边边界。
                    mWindowParams.x = (mScreenWidth) - getWidth();
                    mWindowParams.y = y;
                } else {
                    mWindowParams.x = x;
                    mWindowParams.y = y;
                }
                break;
            default:
                break;
        }

        mWindowManagerImpl.updateView(this, mWindowParams);
        if (visible) {
            handler.postDelayed(clingBoundaryRunnable, TIME);
        }
    }

    /**
     * 显示 logo的可见
     */
    public void show() {
        LogHelper.e(TAG, "----------------show-----------------");
        // Removing first keeps a single pending timer when show() is called repeatedly.
        removeRunnable();

        //显示LOGO
        setVisibility(View.VISIBLE);

        if (mFloatLogo != null) {
            setLogoRedPointState();
            mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_NORMAL);
            mFloatLogo.show();
        }

        //恢复定时任务
        handler.postDelayed(clingBoundaryRunnable, TIME);

        // A size watcher is created only if none exists and is disposed by hide(), so size changes
        // are tracked only while the logo is shown.
        initWatcher();
        if (mMoveStartY != -1 && mMoveEndY != -1) {
            // A recorded move is replayed backwards, from its end to its start, without the cling
            // reset, and is then forgotten.
            moveLogo(mMoveEndY, mMoveStartY, false);
            mMoveStartY = -1;
            mMoveEndY = -1;
        }
    }

    private void setLogoRedPointState() {
        // The badge follows isAvailable, which is true when any menu entry still has a red point.
        if(mPresenter != null && mPresenter.isAvailable(mFunctionInfo)){
            mFloatLogo.setRedPointState(true);
        } else {
            mFloatLogo.setRedPointState(false);
        }
    }

    public void hide() {
        LogHelper.e(TAG, "----------------hide-----------------");

        hideBar();

        //结束定时器
        removeRunnable();

        mIsMove = false;

        setVisibility(View.GONE);

        if (mFloatLogo != null) {
            mFloatLogo.hide();
        }

        disposeWatcher();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void setShowing(boolean showing) {
        mIsShowing = showing;
    }

    private void initWatcher() {
        if (mWatcher == null && mActivityContentView != null) {
            //监听内容区域的尺寸变化
            mWatcher = new ViewSizeWatcher(mActivityContentView);
            mWatcher.setListener(this);
            mWatcher.setup();
        }

    }

    private void disposeWatcher() {
        if (mWatcher != null) {
            mWatcher.dispose();
            mWatcher = null;
        }
    }

    @Override
    public void onViewSizeChanged(View v, int newWight, int newHeight) {
        int[] sreenSizeDps = DeviceUtils.getScreenSize(mActivity);
        int[] sreenSizeDp0 = DeviceUtils.getDisplaySize(mActivity);
        // Acts only when the width differs from the last handled width and the two DeviceUtils
        // sizes disagree in width; a narrower content area takes its width from getScreenSize, a
        // wider one from getDisplaySize.
        if (mPreScreenWidth != newWight && sreenSizeDps[0] != sreenSizeDp0[0]) {

            if (newWight < mPreScreenWidth) {
                mScreenWidth = sreenSizeDps[0];
            } else {
                mScreenWidth = sreenSizeDp0[0];
            }
            // When not showing, the baseline is not updated, so the next size change is compared
            // with the older width.
            if (!mIsShowing) {
                return;
            }
            suspendMoveEnd();
            mPreScreenWidth = newWight;
        }

    }

    /**
     * Animates the window's y from currentY to toY over 800ms, updating the window each frame, and
     * records both ends so show() can run the move in reverse.
     */
    public void moveLogo(int currentY, final int toY, final boolean isTransgin) {
        mMoveStartY = currentY;
        mMoveEndY = toY;

        ValueAnimator animator = ValueAnimator.ofInt(currentY, toY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                mWindowParams.y = value;
                mWindowManagerImpl.updateView(GlobalFloatView.this, mWindowParams);

                // The last frame carries toY; only then, and only for a move with isTransgin set
                // while at the edge, is the normal look restored.
                if (value == toY && isTransgin && mIsCling) {
                    mIsCling = false;
                    mFloatLogo.setState(FloatLogo.FloatLogoStates.STATE_NORMAL);
                }

            }
        });
        animator.setDuration(800);
        animator.setTarget(GlobalFloatView.this);
        animator.start();
    }

    public void setFunctionInfo(FunctionInfo functionInfo) {
        mFunctionInfo = functionInfo;
    }

    /**
     * Removes both windows and stops the timer; after this, show() skips the logo calls because
     * mFloatLogo is null.
     */
    public void destory() {
        if (mWindowManagerImpl != null) {
            mWindowManagerImpl.removeView(this);
            mWindowManagerImpl.removeView(mHiddenBar);
        }
        mIsMove = false;
        mIsCling = false;
        mIsShowing = false;
        mFloatLogo = null;
        mFunctionInfo = null;
        removeRunnable();
    }
}
