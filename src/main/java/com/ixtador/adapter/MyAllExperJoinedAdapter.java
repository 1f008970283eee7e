/*
 * Fills a list with the user's joined items, one row per MyAllExperBean, and picks the row's look
 * and actions from the bean's flag string: "mianfei", "quan", "shiwu" or "jiudian". getView
 * inflates item_my_exper_money only when no recycled view is offered and caches its child views in
 * a ViewHolder kept in the row's tag. It then sets title, type label, price or count, a square
 * thumbnail and status text, and shows or hides buttons by status_type. Each button's click
 * listener starts an order, payment, refund, evaluation or application screen, carrying the order
 * number or experience id. touid, set by the constructor, is compared with the uid stored through
 * SpUtil to decide which "quan" action buttons appear. Most clicks use startActivityForResult with
 * request codes 5011, 5077 or 3011, so the hosting Activity receives the outcome.
 */
package com.ixtador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.coupon.OrderDetailActivity;
import com.ixtador.activity.coupon.OrderToPayActivity;
import com.ixtador.activity.detail.BeOfficerDetailActivity;
import com.ixtador.activity.hotel.HotelOrderDetailActivity;
import com.ixtador.activity.hotel.HotelOrderToPayActivity;
import com.ixtador.activity.list.ApplyDeclareListActivity;
import com.ixtador.activity.order.FreeEvaluateActivity;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.activity.order.OrderRefundActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.activity.shiwu.ShiwuOrderDetailActivity;
import com.ixtador.activity.shiwu.ShiwuOrderToPayActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.MyAllExperBean;
import com.ixtador.bean.mine.MyExperRightButtonBean;
import com.ixtador.bean.mine.MyExperRightButtonItemBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.VUtils;

import java.util.List;

/**
 * getView reads experList on every call, so after setExperList the caller must call
 * notifyDataSetChanged for the list widget to redraw with the new data.
 */
public class MyAllExperJoinedAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, read colors and start screens; click handlers cast it to Activity for
	 * startActivityForResult, so it must be an Activity whenever those buttons can be tapped.
	 */
	private Context context;
	private List<MyAllExperBean> experList;
	/**
	 * Passed to ApplyDeclareListActivity as the "touid" extra, and matched against SpUtil.getUid
	 * in the "quan" branch: only when both are non-empty and equal do that branch's owner-only
	 * buttons show.
	 */
	private String touid;// 用户id

	/**
	 * Takes the stored uid as touid, so the "quan" ownership checks pass whenever a uid is stored.
	 */
	public MyAllExperJoinedAdapter(Context context) {
		super();
		this.context = context;
		touid = SpUtil.getUid(context);
	}
	
	/**
	 * Takes touid from the caller, so a list of another user's items shows the non-owner button
	 * set in the "quan" branch.
	 */
	public MyAllExperJoinedAdapter(Context context,String uid) {
		super();
		this.context = context;
		this.touid=uid;
	}

	public List<MyAllExperBean> getExperList() {
		return experList;
	}

	/**
	 * Replaces the reference only; nothing is redrawn until the caller notifies the adapter.
	 */
	public void setExperList(List<MyAllExperBean> experList) {
		this.experList = experList;
	}

	/**
	 * touid stays null here, so TextUtils.isEmpty(touid) is true and every "quan" ownership test
	 * takes its else path, hiding those buttons.
	 */
	public MyAllExperJoinedAdapter(Context context, List<MyAllExperBean> data) {
		this.context = context;
		this.experList = data;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the widget never calls getView and the unguarded
		// experList.get there is not reached.
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList == null ? null : experList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Binds one row. All show/hide and listener calls must be made on every bind because the view
	 * may be recycled from a row with another flag or status.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null root means the XML root's layout_* attributes are not applied;
			// the list widget gives the row its own default layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_exper_money, null);
			holder = new ViewHolder();

			holder.my_exper_img = (ImageView) convertView
					.findViewById(R.id.my_exper_img);
			holder.my_exper_name = (TextView) convertView
					.findViewById(R.id.my_exper_name);
			holder.my_exper_type = (TextView) convertView
					.findViewById(R.id.my_exper_type);
			holder.my_exper_price = (TextView) convertView
					.findViewById(R.id.my_exper_price);
			holder.my_exper_count = (TextView) convertView
					.findViewById(R.id.my_exper_count);
			holder.my_exper_status = (TextView) convertView
					.findViewById(R.id.my_exper_status);
			holder.my_exper_btn_status = (TextView) convertView
					.findViewById(R.id.my_exper_btn_status);
			holder.my_exper_btn_detail = (TextView) convertView
					.findViewById(R.id.my_exper_btn_detail);
			// Keeps the layout's detail label so recycled rows can show it again.
			holder.my_exper_btn_detail.setTag(holder.my_exper_btn_detail.getText());
			
			holder.my_exper_button_money_layout = (LinearLayout) convertView
					.findViewById(R.id.my_exper_button_money_layout);
			holder.my_exper_button_layout = (LinearLayout) convertView
					.findViewById(R.id.my_exper_button_layout);
			holder.my_exper_btn_join = (TextView) convertView
					.findViewById(R.id.my_exper_btn_join);
			holder.my_exper_btn_declare = (TextView) convertView
					.findViewById(R.id.my_exper_btn_declare);
			holder.my_exper_btn_invitor = (TextView) convertView
					.findViewById(R.id.my_exper_btn_invitor);
			holder.my_exper_btn_record = (TextView) convertView
					.findViewById(R.id.my_exper_btn_record);
			holder.my_exper_btn_evaluate = (TextView) convertView
					.findViewById(R.id.my_exper_btn_evaluate);

			// Storing the holder in the tag lets the recycled path below skip the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getCount guards against a null list, so experList is non-null whenever the widget asks
		// for a position here.
		MyAllExperBean bean = experList.get(position);

		// flag must be non-null because equals is called on it; a value matching none of the four
		// branches leaves the recycled row's texts and buttons unchanged apart from the price
		// reset below.
		String flag = bean.getFlag();
		// The "jiudian" branch hides the price, so it is made visible again first; the branches
		// that need it then only set its text.
		holder.my_exper_price.setVisibility(View.VISIBLE);

		// Free-trial rows read title, type, count and image from the bean's top-level fields,
		// whereas the other three flags read them from getExperience_data().
		if (flag.equals("mianfei")) {
			// Held in a final local so the anonymous listeners below can capture it.
			final String experience_id = bean.getExperience_id();

			// Switches the row to the free-trial button group and hides the order-status text used
			// by the paid branches.
			holder.my_exper_button_money_layout.setVisibility(View.GONE);
			holder.my_exper_button_layout.setVisibility(View.VISIBLE);
			holder.my_exper_status.setVisibility(View.GONE);

			holder.my_exper_name.setText(bean.getExperience_title());
			holder.my_exper_type.setText("[" + bean.getType_name() + "]");
			// Shows how many joined, e.g. an apply count of 12 displays "12人参与".
			holder.my_exper_price.setText(bean.getApply_cnt() + "人参与");
			holder.my_exper_count.setVisibility(View.GONE);

			// Sizes the thumbnail as a square a fifth of the screen width, e.g. 1080 px wide gives
			// 216 x 216 px; every branch repeats this.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 5,
					VUtils.getScreenWidth(context) / 5);
			holder.my_exper_img.setLayoutParams(params);
			String imgUrl = bean.getRelate_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.my_exper_img,
					MyApplication.getOption4BigList());

			// button
			MyExperRightButtonBean rightButtonBean = bean.getRight_button();
			// Without a right_button object, none of the free-trial buttons below are reset, so
			// they keep the visibility and listeners of whatever row last used this view.
			if (rightButtonBean != null) {
				// All four items are dereferenced without a null check, so whenever right_button
				// is present each of right_button1 to right_button4 must be non-null with a
				// non-null type.
				MyExperRightButtonItemBean btn1 = rightButtonBean
						.getRight_button1();
				MyExperRightButtonItemBean btn2 = rightButtonBean
						.getRight_button2();
				MyExperRightButtonItemBean btn3 = rightButtonBean
						.getRight_button3();
				MyExperRightButtonItemBean btn4 = rightButtonBean
						.getRight_button4();

				// btn1 drives one of two mutually exclusive buttons: type "1" shows the join
				// button, "2" shows the declare button, and any other type leaves both as they
				// were.
				if (btn1.getType().equals("1")) {// 参与试用
					holder.my_exper_btn_join.setVisibility(View.VISIBLE);
					holder.my_exper_btn_declare.setVisibility(View.GONE);
					holder.my_exper_btn_join.setText(btn1.getValue());
					holder.my_exper_btn_join
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Opens ReleaseActivity in APPLY_EXPERIENCE mode for this
									// experience; a plain startActivity is used, so no result
									// returns to the host.
									Intent intent = new Intent();
									intent.setClass(context,
											ReleaseActivity.class);
									intent.putExtra(Finals.Experience_Key,
											experience_id);
									intent.putExtra(Finals.Create_Key,
											ModelType.APPLY_EXPERIENCE);
									context.startActivity(intent);
								}
							});

				} else if (btn1.getType().equals("2")) { // 申请报备
					holder.my_exper_btn_join.setVisibility(View.GONE);
					holder.my_exper_btn_declare.setVisibility(View.VISIBLE);
					holder.my_exper_btn_declare.setText(btn1.getValue());
					holder.my_exper_btn_declare
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(context,
											ApplyDeclareListActivity.class);
									intent.putExtra(Finals.Experience_Key,
											experience_id);
									// touid comes from the constructor, so the declare list opens
									// for the user whose items this adapter shows.
									intent.putExtra("touid", touid);
									context.startActivity(intent);
								}
							});
				}

				// Types "1" and "2" both show the invite button; any other type hides it.
				if (btn2.getType().equals("1")) {// 邀请官
					holder.my_exper_btn_invitor.setVisibility(View.VISIBLE);
				} else if (btn2.getType().equals("2")) {// 邀请官
					holder.my_exper_btn_invitor.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_invitor.setVisibility(View.GONE);
				}

				// Both listed types hide the record button; any other type leaves its visibility
				// as the recycled row had it.
				if (btn3.getType().equals("1")) {// 操作记录
					holder.my_exper_btn_record.setVisibility(View.GONE);
				} else if (btn3.getType().equals("2")) {// 操作记录
					holder.my_exper_btn_record.setVisibility(View.GONE);
				}

				// Only type "1" shows the evaluate button.
				if (btn4.getType().equals("1")) {// 评价
					holder.my_exper_btn_evaluate.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_evaluate.setVisibility(View.GONE);
				}

				// The invite and evaluate listeners are attached whether or not their buttons were
				// made visible; both use request code 5011.
				holder.my_exper_btn_invitor
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										BeOfficerDetailActivity.class);
								intent.putExtra(Finals.Experience_Key,
										experience_id);
								((Activity) context).startActivityForResult(
										intent, 5011);
							}
						});

				holder.my_exper_btn_evaluate
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										FreeEvaluateActivity.class);
								intent.putExtra(Finals.Experience_Key,
										experience_id);
								((Activity) context).startActivityForResult(
										intent, 5011);
							}
						});

			}

		} else if (flag.equals("quan")) {
			// Coupon-order rows switch to the money button group and read title, type and image
			// from getExperience_data() and the count from getAmount(), so both nested beans must
			// be non-null for this flag.
			holder.my_exper_button_money_layout.setVisibility(View.VISIBLE);
			holder.my_exper_button_layout.setVisibility(View.GONE);
			holder.my_exper_status.setVisibility(View.VISIBLE);

			holder.my_exper_name.setText(bean.getExperience_data()
					.getExperience_title());
			holder.my_exper_type.setText("["
					+ bean.getExperience_data().getType_name() + "]");
			// Prefixes the order fee with "总价：", e.g. an order fee of 99 shows "总价：99".
			holder.my_exper_price.setText("总价：" + bean.getOrder_fee());
			holder.my_exper_count.setVisibility(View.VISIBLE);
			holder.my_exper_count.setText("数量：" + bean.getAmount().getGoods_amount());
			holder.my_exper_status.setText(bean.getStatus_val());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 5,
					VUtils.getScreenWidth(context) / 5);
			holder.my_exper_img.setLayoutParams(params);
			String imgUrl = bean.getExperience_data().getRelate_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.my_exper_img,
					MyApplication.getOption4BigList());

			bean.getProduct_type();
			String status_type = bean.getStatus_type();
			String status_val = bean.getStatus_val();
			// status_but and order_sn are final so the status-button and detail listeners can
			// capture them.
			final String status_but = bean.getStatus_but();
			final String order_sn = bean.getOrder_sn();

			// Restores the detail button's original label kept in its tag, plus black outline
			// styling, because a "shiwu" row in status "5" may have rewritten it to a yellow "评价"
			// before this view was recycled.
			holder.my_exper_btn_detail.setText((CharSequence) holder.my_exper_btn_detail.getTag());
			holder.my_exper_btn_detail
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			holder.my_exper_btn_detail.setTextColor(context.getResources()
					.getColor(R.color.black_ixtador));

			// The detail listener is set here for all statuses, but each status branch below
			// decides whether the button is visible; only owners in statuses "5" and "6" see it.
			holder.my_exper_btn_detail
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(context, OrderDetailActivity.class);
							intent.putExtra(Finals.Order_Sn, order_sn);
							intent.putExtra("from_flag", "mine");
							((Activity) context).startActivityForResult(intent,
									5077);
						}
					});

			// Status "1" appends the button text in brackets, e.g. status_val "完成" and status_but
			// "查看" display "完成(查看)", hides both buttons and makes the status button non-clickable.
			if (status_type.equals("1")) {
				holder.my_exper_status.setText(status_val + "(" + status_but
						+ ")");

				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}

				holder.my_exper_btn_status.setClickable(false);
			} else if (status_type.equals("2")) {// 待付款
				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}

				// Re-enables clicks, since a recycled row may have come from status "1", which
				// turned them off.
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status
						.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources()
						.getColor(R.color.yellow_ixtador));

				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										OrderToPayActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								((Activity) context).startActivityForResult(
										intent, 3011);
							}
						});
			} else if (status_type.equals("3")) {
				// Statuses "3" and "4" give owners a black-outlined status button that opens
				// OrderDetailActivity with from_flag "mine" and request code 5077, the same target
				// as the detail button.
				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}

				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status
						.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources()
						.getColor(R.color.black_ixtador));
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										OrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("4")) {
				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status
						.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources()
						.getColor(R.color.black_ixtador));
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										OrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});

			} else if (status_type.equals("5")) {// 待评价
				// Owners see both the detail button and a yellow status button that opens
				// OrderEvaluateActivity with request code 5011.
				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
				
				holder.my_exper_btn_status.setClickable(true);
				holder.my_exper_btn_status.setText(status_but);
				holder.my_exper_btn_status
						.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources()
						.getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										OrderEvaluateActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								((Activity) context).startActivityForResult(
										intent, 5011);
							}
						});
			} else if (status_type.equals("6")) {
				
				// Owners see only the detail button. The status button's text, style and listener
				// are not reset in this branch, but it is hidden in both paths.
				if (!TextUtils.isEmpty(touid)
						&& !TextUtils.isEmpty(SpUtil.getUid(context))
						&& touid.equals(SpUtil.getUid(context))) {
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				} else {
					holder.my_exper_btn_detail.setVisibility(View.GONE);
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}
			}

		} else if (flag.equals("shiwu")) {
			// Goods-order rows hide the detail button by default and reset its label and black
			// style, because statuses "2" and "5" may turn it on again. The status button is
			// always visible with no ownership check.
			holder.my_exper_button_money_layout.setVisibility(View.VISIBLE);
			holder.my_exper_button_layout.setVisibility(View.GONE);
			holder.my_exper_btn_detail.setVisibility(View.GONE);
			holder.my_exper_btn_detail.setText((CharSequence) holder.my_exper_btn_detail.getTag());
			holder.my_exper_btn_detail
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			holder.my_exper_btn_detail.setTextColor(context.getResources()
					.getColor(R.color.black_ixtador));
			holder.my_exper_status.setVisibility(View.VISIBLE);
			holder.my_exper_btn_status.setVisibility(View.VISIBLE);
			holder.my_exper_count.setVisibility(View.GONE);

			holder.my_exper_name.setText(bean.getExperience_data()
					.getExperience_title());
			holder.my_exper_type.setText("["
					+ bean.getExperience_data().getType_name() + "]");
			holder.my_exper_price.setText("总价：" + bean.getOrder_fee());
			holder.my_exper_status.setText(bean.getStatus_val());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 5,
					VUtils.getScreenWidth(context) / 5);
			holder.my_exper_img.setLayoutParams(params);
			String imgUrl = bean.getExperience_data().getRelate_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.my_exper_img,
					MyApplication.getOption4BigList());

			bean.getProduct_type();
			String status_type = bean.getStatus_type();
			String status_val = bean.getStatus_val();
			String status_but = bean.getStatus_but();

			// status_but becomes the status button's label for every status, and status_val
			// replaces the status text set just above.
			holder.my_exper_btn_status.setText(status_but);
			holder.my_exper_status.setText(status_val);

			// Black outline is the default; status "3" overrides it to yellow for the pay action.
			holder.my_exper_btn_status
					.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);
			holder.my_exper_btn_status.setTextColor(context.getResources()
					.getColor(R.color.black_ixtador));
			final String order_sn = bean.getOrder_sn();

			// Statuses "1", "4" and "5" open ShiwuOrderDetailActivity (5077), "2" opens
			// OrderRefundActivity (5077), and "3" opens ShiwuOrderToPayActivity (3011). Any other
			// status keeps the recycled row's listener.
			if (status_type.equals("1")) {
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										ShiwuOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("2")) {
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										OrderRefundActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});

				// In status "2" the status button is taken by the refund action, so the detail
				// button is shown to give access to the order details.
				holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										ShiwuOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("3")) {// 未付款
				holder.my_exper_btn_status
						.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
				holder.my_exper_btn_status.setTextColor(context.getResources()
						.getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										ShiwuOrderToPayActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								((Activity) context).startActivityForResult(
										intent, 3011);
							}
						});
			} else if (status_type.equals("4")) {
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										ShiwuOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("5")) {
				holder.my_exper_btn_status
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										ShiwuOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});

				// The evaluate button appears only when other is present and score_yn is non-empty
				// and not "1". For example, "0" shows "评价", while "1" or an empty value leaves the
				// detail button hidden.
				if (bean.getOther() != null
						&& !TextUtils.isEmpty(bean.getOther().getScore_yn())
						&& !bean.getOther().getScore_yn().equals("1")) {// 如果不等于“1”就显示“评价”
					holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
					holder.my_exper_btn_detail.setText("评价");
					holder.my_exper_btn_detail
							.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
					holder.my_exper_btn_detail.setTextColor(context
							.getResources().getColor(R.color.yellow_ixtador));
					holder.my_exper_btn_detail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(context,
											OrderEvaluateActivity.class);
									intent.putExtra(Finals.Order_Sn, order_sn);
									((Activity) context).startActivityForResult(
											intent, 5011);
								}
							});
				}
			}
		} else if (flag.equals("jiudian")) {
			// Hotel rows hide price and count and always show the detail button, labelled with
			// status_but; status_type then sets its color and target, while the separate status
			// button is only used for evaluation in status "5".
			holder.my_exper_button_money_layout.setVisibility(View.VISIBLE);
			holder.my_exper_button_layout.setVisibility(View.GONE);
			holder.my_exper_btn_detail.setVisibility(View.VISIBLE);
			holder.my_exper_status.setVisibility(View.VISIBLE);

			holder.my_exper_count.setVisibility(View.GONE);
			holder.my_exper_price.setVisibility(View.GONE);

			holder.my_exper_name.setText(bean.getExperience_data()
					.getExperience_title());
			holder.my_exper_type.setText("["
					+ bean.getExperience_data().getType_name() + "]");

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					VUtils.getScreenWidth(context) / 5,
					VUtils.getScreenWidth(context) / 5);
			holder.my_exper_img.setLayoutParams(params);
			String imgUrl = bean.getExperience_data().getRelate_img();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					holder.my_exper_img,
					MyApplication.getOption4BigList());

			holder.my_exper_status.setText(bean.getStatus_val());

			String status_type = bean.getStatus_type();
			String status_val = bean.getStatus_val();
			String status_but = bean.getStatus_but();

			holder.my_exper_btn_detail.setText(status_but);
			holder.my_exper_status.setText(status_val);

			final String order_sn = bean.getOrder_sn();

			// Statuses "1" and "2" both open HotelOrderDetailActivity, passing is_pay_dingjin
			// false and true respectively, with black styling.
			if (status_type.equals("1")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources()
						.getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail
						.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);

				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										HotelOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								intent.putExtra("is_pay_dingjin", false);
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("2")) {
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources()
						.getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail
						.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);

				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										HotelOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								intent.putExtra("is_pay_dingjin", true);
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("3")) {// 定金支付
				// Statuses "3" and "4" style the button yellow and open HotelOrderToPayActivity;
				// "3" passes is_pay_dingjin true for the deposit, and "4" passes false for the
				// balance.
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources()
						.getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_detail
						.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);

				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										HotelOrderToPayActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								intent.putExtra("is_pay_dingjin", true);
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("4")) { // 待支付尾款
				holder.my_exper_btn_status.setVisibility(View.GONE);
				holder.my_exper_btn_detail.setTextColor(context.getResources()
						.getColor(R.color.yellow_ixtador));
				holder.my_exper_btn_detail
						.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);

				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										HotelOrderToPayActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								intent.putExtra("is_pay_dingjin", false);
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			} else if (status_type.equals("5")) { // 评价
				// The evaluation action uses the status button here, with the same score_yn rule
				// as goods orders: shown only when score_yn is non-empty and not "1", hidden
				// otherwise.
				if (bean.getOther() != null
						&& !TextUtils.isEmpty(bean.getOther().getScore_yn())
						&& !bean.getOther().getScore_yn().equals("1")) {// 如果不等于“1”就显示“评价”
					holder.my_exper_btn_status.setVisibility(View.VISIBLE);
					holder.my_exper_btn_status.setTextColor(context
							.getResources().getColor(R.color.yellow_ixtador));
					holder.my_exper_btn_status
							.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
					holder.my_exper_btn_status.setText("评价");
					holder.my_exper_btn_status
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(context,
											OrderEvaluateActivity.class);
									intent.putExtra(Finals.Order_Sn, order_sn);
									((Activity) context).startActivityForResult(
											intent, 5011);
								}
							});
				} else {
					holder.my_exper_btn_status.setVisibility(View.GONE);
				}

				holder.my_exper_btn_detail.setTextColor(context.getResources()
						.getColor(R.color.black_ixtador));
				holder.my_exper_btn_detail
						.setBackgroundResource(R.drawable.bg_white_solid_black_stroke);

				// This detail intent carries no is_pay_dingjin extra, so HotelOrderDetailActivity
				// gets whatever default it reads for a missing key.
				holder.my_exper_btn_detail
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(context,
										HotelOrderDetailActivity.class);
								intent.putExtra(Finals.Order_Sn, order_sn);
								intent.putExtra("from_flag", "mine");
								((Activity) context).startActivityForResult(
										intent, 5077);
							}
						});
			}
		}
		// Returns the same view that was inflated or recycled, now bound to this position.
		return convertView;
	}

	/**
	 * One instance per inflated row, kept in that row's tag. The first group of fields serves the
	 * paid-order layouts and the LinearLayout group below serves the free-trial buttons.
	 */
	private class ViewHolder {
		private ImageView my_exper_img;
		private TextView my_exper_name;
		private TextView my_exper_type;
		private TextView my_exper_price;
		private TextView my_exper_count;
		private TextView my_exper_status;
		private TextView my_exper_btn_detail;
		private TextView my_exper_btn_status;

		/**
		 * Only one of these two button containers is visible at a time: the money group for
		 * "quan", "shiwu" and "jiudian", and the plain group for "mianfei".
		 */
		private LinearLayout my_exper_button_money_layout;
		private LinearLayout my_exper_button_layout;
		private TextView my_exper_btn_join;
		private TextView my_exper_btn_declare;
		private TextView my_exper_btn_invitor;
		private TextView my_exper_btn_record;
		private TextView my_exper_btn_evaluate;
	}
}
