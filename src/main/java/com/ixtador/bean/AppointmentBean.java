/*
 * Serializable pair of strings, appointment_btn and btn_type, with getters, setters and a
 * field-by-field toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class AppointmentBean implements Serializable{

	private static final long serialVersionUID = 8100776523156590L;
	private String appointment_btn; 
	private String btn_type; 
	
	public AppointmentBean(){
		
	}

	public AppointmentBean(String appointment_btn, String btn_type) {
		super();
		this.appointment_btn = appointment_btn;
		this.btn_type = btn_type;
	}

	public String getAppointment_btn() {
		return appointment_btn;
	}

	public void setAppointment_btn(String appointment_btn) {
		this.appointment_btn = appointment_btn;
	}

	public String getBtn_type() {
		return btn_type;
	}

	public void setBtn_type(String btn_type) {
		this.btn_type = btn_type;
	}

	/**
	 * Exposes the fixed serialization id, the value Java serialization checks when reading an
	 * instance back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "AppointmentBean [appointment_btn=" + appointment_btn
				+ ", btn_type=" + btn_type + "]";
	}
	
}
