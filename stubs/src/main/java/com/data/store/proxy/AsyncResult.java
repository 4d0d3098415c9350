// Stand-in for the sign-in service's result: a value, or a failure message.
package com.data.store.proxy;

public class AsyncResult<T> {
    private final T value;
    private final String message;

    private AsyncResult(T value, String message) {
        this.value = value;
        this.message = message;
    }

    public static <T> AsyncResult<T> success(T value) {
        return new AsyncResult<>(value, null);
    }

    public static <T> AsyncResult<T> failure(String message) {
        return new AsyncResult<>(null, message);
    }

    public T get() {
        return value;
    }

    public boolean isSuccess() {
        return value != null;
    }

    public String getMessage() {
        return message;
    }
}
