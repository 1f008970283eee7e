/*
 * Replaces xUtils 2's HttpException (com.lidroid.xutils.exception): what RequestCallBack.onFailure
 * gets when a request fails (I/O error or a status other than 2xx).
 */
package com.lidroid.xutils.exception;

/**
 * No status code is kept; xUtils' HttpException also carries one, read with getExceptionCode.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
