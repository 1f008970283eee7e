/*
 * Holds one ManlvDetailDataServiceDateArrBean under the name list, plus a String total. The list
 * field is a single object, not a collection, and both values are stored as given.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 服务营bean
 * 
 * 
 */
public class ManlvDetailDataServiceBean implements Serializable {
	private static final long serialVersionUID = -1558458251563654238L;
	private ManlvDetailDataServiceDateArrBean list;
	private String total;

	public ManlvDetailDataServiceBean() {
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ManlvDetailDataServiceBean [list=" + list + ", total=" + total
				+ "]";
	}

	/**
	 * Takes the date holder first and total second and stores both without checks.
	 */
	public ManlvDetailDataServiceBean(ManlvDetailDataServiceDateArrBean list,
			String total) {
		this.list = list;
		this.total = total;
	}

	public ManlvDetailDataServiceDateArrBean getList() {
		return list;
	}

	public void setList(ManlvDetailDataServiceDateArrBean list) {
		this.list = list;
	}

}
