/*
 * Binds a list of MyMoneyTouxianExperBean orders to rows of item_my_exper_money, choosing the
 * labels, colors, visibility and click targets of two row buttons from each bean's product_type
 * and status_type codes. getView inflates a row once and caches its child views in a ViewHolder.
 * On every call it first fills the shared fields (title, type, fee, image), then a per-product
 * branch rewrites the buttons. Clicks open order detail, payment or evaluation screens through
 * startActivityForResult on the adapter's context, passing order_sn under Finals.Order_Sn. For
 * product_type "3", buttons can only become visible when touid matches the uid currently read from
 * SpUtil.
 */
package com.ixtador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.coupon.OrderDetailActivity;
import com.ixtador.activity.coupon.OrderToPayActivity;
import com.ixtador.activity.hotel.HotelOrderDetailActivity;
import com.ixtador.activity.hotel.HotelOrderToPayActivity;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.activity.shiwu.ShiwuOrderDetailActivity;
import com.ixtador.activity.shiwu.ShiwuOrderToPayActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.MyMoneyTouxianExperBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.VUtils;

import java.util.List;

public class MyExperJoinedMoneyAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows, read colors and build intents. Click handlers cast it to Activity to
	 * call startActivityForResult, so it has to be an Activity for clicks to work.
	 */
	private Context context;
	/**
	 * May be null; getCount and getItem then report an empty list, so getView is not reached for a
	 * null list.
	 */
	private List<MyMoneyTouxianExperBean> experList;
	/**
	 * Compared against SpUtil.getUid in the product_type "3" branches to decide whether buttons
	 * appear. It stays null when the list constructor is used, and TextUtils.isEmpty(null) is
	 * true, so every such row hides its buttons.
	 */
	private String touid;

	public MyExperJoinedMoneyAdapter(Context context) {
		this.context = context;
		// The uid is read once, here, while the comparison in getView reads SpUtil again on each
		// bind. A uid change after construction therefore makes the two differ.
		touid = SpUtil.getUid(context);
	}

	/**
	 * Lets the caller supply the uid the rows are matched against instead of the stored one, e.g.
	 * when showing another user's orders.
	 */
	public MyExperJoinedMoneyAdapter(Context context, String touid) {
		this.context = context;
		this.touid = touid;
	}

	public List<MyMoneyTouxianExperBean> getExperList() {
		return experList;
	}

	/**
	 * Only replaces the reference; the caller still has to call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void setExperList(List<MyMoneyTouxianExperBean> experList) {
		this.experList = experList;
	}

	/**
	 * Leaves touid null, so product_type "3" rows built from this adapter never show their
	 * buttons.
	 */
	public MyExperJoinedMoneyAdapter(Context context,
			List<MyMoneyTouxianExperBean> data) {
		this.context = context;
		this.experList = data;

	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList == null ? null : experList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups. Its fields are reused across beans, so every property a branch changes stays on the
	 * view until another bind overwrites it.
	 */
	private class ViewHolder {
		RelativeLayout my_exper_money_name_layout ;
		LinearLayout my_exper_button_money_layout,my_exper_button_layout;
		ImageView my_exper_img;
		TextView my_exper_type, my_exper_name, my_exper_price,my_exper_count,my_exper_status;
		TextView my_exper_btn_status, my_exper_btn_detail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflated with a null parent, so layout params from the root of the item XML are not
			// applied by the inflater.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_exper_money, null);
			holder = new ViewHolder();

			holder.my_exper_money_name_layout = (RelativeLayout) convertView.findViewById(R.id.my_exper_money_name_layout);
			holder.my_exper_button_money_layout = (LinearLayout) convertView.findViewById(R.id.my_exper_button_money_layout);
			holder.my_exper_button_layout = (LinearLayout) convertView.findViewById(R.id.my_exper_button_layout);
			
			holder.my_exper_img = (ImageView) convertView.findViewById(R.id.my_exper_img);
			holder.my_exper_type = (TextView) convertView.findViewById(R.id.my_exper_type);
			holder.my_exper_name = (TextView) convertView.findViewById(R.id.my_exper_name);
			holder.my_exper_price = (TextView) convertView.findViewById(R.id.my_exper_price);
			holder.my_exper_count = (TextView) convertView.findViewById(R.id.my_exper_count);
			holder.my_exper_status = (TextView) convertView.findViewById(R.id.my_exper_status);
			holder.my_exper_btn_status = (TextView) convertView.findViewById(R.id.my_exper_btn_status);
			holder.my_exper_btn_detail = (TextView) convertView.findViewById(R.id.my_exper_btn_detail);
			// Keeps the layout's detail label so recycled rows can show it again.
			holder.my_exper_btn_detail.setTag(holder.my_exper_btn_detail.getText());
			
			// The holder travels with the view, and the else branch below recovers it when the
			// ListView hands back a recycled row.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Indexes the list directly; this is reachable only while getCount is non-zero, which
		// implies a non-null list.
		final MyMoneyTouxianExperBean bean = experList.get(position);
		final String product_type = bean.getProduct_type();
		final String status_type = bean.getStatus_type();
		String status_val = bean.getStatus_val();
		String status_but = bean.getStatus_but();
		final String order_sn = bean.getOrder_sn();
		
		
		holder.my_exper_name.setText(bean.getExperience_data().getExperience_title());
		// Wraps the type name in brackets, e.g. "Tour" becomes "[Tour]".
		holder.my_exper_type.setText("[" + bean.getExperience_data().getType_name() + "]");
		holder.my_exper_price.setText("总价：" + bean.getOrder_fee());
		// Made visible here because the product_type "2" branch hides the price, and a recycled
		// row would otherwise keep it hidden.
		holder.my_exper_price.setVisibility(View.VISIBLE);

		
		// Only codes "1" and "3" touch the count here; "2" is handled in its own branch further
		// down, which hides it.
		if (product_type.equals("1")) {
			holder.my_exper_count.setVisibility(View.GONE);
		} else if (product_type.equals("2")) {
			
		} else if (product_type.equals("3")) {
			holder.my_exper_count.setVisibility(View.VISIBLE);
			holder.my_exper_count.setText("数量：" + bean.getAmount().getGoods_amount());
			
		} 
		holder.my_exper_status.setText(bean.getStatus_val());
		
		//图片
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5,VUtils.getScreenWidth(context)/5);
		// Sizes the image as a square one fifth of the screen width. A 1080 px wide screen gives
		// 216 × 216 px.
		holder.my_exper_img.setLayoutParams(params);
		String imgUrl = bean.getExperience_data().getRelate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.my_exper_img, MyApplication.getOption4BigList());
		
		//查看详情
		holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (product_type.equals("1")) {
					intent.setClass(context, ShiwuOrderDetailActivity.class);
				} else if (product_type.equals("2")) {
				} else if (product_type.equals("3")) {
					intent.setClass(context, OrderDetailActivity.class);
				}
				intent.putExtra(Finals.Order_Sn, order_sn);
				intent.putExtra("from_flag", "mine");
				((Activity)context).startActivityForResult(intent, 5077);
			}
		});
		
		// Restores the text, color and background saved from the layout. A recycled row may still
		// carry the yellow "评价" styling set for another order.
		holder.my_exper_btn_detail.setText((CharSequence) holder.my_exper_btn_detail.getTag());
		holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.black_ixtador));
		holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
		
		// Code "0" keeps the defaults set above: the layout's detail label with the default
		// handler.
		if (product_type.equals("0")) {
		} else if (product_type.equals("1")) {
			// Physical-goods rows start with the detail button hidden and show the server-supplied
			// status_but on the status button. Only status "2", and status "5" with a pending
			// evaluation, bring the detail button back.
			holder.my_exper_btn_detail.setVisibility(View.GONE);
			holder.my_exper_btn_status.setVisibility(View.VISIBLE);
			holder.my_exper_btn_status.setText(status_but);
			holder.my_exper_status.setText(status_val);
			holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.black_ixtador));
			// Statuses "1", "2", "4" and "5" all send the status button to
			// ShiwuOrderDetailActivity with request code 5077; only "3" differs.
			if (status_type.equals("1")) {
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			}else if (status_type.equals("2")) {
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
				
				//添加详情按钮,跳转详情
				holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
				
			}else if (status_type.equals("3")) {
				// Status "3" switches the status button to yellow and opens
				// ShiwuOrderToPayActivity with request code 3011, without the from_flag extra.
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderToPayActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						((Activity)context).startActivityForResult(intent, 3011);
					}
				});
			}else if (status_type.equals("4")) {//查看详情
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("5")) {//去评论、查看详情
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ShiwuOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
				
				//未评论, 添加评论按钮
				if (bean.getOther() == null) {
				}else if (TextUtils.isEmpty(bean.getOther().getScore_yn())) {
				}else if (bean.getOther().getScore_yn().equals("1")){
				}else{
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_detail.setText("评价");
					holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
					holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
					holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, OrderEvaluateActivity.class);
							intent.putExtra(Finals.Order_Sn, order_sn);
							((Activity)context).startActivityForResult(intent, 5011);
						}
					});
				}
			}
		} else if (product_type.equals("2")) {
			// Swaps which button container is shown. Only this branch sets these two containers,
			// so the other product codes keep whatever the layout or an earlier bind left.
			holder.my_exper_button_money_layout.setVisibility(View.VISIBLE);
			holder.my_exper_button_layout.setVisibility(View.GONE);
			
			// Here the detail button carries the status action and the status button is used only
			// for status "5". Count and price are hidden for this product.
			holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
			holder.my_exper_status.setVisibility(View.VISIBLE);
			holder.my_exper_count.setVisibility(View.GONE);
			holder.my_exper_price.setVisibility(View.GONE);
			// Writes the same title, type and image as the shared section above, from the same
			// bean.
			holder.my_exper_name.setText(bean.getExperience_data().getExperience_title());
			holder.my_exper_type.setText("[" + bean.getExperience_data().getType_name() + "]");
			
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/5,VUtils.getScreenWidth(context)/5);
			holder.my_exper_img.setLayoutParams(Params);
			String Url = bean.getExperience_data().getRelate_img();
			MyApplication.getImageLoader(context).displayImage(Url, holder.my_exper_img, MyApplication.getOption4BigList());
			 
			holder.my_exper_status.setText(bean.getStatus_val());
			// The detail button's label comes from status_but, overwriting the label restored from
			// the tag.
			holder.my_exper_btn_detail.setText(status_but);
			holder.my_exper_status.setText(status_val);
			// Statuses "1" and "2" open HotelOrderDetailActivity in black. Statuses "3" and "4"
			// open HotelOrderToPayActivity in yellow, differing only in the is_pay_dingjin extra
			// (true for "3", false for "4").
			if (status_type.equals("1")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, HotelOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("2")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, HotelOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("3")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, HotelOrderToPayActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						intent.putExtra("is_pay_dingjin", true);
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("4")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, HotelOrderToPayActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						intent.putExtra("is_pay_dingjin", false);
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("5")) {
				// Status "5" is the only hotel case using both buttons: a yellow 评价 status button
				// opens OrderEvaluateActivity (5011), and a black detail button opens the hotel
				// detail (5077).
				holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setText("评价");
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrderEvaluateActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						((Activity)context).startActivityForResult(intent, 5011);
					}
				});
				
				holder.my_exper_btn_detail.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, HotelOrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			}
			
		} else if (product_type.equals("3")) {
			if (status_type.equals("1")) {
				// Status "1" folds the button text into the status line, e.g. status_val "Waiting"
				// and status_but "Confirm" give "Waiting(Confirm)", and shows no buttons.
				holder.my_exper_status.setText(status_val + "(" + status_but + ")");
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				// Disabling the click here lasts on the recycled view. The following statuses
				// re-enable it before attaching their listeners.
				holder.my_exper_btn_status.setClickable(false);
				
			} else if (status_type.equals("2")) {
				// The row counts as the current user's only when touid and the uid now stored
				// through SpUtil are both non-empty and equal. For example, "42" against "42"
				// passes, while a null touid fails and hides both buttons.
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				// Status "2" is a yellow pay action opening OrderToPayActivity with request code
				// 3011.
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrderToPayActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						((Activity)context).startActivityForResult(intent, 3011);
					}
				});

			} else if (status_type.equals("3")) {
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				// Statuses "3" and "4" both use a black status button that opens
				// OrderDetailActivity with request code 5077.
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("4")) {
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.black_ixtador));
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrderDetailActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						intent.putExtra("from_flag", "mine");
						((Activity)context).startActivityForResult(intent, 5077);
					}
				});
			} else if (status_type.equals("5")) { //去评价
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					// For status "5" the owner sees both buttons. The detail button keeps the
					// default handler and the layout label, and the status button opens
					// evaluation.
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, OrderEvaluateActivity.class);
						intent.putExtra(Finals.Order_Sn, order_sn);
						((Activity)context).startActivityForResult(intent, 5011);
					}
				});
			} else if (status_type.equals("6")) { //查看详情
				// Status "6" shows only the detail button, which keeps the default handler and so
				// opens OrderDetailActivity for this product code.
				if(!TextUtils.isEmpty(touid) && !TextUtils.isEmpty(SpUtil.getUid(context)) && (touid.equals(SpUtil.getUid(context)))){
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
			}
		} 
			
		// The same view object is returned whether it was inflated or recycled, with its holder
		// still attached as the tag.
		return convertView;
	}

}
