/*
 * Holds one certified entry as three strings and defines value equality over it. equals and
 * hashCode both compare only certified_type and certified_title, each passed through turnNull2O so
 * that null and the empty string count as the same value, while certified_id is ignored.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class CertifiedArrBean  implements Serializable{
	/**
	 * Two beans that differ only in certified_id are equal, so a HashSet keeps just the first of
	 * them. A null argument fails the instanceof test and yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		if(o == this){
			isEquals = true;
		}else if(o instanceof CertifiedArrBean){
			CertifiedArrBean b = (CertifiedArrBean)o;
			if(turnNull2O(b.getCertified_type()).equals(turnNull2O(this.getCertified_type()))&&
					turnNull2O(b.getCertified_title()).equals(turnNull2O(this.getCertified_title()))){
				isEquals = true;
			}
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null field maps to "", whose hash is 0, so a bean with type null and
		// title null hashes to 31*0+0 = 0.
		return 31 * turnNull2O(this.getCertified_type()).hashCode()
				+ turnNull2O(this.getCertified_title()).hashCode();
	}

	private static final long serialVersionUID = 4632667928037037077L;
	private String certified_id;
	private String certified_type;
	private String certified_title;
	public CertifiedArrBean() {
		super();
	}
	public CertifiedArrBean(String certified_id, String certified_type,
			String certified_title) {
		super();
		this.certified_id = certified_id;
		this.certified_type = certified_type;
		this.certified_title = certified_title;
	}
	public String getCertified_id() {
		return certified_id;
	}
	public void setCertified_id(String certified_id) {
		this.certified_id = certified_id;
	}
	public String getCertified_type() {
		return certified_type;
	}
	public void setCertified_type(String certified_type) {
		this.certified_type = certified_type;
	}
	public String getCertified_title() {
		return certified_title;
	}
	public void setCertified_title(String certified_title) {
		this.certified_title = certified_title;
	}
	@Override
	public String toString() {
		return "CertifiedArrBean [certified_id=" + certified_id
				+ ", certified_type=" + certified_type + ", certified_title="
				+ certified_title + "]";
	}
	
	private String turnNull2O(String str){
		  if(str == null){
		   return "";
		  }
		  return str;
		 }
	
}
