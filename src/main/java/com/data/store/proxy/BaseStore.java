package com.data.store.proxy;

/** Base of the licence stores: a named view over a cache guard. */
abstract class BaseStore {
    private final String name;

    BaseStore(CacheGuard cacheGuard, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
