/*
 * Holds one content block of a post as String values plus a list of BbsDetailContentOtherBean
 * entries. The seven-argument constructor sets every field except o, which only setO fills, and
 * toString also leaves o out.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class BbsDetailContentBean implements Serializable {

	private static final long serialVersionUID = -6685050361363185678L;

	/**
	 * Stays null unless setO is called, since neither constructor assigns it.
	 */
	private String o;
	private String ident;
	private String t;
	/**
	 * Stored by reference; getOther returns the same list object.
	 */
	private List<BbsDetailContentOtherBean> other;
	private String zoom;
	private String w;
	private String h;
	private String u;

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public BbsDetailContentBean() {
		super();
	}



	/**
	 * Arguments follow the order ident, t, other, zoom, w, h, u. Apart from other, all are
	 * Strings, so swapping two of them still compiles.
	 */
	public BbsDetailContentBean(String ident, String t,
			List<BbsDetailContentOtherBean> other, String zoom, String w,
			String h, String u) {
		super();
		this.ident = ident;
		this.t = t;
		this.other = other;
		this.zoom = zoom;
		this.w = w;
		this.h = h;
		this.u = u;
	}



	public String getIdent() {
		return ident;
	}

	public void setIdent(String ident) {
		this.ident = ident;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public List<BbsDetailContentOtherBean> getOther() {
		return other;
	}

	public void setOther(List<BbsDetailContentOtherBean> other) {
		this.other = other;
	}

	public String getZoom() {
		return zoom;
	}

	public void setZoom(String zoom) {
		this.zoom = zoom;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

	@Override
	public String toString() {
		return "BbsDetailContentBean [ident=" + ident + ", t=" + t + ", other="
				+ other + ", zoom=" + zoom + ", w=" + w + ", h=" + h + ", u="
				+ u + "]";
	}

}
