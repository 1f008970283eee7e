/*
 * Adds no fields; inherits everything from MoneyTouXianDetailShareExperienceBean.
 */
package com.ixtador.bean;

/**
 * 通知中的帖子（share_id, title, content）
 */
public class ShareDataBean extends MoneyTouXianDetailShareExperienceBean {

	private static final long serialVersionUID = 8287421126596710532L;

}
