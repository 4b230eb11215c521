package com.pelmevo.gamesdk.reactive;

/**
 * 订阅者接口。
 */
public interface Subscriber<T> {
    /**
     * 开始订阅时回调此函数。
     * @param s 表示这个订阅
     */
    void onSubscribe(Subscription s);

    /**
     * 收到数据时回调此函数。
     * @param t 数据
     */
    void onNext(T t);

    /**
     * 失败时回调此函数。
     *
     * @param t 抛出的异常
     */
    void onError(Throwable t);

    /**
     * 完成时回调此函数。
     */
    void onComplete();
}
