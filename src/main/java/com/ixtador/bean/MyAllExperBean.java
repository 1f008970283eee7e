/*
 * Represents one entry in the experience application list. It combines order data (number, date,
 * fee), status fields, the experience's descriptive text and counters, and nested beans for
 * experience data, other data, amounts and right_button. It is a serializable value object that
 * can be filled through a no-argument constructor and setters, or through a 25-argument
 * constructor. Getters return the stored references unchanged, and toString dumps all fields;
 * nothing is validated or derived.
 */
package com.ixtador.bean;

import com.ixtador.bean.mine.MyExperRightButtonBean;

import java.io.Serializable;

/**
 * 体验申请列表数据列表
 */
public class MyAllExperBean implements Serializable {

	/**
	 * Fixed so that older serialized entries still load after compatible field changes; unlike the
	 * detail beans, this class offers no static accessor for it.
	 */
	private static final long serialVersionUID = 4233418548853426060L;
	
	/**
	 * Declared first, but passed as the fifth constructor argument; this class gives its text no
	 * meaning.
	 */
	private String flag;
	private String order_sn;               //订单编号
	private String create_date;             //创建日期
	/**
	 * Fee held as text with no decimal format enforced, so arithmetic needs parsing, for instance
	 * with new BigDecimal, which throws NumberFormatException on empty text.
	 */
	private String order_fee;               
	private String product_type;            //体验类型
	/**
	 * Nested bean stored by reference, null until set; the same holds for other and amount below.
	 */
	private MoneyExperBean experience_data;          
	private MoneyExperOtherBean other;               
	private MoneyExperAmountBean amount;     
	/**
	 * status_type, status_val and status_but are set independently, and nothing here ties them
	 * together, so changing one leaves the others as they were.
	 */
	private String status_type;             //状态类型
	private String status_val;              //状态名称
	private String status_but;		                
	private String experience_id;           //体验编号
	private String type_id;                 //类型编号
	private String product_id;              //货品编号
	private String experience_title;        //体验标题
	/**
	 * Count kept as text like view_cnt below; parse before comparing or summing.
	 */
	private String apply_cnt;               //申请数量
	private String view_cnt;                //查看次数
	private String type_name;               //类名称
	private String relate_img;              //关联图片
	private String experience_subtitle;     //体验副标题
	private String experience_intro;        //体验简介
	private String thumb_id;           
	private String share_id;                
	/**
	 * Flag stored as a String; its allowed values are not checked here.
	 */
	private String is_officer;              
	/**
	 * Only field whose type comes from the mine subpackage, hence the import; serializing an entry
	 * with a non-null value needs that type to be serializable too, otherwise writeObject throws
	 * NotSerializableException.
	 */
	private MyExperRightButtonBean right_button;
	
	

	/**
	 * Creates an entry with every field null, to be filled through the setters.
	 */
	public MyAllExperBean() {
		super();
	}

	/**
	 * flag is the fifth parameter although it is the first field, and 21 of the 25 parameters are
	 * Strings, so a call that shifts order_sn, create_date, order_fee, product_type and flag by
	 * one position still compiles and stores each value under the wrong name.
	 */
	public MyAllExperBean(String order_sn, String create_date,
			String order_fee, String product_type, String flag,MoneyExperBean experience_data,
			MoneyExperOtherBean other, MoneyExperAmountBean amount,
			String status_type, String status_val, String status_but,
			String experience_id, String type_id, String product_id,
			String experience_title, String apply_cnt, String view_cnt,
			String type_name, String relate_img, String experience_subtitle,
			String experience_intro, String thumb_id, String share_id,
			String is_officer, MyExperRightButtonBean right_button) {
		super();
		// Assignments follow field order rather than parameter order; the order has no effect
		// because each parameter goes only to its own field.
		this.flag = flag;
		this.order_sn = order_sn;
		this.create_date = create_date;
		this.order_fee = order_fee;
		this.product_type = product_type;
		this.experience_data = experience_data;
		this.other = other;
		this.amount = amount;
		this.status_type = status_type;
		this.status_val = status_val;
		this.status_but = status_but;
		this.experience_id = experience_id;
		this.type_id = type_id;
		this.product_id = product_id;
		this.experience_title = experience_title;
		this.apply_cnt = apply_cnt;
		this.view_cnt = view_cnt;
		this.type_name = type_name;
		this.relate_img = relate_img;
		this.experience_subtitle = experience_subtitle;
		this.experience_intro = experience_intro;
		this.thumb_id = thumb_id;
		this.share_id = share_id;
		this.is_officer = is_officer;
		this.right_button = right_button;
	}

	public String getFlag() {
		return flag;
	}



	public void setFlag(String flag) {
		this.flag = flag;
	}



	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public void setOrder_fee(String order_fee) {
		this.order_fee = order_fee;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public MoneyExperBean getExperience_data() {
		return experience_data;
	}

	public void setExperience_data(MoneyExperBean experience_data) {
		this.experience_data = experience_data;
	}

	public MoneyExperOtherBean getOther() {
		return other;
	}

	public void setOther(MoneyExperOtherBean other) {
		this.other = other;
	}

	public MoneyExperAmountBean getAmount() {
		return amount;
	}

	public void setAmount(MoneyExperAmountBean amount) {
		this.amount = amount;
	}

	public String getStatus_type() {
		return status_type;
	}

	public void setStatus_type(String status_type) {
		this.status_type = status_type;
	}

	public String getStatus_val() {
		return status_val;
	}

	public void setStatus_val(String status_val) {
		this.status_val = status_val;
	}

	public String getStatus_but() {
		return status_but;
	}

	public void setStatus_but(String status_but) {
		this.status_but = status_but;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}

	public String getView_cnt() {
		return view_cnt;
	}

	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getRelate_img() {
		return relate_img;
	}

	public void setRelate_img(String relate_img) {
		this.relate_img = relate_img;
	}

	public String getExperience_subtitle() {
		return experience_subtitle;
	}

	public void setExperience_subtitle(String experience_subtitle) {
		this.experience_subtitle = experience_subtitle;
	}

	public String getExperience_intro() {
		return experience_intro;
	}

	public void setExperience_intro(String experience_intro) {
		this.experience_intro = experience_intro;
	}

	public String getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(String thumb_id) {
		this.thumb_id = thumb_id;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getIs_officer() {
		return is_officer;
	}

	public void setIs_officer(String is_officer) {
		this.is_officer = is_officer;
	}

	public MyExperRightButtonBean getRight_button() {
		return right_button;
	}

	public void setRight_button(MyExperRightButtonBean right_button) {
		this.right_button = right_button;
	}

	/**
	 * Lists fields in declaration order starting with flag, so the printed order differs from the
	 * constructor's parameter order; nested beans print through their own toString and nulls as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "MyAllExperBean [flag=" + flag + ", order_sn=" + order_sn
				+ ", create_date=" + create_date + ", order_fee=" + order_fee
				+ ", product_type=" + product_type + ", experience_data="
				+ experience_data + ", other=" + other + ", amount=" + amount
				+ ", status_type=" + status_type + ", status_val=" + status_val
				+ ", status_but=" + status_but + ", experience_id="
				+ experience_id + ", type_id=" + type_id + ", product_id="
				+ product_id + ", experience_title=" + experience_title
				+ ", apply_cnt=" + apply_cnt + ", view_cnt=" + view_cnt
				+ ", type_name=" + type_name + ", relate_img=" + relate_img
				+ ", experience_subtitle=" + experience_subtitle
				+ ", experience_intro=" + experience_intro + ", thumb_id="
				+ thumb_id + ", share_id=" + share_id + ", is_officer="
				+ is_officer + ", right_button=" + right_button + "]";
	}

}
