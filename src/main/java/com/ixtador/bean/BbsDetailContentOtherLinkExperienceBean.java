/*
 * Adds no fields; all data comes from MoneyExperBean under a separate serializable type.
 */
package com.ixtador.bean;

/**
 * 帖子内容中关联的体验（experience_id, type_id, product_type）
 */
public class BbsDetailContentOtherLinkExperienceBean extends MoneyExperBean {

	private static final long serialVersionUID = 175896588766947097L;

}
