/*
 * Single-slot store: setCache replaces the value that getCache returns.
 */
package com.quavitra.apps.radiotrek.rss.cache;

public interface Cache<T> {
    void setCache(T t);

    T getCache();
}
