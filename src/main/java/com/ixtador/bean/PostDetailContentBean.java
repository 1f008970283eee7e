/*
 * Holds one content block of a post: Strings named o, ident, t, zoom, w, h and u, plus a list of
 * PostDetailContentOtherBean entries, all read and written through plain accessors.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class PostDetailContentBean implements Serializable {

	private static final long serialVersionUID = -6685050361363185678L;
	
	private String o;//原始
	private String ident;
	private String t;//块
	private List<PostDetailContentOtherBean> other;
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
	public PostDetailContentBean() {
		super();
	}
	/**
	 * Sets every field except o, which stays null after this constructor until setO is called. The
	 * other list is stored by reference, not copied.
	 */
	public PostDetailContentBean(String ident, String t,
			List<PostDetailContentOtherBean> other, String zoom, String w,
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
	public List<PostDetailContentOtherBean> getOther() {
		return other;
	}
	public void setOther(List<PostDetailContentOtherBean> other) {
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
	/**
	 * Lists ident, t, other, zoom, w, h and u; o does not appear in the text.
	 */
	@Override
	public String toString() {
		return "BbsDetailContentBean [ident=" + ident + ", t=" + t + ", other="
				+ other + ", zoom=" + zoom + ", w=" + w + ", h=" + h + ", u="
				+ u + "]";
	}
	
}
