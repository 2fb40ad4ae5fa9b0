/*
 * Float menu panel that inflates the a1_floatview_circle_menu layout as its content and appends
 * one item per addMenuChild call. Each item comes from a1_floatview_circle_menu_item with a
 * Glide-loaded icon, a name and a red point. An item carries its name as its view tag and routes
 * clicks here, where its red point is hidden before the item view goes to the
 * OnMenuItemClickListener.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;

public class MenuView extends FrameLayout implements View.OnClickListener {

    public static final String TAG = MenuView.class.getSimpleName();
    public static final String RED_POINT = "RED_POINT";

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view);
    }

    private Context mContext;
    private OnMenuItemClickListener mListener;

    // UI
    private ViewGroup mContentView;

    public MenuView(Context context, OnMenuItemClickListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        initView();
    }

    private void initView() {
        mContentView = (ViewGroup) View.inflate(mContext, ResourceUtils.getLayoutId(mContext, "a1_floatview_circle_menu"), null);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView);
        
        // These MATCH_PARENT params size the MenuView itself within its parent, not mContentView.
        setLayoutParams(params);
    }

    /**
     * 添加菜单选项
     *
     * @param url 图标地址
     * @param tag 名称
     * @param isAddedRP 是否有红点
     */
    public void addMenuChild(String url, String tag, boolean isAddedRP) {
        LogHelper.i(TAG, "addMenuChild url = " + url +" tag = "+tag + " isAddedRP = " +isAddedRP);
        if (mContentView != null) {
            // Items are appended in call order; nothing checks for a repeated name.
            mContentView.addView(buildMenuItem(url, tag, isAddedRP));
            mContentView.invalidate();
            invalidate();
        }
    }

    private View buildMenuItem(String url, String tag, boolean isAddedRP) {
        ViewGroup viewGroup = (ViewGroup) View.inflate(mContext,
                ResourceUtils.getLayoutId(mContext, "a1_floatview_circle_menu_item"), null);
                ImageView iv_red_point = viewGroup.findViewById(ResourceUtils.getResourceId(mContext, "iv_red_point"));
                // This tag lets setRedPointState find the red point inside a clicked item with
                // findViewWithTag.
                iv_red_point.setTag(RED_POINT);
                ImageView iv_icon = viewGroup.findViewById(ResourceUtils.getResourceId(mContext, "iv_icon"));
                TextView tv_name = viewGroup.findViewById(ResourceUtils.getResourceId(mContext, "tv_name"));
                Glide.with(mContext).load(url).into(iv_icon);
                tv_name.setText(tag);
                if(isAddedRP){
                    iv_red_point.setVisibility(VISIBLE);
                }else{
                    // INVISIBLE keeps the red point's space, so items with and without one keep
                    // the same layout.
                    iv_red_point.setVisibility(INVISIBLE);
                }
                // The name becomes the item's tag, the only identifier the listener receives along
                // with the view.
                viewGroup.setTag(tag);
                viewGroup.setOnClickListener(this);
        return viewGroup;
    }

    /**
     * Counts every child of the content view, so any children defined in the menu layout itself
     * count along with the added items.
     */
    public int getMenuItemCount() {
        return mContentView.getChildCount();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * 隐藏被点击菜单项上的红点
     *
     * @param view 被点击的菜单项
     */
    private void setRedPointState(View view) {
        if (view != null && view instanceof ViewGroup) {
            // The search covers only the clicked item's subtree, so red points in other items stay
            // as they are.
            View imageView = ((ViewGroup) view).findViewWithTag(RED_POINT);
            if (imageView != null && imageView.getVisibility() == VISIBLE) {
                imageView.setVisibility(INVISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The red point is cleared before the listener runs, so the listener already sees it
        // hidden.
        setRedPointState(v);
        if (mListener != null) {
            mListener.onMenuItemClick(v);
        }
    }

}
