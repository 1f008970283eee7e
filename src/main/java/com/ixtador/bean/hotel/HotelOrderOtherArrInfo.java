/*
 * Holds the traveller-facing details of one order: stay dates, experience period, guest counts,
 * customer name parts, special requests, amounts and an expiry time, all as strings. Constructors
 * and setters store values without checks and getters return them unchanged. Rules such as
 * check-out after check-in or at least one adult are therefore not enforced here. toString prints
 * all eleven fields in declaration order.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

public class HotelOrderOtherArrInfo implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable as long as the field types stay String.
	 */
	private static final long serialVersionUID = 739522939521159412L;
	/**
	 * 入住时间
	 */
	private String check_in_date;
	/**
	 * 退房时间
	 */
	private String check_out_date;
	/**
	 * 成人数量
	 */
	private String adult_amount;
	/**
	 * 青少年数
	 */
	private String teen_amount;
	/**
	 * 姓氏拼音或英文
	 */
	private String customer_family_name;
	/**
	 * 名字拼音或英文
	 */
	private String customer_first_name;
	
	/**
	 * 特殊要求
	 */
	private String special_requires;
	
	/**
	 * 体验的开始和结束时间
	 */
	private String experience_start_end_date;
	
	
	/**
	 * 订单支付金额
	 */
	private String order_fee;
	/**
	 * 商品总计
	 */
	private String goods_amount;
	
	/**
	 * 超时时间
	 */
	private String expire_date;
	
	

	public HotelOrderOtherArrInfo() {
		super();
	}
	
	

	/**
	 * Eleven String parameters in a row, so swapping two of them, such as check_in_date and
	 * check_out_date or the two name parts, compiles without error; callers must match this order.
	 */
	public HotelOrderOtherArrInfo(String check_in_date,
			String check_out_date, String adult_amount, String teen_amount,
			String customer_family_name, String customer_first_name,
			String special_requires, String experience_start_end_date,
			String order_fee, String goods_amount, String expire_date) {
		super();
		this.check_in_date = check_in_date;
		this.check_out_date = check_out_date;
		this.adult_amount = adult_amount;
		this.teen_amount = teen_amount;
		this.customer_family_name = customer_family_name;
		this.customer_first_name = customer_first_name;
		this.special_requires = special_requires;
		this.experience_start_end_date = experience_start_end_date;
		this.order_fee = order_fee;
		this.goods_amount = goods_amount;
		this.expire_date = expire_date;
	}

	/**
	 * Both ends of the experience period live in one string; this class neither splits nor formats
	 * it.
	 */
	public String getExperience_start_end_date() {
		return experience_start_end_date;
	}

	public void setExperience_start_end_date(String experience_start_end_date) {
		this.experience_start_end_date = experience_start_end_date;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCheck_in_date() {
		return check_in_date;
	}

	public void setCheck_in_date(String check_in_date) {
		this.check_in_date = check_in_date;
	}

	public String getCheck_out_date() {
		return check_out_date;
	}

	public void setCheck_out_date(String check_out_date) {
		this.check_out_date = check_out_date;
	}

	/**
	 * Guest counts are text, so summing adult_amount and teen_amount needs parsing first. For
	 * example, "2" and "1" become 2 + 1 = 3, while concatenating them as strings gives "21".
	 */
	public String getAdult_amount() {
		return adult_amount;
	}

	public void setAdult_amount(String adult_amount) {
		this.adult_amount = adult_amount;
	}

	public String getTeen_amount() {
		return teen_amount;
	}

	public void setTeen_amount(String teen_amount) {
		this.teen_amount = teen_amount;
	}

	/**
	 * Family and first name are stored apart and never joined here; callers choose their order
	 * when displaying them.
	 */
	public String getCustomer_family_name() {
		return customer_family_name;
	}

	public void setCustomer_family_name(String customer_family_name) {
		this.customer_family_name = customer_family_name;
	}

	public String getCustomer_first_name() {
		return customer_first_name;
	}

	public void setCustomer_first_name(String customer_first_name) {
		this.customer_first_name = customer_first_name;
	}

	public String getSpecial_requires() {
		return special_requires;
	}

	public void setSpecial_requires(String special_requires) {
		this.special_requires = special_requires;
	}
	
	/**
	 * order_fee and goods_amount are separate strings, and no relation between them is kept.
	 */
	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}

	@Override
	public String toString() {
		return "HotelOrderOtherArrInfo [check_in_date=" + check_in_date
				+ ", check_out_date=" + check_out_date + ", adult_amount="
				+ adult_amount + ", teen_amount=" + teen_amount
				+ ", customer_family_name=" + customer_family_name
				+ ", customer_first_name=" + customer_first_name
				+ ", special_requires=" + special_requires
				+ ", experience_start_end_date=" + experience_start_end_date
				+ ", order_fee=" + order_fee + ", goods_amount=" + goods_amount
				+ ", expire_date=" + expire_date + "]";
	}

}
