package com.pelmevo.gamesdk.thirdparty.reactive.functions;

import io.reactivex.functions.Function;

/**
 * Maps one value to another.
 */
public interface StringMapper<T, R> extends Function<T, R> {
}
