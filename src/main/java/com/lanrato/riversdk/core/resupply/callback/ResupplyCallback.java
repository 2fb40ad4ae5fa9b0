/*
 * Result of a resupply: success with the server's data, failure with a message, cancel, or a
 * request to contact service.
 */
package com.lanrato.riversdk.core.resupply.callback;

/**
 * 补单结果回调，成功时 extData 是服务器返回的数据(T)
 */
public interface ResupplyCallback<T> {

    void onResupplySuccess(Object extData);

    void onResupplyFailure(String msg);

    void onResupplyCancel();

    void onContactService();
}
