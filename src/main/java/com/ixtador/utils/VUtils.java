/*
 * View helpers and screen navigation shared by the whole app. Every Context overload looks its
 * view up through findInActivity, so those overloads work only when given an Activity. Rows are
 * filled in three steps: findRow picks the container, clearAdded strips the views added last time,
 * and new views are added carrying ADDED_TAG. This lets a row be refilled any number of times
 * without duplicates, while the row's own children stay. Navigation goes through the private
 * startActivity, which adds NEW_TASK outside an Activity. The type_id, product_type and
 * lifeway_type codes choose the target screen.
 */
package com.ixtador.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixtador.R;
import com.ixtador.activity.common.CommentsActivity;
import com.ixtador.activity.common.ShowImageActivity;
import com.ixtador.activity.common.SixinActivity;
import com.ixtador.activity.common.WebviewActivity;
import com.ixtador.activity.coupon.CouponDetailActivity;
import com.ixtador.activity.detail.FreeExprienceDetailActivity;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.detail.TopicDetailActivity;
import com.ixtador.activity.hotel.HotelDetailActivity;
import com.ixtador.activity.lifeway.LifeWayBusinessDetailActivity;
import com.ixtador.activity.lifeway.LifeWayExpOfficerDetailActivity;
import com.ixtador.activity.lifeway.LifeWayGeYanDetailActivity;
import com.ixtador.activity.lifeway.LifeWayJinNangDetailActivity;
import com.ixtador.activity.lifeway.LifeWayTuPianDetailActivity;
import com.ixtador.activity.list.BbsList4TagActivity;
import com.ixtador.activity.list.DreamList4TagActivity;
import com.ixtador.activity.list.ExperList4TagActivity;
import com.ixtador.activity.list.StatusList4TagActivity;
import com.ixtador.activity.list.TopicList4TagActivity;
import com.ixtador.activity.shiwu.ShiWuDetailActivity;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.LifeListTargetBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.bean.TripInfoBean;
import com.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View helpers (sizes, the shared title bar, icon and tag rows) and the navigation to detail,
 * comment, message and image screens.
 * Title bar ids looked up in the host: title_tv (TextView), back_img, right_img. Rows filled here:
 * certifiedArr_layout (certification icons), item_tag_layout (tag chips, with tv_add_tag on the
 * release screens), often_tag with item_tag1..3, order_detail_tips.
 */
public class VUtils {
	/** marks the views added here, so a refill removes only those **/
	private static final String ADDED_TAG = "vutils_added";

	/************************ 尺寸 ************************/

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
		// plus 0.5 gives 23 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		// The same rounding in the other direction: 45 px at density 3 gives 15 dp.
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static float px2sp(Context context, float px) {
		// Unlike the other conversions, this keeps the fraction and divides by scaledDensity, so
		// the user's font scale is taken into account.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** 圆角半径：宽度的一半（先取LayoutParams的宽，没有则取测量宽度） **/
	public static int getRadius4ImageView(ImageView imageView) {
		LayoutParams params = imageView.getLayoutParams();
		// MATCH_PARENT and WRAP_CONTENT are negative, and the measured width is 0 before layout,
		// so those cases fall through. Example: a width of 120 px gives a radius of 60.
		int width = params != null && params.width > 0 ? params.width : imageView.getMeasuredWidth();
		return width > 0 ? width / 2 : 0;
	}

	/************************ 标题栏 ************************/

	private static View findInActivity(Context context, int id) {
		// Any other Context gives null, so every Context overload below does nothing outside an
		// Activity.
		if (context instanceof Activity) {
			return ((Activity) context).findViewById(id);
		}
		return null;
	}

	public static void setTitle(Context context, String title) {
		// This passes title_tv itself as root. View.findViewById also matches the view it is
		// called on, so the lookup below still finds it.
		setTitle(findInActivity(context, R.id.title_tv), title);
	}

	public static void setTitle(View root, String title) {
		if (root == null) {
			return;
		}
		View view = root.findViewById(R.id.title_tv);
		if (view instanceof TextView) {
			((TextView) view).setText(title);
		}
	}

	/** 返回按钮可见，点击关闭当前页面 **/
	public static void setBackActive(final Context context) {
		View back = findInActivity(context, R.id.back_img);
		if (back == null) {
			return;
		}
		back.setVisibility(View.VISIBLE);
		// The cast inside cannot fail, because back is non-null only when context is an Activity.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
	}

	public static void setBackGone(Context context) {
		setGone(findInActivity(context, R.id.back_img));
	}

	public static void setBackGone(View root) {
		if (root != null) {
			setGone(root.findViewById(R.id.back_img));
		}
	}

	public static void setRightTopGone(Context context) {
		setGone(findInActivity(context, R.id.right_img));
	}

	private static void setGone(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void smoothToTop(PullToRefreshScrollView scrollView) {
		// getRefreshableView returns the inner ScrollView, which is the view that actually
		// scrolls.
		if (scrollView != null && scrollView.getRefreshableView() != null) {
			scrollView.getRefreshableView().smoothScrollTo(0, 0);
		}
	}

	/************************ 认证图标 ************************/

	public static void setCertifiedArrVisibility(Context context, List<CertifiedArrBean> list) {
		// The row found here is certifiedArr_layout itself, and findRow then matches it as its own
		// id.
		setCertifiedArrVisibility(findInActivity(context, R.id.certifiedArr_layout), list);
	}

	/**
	 * view is the certification row, or a row/item that contains certifiedArr_layout. One icon
	 * per entry; an empty row is hidden.
	 */
	public static void setCertifiedArrVisibility(View view, List<CertifiedArrBean> list) {
		ViewGroup group = findRow(view, R.id.certifiedArr_layout);
		if (group == null) {
			return;
		}
		// Old icons are removed before the empty check. A refill with a null or empty list
		// therefore clears the row and hides it, instead of leaving stale icons.
		clearAdded(group, list == null || list.isEmpty());
		if (list == null || list.isEmpty()) {
			return;
		}
		Context context = group.getContext();
		// Icons are 15dp squares with a 3dp gap on the left, sized from the row's own context.
		int size = dp2px(context, 15);
		for (CertifiedArrBean bean : list) {
			if (bean == null) {
				continue;
			}
			ImageView icon = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = dp2px(context, 3);
			icon.setLayoutParams(params);
			setUserTouxian(icon, bean.getCertified_type());
			// The tag lets the next clearAdded remove exactly these icons.
			icon.setTag(ADDED_TAG);
			group.addView(icon);
		}
	}

	/** 认证图标："0"不显示，"2"代盟，其他为V **/
	public static void setUserTouxian(ImageView icon, String certified_type) {
		if (icon == null) {
			return;
		}
		// Example: "0" hides the icon, "2" shows icon_twoyears_daimeng, and null or any other
		// value shows the V icon.
		if ("0".equals(certified_type)) {
			icon.setVisibility(View.GONE);
		} else if ("2".equals(certified_type)) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.icon_twoyears_daimeng);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.icon_twoyears_daimeng_v);
		}
	}

	/** view itself when it has the id or no such child but an id of its own; else the child **/
	private static ViewGroup findRow(View view, int id) {
		if (view == null) {
			return null;
		}
		// findViewById also matches the view itself. When nothing matches but view has some id,
		// view itself becomes the row, so a caller may pass a row whose id differs from the one
		// searched. A view with no id and no match gives null.
		View row = view.findViewById(id);
		if (row == null && view.getId() != View.NO_ID) {
			row = view;
		}
		// A match that is not a ViewGroup cannot hold children, so it is treated as not found.
		return row instanceof ViewGroup ? (ViewGroup) row : null;
	}

	/** removes the views added earlier; a row holding nothing else is shown only when filled **/
	private static void clearAdded(ViewGroup group, boolean empty) {
		// Walking from the end keeps the indexes of the children not yet checked stable while
		// views are removed.
		for (int i = group.getChildCount() - 1; i >= 0; i--) {
			if (ADDED_TAG.equals(group.getChildAt(i).getTag())) {
				group.removeViewAt(i);
			}
		}
		// Visibility changes only when no fixed child remains, so a row with content of its own
		// keeps whatever visibility the layout gave it.
		if (group.getChildCount() == 0) {
			group.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	}

	/************************ 标签 ************************/

	public static void setTagVisibility(Context context, List<TagDetailBean> tags, String type) {
		View row = findInActivity(context, R.id.item_tag_layout);
		if (row != null) {
			setTagVisibility(row, tags, type);
		}
	}

	/**
	 * Fills item_tag_layout inside view (or view itself) with one chip per tag; a tap opens the
	 * tag's list: experience, share, status, topic or dream.
	 */
	public static void setTagVisibility(View view, List<TagDetailBean> tags, final String type) {
		ViewGroup group = findRow(view, R.id.item_tag_layout);
		if (group == null) {
			return;
		}
		clearAdded(group, tags == null || tags.isEmpty());
		if (tags == null || tags.isEmpty()) {
			return;
		}
		final Context context = group.getContext();
		for (final TagDetailBean bean : tags) {
			// A blank or "null" name gets no chip.
			if (bean == null || TextCheckUtils.isNullValue(bean.getTag_name())) {
				continue;
			}
			TextView chip = createTagView(context, bean.getTag_name());
			chip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list screen is chosen at tap time from the captured type. An unknown
					// type makes the chip do nothing.
					Class<?> target = getTagListClass(type);
					if (target == null) {
						return;
					}
					Intent intent = new Intent(context, target);
					intent.putExtra("tag_id", bean.getTag_id());
					intent.putExtra("tag_name", bean.getTag_name());
					startActivity(context, intent);
				}
			});
			group.addView(chip);
		}
	}

	private static Class<?> getTagListClass(String type) {
		if ("experience".equals(type)) {
			return ExperList4TagActivity.class;
		} else if ("share".equals(type)) {
			return BbsList4TagActivity.class;
		} else if ("status".equals(type)) {
			return StatusList4TagActivity.class;
		} else if ("topic".equals(type)) {
			return TopicList4TagActivity.class;
		} else if ("dream".equals(type)) {
			return DreamList4TagActivity.class;
		}
		return null;
	}

	private static TextView createTagView(Context context, String name) {
		TextView chip = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Chips sit 6dp apart, with 8dp by 2dp padding, 12sp text and a single line.
		params.rightMargin = dp2px(context, 6);
		chip.setLayoutParams(params);
		chip.setText(name);
		chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		chip.setTextColor(context.getResources().getColor(R.color.yellow_ixtador));
		chip.setBackgroundResource(R.drawable.bg_white_solid_yellow_stroke);
		chip.setPadding(dp2px(context, 8), dp2px(context, 2), dp2px(context, 8), dp2px(context, 2));
		chip.setSingleLine(true);
		// Marked so that clearAdded removes the chip on the next fill.
		chip.setTag(ADDED_TAG);
		return chip;
	}

	/** 发布页：已选标签显示在item_tag_layout，没有标签时显示tv_add_tag **/
	public static void showTagView(Context context, ArrayList<String> tags) {
		View add = findInActivity(context, R.id.tv_add_tag);
		// A list holding only null, blank or "null" entries counts as empty, so the add prompt is
		// shown.
		boolean empty = isEmptyTags(tags);
		if (add != null) {
			add.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		fillTagNames(findInActivity(context, R.id.item_tag_layout), tags);
	}

	/** 发起话题页：已选标签显示在item_tag_layout **/
	public static void showTagView4Topic(Context context, ArrayList<String> tags) {
		fillTagNames(findInActivity(context, R.id.item_tag_layout), tags);
	}

	private static boolean isEmptyTags(List<String> tags) {
		if (tags == null) {
			return true;
		}
		for (String tag : tags) {
			if (!TextCheckUtils.isNullValue(tag)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Unlike setTagVisibility, this uses the view directly without findRow, and its chips get no
	 * click listener.
	 */
	private static void fillTagNames(View view, List<String> tags) {
		if (!(view instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) view;
		clearAdded(group, isEmptyTags(tags));
		if (isEmptyTags(tags)) {
			return;
		}
		for (String tag : tags) {
			if (!TextCheckUtils.isNullValue(tag)) {
				group.addView(createTagView(group.getContext(), tag));
			}
		}
	}

	/** 常用标签：最多三个，填入item_tag1..3，其余隐藏 **/
	public static void showOftenTag(Context context, ArrayList<String> tags) {
		int[] ids = { R.id.item_tag1, R.id.item_tag2, R.id.item_tag3 };
		int count = 0;
		for (int i = 0; i < ids.length; i++) {
			View view = findInActivity(context, ids[i]);
			if (!(view instanceof TextView)) {
				continue;
			}
			// Slot i shows only tags.get(i). A blank entry hides its own slot while later slots
			// can still show, and entries after the third are ignored.
			if (tags != null && i < tags.size() && !TextCheckUtils.isNullValue(tags.get(i))) {
				((TextView) view).setText(tags.get(i));
				view.setVisibility(View.VISIBLE);
				count++;
			} else {
				((TextView) view).setText("");
				view.setVisibility(View.GONE);
			}
		}
		View often = findInActivity(context, R.id.often_tag);
		if (often != null && count == 0) {
			// INVISIBLE rather than GONE keeps the block's space in the layout.
			often.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Corner badges of an experience: the free badge for free ones (type_id "1", or
	 * product_type "0"/empty); the date icon and text only with it.
	 */
	public static void showTagIcon(String type_id, String product_type, ImageView tagIcon,
			ImageView timeImg, TextView timeTv) {
		boolean free = isFree(type_id, product_type);
		showFreeIcon(tagIcon, free);
		// The date icon and text follow the badge: visible for free items, gone otherwise.
		int visibility = free ? View.VISIBLE : View.GONE;
		if (timeImg != null) {
			timeImg.setVisibility(visibility);
		}
		if (timeTv != null) {
			timeTv.setVisibility(visibility);
		}
	}

	public static void showTagIcon15(String type_id, String product_type, ImageView tagIcon,
			ImageView timeImg, TextView timeTv) {
		showTagIcon(type_id, product_type, tagIcon, timeImg, timeTv);
	}

	public static void showTagIcon4Mine(String type_id, String product_type, ImageView tagIcon) {
		showFreeIcon(tagIcon, isFree(type_id, product_type));
	}

	private static boolean isFree(String type_id, String product_type) {
		// Example: ("4", "") is not free even though product_type is empty. ("1", "2") is free
		// because type_id wins, ("2", "2") is not free, and ("2", null) is free.
		if ("4".equals(type_id)) {
			return false;
		}
		return "1".equals(type_id) || TextCheckUtils.isNullValue(product_type)
				|| "0".equals(product_type);
	}

	private static void showFreeIcon(ImageView tagIcon, boolean free) {
		if (tagIcon == null) {
			return;
		}
		if (free) {
			tagIcon.setVisibility(View.VISIBLE);
			tagIcon.setImageResource(R.drawable.icon_mian);
		} else {
			tagIcon.setVisibility(View.GONE);
		}
	}

	/************************ 文字 ************************/

	/** 每行："• 内容\n" **/
	public static String List2MultiLinesStringWithDot(Context context, List<String> list) {
		String value = "";
		if (list == null) {
			return value;
		}
		// Every item ends with a newline, the last one included. A null item prints as "null", and
		// an empty list gives "".
		String dot = context.getResources().getString(R.string.desc_dot_black);
		for (String string : list) {
			value += dot + " " + string + "\n";
		}
		return value;
	}

	/** 逐行显示，不带点 **/
	public static String getStringByListNoDot(Context context, List<String> list) {
		return join(list, "\n");
	}

	/** 以空格连接 **/
	public static String getStringByListWithSpace(Context context, List<String> list) {
		return join(list, " ");
	}

	private static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		if (list == null) {
			return "";
		}
		// Null items are skipped, and the separator goes only between kept items: ["a", null, "b"]
		// joined by a space gives "a b".
		for (String string : list) {
			if (string == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(string);
		}
		return sb.toString();
	}

	/**
	 * Order detail tips in order_detail_tips: the experience date and its range, the address,
	 * the contact number and the tips, one per line.
	 */
	public static void showOrderTips(Context context, TripInfoBean tripBean,
			String experience_date, String range_date_other) {
		View view = findInActivity(context, R.id.order_detail_tips);
		if (!(view instanceof TextView)) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		if (!TextCheckUtils.isNullValue(experience_date)) {
			sb.append("体验时间：").append(experience_date);
			if (!TextCheckUtils.isNullValue(range_date_other)) {
				// range_date_other is appended straight after the date with no separator, so it
				// must carry its own spacing.
				sb.append(range_date_other);
			}
			sb.append("\n");
		}
		if (tripBean != null) {
			if (!TextCheckUtils.isNullValue(tripBean.getAddress())) {
				sb.append("地址：").append(tripBean.getAddress()).append("\n");
			}
			if (!TextCheckUtils.isNullValue(tripBean.getContact())) {
				sb.append("联系电话：").append(tripBean.getContact()).append("\n");
			}
			if (tripBean.getTips() != null && !tripBean.getTips().isEmpty()) {
				sb.append(List2MultiLinesStringWithDot(context, tripBean.getTips()));
			}
		}
		// trim drops the trailing newline of the last line, and an empty result hides the view.
		// Example: with only an address, the view shows "地址：" plus the address on one line.
		String tips = sb.toString().trim();
		((TextView) view).setText(tips);
		view.setVisibility(tips.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/************************ 跳转 ************************/

	/** outside an Activity a new task is needed **/
	private static void startActivity(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context without NEW_TASK throws, hence the
			// flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static void startActivityForResult(Context context, Intent intent, int requestCode) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			// Outside an Activity there is no caller to receive a result, so the screen opens
			// without one and requestCode is dropped.
			startActivity(context, intent);
		}
	}

	/**
	 * Detail screen of an experience: type_id "4" topic; otherwise by product_type: "0"/empty
	 * free, "1" goods, "2" hotel, "3" coupon. null when none fits.
	 */
	private static Class<?> getExperDetailClass(String type_id, String product_type) {
		// Example: ("4", anything) opens the topic page, ("1", "2") opens the hotel page, and
		// ("1", "5") gives null.
		if ("4".equals(type_id)) {
			return TopicDetailActivity.class;
		}
		if (TextCheckUtils.isNullValue(product_type) || "0".equals(product_type)) {
			return FreeExprienceDetailActivity.class;
		} else if ("1".equals(product_type)) {
			return ShiWuDetailActivity.class;
		} else if ("2".equals(product_type)) {
			return HotelDetailActivity.class;
		} else if ("3".equals(product_type)) {
			return CouponDetailActivity.class;
		}
		return null;
	}

	private static Intent getExperIntent(Context context, Class<?> target, String fromFlag,
			String experience_id, String type_id, String product_type) {
		Intent intent = new Intent(context, target);
		// Every detail page reads the id under Finals.Experience_Key. fromFlag, type_id and
		// product_type travel along unchanged.
		intent.putExtra(Finals.Experience_Key, experience_id);
		intent.putExtra("fromFlag", fromFlag);
		intent.putExtra("type_id", type_id);
		intent.putExtra("product_type", product_type);
		return intent;
	}

	public static void experItemClick(Context context, String fromFlag, String experience_id,
			String type_id, String product_type) {
		Class<?> target = getExperDetailClass(type_id, product_type);
		// An unknown type is only logged, and only while MyApplication.Is_Test is on. Otherwise
		// the tap does nothing visible.
		if (target == null) {
			LogUtils.info("未知体验类型 type_id=" + type_id + ", product_type=" + product_type);
			return;
		}
		startActivity(context, getExperIntent(context, target, fromFlag, experience_id, type_id,
				product_type));
	}

	/** 同experItemClick；没有对应页面时在webview中打开url **/
	public static void experItemClick4WebView(Context context, String fromFlag,
			String experience_id, String type_id, String product_type, WebView webView, String url) {
		Class<?> target = getExperDetailClass(type_id, product_type);
		// An empty experience_id also falls back to loading the url. If webView or url is null,
		// nothing happens at all.
		if (target == null || TextCheckUtils.isNullValue(experience_id)) {
			if (webView != null && url != null) {
				webView.loadUrl(url);
			}
			return;
		}
		startActivity(context, getExperIntent(context, target, fromFlag, experience_id, type_id,
				product_type));
	}

	/**
	 * A lifeway item. With flag set, a target redirects first (experience, share or a web
	 * page). Then a web url opens WebviewActivity; without one the native screen of the type:
	 * 3 体验官, 4 言语, 5/6 图片, 7 少数人, else 特辑.
	 */
	public static void onLifewayItemClick(Context context, String lifeway_id, String lifeway_type,
			String webview_url, String webview_data_url, LifeListTargetBean target, boolean flag) {
		// Targets apply only when flag is set and target_type is not empty.
		if (flag && target != null && !TextCheckUtils.isNullValue(target.getTarget_type())) {
			String target_type = target.getTarget_type();
			// An experience or share target with an empty id does not return here. It falls
			// through to the web-url check and then to the normal lifeway routing.
			if (target_type.equals("experience")
					&& !TextCheckUtils.isNullValue(target.getTarget_experience_id())) {
				experItemClick(context, "lifeway_target", target.getTarget_experience_id(),
						target.getTarget_type_id(), target.getTarget_product_type());
				return;
			} else if (target_type.equals("share")
					&& !TextCheckUtils.isNullValue(target.getTarget_share_id())) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("share_id", target.getTarget_share_id());
				startActivity(context, intent);
				return;
			} else if (!TextCheckUtils.isNullValue(target.getTarget_webview_url())) {
				// The target's urls replace both parameters. A missing data url becomes "" below.
				webview_url = target.getTarget_webview_url();
				webview_data_url = target.getTarget_webview_url_data();
			}
		}
		Intent intent = new Intent();
		// lifeway_id is sent to every screen, the web page included.
		intent.putExtra("lifeway_id", lifeway_id);
		// Any web url takes priority over lifeway_type. Example: type "6" opens the picture
		// screen, and "9" or null opens the 特辑 screen.
		if (!TextCheckUtils.isNullValue(webview_url)) {
			intent.setClass(context, WebviewActivity.class);
			intent.putExtra("web_url", webview_url);
			intent.putExtra("web_data_url",
					TextCheckUtils.isNullValue(webview_data_url) ? "" : webview_data_url);
		} else if ("3".equals(lifeway_type)) {
			intent.setClass(context, LifeWayExpOfficerDetailActivity.class);
		} else if ("4".equals(lifeway_type)) {
			intent.setClass(context, LifeWayGeYanDetailActivity.class);
		} else if ("5".equals(lifeway_type) || "6".equals(lifeway_type)) {
			intent.setClass(context, LifeWayTuPianDetailActivity.class);
		} else if ("7".equals(lifeway_type)) {
			intent.setClass(context, LifeWayBusinessDetailActivity.class);
		} else {
			intent.setClass(context, LifeWayJinNangDetailActivity.class);
		}
		startActivity(context, intent);
	}

	/** 评论列表 **/
	public static void gotoComment(Context context, String relate_id, String comment_type) {
		startActivity(context, getCommentIntent(context, relate_id, comment_type));
	}

	public static void gotoComment(Context context, String relate_id, String comment_type,
			int requestCode) {
		startActivityForResult(context, getCommentIntent(context, relate_id, comment_type),
				requestCode);
	}

	private static Intent getCommentIntent(Context context, String relate_id, String comment_type) {
		Intent intent = new Intent(context, CommentsActivity.class);
		intent.putExtra("relate_id", relate_id);
		intent.putExtra("comment_type", comment_type);
		return intent;
	}

	/** 发表评论/回复 **/
	public static void gotoSendComment(Context context, String relate_id, String comment_fid,
			String user_name, String comment_type) {
		// All four values pass through unchanged, and the screen reads them under these extra
		// names.
		Intent intent = new Intent(context, SendCommentActivity.class);
		intent.putExtra("relate_id", relate_id);
		intent.putExtra("comment_fid", comment_fid);
		intent.putExtra("user_name", user_name);
		intent.putExtra("comment_type", comment_type);
		startActivity(context, intent);
	}

	/** 私信 **/
	public static void gotoSiXinActivity(Context context, String touid, String user_name) {
		startActivity(context, getSixinIntent(context, touid, user_name));
	}

	public static void gotoSiXinActivity(Context context, String touid, String user_name,
			int requestCode) {
		startActivityForResult(context, getSixinIntent(context, touid, user_name), requestCode);
	}

	private static Intent getSixinIntent(Context context, String touid, String user_name) {
		Intent intent = new Intent(context, SixinActivity.class);
		intent.putExtra("touid", touid);
		intent.putExtra("user_name", user_name);
		return intent;
	}

	/** 查看大图 **/
	public static void gotoShowBigImage(Context context, ArrayList<String> urlList,
			ArrayList<String> widthList, ArrayList<String> heightList, int index) {
		startActivity(context, getShowImageIntent(context, urlList, widthList, heightList, index));
	}

	private static Intent getShowImageIntent(Context context, ArrayList<String> urlList,
			ArrayList<String> widthList, ArrayList<String> heightList, int index) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		// widthList and heightList may be null, as they are when preViewImage calls this; the
		// extras then hold null.
		intent.putStringArrayListExtra("urlList", urlList);
		intent.putStringArrayListExtra("widthList", widthList);
		intent.putStringArrayListExtra("heightList", heightList);
		intent.putExtra("currentIndex", index);
		return intent;
	}

	/**
	 * Pages of the image pager, each holding a view_pager_item_imageview. Four pages, so the
	 * pager's neighbouring positions never share one.
	 */
	public static List<View> getViewPagerViewList(Context context) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			LinearLayout page = new LinearLayout(context);
			page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			page.setGravity(android.view.Gravity.CENTER);
			ImageView imageView = new ImageView(context);
			// The fixed id lets the code that fills a page find its image view. Each page is a
			// separate parent, so the shared id does not clash.
			imageView.setId(R.id.view_pager_item_imageview);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Full width and wrapped height, centred by the page's gravity, with FIT_CENTER
			// keeping the whole image in view.
			page.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			views.add(page);
		}
		return views;
	}

	/** 预览所选照片（本地文件）于大图页面 **/
	public static void preViewImage(Context context, ArrayList<PhotoModel> photos, int index,
			boolean isSave, int requestCode) {
		ArrayList<String> urlList = new ArrayList<String>();
		if (photos != null) {
			for (PhotoModel model : photos) {
				urlList.add("file://" + model.getOriginalPath());
			}
		}
		startActivityForResult(context,
				getShowImageIntent(context, urlList, null, null, index), requestCode);
	}
}
