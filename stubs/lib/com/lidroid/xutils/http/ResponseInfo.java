/*
 * Replaces xUtils 2's ResponseInfo (com.lidroid.xutils.http): the answer handed to
 * RequestCallBack.onSuccess; result is the response body.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/**
	 * Only the body is kept; xUtils' ResponseInfo also carries the status code.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
