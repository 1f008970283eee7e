/*
 * Serializable order line item: name, photo address, price and amount, all Strings.
 * OrderDetailBean4Touxian holds a list of these as order_arr. Price and amount are text, so a line
 * total needs both parsed first.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 订单内的商品
 */
public class OrderArrBean implements Serializable {

	private static final long serialVersionUID = 7421792527650050475L;
	private String goods_name;
	private String goods_photo;
	private String goods_price;
	private String goods_amount; // 数量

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

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

}
