/*
 * An order-page contact with exactly the phone and e-mail fields of HotelUserInfo.
 */
package com.ixtador.bean.hotel;

/**
 * 下单页的联系人
 */
public class HotelSubmitUserInfo extends HotelUserInfo {

	private static final long serialVersionUID = 5285562570948485457L;

}
