/*
 * Single click callback receiving a name string and its MenuFunctionInfo.
 */
package com.lanrato.riversdk.core.floatview.listener;

import com.lanrato.riversdk.core.floatview.model.MenuFunctionInfo;

/**
 * 悬浮窗次级菜单的点击监听
 */
public interface MenuFunctionListener {
    void onMenuFunctionClick(String name, MenuFunctionInfo menuFunctionInfo);
}
