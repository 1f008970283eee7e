/*
 * Holds the goods section of an experience detail: dates, remaining stock, tips and the list of
 * goods, as a serializable value object with getters, setters and two constructors. It does no
 * computation, and values are stored and returned by reference as given.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class MoneyTouXianDetailGoodsInfoBean implements Serializable {
	
	/**
	 * Fixed identifier so serialized instances stay readable after compatible field changes such
	 * as adding a field.
	 */
	private static final long serialVersionUID = -6730671116515925705L;
	private String end_date;
	private String range_date_other;
	/**
	 * Stock count kept as text; code comparing it with a number must parse it first and handle
	 * empty or non-numeric input.
	 */
	private String remain_goods_total;
	private String start_date;
	private String start_end_date;
	/**
	 * A single tips string sits beside the tips_arr list; the bean never derives one from the
	 * other, so each has to be set on its own if it will be read.
	 */
	private String tips;
	private TripInfoBean goods_other_info;
	private List<GoodsListBean> product_goods_list;
	private List<String> tips_arr;
	
	
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public List<String> getTips_arr() {
		return tips_arr;
	}
	public void setTips_arr(List<String> tips_arr) {
		this.tips_arr = tips_arr;
	}
	/**
	 * Returns the stored goods list itself, so changes to it alter this bean; a null result means
	 * no list was set.
	 */
	public List<GoodsListBean> getProduct_goods_list() {
		return product_goods_list;
	}
	public void setProduct_goods_list(List<GoodsListBean> product_goods_list) {
		this.product_goods_list = product_goods_list;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getRange_date_other() {
		return range_date_other;
	}
	public void setRange_date_other(String range_date_other) {
		this.range_date_other = range_date_other;
	}
	public String getRemain_goods_total() {
		return remain_goods_total;
	}
	public void setRemain_goods_total(String remain_goods_total) {
		this.remain_goods_total = remain_goods_total;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_end_date() {
		return start_end_date;
	}
	public void setStart_end_date(String start_end_date) {
		this.start_end_date = start_end_date;
	}
	public TripInfoBean getGoods_other_info() {
		return goods_other_info;
	}
	public void setGoods_other_info(TripInfoBean goods_other_info) {
		this.goods_other_info = goods_other_info;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Creates an empty bean with all fields null.
	 */
	public MoneyTouXianDetailGoodsInfoBean() {
		super();
	}
	/**
	 * Parameter order matches the field declarations, unlike the getter order, and the first six
	 * parameters are all Strings, so swapped arguments among them compile unnoticed.
	 */
	public MoneyTouXianDetailGoodsInfoBean(String end_date, String range_date_other, String remain_goods_total, String start_date, String start_end_date, String tips, TripInfoBean goods_other_info, List<GoodsListBean> product_goods_list, List<String> tips_arr) {
		super();
		this.end_date = end_date;
		this.range_date_other = range_date_other;
		this.remain_goods_total = remain_goods_total;
		this.start_date = start_date;
		this.start_end_date = start_end_date;
		this.tips = tips;
		this.goods_other_info = goods_other_info;
		this.product_goods_list = product_goods_list;
		this.tips_arr = tips_arr;
	}
	/**
	 * Prints fields in declaration order; null values appear as the text null.
	 */
	@Override
	public String toString() {
		return "MoneyTouXianDetailGoodsInfoBean [end_date=" + end_date + ", range_date_other=" + range_date_other + ", remain_goods_total=" + remain_goods_total + ", start_date=" + start_date + ", start_end_date=" + start_end_date + ", tips=" + tips + ", goods_other_info=" + goods_other_info + ", product_goods_list=" + product_goods_list + ", tips_arr=" + tips_arr + "]";
	}
	
}
