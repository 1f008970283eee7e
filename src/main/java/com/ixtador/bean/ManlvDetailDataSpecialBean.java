/*
 * Serializable list of feature strings plus a total kept as a String. getTotal returns the stored
 * value; it is not computed from the list size.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体验特色
 */
public class ManlvDetailDataSpecialBean implements Serializable {

	private static final long serialVersionUID = -1432942438634289841L;
	private List<String> list;
	private String total;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
