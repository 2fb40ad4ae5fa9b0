/*
 * Tells the game when an SDK view appears and when it goes away; neither call carries data.
 */
package com.lanrato.riversdk.core.callback;

public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}
