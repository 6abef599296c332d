package com.solbeto.router;

/**
 * Receives the value that a route returns.
 */
public interface Resolve<T> {
    void call(T t);
}
