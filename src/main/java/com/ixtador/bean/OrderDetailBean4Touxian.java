/*
 * Serializable voucher order detail combining the amount, dates, purchased items, voucher codes
 * and trip information. order_arr holds OrderArrBean line items, expressList holds
 * OrderExpressBean codes, and trip_info is a nested TripInfoBean. Lists and nested objects are
 * kept by reference and start null, so an order without codes yields null rather than an empty
 * list unless one is set.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体验券订单详情
 */
public class OrderDetailBean4Touxian implements Serializable {

	private static final long serialVersionUID = -8778345514903161357L;
	/**
	 * Kept as text; it must be parsed before any arithmetic.
	 */
	private String order_fee; // 支付金额
	private String expire_date; // 截止时间
	private String experience_date;
	private String range_date_other;
	private List<OrderArrBean> order_arr;
	private List<OrderExpressBean> expressList; // 券码列表
	private TripInfoBean trip_info;

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}

	public String getExperience_date() {
		return experience_date;
	}

	public void setExperience_date(String experience_date) {
		this.experience_date = experience_date;
	}

	public String getRange_date_other() {
		return range_date_other;
	}

	public void setRange_date_other(String range_date_other) {
		this.range_date_other = range_date_other;
	}

	public List<OrderArrBean> getOrder_arr() {
		return order_arr;
	}

	public void setOrder_arr(List<OrderArrBean> order_arr) {
		this.order_arr = order_arr;
	}

	public List<OrderExpressBean> getExpressList() {
		return expressList;
	}

	public void setExpressList(List<OrderExpressBean> expressList) {
		this.expressList = expressList;
	}

	public TripInfoBean getTrip_info() {
		return trip_info;
	}

	public void setTrip_info(TripInfoBean trip_info) {
		this.trip_info = trip_info;
	}

}
