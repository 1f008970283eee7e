/*
 * Holds one private message: a marker for which side it is shown to, its text, and a list of extra
 * attached items. The class only carries data between callers and is serializable.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 私信
 * */
public class SixinContentBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1938895891012633175L;
	//该数据，表示此条私信，是展现给'我’的还是‘TA’
	private String ident;
	//私信内容
	private String t;
	//私信的其他内容
	private List<SixinContentOtherBean> other;

	/**
	 * Parameter order is ident, t, other. The first two are both Strings, so swapping them
	 * compiles without error but stores the text in the marker field.
	 */
	public SixinContentBean(String ident, String t,
			List<SixinContentOtherBean> other) {
		super();
		this.ident = ident;
		this.t = t;
		this.other = other;
	}
	public SixinContentBean() {
		super();
	}
	public String getIdent() {
		return ident;
	}
	public void setIdent(String ident) {
		this.ident = ident;
	}
	/**
	 * Returns the message text exactly as stored; null when never set.
	 */
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public List<SixinContentOtherBean> getOther() {
		return other;
	}
	public void setOther(List<SixinContentOtherBean> other) {
		this.other = other;
	}
	
	@Override
	public String toString() {
		return "SixinContentBean [ident=" + ident + ", t=" + t + ", other="
				+ other + "]";
	}

}
