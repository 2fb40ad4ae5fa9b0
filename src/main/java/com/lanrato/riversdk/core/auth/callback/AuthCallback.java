/*
 * The four outcomes of an auth step; only onError carries a map of extra values.
 */
package com.lanrato.riversdk.core.auth.callback;

import java.util.Map;

/**
 * 授权回调
 */
public interface AuthCallback<T> {

    void onSuccess(T t);

    void onCancel();

    void onFailure(int code, String desc);

    void onError(int code, String desc, Map<String, String> ext);
}
