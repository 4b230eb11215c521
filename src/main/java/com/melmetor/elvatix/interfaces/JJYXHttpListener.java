package com.melmetor.elvatix.interfaces;

/**
 * Answer of a JJYXHttpManage request, on the thread that made the manager.
 */
public interface JJYXHttpListener {
    void succeed(String result);

    void fail(String message);
}
