/*
 * Generic one-method callback that hands over a single value of type T.
 */
package com.pelmevo.gamesdk.open.interfaces;

public interface OnPublicListener<T> {
    void onCallback(T t);
}
