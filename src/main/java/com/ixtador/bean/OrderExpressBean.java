/*
 * Serializable voucher code record from an order, listed in the expressList of
 * OrderDetailBean4Touxian. It pairs the order and code numbers with the code's price, its expiry,
 * refund and verify states, the goods name and photo, a qrcode value and the related experience
 * id. Every field is a String with a plain getter and setter that starts null until set, so status
 * checks compare text values.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 体验券码
 */
public class OrderExpressBean implements Serializable {

	private static final long serialVersionUID = -6648275584837456479L;
	private String order_sn;
	private String ecoupon_sn;
	private String ecoupon_price;
	/**
	 * expire_status, refund_status and verify_yn are separate Strings. Nothing here ties them
	 * together, so each is read on its own.
	 */
	private String expire_status;
	private String refund_status;
	private String verify_yn;
	private String goods_name;
	private String goods_photo;
	/**
	 * Holds only the value given; turning it into an image is left to callers.
	 */
	private String qrcode;
	private String experience_id;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getEcoupon_sn() {
		return ecoupon_sn;
	}

	public void setEcoupon_sn(String ecoupon_sn) {
		this.ecoupon_sn = ecoupon_sn;
	}

	public String getEcoupon_price() {
		return ecoupon_price;
	}

	public void setEcoupon_price(String ecoupon_price) {
		this.ecoupon_price = ecoupon_price;
	}

	public String getExpire_status() {
		return expire_status;
	}

	public void setExpire_status(String expire_status) {
		this.expire_status = expire_status;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getVerify_yn() {
		return verify_yn;
	}

	public void setVerify_yn(String verify_yn) {
		this.verify_yn = verify_yn;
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

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

}
