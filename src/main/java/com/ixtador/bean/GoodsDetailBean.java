/*
 * Carries one goods detail record as a mutable, Serializable set of values. It is filled either
 * through the no-argument constructor and setters, or all at once through the 26-argument
 * constructor. Every scalar, including price, count and date values, is kept as an unparsed
 * String. The four lists are stored and returned by reference without copying. No field has a
 * default or a check, so anything not supplied reads as null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情 数据
 */
public class GoodsDetailBean implements Serializable {
	
	/**
	 * Serialization stream identifier. A stored instance can be read back only while this value
	 * matches; a mismatch makes deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 6140349555430778185L;
	
	/**
	 * Only the first six fields sit above the accessors; the rest are declared further down, which
	 * Java treats the same. Every field starts null, and these hold text with no numeric or
	 * boolean parsing.
	 */
	private String display_order;
	private String display_yn;  
	private String end_date;
	private String trip_day;  
	private String trip_night;  
	private String sale_cnt;  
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

	public String getSale_cnt() {
		return sale_cnt;
	}

	public void setSale_cnt(String sale_cnt) {
		this.sale_cnt = sale_cnt;
	}

	/**
	 * Copies each of its 26 arguments into the same-named field without validation. The parameter
	 * order differs from the field order because trip_day, trip_night and sale_cnt come last here,
	 * so positional callers must follow this signature. Nearly every parameter is a String, so a
	 * mix-up still compiles and stores values in the wrong fields.
	 */
	public GoodsDetailBean(String display_order, String display_yn,
			String end_date, String end_range_date, List<String> exp_content,
			String goods_id, String goods_name, String goods_photo,
			String goods_measure, List<String> exp_content_arr,
			String max_person, String goods_price, String goods_total,
			String left_cnt, String market_price, String product_id,
			String product_type, String range_date_other, String start_date,
			String start_range_date, String status, List<String> bright_spot,
			List<GoodsDetailPhotoBean> photo_intro, String trip_day,
			String trip_night, String sale_cnt) {
		super();
		this.display_order = display_order;
		this.display_yn = display_yn;
		this.end_date = end_date;
		this.end_range_date = end_range_date;
		this.exp_content = exp_content;
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_photo = goods_photo;
		this.goods_measure = goods_measure;
		this.exp_content_arr = exp_content_arr;
		this.max_person = max_person;
		this.goods_price = goods_price;
		this.goods_total = goods_total;
		this.left_cnt = left_cnt;
		this.market_price = market_price;
		this.product_id = product_id;
		this.product_type = product_type;
		this.range_date_other = range_date_other;
		this.start_date = start_date;
		this.start_range_date = start_range_date;
		this.status = status;
		this.bright_spot = bright_spot;
		this.photo_intro = photo_intro;
		this.trip_day = trip_day;
		this.trip_night = trip_night;
		this.sale_cnt = sale_cnt;
	}

	public String getMax_person() {
		return max_person;
	}

	public void setMax_person(String max_person) {
		this.max_person = max_person;
	}

	private String end_range_date;
	/**
	 * exp_content and exp_content_arr are separate lists with no link kept between them. Setting
	 * one never touches the other, and each keeps whatever reference was passed in, null included.
	 */
	private List<String> exp_content;
	private String goods_id;  
	private String goods_name;
	private String goods_photo;
	private String goods_measure;
	private List<String> exp_content_arr;
	private String max_person;
	private String goods_price;
	private String goods_total;
	private String left_cnt;
	private String market_price;
	private String product_id;
	private String product_type;
	private String range_date_other;
	private String start_date;
	private String start_range_date;
	private String status;
	private List<String> bright_spot;
	/**
	 * When this bean is serialized, each non-null list and every element in it, including each
	 * GoodsDetailPhotoBean, must be Serializable at write time. Otherwise writeObject throws
	 * NotSerializableException.
	 */
	private List<GoodsDetailPhotoBean> photo_intro;
	/**
	 * Static method that reads no instance state and only returns the serialization constant
	 * above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * @return the exp_content_arr
	 */
	public List<String> getExp_content_arr() {
		return exp_content_arr;
	}

	/**
	 * @param exp_content_arr the exp_content_arr to set
	 */
	public void setExp_content_arr(List<String> exp_content_arr) {
		this.exp_content_arr = exp_content_arr;
	}

	/**
	 * @return the goods_measure
	 */
	public String getGoods_measure() {
		return goods_measure;
	}

	/**
	 * @param goods_measure the goods_measure to set
	 */
	public void setGoods_measure(String goods_measure) {
		this.goods_measure = goods_measure;
	}

	/**
	 * @param start_range_date the start_range_date to set
	 */
	public void setStart_range_date(String start_range_date) {
		this.start_range_date = start_range_date;
	}

	/**
	 * Leaves all 26 fields null, so each value must be supplied through a setter before a getter
	 * returns anything but null.
	 */
	public GoodsDetailBean() {
		super();
	}



	public String getDisplay_order() {
		return display_order;
	}
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}
	public String getDisplay_yn() {
		return display_yn;
	}
	public void setDisplay_yn(String display_yn) {
		this.display_yn = display_yn;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getEnd_range_date() {
		return end_range_date;
	}
	public void setEnd_range_date(String end_range_date) {
		this.end_range_date = end_range_date;
	}
	public List<String> getExp_content() {
		return exp_content;
	}
	public void setExp_content(List<String> exp_content) {
		this.exp_content = exp_content;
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
	public String getGoods_photo() {
		return goods_photo;
	}
	public void setGoods_photo(String goods_photo) {
		this.goods_photo = goods_photo;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_total() {
		return goods_total;
	}
	public void setGoods_total(String goods_total) {
		this.goods_total = goods_total;
	}
	public String getLeft_cnt() {
		return left_cnt;
	}
	public void setLeft_cnt(String left_cnt) {
		this.left_cnt = left_cnt;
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
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getRange_date_other() {
		return range_date_other;
	}
	public void setRange_date_other(String range_date_other) {
		this.range_date_other = range_date_other;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getStart_range_date() {
		return start_range_date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<String> getBright_spot() {
		return bright_spot;
	}
	public void setBright_spot(List<String> bright_spot) {
		this.bright_spot = bright_spot;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it are visible to every
	 * holder of this bean.
	 */
	public List<GoodsDetailPhotoBean> getPhoto_intro() {
		return photo_intro;
	}
	public void setPhoto_intro(List<GoodsDetailPhotoBean> photo_intro) {
		this.photo_intro = photo_intro;
	}
	
	/**
	 * Prints the fields in the constructor's parameter order, so trip_day, trip_night and sale_cnt
	 * appear last. Null fields print as null, and lists and nested beans print through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "GoodsDetailBean [display_order=" + display_order
				+ ", display_yn=" + display_yn + ", end_date=" + end_date
				+ ", end_range_date=" + end_range_date + ", exp_content="
				+ exp_content + ", goods_id=" + goods_id + ", goods_name="
				+ goods_name + ", goods_photo=" + goods_photo
				+ ", goods_measure=" + goods_measure + ", exp_content_arr="
				+ exp_content_arr + ", max_person=" + max_person
				+ ", goods_price=" + goods_price + ", goods_total="
				+ goods_total + ", left_cnt=" + left_cnt + ", market_price="
				+ market_price + ", product_id=" + product_id
				+ ", product_type=" + product_type + ", range_date_other="
				+ range_date_other + ", start_date=" + start_date
				+ ", start_range_date=" + start_range_date + ", status="
				+ status + ", bright_spot=" + bright_spot + ", photo_intro="
				+ photo_intro + ", trip_day=" + trip_day + ", trip_night="
				+ trip_night + ", sale_cnt=" + sale_cnt + "]";
	}
}
