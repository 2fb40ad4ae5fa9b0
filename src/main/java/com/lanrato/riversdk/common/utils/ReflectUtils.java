package com.lanrato.riversdk.common.utils;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Creates an object from a class name through its public constructor.
 */
public final class ReflectUtils {

    public static final String TAG = "ReflectUtils";

    /** 按构造参数类型创建实例，失败时返回null */
    public static Object newInstance(String className, Class[] paramTypes, Object[] args) {
        try {
            // getConstructor matches only a public constructor with exactly these parameter types;
            // a primitive parameter needs int.class, not Integer.class.
            return Class.forName(className).getConstructor(paramTypes).newInstance(args);
        } catch (Exception e) {
            LogHelper.e(TAG, "newInstance " + className + " error:" + e);
            return null;
        }
    }
}
