/*
 * Hosts a full-screen UnityPlayer view as the activity's whole content, for subclasses to build
 * on.
 */
package com.tencent.tmgp.ng;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * Root of the game's activity chain: hosts the Unity engine's view.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Gives the player view input focus, so key events go to the engine.
        mUnityPlayer.requestFocus();
    }
}
