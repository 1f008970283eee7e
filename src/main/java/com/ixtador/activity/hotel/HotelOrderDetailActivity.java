/*
 * Shows the details of one hotel order. initView reads an order number, a source flag and an
 * experience id from the launching Intent, then sends one GET request; an OK reply is parsed into
 * OrderDetailBean4Hotel and written into the injected views. The order number and flag set in
 * initView are reused by the retry tap and by the back handling. A network error, a non-OK reply
 * or any exception while filling views ends in loadFail, and tapping common_null_layout resends
 * the request while common_bar is hidden. In the code shown, only the flag "zhifu" makes leaving
 * the screen return RESULT_OK.
 */
package com.ixtador.activity.hotel;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.OrderDetailBean4Hotel;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 酒店订单详情信息
 * */
public class HotelOrderDetailActivity extends BaseActivity{

	@ViewInject(R.id.left_img)
	private ImageView left_img;
	
	@ViewInject(R.id.hotel_order_sn)
	private TextView hotel_order_sn;
	
	//体验包信息
	@ViewInject(R.id.order_package_img)
	private ImageView order_package_img;
	
	@ViewInject(R.id.order_package_title)
	private TextView order_package_title;
	
	@ViewInject(R.id.order_max_person)
	private TextView order_max_person;
	
	@ViewInject(R.id.order_ixtador_price)
	private TextView order_ixtador_price;
	
	@ViewInject(R.id.order_ixtador_price_note)
	private TextView order_ixtador_price_note;
	
	@ViewInject(R.id.order_market_price)
	private TextView order_market_price;
	
	@ViewInject(R.id.order_hotel_location)
	private TextView order_hotel_location;
	
	
	//房间信息
	@ViewInject(R.id.hotel_goods_name)
	private TextView hotel_goods_name;
	
	@ViewInject(R.id.hotel_goods_amount)
	private TextView hotel_goods_amount;
	
	@ViewInject(R.id.hotel_goods_price)
	private TextView hotel_goods_price;
	
	
	
	//订单支付信息
	@ViewInject(R.id.hotel_order_sum_price)
	private TextView hotel_order_sum_price;
	@ViewInject(R.id.hotel_order_paid)
	private TextView hotel_order_paid;
	@ViewInject(R.id.hotel_order_paid_price)
	private TextView hotel_order_paid_price;
	@ViewInject(R.id.hotel_order_need_price)
	private TextView hotel_order_need_price;
	@ViewInject(R.id.hotel_order_need_paid_layout)
	private LinearLayout hotel_order_need_paid_layout;
	
	@ViewInject(R.id.tv_order_status)
	private TextView tv_order_status;
	@ViewInject(R.id.iv_order_status)
	private ImageView iv_order_status;
	@ViewInject(R.id.tv_order_status_note)
	private TextView tv_order_status_note;
	
	
	//住宿信息
	@ViewInject(R.id.hotel_order_pay_date)
	private TextView hotel_order_pay_date;
	@ViewInject(R.id.hotel_order_adult_amount)
	private TextView hotel_order_adult_amount;
	@ViewInject(R.id.hotel_order_child_amount)
	private TextView hotel_order_child_amount;
	@ViewInject(R.id.hotel_order_person_name)
	private TextView hotel_order_person_name;
	@ViewInject(R.id.hotel_order_special_need)
	private TextView hotel_order_special_need;
	
	
	//联系方式
	@ViewInject(R.id.hotel_pay_contactor)
	private TextView hotel_pay_contactor;
	@ViewInject(R.id.hotel_pay_email)
	private TextView hotel_pay_email;
	
	
	
	
	
	@ViewInject(R.id.order_item)
	private TextView order_item;
	
	/**
	 * Sent as the sn parameter. It is "" when the Intent has no value, so the request is still
	 * sent.
	 */
	private String order_sn;
	private OrderDetailBean4Hotel detailBean=null;
	/**
	 * "mine" selects the plain title and skips analytics, and "zhifu" makes leaving return
	 * RESULT_OK. initView replaces null with "", so the equals calls below cannot throw.
	 */
	private String from_flag="";
	/**
	 * Used only as a field of the analytics event, and "" when absent.
	 */
	private String experience_id;
	
	@Override
	public int getContentViewRes() {
		return R.layout.detail_hotel_order;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		
		
		order_sn=getIntent().getStringExtra("order_sn");
		from_flag=getIntent().getStringExtra("from_flag");
		
		experience_id=getIntent().getStringExtra(Finals.Experience_Key);
		
		if(TextUtils.isEmpty(experience_id))
			experience_id="";
		
		
		if(order_sn==null)
			order_sn="";
		
		if(TextUtils.isEmpty(from_flag))
		{
			from_flag="";
		}
		
		// Any other flag, including the empty default, is treated as arriving after payment: it
		// counts the success-pay-travel event with the experience id and uses the "支付成功" title.
		if(from_flag.equals("mine"))
		{
			VUtils.setTitle(context, "订单详情");
		}else
		{
			//umeng countevent for field
			HashMap<String, String> map=new HashMap<String,String>();
			map.put(Finals.Experience_Key, experience_id);
			UMengUtil.countAnalyticsWithField(context, "success-pay-travel", map);
			VUtils.setTitle(context, "支付成功");
		}
		
		
		VUtils.setRightTopGone(context);
		
		left_img.setOnClickListener(this);
		// A click on the empty or error layout reaches pressEvent, which uses it as a retry.
		common_null_layout.setOnClickListener(this);
		
		// The loading state and request queue are set up before the request is sent.
		loadInit();
		initQueue(context);
		volleyOrderDetailInfo();
	}
	
	
	/**
	 * Sends the order query to v3/orderpay/ and routes the reply. An OK reply goes to
	 * showOrderInfoReturn. A non-OK reply shows the server's message, and a network error shows a
	 * fixed tip; both then call loadFail. pressEvent calls this again on retry.
	 */
	private void volleyOrderDetailInfo(){
		volleyGetRequest(false, "v3/orderpay/", buildOrderInfoParams(order_sn),new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor", "酒店订单详情成功-返回结果:"+response);
				if (DataUtils.returnOK(response))
				{
					showOrderInfoReturn(response);				
				}
				else
				{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor", "酒店订单详情失败-返回结果:"+error);
				TsUtil.showTip(context, "获取体验订单详情失败，请重试");
				loadFail();
			}
		});
	}
	
	/**
	 * Reads the reply's responseData field as a string and maps it with fastjson. A null section
	 * or a bad fee makes a getter chain or parse throw into the catch, so views filled so far stay
	 * filled while loadFail is shown.
	 */
	private void showOrderInfoReturn(String response){
		try {
			JSONObject object = new JSONObject(response);
			String responseData=object.getString("responseData");
			
			detailBean=JSON.parseObject(responseData, OrderDetailBean4Hotel.class);
			
			
			// When parsing yields null, only a tip is shown, and neither loadOK nor loadFail is
			// called.
			if(detailBean==null)
			{
				TsUtil.showTip(context, "订单内容为空，请重试");
			}else
			{
				
				
				
				//置入数据
				hotel_order_sn.setText(detailBean.getOrder_info().getOrder_sn());
				
				//体验包信息
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						(int)(VUtils.getScreenWidth(context)/4.0),(int)((VUtils.getScreenWidth(context)/4.0)));
				// The thumbnail is a square a quarter of the screen width on each side. For
				// example, a 1080 px screen gives 270 × 270.
				order_package_img.setLayoutParams(imgParams);
				
				
				
				String imgUrl=detailBean.getResorts_info().getImg();
				
				MyApplication.getImageLoader(context).displayImage(imgUrl, order_package_img,
						MyApplication.getOption4BigList());
				
				order_package_title.setText(detailBean.getResorts_info().getTitle_cn());
				order_max_person.setText("最多人数："+detailBean.getGoods_data().getMax_person()+"人");
				order_ixtador_price.setText("¥"+detailBean.getGoods_data().getGoods_price());
				order_ixtador_price_note.setText("/"+detailBean.getGoods_data().getTrip_day()+"天"+detailBean.getGoods_data().getTrip_night()+"晚");
				// Strikes through the market price so it reads as a former price next to
				// goods_price.
				order_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				order_market_price.setText("市场价:¥"+detailBean.getGoods_data().getMarket_price());
				order_hotel_location.setText(detailBean.getResorts_info().getArea());
				
				//房间信息
				hotel_goods_name.setText(detailBean.getGoods_data().getGoods_name());
				hotel_goods_amount.setText(detailBean.getOrder_info().getGoods_amount());
				hotel_goods_price.setText("¥"+detailBean.getGoods_data().getGoods_price());
				//房间信息over
				
				
				
				//订单支付信息
				String order_orifee=detailBean.getOrder_info().getOrder_orifee();
				String order_fee=detailBean.getOrder_info().getOrder_fee();
				
				// Both fees arrive as strings. parseFloat throws on null or non-numeric text, and
				// the catch then calls loadFail.
				float orifeeValue=Float.parseFloat(order_orifee);
				float feeValue=Float.parseFloat(order_fee);
				
				DecimalFormat df = new DecimalFormat("0.00");
				
				// Original fee minus fee, used only as the paid amount for statuses 5 and 8. For
				// example, "1000" and "300" give 700.0, which df shows as ¥700.00.
				double mPrice=orifeeValue-feeValue;
			    // new BigDecimal(double) keeps the exact binary value of the float difference, and
			    // it is rounded half up. For example, "100.1" minus "30" as floats
			    // gives about 70.0999985, which rounds to 70.10.
			    BigDecimal   bigD   =   new   BigDecimal(mPrice);       
			    mPrice  =   bigD.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();       
			    
				hotel_order_sum_price.setText("¥"+order_orifee);
				hotel_order_paid_price.setText("¥"+order_fee);
				// Both amounts start as order_fee. Statuses 5 and 8 then overwrite the paid amount
				// with the difference.
				hotel_order_need_price.setText("¥"+order_fee);
				
				
				String status_type=detailBean.getOrder_status().getStatus_type();
				String status_val=detailBean.getOrder_status().getStatus_val();
				String status_note=detailBean.getOrder_status().getStatus_note();
				tv_order_status.setText(status_val);
				tv_order_status_note.setText(status_note);
				
				
				// status_type picks the paid label, the icon and the balance row. Types 1–3 get
				// icon_order_status_no and 4–8 get icon_order_status_yes. Only 5 makes the row
				// visible, and the labels are 需付订金 for 1 and 7, 已付余款 for 5, 需付余款 for 8, and 已付订金
				// otherwise. Any other value leaves these three as laid out, and a null
				// status_type throws into the catch.
				if(status_type.equals("1"))
				{
					hotel_order_paid.setText("需付订金");
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_no);
					
				}else if(status_type.equals("2"))
				{
					hotel_order_paid.setText("已付订金");
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					
					iv_order_status.setImageResource( R.drawable.icon_order_status_no);
				}else if(status_type.equals("3"))
				{
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_no);
					hotel_order_paid.setText("已付订金");
				}
				else if(status_type.equals("4"))
				{
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_yes);
					hotel_order_paid.setText("已付订金");
				}
				else if(status_type.equals("5"))
				{
					hotel_order_need_paid_layout.setVisibility(View.VISIBLE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_yes);
					hotel_order_paid.setText("已付余款");
					hotel_order_paid_price.setText("¥"+df.format(mPrice));
				}
				else if(status_type.equals("6"))
				{
					hotel_order_paid.setText("已付订金");
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_yes);
				}
				else if(status_type.equals("7"))
				{
					hotel_order_paid.setText("需付订金");
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_yes);
				}
				else if(status_type.equals("8"))
				{
					hotel_order_paid.setText("需付余款");
					hotel_order_paid_price.setText("¥"+df.format(mPrice));
					hotel_order_need_paid_layout.setVisibility(View.GONE);
					iv_order_status.setImageResource( R.drawable.icon_order_status_yes);
				}
				
				
				//订单支付信息over
				
				//住宿信息
				String check_in_date=detailBean.getOrder_other_arr().getExperience_start_end_date();
				hotel_order_pay_date.setText(check_in_date);
				hotel_order_adult_amount.setText(detailBean.getOrder_other_arr().getAdult_amount());
				hotel_order_child_amount.setText(detailBean.getOrder_other_arr().getTeen_amount());
				
				String customer_family_name=detailBean.getOrder_other_arr().getCustomer_family_name();
				String customer_first_name=detailBean.getOrder_other_arr().getCustomer_first_name();
				
				// Family name first, then first name, with one space between. For example, "A" and
				// "B" give "A B".
				hotel_order_person_name.setText(customer_family_name+" "+customer_first_name);
				hotel_order_special_need.setText(detailBean.getOrder_other_arr().getSpecial_requires());
				//住宿信息over
				
				//联系方式
				hotel_pay_contactor.setText(detailBean.getUserInfo().getUser_phone());
				hotel_pay_email.setText(detailBean.getUserInfo().getUser_email());
				//联系方式over
				
				
				List<String> clause=detailBean.getClause();
				// A null clause list makes the loop throw, which ends in loadFail.
				order_item.setText(List2LinesStringWithDot(clause));
				
				
				// Reached only after every view above was set without an exception.
				loadOK();
			}
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
		
	}
	
	
	/**
	 * Starts from NetUtil's common parameters and adds the action name, the stored uid and the
	 * order number. The map from getCommonParams is returned after these puts.
	 */
	private Map<String,String> buildOrderInfoParams(String sn){
		
		Map<String,String> map=NetUtil.getCommonParams(context);
		
		map.put("ac", "orderpay");
		map.put("uid", SpUtil.getUid(context));
		map.put("sn", sn);
		
		return map;
	}
	
	
	
	
	
	
	/**
	 * 合并返回的list数据
	 * */
	private String  List2LinesStringWithDot(List<String> specials){
		// Each item becomes the desc_dot_black string, a space, the item and a newline, and the
		// final newline is then cut. For example, ["x","y"] gives "<dot> x\n<dot> y", and an empty
		// list gives "".
		String value="";
		for (String string:specials) {
			value+=getResources().getString(R.string.desc_dot_black)+" "+string+"\n";
		}
		if(value.endsWith("\n"))
		{
			value=value.substring(0,value.length()-1);
		}
		return value;
	}
	
	
	
	
	
	
	

	@Override
	public void pressEvent(int id) {
		switch (id) {
		// The back arrow returns RESULT_OK only for "zhifu". Every other flag just finishes.
		case R.id.left_img:
			if(from_flag.equals("zhifu"))
			{
				setResult(RESULT_OK);
				finish();
			}else if(from_flag.equals("mine"))
			{
				finish();
			}else
			{
				finish();
			}
			
			break;
		case R.id.common_null_layout:
			// Retries only while the progress bar is hidden, so a tap during a running request
			// does not send a second one.
			if(common_bar.getVisibility()!=View.VISIBLE)
				volleyOrderDetailInfo();
			break;

		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// Matches the back arrow, so the system back key and the arrow return the same result to
		// the caller.
		if(from_flag.equals("zhifu"))
		{
			setResult(RESULT_OK);
			finish();
		}else if(from_flag.equals("mine"))
		{
			finish();
		}else
		{
			finish();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Ends the Umeng session and page timing started in onResume, keyed by the class's simple
		// name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the session and page timing that onPause ends, so each visible period is counted
		// once.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
}
