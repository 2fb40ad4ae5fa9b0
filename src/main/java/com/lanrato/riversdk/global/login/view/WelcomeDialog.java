/*
 * Shows a welcome-back banner dialog at the top of the screen. The banner slides down from above,
 * stays for a set time, then slides back up and dismisses itself. show(name) sets the text, starts
 * the slide-in, and hands HideDelayTask to MainThreadHandler.runInBackground. That task sleeps for
 * displayMillis and then posts hide() to the main thread. The slide-out animation started there
 * dismisses the dialog and calls the FinishListener when it ends. setTime only affects a showing
 * if it is called before the background task reads displayMillis.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.MainThreadHandler;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.view.BaseDialog;

public class WelcomeDialog extends BaseDialog {

    private Activity activity;

    private TextView welcomeText;

    private RelativeLayout rootLayout;

    private HideDelayTask hideTask;

    private FinishListener finishListener;

    /**
     * Delay in milliseconds that HideDelayTask sleeps before hiding the banner; it starts at 3000
     * and setTime replaces it.
     */
    private int displayMillis = 3000;

    public static final String TAG = "WelcomeDialog";

    public WelcomeDialog(Activity context) {
        this(context, null);
    }

    public WelcomeDialog(Activity context, FinishListener listener) {
        // The style, layout, view and string resources are all looked up by name at runtime
        // through ResourceUtils, so these names must exist in the host app's resources.
        super(context, ResourceUtils.getStyleId(context, "g1_welcome_dialog_style"));
        activity = context;
        finishListener = listener;
        initView();
        fullScreen();
        // One task instance is created here and reused by every show(name) call.
        hideTask = new HideDelayTask();
    }

    private void initView() {

        // Inflated with no parent; setContentView attaches the view to the dialog window.
        View view =
                LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "g1_sdk_layout_welcome"), null);
        setContentView(view);

        rootLayout = view.findViewById(ResourceUtils.getResourceId(activity, "rl_welcome"));
        welcomeText = view.findViewById(ResourceUtils.getResourceId(activity, "tv_welcome"));

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window at the top centre, so the slide from one parent height above lands
        // the banner at the top edge.
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);
    }

    // Pass touches through to the activity underneath the banner.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return activity.dispatchTouchEvent(event);
    }

    public void show(String name) {
        // If the name is empty or the activity fails ActivityUtils.isActivityValid, nothing is
        // shown, no hide is scheduled and the listener is never called.
        if (StringUtils.isNotEmpty(name) && ActivityUtils.isActivityValid(activity)) {
            show();
            // The text is the localized prefix string followed directly by the name, with no
            // separator added here.
            String msg = activity.getString(ResourceUtils.getStringId(activity, "g1_sdk_welcome_back"))
                    + name;
            welcomeText.setText(msg);

            if(rootLayout != null){
                slideAnimation(true);
            }

            if (hideTask != null) {
                // The delay task sleeps, so it runs off the main thread to keep the UI responsive
                // for the whole display time.
                MainThreadHandler.getInstance().runInBackground(hideTask);
            }

        }
    }

    private void slideAnimation(final boolean show){
        TranslateAnimation bannerAnimation = null;
        if (show) {
            // Slide-in: Y moves from -1.0 (one parent height above) to 0.0, while X stays at 0.
            bannerAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f
            );
        } else {
            // Slide-out: Y moves from 0.0 to -1.0, ending one parent height above the top edge.
            bannerAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    -1.0f
            );
        }
        // Keeps the view at the animation's end position, so after sliding out the banner stays
        // hidden until the dialog is dismissed instead of snapping back into view.
        bannerAnimation.setFillAfter(true);
        bannerAnimation.setDuration(500);
        bannerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the slide-out ends the dialog, so dismissal and the finish callback happen
                // when the 500 ms animation ends, not when hide() is called.
                if(!show){
                    ActivityUtils.dismissDialog(WelcomeDialog.this);
                    if (finishListener != null) {
                        finishListener.onFinished();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootLayout.startAnimation(bannerAnimation);
    }

    @Override
    public void onBackPressed() {
        //do not allow user to exit;
    }

    @Override
    public void hide() {

        // When rootLayout is null no animation runs, so the dialog is not dismissed and the
        // listener is not called.
        if(rootLayout != null){
            slideAnimation(false);
        }
    }

    private void scheduleHide() {
        // hide() starts a view animation, so it is posted to the main thread rather than run on
        // the background thread that did the waiting.
        MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {

                hide();
            }
        });
    }

    public void setTime(int millis) {
        displayMillis = millis;
    }

    // Waits for the display time, then hides the dialog on the main thread.
    private class HideDelayTask implements Runnable {
        @Override
        public void run() {
            // An interrupt cuts the wait short, but the hide still follows.
            try {
                Thread.sleep(displayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            scheduleHide();
        }
    }

    /**
     * Called after the slide-out animation has ended and the dialog has been dismissed.
     */
    public interface FinishListener {
        void onFinished();
    }
}
