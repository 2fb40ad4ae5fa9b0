/*
 * Renders a list of MenuFunctionInfo entries as RecyclerView rows, each inflated from a layout
 * looked up by name at runtime. A row shows the entry's name, replaced by the name from its
 * language map for the language in AppConfig when that name is non-empty. It also shows a red dot
 * when HAS_RED_POINT is "1" and an icon loaded by Glide with a fallback drawable. Taps go to the
 * listener given to setOnItemClickLisnter, and only rows bound after it is set get a click
 * handler. The list passed in is kept and read on every bind and count.
 */
package com.lanrato.riversdk.global.floatview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;
import com.lanrato.riversdk.core.model.AppConfig;
import com.lanrato.riversdk.global.floatview.listener.ItemClickListener;

import java.util.List;
import java.util.Map;

public class GameHelperAdapter extends RecyclerView.Adapter<GameHelperAdapter.HelperViewHolder> {

    private Context mContext;
    private List<MenuFunctionInfo> mData;
    private ItemClickListener<MenuFunctionInfo> mListener;

    public GameHelperAdapter(Context context, List<MenuFunctionInfo> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public HelperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = ResourceUtils.getLayoutId(mContext, "g1_sdk_game_helper_item");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's own params are applied.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new HelperViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final HelperViewHolder holder, final int position) {
        final MenuFunctionInfo info = mData.get(position);

        // The plain name is set first, so a recycled row never keeps the previous entry's title
        // when the language map has no usable name.
        holder.titleView.setText(info.getFUNCTION_NAME());
        Map<String, String> map = info.getFUNCTION_LANG_NAME();
        if (map != null) {
            String name = map.get(AppConfig.getInstance().getLanguage());
            if (!TextUtils.isEmpty(name)) {
                holder.titleView.setText(name);
            }
        }
        // Any other value, null included, hides the dot; both branches are needed because the
        // holder may carry state from an earlier row.
        if ("1".equals(info.getHAS_RED_POINT())) {
            holder.redPointView.setVisibility(View.VISIBLE);
        } else {
            holder.redPointView.setVisibility(View.GONE);
        }
        // 加载网络图像
        String url = info.getFUNCTION_ICON();
        // With an empty icon URL a recycled row goes back to the default image.
        if (!TextUtils.isEmpty(url)) {
            // The same background drawable serves as the placeholder while the remote icon loads.
            Drawable errDrawable = mContext.getResources().getDrawable(
                    ResourceUtils.getDrawableId(mContext, "g1_sdk_game_helper_item_bg"));
            Glide.with(mContext).load(url).placeholder(errDrawable).into(holder.logoView);
        } else {
            // Clearing cancels a load still pending for this view, so a late image from a
            // previously bound row cannot replace the default.
            Glide.clear(holder.logoView);
            holder.logoView.setImageResource(ResourceUtils.getDrawableId(mContext, "g1_sdk_game_helper_item_bg"));
        }

        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry and position are captured at bind time and passed as they were
                    // then.
                    mListener.onItemClick(holder.itemView, info, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickLisnter(ItemClickListener<MenuFunctionInfo> listener) {
        mListener = listener;
    }

    public static class HelperViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView logoView;
        ImageView redPointView;

        public HelperViewHolder(Context context, View itemView) {
            super(itemView);
            titleView = itemView.findViewById(ResourceUtils.getResourceId(context, "tv_funciton_name"));
            logoView = itemView.findViewById(ResourceUtils.getResourceId(context, "iv_function_logo"));
            redPointView = itemView.findViewById(ResourceUtils.getResourceId(context, "iv_red_point"));
        }
    }
}
