/*
 * Callback for a tapped RecyclerView item, with its model and position.
 */
package com.lanrato.riversdk.global.floatview.listener;

import android.view.View;

/**
 * RecyclerView 的点击事件
 */
public interface ItemClickListener<T> {
    void onItemClick(View v, T model, int position);
}
