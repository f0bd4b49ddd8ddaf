package com.lorraro.providence.http;

/**
 * Receives a request's result on the main thread: the parsed data, or the failure code with the
 * full result.
 */
public interface RequestCallback<T> {
    void onSuccess(T obj);
    void onFail(int code,ResponseResult result);
}
