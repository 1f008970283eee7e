/*
 * Keeps an order's number, payable fee, original fee, goods total, creation time and expiry time
 * as strings, with plain accessors and a toString. No method computes or checks amounts, so any
 * discount (the gap between order_orifee and order_fee) is left to callers to derive.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

public class HotelResponseOrderInfo implements Serializable {

	private static final long serialVersionUID = -3355429827433848805L;
	/**
	 * 订单编号
	 */
	private String order_sn;
	/**
	 * 需要支付金额
	 */
	private String order_fee;
	/**
	 * 原始金额
	 */
	private String order_orifee;
	/**
	 * 商品总金额
	 */
	private String goods_amount;
	
	/**
	 * 创建时间
	 */
	private String create_date;
	
	/**
	 * 过有效期时间
	 */
	private String expire_date;
	
	

	public HotelResponseOrderInfo() {
		super();
	}
	
	/**
	 * Six String parameters, so positional order matters: swapping order_fee and order_orifee
	 * compiles but reverses the payable and original amounts.
	 */
	public HotelResponseOrderInfo(String order_sn, String order_fee,
			String order_orifee, String goods_amount, String create_date,
			String expire_date) {
		super();
		this.order_sn = order_sn;
		this.order_fee = order_fee;
		this.order_orifee = order_orifee;
		this.goods_amount = goods_amount;
		this.create_date = create_date;
		this.expire_date = expire_date;
	}


	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	/**
	 * Amounts are text. For example, with order_orifee "100.00" and order_fee "80.00", new
	 * BigDecimal parses them to 100.00 and 80.00, and their difference of 20.00 is the saving.
	 */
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

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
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

	@Override
	public String toString() {
		return "HotelResponseOrderInfo [order_sn=" + order_sn + ", order_fee="
				+ order_fee + ", order_orifee=" + order_orifee
				+ ", goods_amount=" + goods_amount + ", create_date="
				+ create_date + ", expire_date=" + expire_date + "]";
	}

	
}
