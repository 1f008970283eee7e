/*
 * Pairs a list of lifestyle items with a total string, and HotelDetailBean holds it in its
 * data_lifestyle field. The bean is serializable so it travels with that parent.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class HotelDetailDataLifeStyleBean implements Serializable {
	
	private static final long serialVersionUID = 3914518602609273002L;
	private List<MoneyTouXianDetailDataLifeStyleBean> list;//数据集合
	/**
	 * Stored independently of the list; nothing keeps it equal to list.size().
	 */
	private String total;//总数
	
	public HotelDetailDataLifeStyleBean() {
		super();
	}

	public HotelDetailDataLifeStyleBean(List<MoneyTouXianDetailDataLifeStyleBean> list,
			String total) {
		super();
		this.list = list;
		this.total = total;
	}

	public List<MoneyTouXianDetailDataLifeStyleBean> getList() {
		return list;
	}


	public void setList(List<MoneyTouXianDetailDataLifeStyleBean> list) {
		this.list = list;
	}


	public String getTotal() {
		return total;
	}


	public void setAddress(String total) {
		this.total = total;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "HotelDetailDataLifeStyleBean [list=" + list + ", total="
				+ total + "]";
	}

}
