package com.pelmevo.gamesdk.f.a.f;

/** Stand-in for RxJava 2's Function under the SDK's short names (see f.a.ab). */
public interface h<T, R> {
    R a(T t) throws Exception;
}
