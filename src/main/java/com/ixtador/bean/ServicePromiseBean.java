/*
 * Holds two String values, real and retreat, without validation; the empty constructor leaves both
 * null, and toString then prints them as "null".
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ServicePromiseBean implements Serializable{
	
	private static final long serialVersionUID = -1409447971187524415L;
	private String real;
	private String retreat;
	public ServicePromiseBean() {
		super();
	}
	/**
	 * Both parameters are Strings, so passing them in swapped order still compiles.
	 */
	public ServicePromiseBean(String real, String retreat) {
		super();
		this.real = real;
		this.retreat = retreat;
	}
	public String getReal() {
		return real;
	}
	public void setReal(String real) {
		this.real = real;
	}
	public String getRetreat() {
		return retreat;
	}
	public void setRetreat(String retreat) {
		this.retreat = retreat;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "ServicePromiseBean [real=" + real + ", retreat=" + retreat + "]";
	}
	
	

}
