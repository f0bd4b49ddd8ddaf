package com.zentalor.expertmeet.model;

/**
 * 接口返回结果: result 1 为成功, msg 为提示, data 为数据
 */
public class APIResult<T> {

    // 结果码, 1 成功
    private int result;

    public int getResult() {
        return result;
    }

    // 提示信息
    private String msg;

    public String getMsg() {
        return msg;
    }

    // 数据
    private T data;

    public T getData() {
        return data;
    }
}
