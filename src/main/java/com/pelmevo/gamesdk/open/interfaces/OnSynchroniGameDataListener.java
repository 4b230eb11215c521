/*
 * Sync callback: success, or fail with integer code and message.
 */
package com.pelmevo.gamesdk.open.interfaces;

public interface OnSynchroniGameDataListener {
    void success();
    void fail(int code, String message);
}
