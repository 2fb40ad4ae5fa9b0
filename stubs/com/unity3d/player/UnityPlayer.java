// Stand-in for the Unity engine's player view: prints each message sent to Unity and consumes no input.
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String arg) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + arg);
    }

    public boolean injectEvent(InputEvent event) {
        // Unity passes it to the engine; this drops it.
        return false;
    }
}
