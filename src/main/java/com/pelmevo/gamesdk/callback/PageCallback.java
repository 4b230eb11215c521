package com.pelmevo.gamesdk.callback;

/**
 * A page that a request completes.
 */
public interface PageCallback extends BaseCallback {
    void onPageLoaded();
}
