package com.pelmevo.gamesdk.reactive;

/**
 * 处理器接口。
 */
public interface Processor<T, R> extends Publisher<R>, Subscriber<T> {
}
