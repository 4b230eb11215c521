package com.pelmevo.gamesdk.reactive;

/**
 * 发布者接口。
 */
public interface Publisher<T> {
    /**
     * 订阅。
     */
    void subscribe(Subscriber<? super T> subscriber);
}
