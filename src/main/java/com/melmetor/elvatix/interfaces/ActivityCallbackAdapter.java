/*
 * Implements IActivityCallback with empty methods, so a plug-in extends it and overrides only the
 * lifecycle events it needs. JJYXSDK forwards the activity's events to the one callback registered
 * last with setActivityCallback.
 */
package com.melmetor.elvatix.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * IActivityCallback with empty bodies, so a plug-in overrides only what it follows.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    /**
     * Reached only when the activity forwards its own attachBaseContext to JJYXSDK.
     */
    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed() {
    }
}
