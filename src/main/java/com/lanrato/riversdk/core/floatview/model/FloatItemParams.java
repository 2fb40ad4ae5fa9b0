/*
 * Plain holder for one float menu option: a label, a hint, horizontal and vertical margins
 * defaulting to 5 and 3, and a View.OnClickListener. Each getter returns the stored value as is.
 */
package com.lanrato.riversdk.core.floatview.model;

import android.view.View;

/**
 * 悬浮窗菜单选项的基本定义
 */
public class FloatItemParams {
    // 标题名称
    private String label;
    private String hint;
    // 选项的水平边距
    private int horizontalMargin = 5;
    // 选项的垂直边距
    private int verticalMargin = 3;

    /**
     * Stays null until setClickListener is called; nothing here supplies a default listener.
     */
    private View.OnClickListener clickListener;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public int getVerticalMargin() {
        return verticalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
