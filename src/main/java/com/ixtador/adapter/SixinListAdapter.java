/*
 * Renders a list of chat messages, placing each row in a "mine" or "others" layout by comparing
 * the sender uid with the locally stored uid. Each message is built from text segments. Segments
 * that carry link data become clickable spans, and clicking one runs doOtherClick, which opens the
 * screen chosen by the link type. A long press on a message shows a single shared popup above the
 * time label, and its copy action puts that message's text on the clipboard.
 */
package com.ixtador.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.UserDetailActivity;
import com.ixtador.activity.mine.MyExperListActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.PostDetailContentOtherLinkLifewayBean;
import com.ixtador.bean.SixinBean;
import com.ixtador.bean.SixinContentBean;
import com.ixtador.bean.SixinContentOtherBean;
import com.ixtador.bean.SixinContentOtherExperienceRowBean;
import com.ixtador.utils.Clickable;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.CustomMovementMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * The message list may be null until it is set. getCount reports zero in that case, but getItem
 * and getView read the list directly.
 */
public class SixinListAdapter extends BaseAdapter {
	private Context context;
	private List<SixinBean> sixinList;
	/**
	 * Created on the first long press and reused for every row afterwards; copy_tv is the copy
	 * button inside it.
	 */
	private PopupWindow popupWindow;
	private TextView copy_tv;

	public SixinListAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<SixinBean> getCommentList() {
		return sixinList;
	}

	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so callers must refresh
	 * the list themselves.
	 */
	public void setCommentList(List<SixinBean> commentList) {
		this.sixinList = commentList;
	}

	public SixinListAdapter(final Context context, List<SixinBean> data) {
		super();
		this.context = context;
		this.sixinList = data;
	}

	@Override
	public int getCount() {
		return sixinList == null ? 0 : sixinList.size();
	}

	@Override
	public Object getItem(int position) {
		return sixinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so a row's id changes whenever items are inserted or removed
		// before it.
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params declared on the root of item_sixin are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sixin, null);

			viewHolder = new ViewHolder();
			viewHolder.sixin_others_layout = (RelativeLayout) convertView.findViewById(R.id.sixin_others_layout);
			viewHolder.sixin_mine_layout = (RelativeLayout) convertView.findViewById(R.id.sixin_mine_layout);

			viewHolder.head_image_others = (ImageView) convertView.findViewById(R.id.head_image_others);
			viewHolder.head_image_mine = (ImageView) convertView.findViewById(R.id.head_image_mine);

			viewHolder.sixin_msg_others = (TextView) convertView.findViewById(R.id.sixin_msg_others);
			viewHolder.sixin_msg_mine = (TextView) convertView.findViewById(R.id.sixin_msg_mine);
			viewHolder.sixin_time_tv = (TextView) convertView.findViewById(R.id.sixin_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The sender's uid is captured for both avatar click listeners, so tapping either avatar
		// opens the sender's page.
		final SixinBean sixinBean = sixinList.get(position);
		final String touid =  sixinBean.getUid();

		viewHolder.sixin_time_tv.setText(sixinBean.getCreate_date());
		// Captured so that the long-press popup can be anchored to this row's time label.
		final TextView time_tv = viewHolder.sixin_time_tv;

		List<SixinContentBean> contentList = sixinBean.getMessage_content();
		String content = "";
		SpannableStringBuilder clickableString = new SpannableStringBuilder();
		
		// Every segment goes into clickableString, with click spans on those that carry link data;
		// content keeps every segment's plain text. When clickableString ends up non-empty it is
		// shown instead of content.
		for (int i = 0; i < contentList.size(); i++) {
			String title = contentList.get(i).getT();
			content += title;

			List<SixinContentOtherBean> otherList = contentList.get(i).getOther();
			if (otherList != null && otherList.size() > 0){
				clickableString.append(getClickableSpan(otherList, title));
			} else if (title != null) {
				clickableString.append(title);
			}
		}
		
		// getUid() must not be null here, or the equals call throws.
		if (sixinBean.getUid().equals(SpUtil.getUid(context))) {// 是自己发的
			viewHolder.sixin_mine_layout.setVisibility(View.VISIBLE);
			viewHolder.sixin_others_layout.setVisibility(View.GONE);

			viewHolder.sixin_msg_mine.setTextIsSelectable(true);
			// clickableString is never null. It is empty only when every segment title is null or
			// empty, and then the plain content string is shown instead.
			if (clickableString != null && clickableString.length() > 0) {
				// Spans only receive taps when a movement method is set; without it the link spans
				// would not react.
				viewHolder.sixin_msg_mine.setMovementMethod(CustomMovementMethod.getInstance());
				viewHolder.sixin_msg_mine.setText(clickableString);
			} else {
				viewHolder.sixin_msg_mine.setText(content);
			}

			DisplayImageOptions option4Head = MyApplication.getOption4Head();
			String imgUrl = sixinBean.getAvatar();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					viewHolder.head_image_mine, option4Head);

			// Listeners are set again on every bind because recycled views still hold listeners
			// from the row they last showed.
			viewHolder.head_image_mine.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeadUtils.jumpToPersonalPage(context, touid);
				}
			});
			final TextView mine_tv = viewHolder.sixin_msg_mine;
			viewHolder.sixin_msg_mine.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					showPopupWindow(mine_tv, time_tv);
					// Returning true consumes the long press, so no normal click follows it.
					return true;
				}
			});

		} else {// 别人发的
			viewHolder.sixin_mine_layout.setVisibility(View.GONE);
			viewHolder.sixin_others_layout.setVisibility(View.VISIBLE);
			
			viewHolder.sixin_msg_others.setTextIsSelectable(true);
			if (clickableString != null && clickableString.length() > 0) {
				viewHolder.sixin_msg_others.setMovementMethod(CustomMovementMethod.getInstance());
				viewHolder.sixin_msg_others.setText(clickableString);
			} else {
				viewHolder.sixin_msg_others.setText(content);
			}

			DisplayImageOptions option4Head = MyApplication.getOption4Head();
			String imgUrl = sixinBean.getAvatar();
			MyApplication.getImageLoader(context).displayImage(imgUrl,
					viewHolder.head_image_others, option4Head);

			viewHolder.head_image_others.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					HeadUtils.jumpToPersonalPage(context, touid);
				}
			});
			final TextView other_tv = viewHolder.sixin_msg_others;
			viewHolder.sixin_msg_others.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showPopupWindow(other_tv, time_tv);
					return true;
				}
			});

		}
		return convertView;
	}

	/**
	 * Wraps one segment's title and adds a click span over each link text found in it. For
	 * example, with title "see Tom" and link text "Tom", the span covers characters 4 to 7. Link
	 * texts that do not occur in the title get no span.
	 */
	private SpannableStringBuilder getClickableSpan(List<SixinContentOtherBean> otherList, String title) {
		SpannableStringBuilder spanableInfo = new SpannableStringBuilder(title);
		for (int j = 0; j < otherList.size(); j++) {
			final SixinContentOtherBean otherBean = otherList
					.get(j);
			String linkText = otherBean.getText();
			if (title.contains(linkText)) {
				// indexOf finds only the first occurrence. In "Tom met Tom" only the first "Tom"
				// becomes clickable, and two links with the same text would both cover that first
				// range.
				int start = title.indexOf(linkText);
				int end = title.indexOf(linkText) + linkText.length();
				spanableInfo.setSpan(new Clickable(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doOtherClick(otherBean);
					}
				}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return spanableInfo;
	}

	private void doOtherClick(SixinContentOtherBean otherBean) {
		final String type = otherBean.getLink_type();// 用户经验列表：user_supply_list，用户加入列表：user_experience_list，用户主页：user，分享：share，网页：other
		if (!TextCheckUtils.isNullValue(type)) {
			// The meaning of the id depends on the type: a web address for other, a share id for
			// share, a uid for user, and a record id for experience and lifeway. The two list
			// types ignore it.
			String id = otherBean.getLinkInfo().getId();
			Intent intent = new Intent();
			// 0 跳转到我的供应
			if (type.equals("user_supply_list")) {
				intent.setClass(context, MyExperListActivity.class);
				// Both list types always open the current user's own lists, whatever account the
				// link came from.
				intent.putExtra("touid", SpUtil.getUid(context));
				intent.putExtra("flag_exper", "supply");
				context.startActivity(intent);
				// 1 跳转到我的学习
			} else if (type.equals("user_experience_list")) {
				intent.setClass(context, MyExperListActivity.class);
				intent.putExtra("touid", SpUtil.getUid(context));
				intent.putExtra("flag_exper", "join");
				context.startActivity(intent);
				// 2 跳转到webview
			} else if (type.equals("other")) {
				intent.setClass(context, WebviewActivity.class);
				intent.putExtra("web_url", id);
				intent.putExtra("not_show_btn", true);
				context.startActivity(intent);
				// 3 分享
			} else if (type.equals("share")) {
				intent.setClass(context, PostDetailActivity.class);
				intent.putExtra("share_id", id);
				context.startActivity(intent);
				// 4 用户主页
			} else if (type.equals("user")) {
				intent.setClass(context, UserDetailActivity.class);
				intent.putExtra("touid", id);
				context.startActivity(intent);
				// 5 经验
			} else if (type.equals("experience")) {
				SixinContentOtherExperienceRowBean expRow = otherBean.getExperienceRow();
				String product_type = otherBean.getExperienceRow().getProduct_type();
				// A missing product_type is passed on as an empty string rather than null.
				if (product_type == null) {
					product_type = "";
				}
				// type_id is read without a null check and passed straight to experItemClick.
				String type_id = expRow.getType_id();
				VUtils.experItemClick(context, "", id, type_id, product_type);
				// 6 行道
			} else if (type.equals("lifeway")) {
				PostDetailContentOtherLinkLifewayBean lifewayRow = otherBean.getLifewayRow();
				String lifeway_type = lifewayRow.getLifeway_type();
				String lifeway_id = lifewayRow.getLifeway_id();
				
				// The page address and the data path are both keyed on the link's id. The lifeway
				// row supplies only the type and its own lifeway_id.
				String web_url = "http://m.example-app.example/lifeway/detail/id/" + id + "?dz_app=1";
				// use the test site when the API base is the test server
				if ("http://api.example-app.example/".equals("http://test.api.example-app.example/")) {
					web_url = "http://test.m.example-app.example/lifeway/detail/id/" + id + "?dz_app=1";
				}
				
				// This is a relative path, with no host, given to onLifewayItemClick together with
				// the page address.
				String web_data_url = "v3/lifeway/?ac=webview_data&lifeway_id=" + id;
				VUtils.onLifewayItemClick(context, lifeway_id, lifeway_type, web_url, web_data_url, null, true);
			}
		}
	}


	/**
	 * content is the message that was long-pressed, and anchor is the time label the popup is
	 * placed against.
	 */
	private void showPopupWindow(final TextView content, TextView anchor) {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(context).inflate(R.layout.popup_sixin_copy, null);
			copy_tv = (TextView) contentView.findViewById(R.id.copy_tv);
			// 一个自定义的布局，作为显示的内容
			popupWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is what lets an outside touch dismiss the popup on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The window was built with WRAP_CONTENT, so getHeight() returns that constant (-2). The y
		// offset is therefore the label's top plus two pixels: a label at y=300 puts the popup at
		// y=302.
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
				location[0], location[1] - popupWindow.getHeight());

		// The listener is set again on every show so that copying always uses the message that was
		// long-pressed last, not the first one.
		copy_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
				// Only the plain text is copied; spans and link data are dropped.
				cmb.setText(content.getText().toString());
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Caches the row's views in the tag, so recycled rows skip findViewById. Both layouts exist in
	 * every row, and getView toggles which one is visible.
	 */
	private class ViewHolder {
		RelativeLayout sixin_others_layout;
		RelativeLayout sixin_mine_layout;
		ImageView head_image_others;
		ImageView head_image_mine;
		TextView sixin_msg_others;
		TextView sixin_msg_mine;
		TextView sixin_time_tv;
		
	}

	
}
