/*
 * Groups a list of ManlvDetailDataLifeStyleListBean entries with a String total. The constructor
 * and setters take the references as given, with no null check and no copy.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体质功能bean
 * 
 * 
 */
public class ManlvDetailDataLifeStyleBean implements Serializable {
	private static final long serialVersionUID = 7676635548452904789L;
	private String total;
	private List<ManlvDetailDataLifeStyleListBean> list;

	public ManlvDetailDataLifeStyleBean() {
	}

	/**
	 * Takes total first and the list second, which is the reverse of the ManlvDetailDataBannerBean
	 * constructor's order.
	 */
	public ManlvDetailDataLifeStyleBean(String total,
			List<ManlvDetailDataLifeStyleListBean> list) {
		this.total = total;
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<ManlvDetailDataLifeStyleListBean> getList() {
		return list;
	}

	public void setList(List<ManlvDetailDataLifeStyleListBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "ManlvDetailDataLifeStyleBean [total=" + total + ", list="
				+ list + "]";
	}
}
