/*
 * Adds no fields; inherits from MoneyTouXianDetailShareExperienceBean as a separate serializable
 * type.
 */
package com.ixtador.bean;

/**
 * 收藏的帖子
 */
public class PostBean extends MoneyTouXianDetailShareExperienceBean {

	private static final long serialVersionUID = 172845144473394219L;

}
