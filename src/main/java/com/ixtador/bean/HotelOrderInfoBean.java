/*
 * Carries one order's creation and expiry times, amounts and order number as strings, set through
 * the full constructor or through setters after the empty one. It does no arithmetic and no
 * validation, and it implements Serializable so it can be passed between components as a whole.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class HotelOrderInfoBean implements Serializable{
	private static final long serialVersionUID = 6925825050312564827L;
	
	private String create_date;//订单创建时间
	private String expire_date;//订单过期时间
	/**
	 * Amounts in this field, order_fee and order_orifee are strings, so any comparison or sum
	 * needs parsing first. Nothing here checks that they are numeric or consistent with one
	 * another.
	 */
	private String goods_amount;//实际支付费用
	private String order_fee;//订单金额
	private String order_orifee;
	private String order_sn;//订单号
	
	public HotelOrderInfoBean() {
		super();
	}
	/**
	 * All six parameters are String, so callers must keep this exact order. Swapping two
	 * arguments, such as the fee fields, still compiles and stores the wrong values.
	 */
	public HotelOrderInfoBean(String create_date, String expire_date,
			String goods_amount, String order_fee, String order_orifee,
			String order_sn) {
		super();
		this.create_date = create_date;
		this.expire_date = expire_date;
		this.goods_amount = goods_amount;
		this.order_fee = order_fee;
		this.order_orifee = order_orifee;
		this.order_sn = order_sn;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getExpire_date() {
		return expire_date;
	}
	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public String getOrder_fee() {
		return order_fee;
	}
	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}
	public String getOrder_orifee() {
		return order_orifee;
	}
	public void setOrder_orifee(String order_orifee) {
		this.order_orifee = order_orifee;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Prints every field in declaration order; null fields show as "null".
	 */
	@Override
	public String toString() {
		return "HotelOrderInfoBean [create_date=" + create_date
				+ ", expire_date=" + expire_date + ", goods_amount="
				+ goods_amount + ", order_fee=" + order_fee + ", order_orifee="
				+ order_orifee + ", order_sn=" + order_sn + "]";
	}
	
	
}
