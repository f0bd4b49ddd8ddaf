/*
 * Parses a JSON response into ResponseResult<T> by acting itself as the ParameterizedType Gson
 * needs. The raw type is ResponseResult, and the type argument is taken from the callback's class.
 */
package com.lorraro.providence.http;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonResponseParser<T> implements ParameterizedType {
	  
	private RequestCallback callback;

	public GsonResponseParser(RequestCallback callback) {
		this.callback = callback;
	}

	/**
	 * 把接收服务器端的信息，转换为实体类
	 *
	 * @param json
	 */
	public ResponseResult<T> deal(String json) {
		return new Gson().fromJson(json, this);
	}

	/**
	 * 返回回调接口声明的泛型参数类型
	 */
	public Type[] getActualTypeArguments() {
		// Reads the first generic interface of the callback's class. A callback declaring
		// RequestCallback<List<UserInfo>> there yields List<UserInfo> as the data type.
		return ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
	}

	public Type getRawType() {
		return ResponseResult.class;
	}

	public Type getOwnerType() {
		return null;
	}

}
