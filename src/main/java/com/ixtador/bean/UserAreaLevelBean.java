/*
 * Bundles four separate lists of UserAreaBean, numbered 1 to 4, each set and read on its own. The
 * class keeps no link between the lists and does not check their contents. Each getter returns the
 * stored list itself, so changes made through it alter this bean's state.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省/市/区/街道多级列表Bean
 */
public class UserAreaLevelBean implements Serializable {
	private static final long serialVersionUID = 239863110695144339L;
	private List<UserAreaBean> areaList1;
	private List<UserAreaBean> areaList2;
	private List<UserAreaBean> areaList3;
	private List<UserAreaBean> areaList4;
	
	public UserAreaLevelBean() {
		super();
	}

	/**
	 * Stores the four list references without copying; any of them may be null, which is also the
	 * default under the no-argument constructor.
	 */
	public UserAreaLevelBean(List<UserAreaBean> areaList1,
			List<UserAreaBean> areaList2, List<UserAreaBean> areaList3,
			List<UserAreaBean> areaList4) {
		super();
		this.areaList1 = areaList1;
		this.areaList2 = areaList2;
		this.areaList3 = areaList3;
		this.areaList4 = areaList4;
	}

	public List<UserAreaBean> getAreaList1() {
		return areaList1;
	}

	public void setAreaList1(List<UserAreaBean> areaList1) {
		this.areaList1 = areaList1;
	}

	public List<UserAreaBean> getAreaList2() {
		return areaList2;
	}

	public void setAreaList2(List<UserAreaBean> areaList2) {
		this.areaList2 = areaList2;
	}

	public List<UserAreaBean> getAreaList3() {
		return areaList3;
	}

	public void setAreaList3(List<UserAreaBean> areaList3) {
		this.areaList3 = areaList3;
	}

	public List<UserAreaBean> getAreaList4() {
		return areaList4;
	}

	public void setAreaList4(List<UserAreaBean> areaList4) {
		this.areaList4 = areaList4;
	}

	@Override
	public String toString() {
		return "UserAreaLevelBean [areaList1=" + areaList1 + ", areaList2="
				+ areaList2 + ", areaList3=" + areaList3 + ", areaList4="
				+ areaList4 + "]";
	}
	
}
