package com.quamevo.api;

/**
 * Result of an API call, delivered on the main thread.
 */
public interface Callback<T> {
    void onFinish(boolean success, T data, APIError error, Object tag);
}
