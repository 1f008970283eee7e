/*
 * Holds a parsed server reply (an error code, an error message and a typed ResponseDataBean
 * payload) with a no-argument constructor and setters so it can be filled field by field, and a
 * toString that prints all three fields.
 */
package com.ixtador.task.bean;

public class VolleyResultBean<T> {

	private String errorCode;
	private String errorMsg;
	/**
	 * The payload type T is chosen by whoever declares the bean for a given reply.
	 */
	private ResponseDataBean<T> responseData;
	
	public VolleyResultBean(){}

	public VolleyResultBean(String errorCode, String errorMsg,
			ResponseDataBean<T> responseData) {
		super();
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
		this.responseData = responseData;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public ResponseDataBean<T> getResponseData() {
		return responseData;
	}

	public void setResponseData(ResponseDataBean<T> responseData) {
		this.responseData = responseData;
	}

	@Override
	public String toString() {
		return "VolleyResultBean [errorCode=" + errorCode + ", errorMsg="
				+ errorMsg + ", responseData=" + responseData + "]";
	}


	
}
