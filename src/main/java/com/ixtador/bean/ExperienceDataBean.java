/*
 * Adds no fields; inherits all data from MoneyExperBean as its own serializable type.
 */
package com.ixtador.bean;

/**
 * 关联的体验（experience_id, experience_title, type_id, product_type, relate_img）
 */
public class ExperienceDataBean extends MoneyExperBean {

	private static final long serialVersionUID = -1814858925012474768L;

}
