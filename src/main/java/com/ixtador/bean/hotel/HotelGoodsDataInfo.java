/*
 * Describes one goods entry in an order: ids, name, sale and original price, trip length in days
 * and nights, and a person limit, all kept as strings. It has a no-argument constructor, a full
 * constructor, a getter and setter for each field, and a toString. None of them parses numbers or
 * checks that the prices or trip lengths agree with each other.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

public class HotelGoodsDataInfo implements Serializable {

	private static final long serialVersionUID = -6621148425413174449L;

	/**
	 * 商品ID
	 */
	
	private String goods_id;
	
	/**
	 * 价格ID
	 */
	private String product_id;
	
	/**
	 * 商品名称 
	 */
	private String goods_name;
	
	/**
	 *  商品售价
	 */
	private String goods_price;
	
	/**
	 * 商 品 原 价
	 */
	private String market_price;
	
	/**
	 * 行程天数
	 */
	private String trip_day;
	
	/**
	 * 行程晚数
	 */
	private String trip_night;
	
	/**
	 * 最多承载人数
	 */
	private String max_person;
	

	public HotelGoodsDataInfo() {
		super();
	}
	
	

	/**
	 * Eight String parameters in a row, so swapping two of them, such as trip_day and trip_night,
	 * compiles silently; callers must follow this exact order.
	 */
	public HotelGoodsDataInfo(String goods_id, String product_id,
			String goods_name, String goods_price, String market_price,
			String trip_day, String trip_night, String max_person) {
		super();
		this.goods_id = goods_id;
		this.product_id = product_id;
		this.goods_name = goods_name;
		this.goods_price = goods_price;
		this.market_price = market_price;
		this.trip_day = trip_day;
		this.trip_night = trip_night;
		this.max_person = max_person;
	}



	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * Prices are text, so arithmetic needs parsing first. For example, new BigDecimal(goods_price)
	 * throws NumberFormatException on non-numeric text and NullPointerException on null.
	 */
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

	public String getMax_person() {
		return max_person;
	}

	public void setMax_person(String max_person) {
		this.max_person = max_person;
	}

	@Override
	public String toString() {
		return "HotelGoodsDataInfo [goods_id=" + goods_id + ", product_id="
				+ product_id + ", goods_name=" + goods_name + ", goods_price="
				+ goods_price + ", market_price=" + market_price
				+ ", trip_day=" + trip_day + ", trip_night=" + trip_night
				+ ", max_person=" + max_person + "]";
	}

}
