/*
 * Pairs two text values, a time in timeplace1 and a place in timeplace2, in a serializable holder
 * with constructors, accessors and toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * @Description 时间地点
 */
public class TimePlaceBean implements Serializable{
	private static final long serialVersionUID = 8113301353905456795L;
	
	/** 时间 */
	private String timeplace1;
	/** 地点 */
	private String timeplace2;
	
	
	public TimePlaceBean() {
		super();
	}

	/**
	 * Takes the time first and the place second. Both are Strings, so reversed arguments compile
	 * without any warning.
	 */
	public TimePlaceBean(String timeplace1, String timeplace2) {
		super();
		this.timeplace1 = timeplace1;
		this.timeplace2 = timeplace2;
	}

	public String getTimeplace1() {
		return timeplace1;
	}
	public void setTimeplace1(String timeplace1) {
		this.timeplace1 = timeplace1;
	}
	public String getTimeplace2() {
		return timeplace2;
	}
	public void setTimeplace2(String timeplace2) {
		this.timeplace2 = timeplace2;
	}

	@Override
	public String toString() {
		return "TimePlaceBean [timeplace1=" + timeplace1 + ", timeplace2=" + timeplace2 + "]";
	}
	
	
	
}
