/*
 * Groups the buttons shown on the right of one experience list entry into four fixed, separately
 * named slots rather than a list, so a fifth button would need a new field, getter, setter and
 * constructor argument. Any slot may be null, and nothing here orders, counts or validates the
 * slots.
 */
package com.ixtador.bean.mine;

import java.io.Serializable;

public class MyExperRightButtonBean implements Serializable {

	/**
	 * 右侧按钮集合的数据集
	 * 
	 */
	private static final long serialVersionUID = 1895585200241934634L;

	private MyExperRightButtonItemBean right_button1;
	private MyExperRightButtonItemBean right_button2;
	private MyExperRightButtonItemBean right_button3;
	private MyExperRightButtonItemBean right_button4;

	public MyExperRightButtonBean() {
	}

	/**
	 * Fills the slots in argument order, slot 1 first; pass null for a slot that has no button.
	 */
	public MyExperRightButtonBean(MyExperRightButtonItemBean right_button1, MyExperRightButtonItemBean right_button2,
			MyExperRightButtonItemBean right_button3, MyExperRightButtonItemBean right_button4) {
		super();
		this.right_button1 = right_button1;
		this.right_button2 = right_button2;
		this.right_button3 = right_button3;
		this.right_button4 = right_button4;
	}

	public MyExperRightButtonItemBean getRight_button1() {
		return right_button1;
	}

	public void setRight_button1(MyExperRightButtonItemBean right_button1) {
		this.right_button1 = right_button1;
	}

	public MyExperRightButtonItemBean getRight_button2() {
		return right_button2;
	}

	public void setRight_button2(MyExperRightButtonItemBean right_button2) {
		this.right_button2 = right_button2;
	}

	public MyExperRightButtonItemBean getRight_button3() {
		return right_button3;
	}

	public void setRight_button3(MyExperRightButtonItemBean right_button3) {
		this.right_button3 = right_button3;
	}

	public MyExperRightButtonItemBean getRight_button4() {
		return right_button4;
	}

	public void setRight_button4(MyExperRightButtonItemBean right_button4) {
		this.right_button4 = right_button4;
	}

	/**
	 * Prints each slot through the item's own toString, and shows null for an empty slot.
	 */
	@Override
	public String toString() {
		return "MyExperRightButtonBean [right_button1=" + right_button1 + ", right_button2=" + right_button2
				+ ", right_button3=" + right_button3 + ", right_button4=" + right_button4 + "]";
	}

}
