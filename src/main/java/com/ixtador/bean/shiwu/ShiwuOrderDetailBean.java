/*
 * Holds the details of one food-service order for display: order number, status code and status
 * object, payment amount, points switch, the goods in the order, logistics tracking data and
 * sharing content. Every value is a string, a list or a nested bean, taken as is with no
 * conversion or checking, so values that are not set stay null. The bean is filled either through
 * the fourteen-argument constructor or through the setters after the empty constructor, and the
 * getters hand back the same lists and nested objects, not copies.
 */
package com.ixtador.bean.shiwu;

import com.ixtador.bean.OrderArrBean;
import com.ixtador.bean.ShareDateBean;

import java.io.Serializable;
import java.util.List;

public class ShiwuOrderDetailBean implements Serializable {

	/**
	 * 食务订单信息对象
	 */
	private static final long serialVersionUID = -2014199978822255992L;

	/**
	 * The order number is kept as text, so leading zeros or letters pass through unchanged.
	 */
	private String sn; // 订单编号
	/**
	 * This field and order_status_info.status_type share the codes 1 to 4, but only this field has
	 * 5, so read the cancelled case from here.
	 */
	private String order_status; // 订单状态类型：1-待付款；2-待发货；3-待收货；4-已完成；5-已取消
	private OrderStatusInfoBean order_status_info; // 订单状态对象
	/**
	 * Kept as text, so compare with string literals such as "3" for signed, not with integers.
	 */
	private String express_status; // 物流状态类型：0：暂无相关物流信息；1在途中；2派送中；3已签收；4拒收；6已退回；
	private List<OrderArrBean> order_arr; // 订单内商品数据
	/**
	 * Either list may be null when nothing was supplied, so check it before iterating.
	 */
	private List<OrderExpressDataBean> express_data; // 物流数据信息，展示用
	private String expire_date; // 截止日期或截止时间
	private OrderOtherArrBean order_other_arr; // 订单其他数据
	private String express_nu; // 物流编号
	private String express_com; // 物流公司名
	private String express_ico; // 物流图片
	/**
	 * The amount stays as text; parse it before any arithmetic, and expect null when it was not
	 * supplied.
	 */
	private String order_fee;//支付金额
	private String score_yn;//积分开关
	private ShareDateBean share_date; // 分享内容;
	
	public ShiwuOrderDetailBean() {
		
	}

	/**
	 * Assigns each argument to the field of the same name; lists and nested beans are kept by
	 * reference, so later changes the caller makes to them show through.
	 */
	public ShiwuOrderDetailBean(String sn, String order_status, OrderStatusInfoBean order_status_info,
			String express_status, List<OrderArrBean> order_arr, List<OrderExpressDataBean> express_data,
			String expire_date, OrderOtherArrBean order_other_arr, String express_nu, String express_com,
			String express_ico, String order_fee, String score_yn, ShareDateBean share_date) {
		super();
		this.sn = sn;
		this.order_status = order_status;
		this.order_status_info = order_status_info;
		this.express_status = express_status;
		this.order_arr = order_arr;
		this.express_data = express_data;
		this.expire_date = expire_date;
		this.order_other_arr = order_other_arr;
		this.express_nu = express_nu;
		this.express_com = express_com;
		this.express_ico = express_ico;
		this.order_fee = order_fee;
		this.score_yn = score_yn;
		this.share_date = share_date;
	}

	public ShareDateBean getShare_date() {
		return share_date;
	}

	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
	}

	public String getExpress_ico() {
		return express_ico;
	}

	public void setExpress_ico(String express_ico) {
		this.express_ico = express_ico;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public OrderStatusInfoBean getOrder_status_info() {
		return order_status_info;
	}

	public void setOrder_status_info(OrderStatusInfoBean order_status_info) {
		this.order_status_info = order_status_info;
	}

	public String getExpress_status() {
		return express_status;
	}

	public void setExpress_status(String express_status) {
		this.express_status = express_status;
	}

	public List<OrderArrBean> getOrder_arr() {
		return order_arr;
	}

	public void setOrder_arr(List<OrderArrBean> order_arr) {
		this.order_arr = order_arr;
	}

	public List<OrderExpressDataBean> getExpress_data() {
		return express_data;
	}

	public void setExpress_data(List<OrderExpressDataBean> express_data) {
		this.express_data = express_data;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}

	public OrderOtherArrBean getOrder_other_arr() {
		return order_other_arr;
	}

	public void setOrder_other_arr(OrderOtherArrBean order_other_arr) {
		this.order_other_arr = order_other_arr;
	}

	public String getExpress_nu() {
		return express_nu;
	}

	public void setExpress_nu(String express_nu) {
		this.express_nu = express_nu;
	}

	public String getExpress_com() {
		return express_com;
	}

	public void setExpress_com(String express_com) {
		this.express_com = express_com;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getScore_yn() {
		return score_yn;
	}

	public void setScore_yn(String score_yn) {
		this.score_yn = score_yn;
	}

	/**
	 * Builds the text through each nested bean's and list's own toString, and unset fields print
	 * as null.
	 */
	@Override
	public String toString() {
		return "ShiwuOrderDetailBean [sn=" + sn + ", order_status=" + order_status + ", order_status_info="
				+ order_status_info + ", express_status=" + express_status + ", order_arr=" + order_arr
				+ ", express_data=" + express_data + ", expire_date=" + expire_date + ", order_other_arr="
				+ order_other_arr + ", express_nu=" + express_nu + ", express_com=" + express_com + ", express_ico="
				+ express_ico + ", order_fee=" + order_fee + ", score_yn=" + score_yn + "]";
	}


}
