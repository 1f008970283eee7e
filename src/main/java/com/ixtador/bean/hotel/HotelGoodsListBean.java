/*
 * Describes one bookable goods option with its prices, trip length, capacity, date window,
 * excluded dates and stock, plus an int holding the count a user has chosen. Apart from that int,
 * every value is a String or a list of strings. No field is parsed, range-checked or compared with
 * another here; the bean stores and returns what it is given. It offers a no-argument constructor,
 * a fifteen-argument constructor, accessors for every field except goods_imprest, and a toString
 * that prints all fifteen fields.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelGoodsListBean implements Serializable {

	private static final long serialVersionUID = -581212806053456059L;
	/**
	 * 商品ID
	 */
	private  String goods_id;
	/**
	 * 商品名称
	 */
	private  String goods_name;
	/**
	 *  商品销售价 
	 */
	private  String goods_price;
	/**
	 * 商品折扣价
	 */
	private  String market_price;
	
	/**
	 * 价格ID
	 */
	private  String product_id;
	
	/**
	 * 预定期限
	 */
	private String goods_imprest;
	
	/**
	 * 行程天数
	 */
	private  String trip_day;
	
	/**
	 * 行程晚数
	 */
	private  String trip_night;
	
	/**
	 * 最多承载人数
	 */
	private  String max_person;
	
	/**
	 * 开始日期范围
	 */
	private  String start_range_date;
	
	/**
	 * 结束日期范围
	 */
	private  String end_range_date;
	
	/**
	 * 排除日期列表
	 */
	private  ArrayList<String> remove_dates;
	
	
	/**
	 * 最多承载儿童
	 */
	private  String max_child;
	
	/**
	 * 剩余数量
	 */
	private  String left_cnt;
	
	/**
	 * 用户预定数量
	 */
	private int counts;

	/**
	 * Leaves counts at 0 and every other field null.
	 */
	public HotelGoodsListBean() {
		super();
	}

	/**
	 * The only code in this class that sets goods_imprest. It has no setter or getter, so after
	 * construction this class reads it only in toString.
	 */
	public HotelGoodsListBean(String goods_id, String product_id,
			String goods_name, String goods_price, String market_price,
			String goods_imprest, String trip_day, String trip_night,
			String max_person, String start_range_date, String end_range_date,
			ArrayList<String> remove_dates, String max_child, String left_cnt,
			int counts) {
		super();
		this.goods_id = goods_id;
		this.product_id = product_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.market_price = market_price;
		this.goods_imprest = goods_imprest;
		this.trip_day = trip_day;
		this.trip_night = trip_night;
		this.max_person = max_person;
		this.start_range_date = start_range_date;
		this.end_range_date = end_range_date;
		this.remove_dates = remove_dates;
		this.max_child = max_child;
		this.left_cnt = left_cnt;
		this.counts = counts;
	}





	/**
	 * Dates are plain strings with no format enforced here. Comparing start and end as strings
	 * orders them correctly only if both share a fixed-width layout such as yyyy-MM-dd.
	 */
	public String getEnd_range_date() {
		return end_range_date;
	}

	public void setEnd_range_date(String end_range_date) {
		this.end_range_date = end_range_date;
	}

	public String getMax_person() {
		return max_person;
	}

	public void setMax_person(String max_person) {
		this.max_person = max_person;
	}

	

	public String getStart_range_date() {
		return start_range_date;
	}



	public void setStart_range_date(String start_range_date) {
		this.start_range_date = start_range_date;
	}



	public String getTrip_day() {
		return trip_day;
	}

	public void setTrip_day(String trip_day) {
		this.trip_day = trip_day;
	}

	public String getTrip_night() {
		return trip_night;
	}

	public void setTrip_night(String trip_night) {
		this.trip_night = trip_night;
	}

	
	/**
	 * left_cnt is text while counts is an int, so checking a chosen count against stock needs
	 * Integer.parseInt(left_cnt) first. That call throws NumberFormatException on null or
	 * non-numeric text, and nothing here enforces counts <= left_cnt.
	 */
	public String getLeft_cnt() {
		return left_cnt;
	}

	public void setLeft_cnt(String left_cnt) {
		this.left_cnt = left_cnt;
	}

	public int getCounts() {
		return counts;
	}

	/**
	 * Accepts any int, including zero and negatives.
	 */
	public void setCounts(int counts) {
		this.counts = counts;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	

	public String getGoods_name() {
		return goods_name;
	}



	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}



	public String getGoods_price() {
		return goods_price;
	}



	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}



	public String getMarket_price() {
		return market_price;
	}



	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}



	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * Returns the same ArrayList that was stored, so edits made through it change this bean's
	 * excluded dates.
	 */
	public ArrayList<String> getRemove_dates() {
		return remove_dates;
	}

	public void setRemove_dates(ArrayList<String> remove_dates) {
		this.remove_dates = remove_dates;
	}

	public String getMax_child() {
		return max_child;
	}

	public void setMax_child(String max_child) {
		this.max_child = max_child;
	}

	@Override
	public String toString() {
		return "HotelGoodsListBean [goods_id=" + goods_id + ", product_id="
				+ product_id + ", goods_name=" + goods_name + ", goods_price="
				+ goods_price + ", market_price=" + market_price
				+ ", goods_imprest=" + goods_imprest + ", trip_day=" + trip_day
				+ ", trip_night=" + trip_night + ", max_person=" + max_person
				+ ", start_range_date=" + start_range_date
				+ ", end_range_date=" + end_range_date + ", remove_dates="
				+ remove_dates + ", max_child=" + max_child + ", left_cnt="
				+ left_cnt + ", counts=" + counts + "]";
	}

}
