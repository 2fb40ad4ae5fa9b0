// Stand-in for Unity's host activity: makes the player view that the game would draw in.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Unity's also forwards pause, resume and input; this doesn't.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
