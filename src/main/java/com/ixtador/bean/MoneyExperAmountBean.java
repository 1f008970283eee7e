/*
 * Carries three amount values as Strings in a serializable holder filled by the constructor or
 * setters and read back unchanged.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class MoneyExperAmountBean implements Serializable {

	/**
	 * 钱，体验券数量
	 **/
	
	private static final long serialVersionUID = -960966087708412308L;
	/**
	 * Each amount is stored as passed; nothing here checks that use_amount plus notuse_amount
	 * equals goods_amount, or any other relation between them.
	 */
	private String goods_amount;
	private String use_amount;
	private String notuse_amount;
	
	public MoneyExperAmountBean(){}

	/**
	 * Three String parameters in a fixed order, so swapped amounts compile without error.
	 */
	public MoneyExperAmountBean(String goods_amount, String use_amount,
			String notuse_amount) {
		super();
		this.goods_amount = goods_amount;
		this.use_amount = use_amount;
		this.notuse_amount = notuse_amount;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getUse_amount() {
		return use_amount;
	}

	public void setUse_amount(String use_amount) {
		this.use_amount = use_amount;
	}

	public String getNotuse_amount() {
		return notuse_amount;
	}

	public void setNotuse_amount(String notuse_amount) {
		this.notuse_amount = notuse_amount;
	}

	@Override
	public String toString() {
		return "MoneyExperAmountBean [goods_amount=" + goods_amount
				+ ", use_amount=" + use_amount + ", notuse_amount="
				+ notuse_amount + "]";
	}
}
