/*
 * Wraps a list of banner entries with a total held as a String. The two are set independently, so
 * nothing keeps total equal to the list's size.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 满旅列表数据banner数据
 *
 */
public class ManlvDetailDataBannerBean implements Serializable {
	private static final long serialVersionUID = -1558458251563654238L;
	private List<ManlvDetailDataBannerListBean> list;
	private String total;
	public ManlvDetailDataBannerBean() {}
	public ManlvDetailDataBannerBean(
			List<ManlvDetailDataBannerListBean> list, String total) {
		this.list = list;
		this.total = total;
	}
	public List<ManlvDetailDataBannerListBean> getList() {
		return list;
	}
	/**
	 * Stores the given list reference itself, so later changes to the caller's list show up here.
	 */
	public void setList(List<ManlvDetailDataBannerListBean> list) {
		this.list = list;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "ManlvDetailOtherBean [list=" + list + ", total=" + total + "]";
	}
	
}
