/*
 * Generic envelope that GsonResponseParser fills from JSON. data has no setter, so only Gson
 * populates it, while code and errorMsg can also be set in code.
 */
package com.lorraro.providence.http;

/**
 * 服务器返回的统一结构：code 为 200 表示成功，data 为实体
 */
public class ResponseResult<T> {

    private int code;
    private String errorMsg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseResult{code=" + code + ", errorMsg=" + errorMsg + ", data=" + data + "}";
    }
}
