/*
 * Maps resource names to ids in the app's own package. Each public method fixes the resource type
 * and passes it to getId.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

/**
 * 根据资源名称获取资源id，名称为空或不存在时返回0
 */
public final class ResourceUtils {

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getArrayId(Context context, String name) {
        return getId(context, name, "array");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // A null or empty name returns 0 without a lookup, the same value getIdentifier returns
        // for a name it cannot find.
        if (StringUtils.isEmpty(name)) {
            return 0;
        }
        // Looks only in the app's own package name; a resource defined under another package is
        // not found and gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
