/*
 * Float logo view: a FrameLayout sized from FloatLogoParams, holding an inner FrameLayout with the
 * logo image and a small red-point image over one top corner. FloatLogoBuilder collects the
 * params, and build calls the constructor, which creates every child at once. After that, setState
 * swaps between the normal image and the two hidden-side images, and setRedPointState toggles the
 * red point. refresh mirrors the layout for a LEFT or RIGHT position, and show and hide toggle the
 * whole view.
 */
package com.lanrato.riversdk.core.floatview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.utils.DeviceUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.floatview.model.FloatLogoParams;

/**
 * 可设置尺寸和图片的浮动标
 */
public class FloatLogo extends FrameLayout {
    /**
     * Positions for refresh only, not FloatLogoStates values; RIGHT and STATE_HIDE_LEFT are both
     * 2, so mixing the two sets gives the wrong result.
     */
    public final static int LEFT = 1;
    public final static int RIGHT = 2;

    private FloatLogoParams mFloatLogoParams;
    private Context mContext;

    //布局
    private ImageView mSuspendIv;
    private ImageView mRedPointIv;
    private FrameLayout mRootView;

    /**
     * Private, so instances come only from FloatLogoBuilder.build; initView runs here, which is
     * why the image views are non-null afterwards.
     */
    private FloatLogo(Context context, FloatLogoParams floatLogoParams) {
        super(context);
        mContext = context;
        mFloatLogoParams = floatLogoParams;
        initView();
    }

    /**
     * Visibility is set on both this view and the inner container, keeping the two in step with
     * hide below.
     */
    public void show() {
        this.setVisibility(VISIBLE);
        if (mRootView != null) {
            mRootView.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
        if (mRootView != null) {
            mRootView.setVisibility(GONE);
        }
    }


    /**
     * STATE_HIDE_RIGHT uses the right-side image and STATE_HIDE_LEFT the left-side one. Every other value,
     * STATE_NORMAL included, restores the normal logo.
     */
    public void setState(int state) {
        if (mSuspendIv == null) {
            return;
        }
        switch (state) {
            case FloatLogoStates.STATE_HIDE_RIGHT :
                mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getHideRightLogoResName()));
                break;
            case FloatLogoStates.STATE_HIDE_LEFT:
                mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getHideLeftLogoResName()));
                break;
            default:
                setNormalLogoRes();
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden red point takes no space in the container.
     */
    public void setRedPointState(boolean isVisiable) {
        if (mRedPointIv == null) {
            return;
        }
        if (isVisiable) {
            mRedPointIv.setVisibility(VISIBLE);
        } else {
            mRedPointIv.setVisibility(GONE);
        }
    }


    public void setNormalLogoRes() {
        if (mSuspendIv == null) {
            return;
        }
        // A URL takes precedence, and the logoResName drawable still resolves first so Glide can
        // show it while loading, on error and on a null model.
        if (StringUtils.isNotEmpty(mFloatLogoParams.getLogoImgUrl())) {
            int drawableId = ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getLogoResName());
            // The image is resized to a fixed 50 dp square whatever logoParams says; for example,
            // logoParams 60 gives a 60 dp frame around a 50 dp image.
            Glide.with(mContext).load(mFloatLogoParams.getLogoImgUrl())
                    .placeholder(drawableId)
                    .error(drawableId)
                    .fallback(drawableId)
                    .centerCrop()
                    .fitCenter()
                    .override(DeviceUtils.dip2px(mContext, 50), DeviceUtils.dip2px(mContext, 50))
                    .into(mSuspendIv);

        } else {
            mSuspendIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getLogoResName()));
        }
    }

    /**
     * The bitmap stays until setState or setNormalLogoRes runs again; a null bitmap is ignored,
     * and the logo is returned for chaining.
     */
    public FloatLogo setBitmap(Bitmap bitmap) {
        if (bitmap != null && mSuspendIv != null) {
            mSuspendIv.setImageBitmap(bitmap);
        }
        return this;
    }

    public FloatLogoParams getParams() {
        return mFloatLogoParams;
    }

    /**
     * Builds the view tree once: the outer square, then the container, the logo aligned left, and
     * the red point at top-right, which matches the LEFT layout of refresh.
     */
    private void initView() {
        //设置当前View的尺寸
        setLayoutParams(new LayoutParams(
                DeviceUtils.dip2px(mContext, mFloatLogoParams.getLogoParams()),
                DeviceUtils.dip2px(mContext, mFloatLogoParams.getLogoParams())
        ));
        //创建根布局
        mRootView = new FrameLayout(mContext);
        LayoutParams containerLayoutParams
                = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mRootView.setLayoutParams(containerLayoutParams);
        addView(mRootView);
        //图标
        mSuspendIv = new ImageView(mContext);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT;
        mSuspendIv.setLayoutParams(layoutParams);
        // The image is set before the logo is added; the red point added afterwards draws on top
        // because later FrameLayout children draw over earlier ones.
        setNormalLogoRes();
        mSuspendIv.setVisibility(VISIBLE);
        mRootView.addView(mSuspendIv);
        //消息气泡
        mRedPointIv = new ImageView(mContext);
        LayoutParams redPointLayoutParams = new LayoutParams(
                DeviceUtils.dip2px(mContext, mFloatLogoParams.getRedPointParams()),
                DeviceUtils.dip2px(mContext, mFloatLogoParams.getRedPointParams()));
        redPointLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        redPointLayoutParams.setMargins(0, DeviceUtils.dip2px(mContext, mFloatLogoParams.getRedPointMargin()),
                DeviceUtils.dip2px(mContext, mFloatLogoParams.getRedPointMargin()), 0);
        mRedPointIv.setLayoutParams(redPointLayoutParams);
        mRedPointIv.setImageResource(ResourceUtils.getDrawableId(mContext, mFloatLogoParams.getRedPointPicResName()));
        mRedPointIv.setVisibility(VISIBLE);
        mRootView.addView(mRedPointIv);
    }

    /**
     * Puts the red point on the inner corner: for RIGHT the container goes right and the red point
     * top-left with left and top margins, and for LEFT the reverse.
     */
    public void refresh(int location) {
        LayoutParams containerParam = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        FrameLayout.LayoutParams redParam = (FrameLayout.LayoutParams) mRedPointIv.getLayoutParams();
        int redPointMargin = DeviceUtils.dip2px(mContext, mFloatLogoParams.getRedPointMargin());
        if (location == RIGHT) {
            containerParam.gravity = Gravity.RIGHT;
            redParam.gravity = Gravity.TOP | Gravity.LEFT;
            redParam.setMargins(redPointMargin, redPointMargin, 0, 0);
        } else if (location == LEFT) {
            containerParam.gravity = Gravity.LEFT;
            redParam.gravity = Gravity.TOP | Gravity.RIGHT;
            redParam.setMargins(0, redPointMargin, redPointMargin, 0);
        }
        // Any other location leaves both gravities as they were but still reapplies the
        // parameters.
        mRootView.setLayoutParams(containerParam);
        mRedPointIv.setLayoutParams(redParam);
    }

    public static final class FloatLogoBuilder {
        /**
         * One params object per builder; build passes this same instance, so setter calls made
         * after build change what that logo's getParams returns.
         */
        private FloatLogoParams params = new FloatLogoParams();

        public FloatLogoBuilder() {
        }

        public FloatLogoBuilder setLogoResName(String resName) {
            params.setLogoResName(resName);
            return this;
        }

        public FloatLogoBuilder setLogoImgUrl(String imgUrl) {
            params.setLogoImgUrl(imgUrl);
            return this;
        }

        public FloatLogoBuilder setLogoParams(int logo) {
            params.setLogoParams(logo);
            return this;
        }

        public FloatLogoBuilder setRedPointPicResName(String resName) {
            params.setRedPointPicResName(resName);
            return this;
        }

        public FloatLogoBuilder setRedPointParams(int redPointParams) {
            params.setRedPointParams(redPointParams);
            return this;
        }

        public FloatLogoBuilder setRedPointMargin(int redPointMargin) {
            params.setRedPointMargin(redPointMargin);
            return this;
        }

        public FloatLogoBuilder setHideLeftLogoResName(String resName) {
            params.setHideLeftLogoResName(resName);
            return this;
        }

        public FloatLogoBuilder setHideRightLogoResName(String resName) {
            params.setHideRightLogoResName(resName);
            return this;
        }

        public FloatLogo build(Context context) {
            return new FloatLogo(context, params);
        }
    }

    /**
     * Integer codes 1 to 3 for setState; STATE_NORMAL has no case there and reaches the default
     * branch.
     */
    public static final class FloatLogoStates {
        public static final int STATE_NORMAL = 1;
        public static final int STATE_HIDE_LEFT = 2;
        public static final int STATE_HIDE_RIGHT = 3;
    }
}
