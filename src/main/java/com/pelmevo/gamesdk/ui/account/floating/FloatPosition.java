package com.pelmevo.gamesdk.ui.account.floating;

import android.app.Activity;

import com.melmetor.elvatix.utils.PreferebceManager;

/**
 * Where the float ball was left: its side and position.
 */
public class FloatPosition extends PreferebceManager {
    public FloatPosition(Activity activity) {
        super(activity);
    }
}
