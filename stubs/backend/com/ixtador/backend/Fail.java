/*
 * Backend replacement (test source): a refusal. Backend answers {errorCode: code, errorMsg: msg}
 * (with no responseData) when a handler throws it.
 */
package com.ixtador.backend;

public class Fail extends RuntimeException {
	public final String code;

	public Fail(String code, String msg) {
		super(msg);
		this.code = code;
	}

	/** "400": the request needs a signed-in user. */
	public static Fail login() {
		return new Fail("400", "请先登录");
	}
}
