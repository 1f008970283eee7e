/*
 * Adds no fields; all data is inherited from MoneyExperBean.
 */
package com.ixtador.bean;

/**
 * 私信或推送中关联的体验（experience_id, type_id, product_type）
 */
public class SixinContentOtherExperienceRowBean extends MoneyExperBean {

	private static final long serialVersionUID = -8154536498313614030L;

}
