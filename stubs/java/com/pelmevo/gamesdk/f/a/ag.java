package com.pelmevo.gamesdk.f.a;

import io.reactivex.ObservableSource;

/** Stand-in for RxJava 2's ObservableSource under the SDK's short name (see ab). */
public interface ag<T> extends ObservableSource<T> {
}
