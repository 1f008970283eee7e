/*
 * Binds experience beans to list rows in one of two layouts, a small card or a full-width big
 * card. getItemViewType chooses the layout for each row from two flags, and getView dispatches on
 * that same value. Because getViewTypeCount reports two types, the list recycles each row only
 * into a row of the same layout. Both cards show an image, a title, a place, a date, a free badge
 * and a type tag. The tag icon's color comes from showTagColorByType, keyed by the bean's type_id.
 */
package com.ixtador.adapter.exper15;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ExperienceBean;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestNewAdapter extends BaseAdapter {
	private Context context;
	private List<ExperienceBean> experList;

	private DisplayImageOptions options = MyApplication.getOption4BigList();
	/**
	 * Chooses the layout when isBest is false: true makes every row a big card, false makes every
	 * row a small card.
	 */
	private boolean channel_dujia = false;
	/**
	 * When true, the layout follows each bean's recommend_style instead of channel_dujia. The
	 * small card then shows the backend type name with a colored icon.
	 */
	private boolean isBest = false;
	/**
	 * Maps position to type_id. getView writes it before looking up the tag color; an entry is
	 * overwritten when its position is bound again, and none is ever removed.
	 */
	private Map<Integer, String> typeMap = new HashMap<Integer, String>();

	public BestNewAdapter(Context context) {
		super();
		this.context = context;
	}

	public BestNewAdapter(Context context, List<ExperienceBean> experList) {
		super();
		this.context = context;
		this.experList = experList;
	}

	public boolean isDujia_channel() {
		return channel_dujia;
	}

	public void setDujia_channel(boolean dujia_channel) {
		this.channel_dujia = dujia_channel;
	}

	public boolean isBest() {
		return isBest;
	}

	public void setBest(boolean isBest) {
		this.isBest = isBest;
	}

	public List<ExperienceBean> getExperList() {
		return experList;
	}

	public void setExperList(List<ExperienceBean> experList) {
		this.experList = experList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested before data is set.
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		// Not null-guarded; it depends on being called only for positions that getCount reported.
		return experList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, small (0) and big (1). This must cover every value getItemViewType returns,
		// or row recycling breaks.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With isBest false, channel_dujia alone decides: for example, channel_dujia true gives
		// type 1 for every position, whatever recommend_style holds.
		ExperienceBean experBean = experList.get(position);
		String recommend_style = experBean.getRecommend_style();
		int type = 0;//小图
		if (isBest) { //体验--为你推荐
			if (recommend_style.equals("1")) {
				type = 1;//大图，1个/行
			} else {
				type = 0;
			}
		} else {//独家体验
			if (channel_dujia) {
				type = 1;//大图，1个/行
			} else {
				type = 0;
			}
		}

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceBean experBean = experList.get(position);
		String type_id = experBean.getType_id();
		// Recorded before any branch, so showTagColorByType can read it back for this position in
		// either layout.
		typeMap.put(position, type_id);

		//判断是否免费
		String is_free = experBean.getIs_free();//1免费，2.收费
		experBean.getRecommend_style();
		// Uses the same type the list used to pick convertView, so a non-null convertView here was
		// inflated from the matching layout and carries a ViewHolder tag.
		switch (getItemViewType(position)) {
			case 0: //为你推荐--小图
			{
				ViewHolder holder;
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.item_best_erper_small, null);
					holder = new ViewHolder();
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The views are looked up again on every bind, not only at inflation, so here the
				// holder saves only the allocation.
				holder.item_exper_recommand_img = (ImageView) convertView
						.findViewById(R.id.item_exper_recommand_img);
				holder.item_bbs_trans_bg = (ImageView) convertView.findViewById(R.id.item_bbs_trans_bg);
				holder.item_exper_recommand_free_iv = (ImageView) convertView
						.findViewById(R.id.item_exper_recommand_free_iv);
				holder.item_exper_recommand_title = (TextView) convertView
						.findViewById(R.id.item_exper_recommand_title);
				holder.item_exper_recommand_addr = (TextView) convertView
						.findViewById(R.id.item_exper_recommand_addr);
				holder.item_exper_recommand_time = (TextView) convertView
						.findViewById(R.id.item_exper_recommand_time);
				holder.item_exper_recommand_type = (TextView) convertView
						.findViewById(R.id.item_exper_recommand_type);
				holder.item_exper_recommand_type_icon = convertView
						.findViewById(R.id.item_exper_recommand_type_icon);

				// The image is three fifths of the screen width at a 25:16 ratio: 1080 pixels
				// gives 648 by 414 after integer division.
				RelativeLayout.LayoutParams imgParams2 = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) * 3 / 5, VUtils.getScreenWidth(context) * 3 / 5 * 16 / 25);
				holder.item_exper_recommand_img.setLayoutParams(imgParams2);

				String imgUrl2 = experBean.getRelate_img();
				MyApplication.getImageLoader(context).displayImage(imgUrl2,
						holder.item_exper_recommand_img, options);

				//透明背景占图片的1/4
				RelativeLayout.LayoutParams transParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context) * 3 / 5, VUtils.getScreenWidth(context) * 3 / 5 * 16
								/ 25 / 4);
				// In the 1080-pixel example the strip is 648 by 103 (414 divided by 4). This rule
				// pins it to the bottom edge of the image.
				transParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				holder.item_bbs_trans_bg.setLayoutParams(transParams);

				holder.item_exper_recommand_title.setText(experBean.getExperience_title());
				holder.item_exper_recommand_addr.setText(experBean.getZone_name());

				//若经验活动的时间为空，则隐藏时间显示地点
				String experience_date = experBean.getExperience_date();
				if (TextUtils.isEmpty(experience_date)) {
					holder.item_exper_recommand_time.setVisibility(View.GONE);
					//设置地址的外边距  marginLeft=15  marginBottom=10
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// dp2px converts the 15 dp and 10 dp margins to pixels. LinearLayout params
					// are used here, so the address view's parent is expected to be a
					// LinearLayout.
					layoutParams.setMargins(VUtils.dp2px(context, 15), 0, 0, VUtils.dp2px(context, 10));
					holder.item_exper_recommand_addr.setLayoutParams(layoutParams);
				} else {
					holder.item_exper_recommand_time.setVisibility(View.VISIBLE);
					holder.item_exper_recommand_time.setText(experience_date);
				}

				//精英年会--显示主题
				if (type_id.equals("3")) {
					// Runs after the zone name is set, so for type 3 the theme name replaces it in
					// the address slot.
					holder.item_exper_recommand_addr.setText(experBean.getTheme_type_name());
				}
				//判断是否免费
				if (is_free.equals("1")) {
					holder.item_exper_recommand_free_iv.setVisibility(View.VISIBLE);
				} else {
					holder.item_exper_recommand_free_iv.setVisibility(View.GONE);
				}

				//显示类型的标签
				if (isBest) { //体验中的为你推荐  显示信息标签用实际后台返回的
					holder.item_exper_recommand_type.setText(experBean.getType_name());
					///根据ID设置标图标的颜色
					showTagColorByType(holder.item_exper_recommand_type_icon, typeMap.get(position));
				} else {

					// Outside the recommended mode the tag depends on type_id, and an empty type
					// name hides both tag views first.
					if (TextUtils.isEmpty(experBean.getType_name())) {
						holder.item_exper_recommand_type.setVisibility(View.GONE);
						holder.item_exper_recommand_type_icon.setVisibility(View.GONE);
					} else {
						if (type_id.equals("1")) {//主播推荐
							// Shows the highlights text with the tag drawable only when
							// TextCheckUtils accepts it; otherwise both tag views are hidden.
							if (TextCheckUtils.isGoodValue(experBean.getHighlights())) {
								holder.item_exper_recommand_type_icon.setVisibility(View.VISIBLE);
								holder.item_exper_recommand_type.setVisibility(View.VISIBLE);
								holder.item_exper_recommand_type_icon
										.setBackgroundResource(R.drawable.icon_exper_tag);
								holder.item_exper_recommand_type.setText(experBean.getHighlights());
							} else {
								holder.item_exper_recommand_type_icon.setVisibility(View.GONE);
								holder.item_exper_recommand_type.setVisibility(View.GONE);
							}

						} else if (type_id.equals("2")) {//普通体验
							// Type 2 never shows the icon, only the distance text when one is
							// present.
							holder.item_exper_recommand_type_icon.setVisibility(View.GONE);
							if (TextCheckUtils.isGoodValue(experBean.getDistance())) {
								holder.item_exper_recommand_type.setVisibility(View.VISIBLE);
								holder.item_exper_recommand_type.setText(experBean.getDistance());
							} else {
								holder.item_exper_recommand_type.setVisibility(View.GONE);
							}

						} else if (type_id.equals("3")) {//精英年会
							if (TextCheckUtils.isGoodValue(experBean.getHighlights())) {
								holder.item_exper_recommand_type_icon.setVisibility(View.VISIBLE);
								holder.item_exper_recommand_type.setVisibility(View.VISIBLE);
								holder.item_exper_recommand_type_icon
										.setBackgroundResource(R.drawable.icon_exper_tag);
								holder.item_exper_recommand_type.setText(experBean.getHighlights());
							} else {
								holder.item_exper_recommand_type_icon.setVisibility(View.GONE);
								holder.item_exper_recommand_type.setVisibility(View.GONE);
							}

						} else {
							// Any other type_id hides both tag views.
							holder.item_exper_recommand_type.setVisibility(View.GONE);
							holder.item_exper_recommand_type_icon.setVisibility(View.GONE);
						}

					}

				}

			}
				break;
			case 1: //为你推荐--大图
			{
				ViewHolder holder;
				if (convertView == null) {
					convertView = View.inflate(context, R.layout.item_best_erper_big, null);
					holder = new ViewHolder();
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The same ids are looked up as in the small card, so one holder class serves both
				// layouts.
				holder.item_exper_recommand_img = (ImageView) convertView.findViewById(R.id.item_exper_recommand_img);
				holder.item_bbs_trans_bg = (ImageView) convertView.findViewById(R.id.item_bbs_trans_bg);
				holder.item_exper_recommand_free_iv = (ImageView) convertView.findViewById(R.id.item_exper_recommand_free_iv);
				holder.item_exper_recommand_title = (TextView) convertView.findViewById(R.id.item_exper_recommand_title);
				holder.item_exper_recommand_addr = (TextView) convertView.findViewById(R.id.item_exper_recommand_addr);
				holder.item_exper_recommand_time = (TextView) convertView.findViewById(R.id.item_exper_recommand_time);
				holder.item_exper_recommand_type = (TextView) convertView.findViewById(R.id.item_exper_recommand_type);
				holder.item_exper_recommand_type_icon = convertView.findViewById(R.id.item_exper_recommand_type_icon);
				holder.item_bbs_trans_bg = (ImageView) convertView.findViewById(R.id.item_bbs_trans_bg);

				// Full screen width at a 25:16 ratio: 1080 pixels gives 1080 by 691.
				RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
						VUtils.getScreenWidth(context), VUtils.getScreenWidth(context) * 16 / 25);
				holder.item_exper_recommand_img.setLayoutParams(imgParams);

				String imgUrl = experBean.getRelate_img();
				MyApplication.getImageLoader(context).displayImage(imgUrl,
						holder.item_exper_recommand_img, options);

				holder.item_exper_recommand_title.setText(experBean.getExperience_title());
				holder.item_exper_recommand_addr.setText(experBean.getZone_name());
				// The big card sets the date as given, with no empty check and no change to the
				// time view's visibility.
				holder.item_exper_recommand_time.setText(experBean.getExperience_date());

				//判断是否免费
				if (is_free.equals("1")) {
					holder.item_exper_recommand_free_iv.setVisibility(View.VISIBLE);
				} else {
					holder.item_exper_recommand_free_iv.setVisibility(View.GONE);
				}

				///显示类型的标签
				holder.item_exper_recommand_type.setText(experBean.getType_name());

				///根据ID设置标图标的颜色
				showTagColorByType(holder.item_exper_recommand_type_icon, typeMap.get(position));

			}
				break;

			// getItemViewType returns only 0 or 1, so this branch is not reached; if it were,
			// convertView would be returned as passed.
			default:
				break;
		}

		return convertView;
	}

	private void showTagColorByType(View tag_icon, String type_id) {
		// Starts at 0, so a null or non-numeric id falls through to the default color.
		// Integer.parseInt throws NumberFormatException in that case, which is caught and printed.
		int type = 0;
		try {
			type = Integer.parseInt(type_id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ids 1, 2 and 3 each get their own color. Anything else, including a failed parse, gets
		// the same color as 1.
		switch (type) {
			case 1:
				tag_icon.setBackgroundResource(R.color.color_best_manlv);
				break;
			case 2:
				tag_icon.setBackgroundResource(R.color.color_best_touxian);
				break;
			case 3:
				tag_icon.setBackgroundResource(R.color.color_best_shiwu);
				break;

			default:
				tag_icon.setBackgroundResource(R.color.color_best_manlv);
				break;
		}
	}

	/**
	 * Holds the views of either layout. Both layouts are searched with the same ids, so any id
	 * missing from one layout would leave its field null.
	 */
	private class ViewHolder {
		private ImageView item_exper_recommand_img;
		private ImageView item_bbs_trans_bg;
		private ImageView item_exper_recommand_free_iv;
		private TextView item_exper_recommand_title;
		private TextView item_exper_recommand_addr;
		private TextView item_exper_recommand_time;
		private TextView item_exper_recommand_type;
		private View item_exper_recommand_type_icon;
	}
}
