/*
 * Groups four option lists: theme, time and purpose as lists of SelectListBean, and areas as a
 * list of TouxianZoneBean. The lists are stored and returned by reference without copying, so
 * changes made through a getter show up in this bean. The no-arg constructor leaves all four lists
 * null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class SelectDataBean implements Serializable{
	private static final long serialVersionUID = 6461791287783285667L;
	private List<SelectListBean> themeList;
	private List<SelectListBean> timeList;
	private List<SelectListBean> purposeList;
	private List<TouxianZoneBean> areaList;
	public SelectDataBean() {
		super();
	}
	
	/**
	 * Arguments follow field order; the first three share a type, so swapping the theme, time and
	 * purpose lists compiles unnoticed.
	 */
	public SelectDataBean(List<SelectListBean> themeList,
			List<SelectListBean> timeList, List<SelectListBean> purposeList,
			List<TouxianZoneBean> areaList) {
		super();
		this.themeList = themeList;
		this.timeList = timeList;
		this.purposeList = purposeList;
		this.areaList = areaList;
	}


	public List<SelectListBean> getThemeList() {
		return themeList;
	}
	public void setThemeList(List<SelectListBean> themeList) {
		this.themeList = themeList;
	}
	public List<SelectListBean> getTimeList() {
		return timeList;
	}
	public void setTimeList(List<SelectListBean> timeList) {
		this.timeList = timeList;
	}
	public List<SelectListBean> getPurposeList() {
		return purposeList;
	}
	public void setPurposeList(List<SelectListBean> purposeList) {
		this.purposeList = purposeList;
	}
	
	public List<TouxianZoneBean> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<TouxianZoneBean> areaList) {
		this.areaList = areaList;
	}

	@Override
	public String toString() {
		return "SelectDataBean [themeList=" + themeList + ", timeList="
				+ timeList + ", purposeList=" + purposeList + ", areaList="
				+ areaList + "]";
	}
	

}
