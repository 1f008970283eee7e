/*
 * Adds no fields; inherits every field of HotelOrderDetailBean under its own serializable type.
 */
package com.ixtador.bean;

import com.ixtador.bean.hotel.HotelOrderDetailBean;

/**
 * 酒店订单详情，与 HotelOrderDetailBean 同形
 */
public class OrderDetailBean4Hotel extends HotelOrderDetailBean {

	private static final long serialVersionUID = -4719403933005764692L;

}
