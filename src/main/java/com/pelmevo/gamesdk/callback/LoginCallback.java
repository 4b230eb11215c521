package com.pelmevo.gamesdk.callback;

/**
 * A login view.
 */
public interface LoginCallback {

}
