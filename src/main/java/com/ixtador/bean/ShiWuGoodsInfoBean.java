/*
 * Holds the goods-stock section of a physical-goods detail: a remaining-total figure, tip text and
 * the list of goods entries. Like the other beans, it only stores values that callers supply
 * through the constructor or setters, and it is serializable.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 贷者 官方 商品
 * */
public class ShiWuGoodsInfoBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = -6730671116515925705L;
	//剩余 商品 总量
	private String remain_goods_total;
	//提示 
	private String tips;
	//提示 数组
	private List<String> tips_arr;
	//商品 对应 信息
	private List<GoodsListBean> product_goods_list;

	/**
	 * Leaves all four fields null until setters are called.
	 */
	public ShiWuGoodsInfoBean() {
		super();
	}

	/**
	 * Stores each argument as passed; the two lists are kept by reference, not copied.
	 */
	public ShiWuGoodsInfoBean(String remain_goods_total, String tips,
			List<String> tips_arr, List<GoodsListBean> product_goods_list) {
		super();
		this.remain_goods_total = remain_goods_total;
		this.tips = tips;
		this.tips_arr = tips_arr;
		this.product_goods_list = product_goods_list;
	}

	/**
	 * Returned as text; nothing here converts it to a number, so "0", an empty string and null all
	 * remain distinct values for the caller to interpret.
	 */
	public String getRemain_goods_total() {
		return remain_goods_total;
	}
	public void setRemain_goods_total(String remain_goods_total) {
		this.remain_goods_total = remain_goods_total;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	/**
	 * Nothing keeps this list consistent with the single tips string; each can be set
	 * independently of the other.
	 */
	public List<String> getTips_arr() {
		return tips_arr;
	}
	public void setTips_arr(List<String> tips_arr) {
		this.tips_arr = tips_arr;
	}
	public List<GoodsListBean> getProduct_goods_list() {
		return product_goods_list;
	}
	public void setProduct_goods_list(List<GoodsListBean> product_goods_list) {
		this.product_goods_list = product_goods_list;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// The goods list is rendered through its own toString, so its output depends on the
		// entries it holds.
		return "ShiWuGoodsInfoBean [remain_goods_total=" + remain_goods_total
				+ ", tips=" + tips + ", tips_arr=" + tips_arr
				+ ", product_goods_list=" + product_goods_list + "]";
	}




}
