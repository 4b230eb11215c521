package com.pelmevo.gamesdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * The game activity's lifecycle, handed on to the SDK and its open dialogs.
 */
public interface ActivityCallbacks {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
