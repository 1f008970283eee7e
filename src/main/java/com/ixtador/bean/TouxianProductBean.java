/*
 * Groups three values for one product detail: a UserBeanOfNameAndPhone, a list of GoodsListBean
 * and a ServicePromiseBean, set through the constructor or the setters. All three are held by
 * reference and start null under the no-argument constructor.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 头衔商品详情状态数据Bean
 */
public class TouxianProductBean implements Serializable {
	private static final long serialVersionUID = -7941636998182141998L;
	private UserBeanOfNameAndPhone userInfo;
	private List<GoodsListBean> arr_product_goods;
	private ServicePromiseBean servicePromise;
	
	public TouxianProductBean() {
		super();
	}

	/**
	 * Stores the three arguments as given; none is checked, so any may be null, and the getters
	 * then return null.
	 */
	public TouxianProductBean(UserBeanOfNameAndPhone userInfo,
			List<GoodsListBean> arr_product_goods, ServicePromiseBean servicePromise) {
		super();
		this.userInfo = userInfo;
		this.arr_product_goods = arr_product_goods;
		this.servicePromise = servicePromise;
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

	public ServicePromiseBean getServicePromise() {
		return servicePromise;
	}

	public void setServicePromise(ServicePromiseBean servicePromise) {
		this.servicePromise = servicePromise;
	}

	@Override
	public String toString() {
		// Prints the nested objects through their own toString; a null one appears as the text
		// null.
		return "TouxianProductBean [userInfo=" + userInfo + ", arr_product_goods="
				+ arr_product_goods + ", servicePromise=" + servicePromise
				+ "]";
	}
	
}
