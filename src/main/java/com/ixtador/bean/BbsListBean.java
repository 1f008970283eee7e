/*
 * Carries one page of BbsItemBean results along with the page size, page count and current page,
 * all kept as Strings. toString prints them together with the list.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class BbsListBean implements Serializable {
    private static final long serialVersionUID = -3809201301727073823L;
    /** 每页的数目 */
    private String pagesize;
    /** 页数 */
    private String pagecnt;
    
    /**
     * Kept as text like the other paging values; no range check ties it to pagecnt.
     */
    private String curpage;
    
    /**
     * May be null or empty; getList returns the stored list itself, not a copy.
     */
    private List<BbsItemBean> list;
    
    @Override
    public String toString() {
        return "BbsListBean [pagesize=" + pagesize + ", pagecnt=" + pagecnt + ", curpage=" + curpage + ", list=" + list
                + "]";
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
    public List<BbsItemBean> getList() {
        return list;
    }
    public void setList(List<BbsItemBean> list) {
        this.list = list;
    }
    /**
     * Stores the arguments as given. The no-arg constructor below leaves every field null.
     */
    public BbsListBean(String pagesize, String pagecnt, String curpage, List<BbsItemBean> list) {
        super();
        this.pagesize = pagesize;
        this.pagecnt = pagecnt;
        this.curpage = curpage;
        this.list = list;
    }
    public BbsListBean() {
        super();
    }
}
