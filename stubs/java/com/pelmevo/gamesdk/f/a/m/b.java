package com.pelmevo.gamesdk.f.a.m;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava 2's Schedulers under the SDK's short names (see f.a.ab). */
public final class b {
    private b() {
    }

    /** io */
    public static Scheduler b() {
        return Schedulers.io();
    }
}
