/*
 * One step of a logistics track: the event text in context and its time as a string, both passed
 * through unchanged.
 */
package com.ixtador.bean.shiwu;

import java.io.Serializable;

/**
 * 物流的一步
 */
public class OrderExpressDataBean implements Serializable {

	private static final long serialVersionUID = -8455383963215161869L;
	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
