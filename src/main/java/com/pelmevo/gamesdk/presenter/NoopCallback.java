/*
 * Declares a notify method that ignores its action and info arguments.
 */
package com.pelmevo.gamesdk.presenter;

public class NoopCallback {

    public void notify(String action,String info){
    }
}
