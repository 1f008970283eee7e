/*
 * Extends GoodsDetailBean with a purchase count held only on the client.
 */
package com.ixtador.bean;

/**
 * 可购买的商品；counts 为客户端选择的数量
 */
public class GoodsListBean extends GoodsDetailBean {

	private static final long serialVersionUID = -8336121998723274306L;
	/**
	 * An int, so it reads 0 until set.
	 */
	private int counts; // 购买数量

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
