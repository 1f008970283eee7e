/*
 * Adds no fields; all data is inherited from MoneyExperBean.
 */
package com.ixtador.bean;

/**
 * 帖子内容中关联的体验（experience_id, type_id, product_type）
 */
public class PostDetailContentOtherLinkExperienceBean extends MoneyExperBean {

	private static final long serialVersionUID = 6823488637644818875L;

}
