/*
 * Gathers the data for one hotel order detail into one object: success text, a list of clause
 * strings, and nested beans for user, resort, order amounts, status, goods, other order details
 * and a residue request. Accessors and constructors only pass references in and out, so nested
 * objects are shared, not copied. Several nested types carry overlapping data: order_fee and
 * goods_amount appear in both HotelResponseOrderInfo and HotelOrderOtherArrInfo, and expire_date
 * appears in those two and in HotelOrderResidueInfo. Nothing here keeps those copies equal.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class HotelOrderDetailBean implements Serializable {

	/**
	 * Serializing this bean also writes every non-null nested object, so each must be serializable
	 * at runtime or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = -8852549454240942716L;

	/**
	 * 成功返回完整文案
	 */
	
	private String success_con;
	
	/**
	 * 完整文案
	 */
	private List<String> clause;
	
	
	/**
	 * 用户信息
	 */
	
	private HotelUserInfo userInfo;
	
	/**
	 * 度假村信息
	 */
	private HotelResortsInfo resorts_info;
	
	/**
	 * 订单信息
	 */
	private HotelResponseOrderInfo order_info;
	
	/**
	 * 订单状态
	 */
	private HoteOrderStatusInfo order_status;
	
	/**
	 * 商品数据
	 */
	private HotelGoodsDataInfo goods_data;
	
	/**
	 * 订单其他信息
	 */
	private HotelOrderOtherArrInfo order_other_arr;
	/**
	 * 订单退款或修改申请
	 */
	private HotelOrderResidueInfo order_residue;
	
	

	/**
	 * All nine references start null.
	 */
	public HotelOrderDetailBean() {
		super();
	}
	

	public HotelOrderDetailBean(String success_con,
			List<String> clause, HotelUserInfo userInfo,
			HotelResortsInfo resorts_info, HotelResponseOrderInfo order_info,
			HoteOrderStatusInfo order_status, HotelGoodsDataInfo goods_data,
			HotelOrderOtherArrInfo order_other_arr,
			HotelOrderResidueInfo order_residue) {
		super();
		this.success_con = success_con;
		this.clause = clause;
		this.userInfo = userInfo;
		this.resorts_info = resorts_info;
		this.order_info = order_info;
		this.order_status = order_status;
		this.goods_data = goods_data;
		this.order_other_arr = order_other_arr;
		this.order_residue = order_residue;
	}




	public String getSuccess_con() {
		return success_con;
	}

	public void setSuccess_con(String success_con) {
		this.success_con = success_con;
	}

	public List<String> getClause() {
		return clause;
	}

	public void setClause(List<String> clause) {
		this.clause = clause;
	}
	

	public HotelUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(HotelUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public HotelResortsInfo getResorts_info() {
		return resorts_info;
	}

	public void setResorts_info(HotelResortsInfo resorts_info) {
		this.resorts_info = resorts_info;
	}

	public HotelResponseOrderInfo getOrder_info() {
		return order_info;
	}

	public void setOrder_info(HotelResponseOrderInfo order_info) {
		this.order_info = order_info;
	}

	public HoteOrderStatusInfo getOrder_status() {
		return order_status;
	}

	public void setOrder_status(HoteOrderStatusInfo order_status) {
		this.order_status = order_status;
	}

	public HotelGoodsDataInfo getGoods_data() {
		return goods_data;
	}

	public void setGoods_data(HotelGoodsDataInfo goods_data) {
		this.goods_data = goods_data;
	}

	
	
	public HotelOrderOtherArrInfo getOrder_other_arr() {
		return order_other_arr;
	}


	public void setOrder_other_arr(HotelOrderOtherArrInfo order_other_arr) {
		this.order_other_arr = order_other_arr;
	}


	public HotelOrderResidueInfo getOrder_residue() {
		return order_residue;
	}


	public void setOrder_residue(HotelOrderResidueInfo order_residue) {
		this.order_residue = order_residue;
	}


	/**
	 * Nested parts print through their own toString, so the result nests brackets, e.g.
	 * order_status=HoteOrderStatusInfo [status_type=1, status_val=2, status_note=null]; unset
	 * parts print as null.
	 */
	@Override
	public String toString() {
		return "HotelOrderDetailBean [success_con=" + success_con + ", clause="
				+ clause + ", userInfo=" + userInfo + ", resorts_info="
				+ resorts_info + ", order_info=" + order_info
				+ ", order_status=" + order_status + ", goods_data="
				+ goods_data + ", order_other_arr=" + order_other_arr
				+ ", order_residue=" + order_residue + "]";
	}

}
