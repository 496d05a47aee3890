/*
 * Reads the Call and exception that failure callbacks store in their error map under KEY_CALL and
 * KEY_EXCEPTION. A null map or a missing key gives null, and a value of another type throws
 * ClassCastException.
 */
package com.calrovel.live.http;

import java.util.Map;

import okhttp3.Call;

public class ErrorMapHelper {


	public static final String KEY_CALL = "key_call";
	public static final String KEY_EXCEPTION = "key_exception";

	public static final String KEY_VOLLEYERROR = "key_volleyerror";


	/**
	 * 回调失败函数也可用 getCall或getException 获取 每次请求发起到请求失败返回的数据, 而不需要业务方额外去维护。
	 */
	public static Call getCall(Map<String, ?> map) {
		if (map==null) {
			return null;
		}
		return (Call) map.get(KEY_CALL);
	}
	/**
	 * 回调失败函数也可用 getCall或getException 获取 每次请求发起到请求失败返回的数据, 而不需要业务方额外去维护。
	 */
	public static Exception getException(Map<String, ?> map) {
		if (map==null) {
			return null;
		}
		return (Exception) map.get(KEY_EXCEPTION);
	}


}
