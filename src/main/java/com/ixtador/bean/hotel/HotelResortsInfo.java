/*
 * Hotel details that reuse every field of MoneyTouXianDetailDataLifeStyleBean and add none of
 * their own.
 */
package com.ixtador.bean.hotel;

import com.ixtador.bean.MoneyTouXianDetailDataLifeStyleBean;

/**
 * 酒店信息（img, title_cn, area）
 */
public class HotelResortsInfo extends MoneyTouXianDetailDataLifeStyleBean {

	private static final long serialVersionUID = 8256731818028900951L;

}
