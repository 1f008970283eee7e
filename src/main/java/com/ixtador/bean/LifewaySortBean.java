/*
 * Pairs a list of LifewaySortCategoryBean entries with a list of LifewaySortCityBean entries in
 * one serializable object. The constructor, getters and setters store and return the caller's list
 * references directly, so a change made through either side is seen by both.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class LifewaySortBean implements Serializable {
	private static final long serialVersionUID = -6088487792751631297L;
	private List<LifewaySortCategoryBean> category_list;
	private List<LifewaySortCityBean> city_list;

	public LifewaySortBean() {}
	public LifewaySortBean(List<LifewaySortCategoryBean> category_list, List<LifewaySortCityBean> city_list) {
		this.category_list = category_list;
		this.city_list = city_list;
	}
	public List<LifewaySortCategoryBean> getCategory_list() {
		return category_list;
	}
	public void setCategory_list(List<LifewaySortCategoryBean> category_list) {
		this.category_list = category_list;
	}
	public List<LifewaySortCityBean> getCity_list() {
		return city_list;
	}
	public void setCity_list(List<LifewaySortCityBean> city_list) {
		this.city_list = city_list;
	}
	@Override
	public String toString() {
		// A null list prints as "null", and a non-null list prints each element through that
		// element's own toString.
		return "LifewaySortBean [category_list=" + category_list
				+ ", city_list=" + city_list + "]";
	}
	
}
