/*
 * Answer of a confirm dialog; onNeverShow has an empty default, so implementers only need the
 * other two.
 */
package com.lanrato.riversdk.core.callback;

public interface DialogCallback {
    void onConfirm();

    void onCancel();

    default void onNeverShow() {
    }
}
