/*
 * Two-outcome callback, success() or fail(), neither carrying any data.
 */
package com.pelmevo.gamesdk.open.interfaces;

public interface OnFcmListener {
    void success();
    void fail();
}
