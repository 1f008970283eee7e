/*
 * Groups the data for a dream's detail view: the DreamBean itself, question-and-answer entries,
 * update entries, tags and share data. It only holds references and exposes them. Serializing it
 * requires every nested type and every list instance to be Serializable.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 梦想详情，梦想用DreamBean
 *
 */
public class DreamDetailBean implements Serializable{
	private static final long serialVersionUID = 7131326923907916290L;
	private DreamBean dream;
	/**
	 * Lists are held by reference and may be null when the no-argument constructor is used.
	 */
	private List<DreamDetailQABean> qa;
	private List<DreamDetailUpdateBean> arr_dream_update;

	private List<TagDetailBean> data_tag;
	private ShareDateBean share_date;
	public DreamDetailBean() {
		super();
	}
	/**
	 * Stores the given references without copying, so later changes to the passed lists show
	 * through the getters.
	 */
	public DreamDetailBean(DreamBean dream, List<DreamDetailQABean> qa,
			List<DreamDetailUpdateBean> arr_dream_update,
			List<TagDetailBean> data_tag, ShareDateBean share_date) {
		super();
		this.dream = dream;
		this.qa = qa;
		this.arr_dream_update = arr_dream_update;
		this.data_tag = data_tag;
		this.share_date = share_date;
	}
	public DreamBean getDream() {
		return dream;
	}
	public void setDream(DreamBean dream) {
		this.dream = dream;
	}
	public List<DreamDetailQABean> getQa() {
		return qa;
	}
	public void setQa(List<DreamDetailQABean> qa) {
		this.qa = qa;
	}
	public List<DreamDetailUpdateBean> getArr_dream_update() {
		return arr_dream_update;
	}
	public void setArr_dream_update(
			List<DreamDetailUpdateBean> arr_dream_update) {
		this.arr_dream_update = arr_dream_update;
	}
	public List<TagDetailBean> getData_tag() {
		return data_tag;
	}
	public void setData_tag(List<TagDetailBean> data_tag) {
		this.data_tag = data_tag;
	}
	public ShareDateBean getShare_date() {
		return share_date;
	}
	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
	}
	@Override
	public String toString() {
		// Nested beans and lists are printed through their own toString methods.
		return "DreamDetailBean [dream=" + dream + ", qa=" + qa
				+ ", arr_dream_update=" + arr_dream_update + ", data_tag="
				+ data_tag + ", share_date=" + share_date + "]";
	}

	
	
	
}
