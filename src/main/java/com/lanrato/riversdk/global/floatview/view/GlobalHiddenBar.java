/*
 * Full-width bar that GlobalFloatView adds as its own window and shows only while the logo is
 * dragged. It inflates its layout, reports measured sizes for the hide-zone test and switches the
 * inner area's highlight on and off.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrato.riversdk.common.utils.ResourceUtils;

public class GlobalHiddenBar extends FrameLayout {
    private View mHiddenArea;

    public GlobalHiddenBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, ResourceUtils.getLayoutId(context, "g1_sdk_floatview_hidden_bar"), null);
        mHiddenArea = view.findViewById(ResourceUtils.getResourceId(context, "rl_content"));
        addView(view);
    }

    public int getHiddenAreaWidth() {
        if (mHiddenArea != null) {
            // Measured width is 0 until the bar has been measured, which shrinks the zone to a
            // single x at the screen center.
            return mHiddenArea.getMeasuredWidth();
        }
        return 0;
    }

    public int getHiddenAreaHeight() {
        // Height of the whole bar, not of the inner area.
        return getMeasuredHeight();
    }

    public void showBackground() {
        if (mHiddenArea != null) {
            mHiddenArea.setBackgroundResource(ResourceUtils.getDrawableId(getContext(),
                    "g1_sdk_floatview_hidden_area_bg"));
        }
    }

    public void hideBackground() {
        if (mHiddenArea != null) {
            // Color 0 is fully transparent.
            mHiddenArea.setBackgroundColor(0);
        }
    }
}
