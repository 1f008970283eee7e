/*
 * Holds three strings (a creation time, an expiry time and a request number) behind plain
 * accessors and a toString. The times are not parsed, so ordering or comparing them needs
 * conversion by the caller.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;

public class HotelOrderResidueInfo implements Serializable {

	private static final long serialVersionUID = 9200920216713168865L;
	/**
	 * 下单时间
	 */
	private String create_date;
	/**
	 * 超时时间
	 */
	private String expire_date;
	/**
	 * 退款或修改申请单号
	 */
	private String residue_order_sn;
	public HotelOrderResidueInfo() {
		super();
	}
	/**
	 * The order is create_date, expire_date, residue_order_sn; both dates are Strings, so swapping
	 * them compiles silently.
	 */
	public HotelOrderResidueInfo(String create_date, String expire_date,
			String residue_order_sn) {
		super();
		this.create_date = create_date;
		this.expire_date = expire_date;
		this.residue_order_sn = residue_order_sn;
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
	public String getResidue_order_sn() {
		return residue_order_sn;
	}
	public void setResidue_order_sn(String residue_order_sn) {
		this.residue_order_sn = residue_order_sn;
	}
	@Override
	public String toString() {
		return "HotelOrderResidueInfo [create_date=" + create_date
				+ ", expire_date=" + expire_date + ", residue_order_sn="
				+ residue_order_sn + "]";
	}
	
	
}
