/*
 * Holds the data sent when a hotel order is submitted: the required clause texts, the form's user
 * details, the list of hotel goods and an extra order-info object. It is filled either all at once
 * through the four-argument constructor, or one field at a time through the setters after the
 * empty constructor.
 */
package com.ixtador.bean.hotel;

import java.io.Serializable;
import java.util.List;

public class HotelSubmitBean implements Serializable {

	private static final long serialVersionUID = 9223260379815479381L;

	private List<String> clause; // 必存内容数据
	private HotelSubmitUserInfo userInfo; // 表单详情
	private List<HotelGoodsListBean> arr_product_goods; // 酒店商品清单列表

	private HotelOrderOtherArrInfo order_other_info; // 订单其他数据数据

	public HotelSubmitBean() {

	}

	/**
	 * Stores the given references as they are, so a list the caller changes after construction
	 * also changes inside the bean.
	 */
	public HotelSubmitBean(List<String> clause, HotelSubmitUserInfo userInfo,
			List<HotelGoodsListBean> arr_product_goods, HotelOrderOtherArrInfo order_other_info) {
		super();
		this.clause = clause;
		this.userInfo = userInfo;
		this.arr_product_goods = arr_product_goods;
		this.order_other_info = order_other_info;
	}

	public List<String> getClause() {
		return clause;
	}

	public void setClause(List<String> clause) {
		this.clause = clause;
	}

	public HotelSubmitUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(HotelSubmitUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<HotelGoodsListBean> getArr_product_goods() {
		return arr_product_goods;
	}

	public void setArr_product_goods(List<HotelGoodsListBean> arr_product_goods) {
		this.arr_product_goods = arr_product_goods;
	}

	public HotelOrderOtherArrInfo getOrder_other_info() {
		return order_other_info;
	}

	public void setOrder_other_info(HotelOrderOtherArrInfo order_other_info) {
		this.order_other_info = order_other_info;
	}

	/**
	 * Builds the text from each nested object's own toString, and a field that was never set
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "HotelSubmitBean [clause=" + clause + ", userInfo=" + userInfo + ", arr_product_goods="
				+ arr_product_goods + ", order_other_info=" + order_other_info + "]";
	}

}
