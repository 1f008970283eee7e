/*
 * Adds no fields; everything is inherited from CommentBean.
 */
package com.ixtador.bean;

/**
 * 通知中的评论（comment_id, content）
 */
public class CommentDataBean extends CommentBean {

	private static final long serialVersionUID = -7848452568625977071L;

}
