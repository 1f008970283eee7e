/*
 * Carries the request data for submitting a food-service order: one required note text, the
 * buyer's name-and-phone form and the list of goods chosen. Unlike the hotel submit bean, it has a
 * single note string instead of a clause list, and no extra order-info object.
 */
package com.ixtador.bean.shiwu;

import com.ixtador.bean.GoodsListBean;
import com.ixtador.bean.UserBeanOfNameAndPhone;

import java.io.Serializable;
import java.util.List;

public class ShiwuSubmitOrderBean implements Serializable {

	/**
	 * 食务提交订单接口请求参数
	 */
	private static final long serialVersionUID = 3013694269701158394L;

	private String important_note; // 必存内容文案
	private UserBeanOfNameAndPhone userInfo; // 表单详情
	private List<GoodsListBean> arr_product_goods; // 食务商品清单列表
	
	public ShiwuSubmitOrderBean() {
		
	}

	/**
	 * Stores the three references as given, without copying the list.
	 */
	public ShiwuSubmitOrderBean(String important_note, UserBeanOfNameAndPhone userInfo,
			List<GoodsListBean> arr_product_goods) {
		super();
		this.important_note = important_note;
		this.userInfo = userInfo;
		this.arr_product_goods = arr_product_goods;
	}

	public String getImportant_note() {
		return important_note;
	}

	public void setImportant_note(String important_note) {
		this.important_note = important_note;
	}

	public UserBeanOfNameAndPhone getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserBeanOfNameAndPhone userInfo) {
		this.userInfo = userInfo;
	}

	public List<GoodsListBean> getArr_product_goods() {
		return arr_product_goods;
	}

	public void setArr_product_goods(List<GoodsListBean> arr_product_goods) {
		this.arr_product_goods = arr_product_goods;
	}

	/**
	 * Prints the goods list through each element's own toString.
	 */
	@Override
	public String toString() {
		return "ShiwuSubmitOrderBean [important_note=" + important_note + ", userInfo=" + userInfo
				+ ", arr_product_goods=" + arr_product_goods + "]";
	}

}
