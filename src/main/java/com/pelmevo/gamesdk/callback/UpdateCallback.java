package com.pelmevo.gamesdk.callback;

/**
 * A view told that a change was saved.
 */
public interface UpdateCallback {
    void onUpdated();
}
