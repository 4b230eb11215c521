package com.pelmevo.gamesdk.callback;

/**
 * A view that shows a loading state while a request runs.
 */
public interface BaseCallback {
    /** A request starts: show the loading state. */
    void onRequestStart();

    /** The request ended. */
    void onFinish();
}
