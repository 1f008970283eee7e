/*
 * Adds no fields; title_cn, area, address, img and intro come from
 * MoneyTouXianDetailDataLifeStyleBean.
 */
package com.ixtador.bean;

/**
 * 发起方信息，与 MoneyTouXianDetailDataLifeStyleBean 同形
 */
public class ManlvDetailDataLifeStyleListBean extends MoneyTouXianDetailDataLifeStyleBean {

	private static final long serialVersionUID = -1977573307913844563L;

}
