package com.pelmevo.gamesdk.callback;

/**
 * A view with only the loading state.
 */
public interface EmptyCallback extends BaseCallback {

}
