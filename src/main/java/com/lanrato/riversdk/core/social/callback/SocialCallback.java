/*
 * Outcome of a social call: success with its value, cancel, failure, or error with extra data.
 */
package com.lanrato.riversdk.core.social.callback;

import java.util.Map;

/**
 * 分享回调
 */
public interface SocialCallback<T> {

    void onSuccess(T t);

    void onCancel();

    void onFailure(int code, String msg);

    void onError(int code, String msg, Map<String, Object> ext);
}
