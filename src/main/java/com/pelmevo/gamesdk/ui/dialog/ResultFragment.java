/*
 * Platform fragment with no view of its own that starts an activity for a result and passes the
 * result to the callback stored under its request code.
 */
package com.pelmevo.gamesdk.ui.dialog;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public final class ResultFragment extends Fragment {

    public SparseArray<ActivityResultHelper.ResultCallback> callbacks = new SparseArray<>();

    public void startForResult(Intent intent, int requestCode, ActivityResultHelper.ResultCallback resultCallback) {
        // A second request with the same code replaces the earlier callback.
        callbacks.put(requestCode, resultCallback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHelper.ResultCallback resultCallback = callbacks.get(requestCode);
        // Unknown codes are ignored. The callback is removed before it runs, so each one fires at
        // most once.
        if (resultCallback == null) return;
        callbacks.remove(requestCode);
        resultCallback.onResult(resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so pending callbacks survive recreation of the
        // host activity.
        setRetainInstance(true);
    }
}
