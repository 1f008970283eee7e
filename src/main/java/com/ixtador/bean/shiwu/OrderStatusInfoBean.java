/*
 * Pairs an order's status code with its display note, both kept as plain strings. The codes here
 * run from 1 to 4, while the detail bean's order_status also uses 5 for cancelled.
 */
package com.ixtador.bean.shiwu;

import java.io.Serializable;

public class OrderStatusInfoBean implements Serializable {

	private static final long serialVersionUID = -6180705648259463820L;

	private String status_type; // 消息类型：1-待付款；2-待发货；3-待收货；4-已完成；（针对下一步动作做的语义化处理）
	private String status_note; // 订单状态注释：分类文字注释

	public OrderStatusInfoBean() {

	}

	/**
	 * Takes the code first and the note second, matching the field order.
	 */
	public OrderStatusInfoBean(String status_type, String status_note) {
		super();
		this.status_type = status_type;
		this.status_note = status_note;
	}

	public String getStatus_type() {
		return status_type;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public String getStatus_note() {
		return status_note;
	}

	public void setStatus_note(String status_note) {
		this.status_note = status_note;
	}

	@Override
	public String toString() {
		return "OrderStatusInfoBean [status_type=" + status_type + ", status_note=" + status_note + "]";
	}

}
