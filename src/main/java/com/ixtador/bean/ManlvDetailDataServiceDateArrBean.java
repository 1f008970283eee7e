/*
 * Wraps a single list of date strings so it can sit as one field of ManlvDetailDataServiceBean.
 * The getter and setter pass the list reference through unchanged, and nothing checks the format
 * of its entries.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class ManlvDetailDataServiceDateArrBean implements Serializable {
	private static final long serialVersionUID = -7584452209093342575L;
	private List<String> experience_date_arr;

	public ManlvDetailDataServiceDateArrBean() {
	}

	public ManlvDetailDataServiceDateArrBean(List<String> experience_date_arr) {
		this.experience_date_arr = experience_date_arr;
	}

	public List<String> getExperience_date_arr() {
		return experience_date_arr;
	}

	public void setExperience_date_arr(List<String> experience_date_arr) {
		this.experience_date_arr = experience_date_arr;
	}

	@Override
	public String toString() {
		return "ManlvDetailDataServiceDateArrBean [experience_date_arr="
				+ experience_date_arr + "]";
	}

}
