package com.pelmevo.gamesdk.f.a;

/** Stand-in for RxJava 2's ObservableEmitter under the SDK's short names (see ab). */
public interface ad<T> {
    /** onNext */
    void a(T value);

    /** onError */
    void a(Throwable error);

    /** onComplete */
    void m_();

    /** isDisposed */
    boolean e_();
}
