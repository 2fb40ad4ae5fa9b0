/*
 * One-method contract; ViewSizeWatcher implements it to release its listener and observer.
 */
package com.lanrato.riversdk.core.floatview.observer;

/**
 * 需要主动释放资源的接口
 */
public interface Disposable {
    void dispose();
}
