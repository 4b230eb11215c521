package com.pelmevo.gamesdk.f.a;

/** Stand-in for RxJava 2's ObservableOnSubscribe under the SDK's short names (see ab). */
public interface ae<T> {
    void a(ad<T> emitter) throws Exception;
}
