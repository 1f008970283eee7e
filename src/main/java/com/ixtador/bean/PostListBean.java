/*
 * Holds one page of post list results: page size, page count and current page as Strings, plus the
 * list of PostItemBean entries on that page.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class PostListBean implements Serializable {
	
	/**
	 * Stores the three paging Strings and the list reference without checks. A curpage larger than
	 * pagecnt, or a null list, is accepted.
	 */
	public PostListBean(String pagesize, String pagecnt, String curpage,
			List<PostItemBean> list) {
		super();
		this.pagesize = pagesize;
		this.pagecnt = pagecnt;
		this.curpage = curpage;
		this.list = list;
	}



	private static final long serialVersionUID = -3809201301727073823L;
	
	private String pagesize;
	private String pagecnt;
	private String curpage;
	private List<PostItemBean> list;
	@Override
	public String toString() {
		return "BbsListBean [pagesize=" + pagesize + ", pagecnt=" + pagecnt
				+ ", curpage=" + curpage + ", list=" + list + "]";
	}
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public String getPagecnt() {
		return pagecnt;
	}
	public void setPagecnt(String pagecnt) {
		this.pagecnt = pagecnt;
	}
	public String getCurpage() {
		return curpage;
	}
	public void setCurpage(String curpage) {
		this.curpage = curpage;
	}
	/**
	 * Returns the stored list itself. It is null when never set, so callers that iterate should
	 * check first.
	 */
	public List<PostItemBean> getList() {
		return list;
	}
	public void setList(List<PostItemBean> list) {
		this.list = list;
	}
	
	public PostListBean() {
		super();
	}
	
	

}
