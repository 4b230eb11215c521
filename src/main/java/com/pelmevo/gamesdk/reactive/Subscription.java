package com.pelmevo.gamesdk.reactive;

/**
 * 订阅接口。
 */
public interface Subscription {

    /**
     * 请求{@link Publisher Publisher}发送n个值到它的{@link Subscriber Subscriber}。
     * @param n 请求数量
     */
    void request(long n);

    /**
     * 由{@link Subscriber Subscriber}调用通知它们不再需要数据。
     */
    void cancel();
}
