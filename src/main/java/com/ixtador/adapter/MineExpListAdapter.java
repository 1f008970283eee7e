/*
 * Renders MineExperienceBean entries as cards with a cover image, a title, a category label and a
 * colored tag. getView recycles item_best_erper_small rows through a ViewHolder. It sizes the
 * image from the screen width and loads the relate_img URL through the shared image loader with
 * the big-list display options. The experience's type_id picks the label text, is passed with
 * product_type to VUtils.showTagIcon4Mine, and selects the tag color in showTagColorByType. The
 * address and time views of the layout are hidden on every bind.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.MineExperienceBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MineExpListAdapter extends BaseAdapter {
	/**
	 * Display options are fetched once per adapter instance and reused for every image load.
	 */
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	private List<MineExperienceBean> mineExpList;
	private Context context;
	
	public List<MineExperienceBean> getContactsList() {
		return mineExpList;
	}

	public void setExperList(List<MineExperienceBean> mineExpList) {
		this.mineExpList = mineExpList;
	}
	
    public MineExpListAdapter(Context context) {
		super();
		this.context = context;
	}

	public MineExpListAdapter(Context context,
			List<MineExperienceBean> mineExpList) {
		super();
		this.context = context;
		this.mineExpList = mineExpList;
	}

	@Override
	public int getCount() {
		return mineExpList == null ? 0 : mineExpList.size();
	}

	@Override
	public Object getItem(int position) {
		return mineExpList == null ? 0 : mineExpList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;
		if (convertView == null) {
			convertView = (LayoutInflater.from(context).inflate(
					R.layout.item_best_erper_small, null));
			vHolder = new ViewHolder();
			vHolder.item_exper_recommand_img = (ImageView) convertView
					.findViewById(R.id.item_exper_recommand_img);
			vHolder.item_bbs_trans_bg = (ImageView) convertView
					.findViewById(R.id.item_bbs_trans_bg);
			vHolder.item_exper_recommand_free_iv= (ImageView) convertView
					.findViewById(R.id.item_exper_recommand_free_iv);
			vHolder.item_exper_recommand_title = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_title);
			vHolder.item_exper_recommand_addr = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_addr);
			vHolder.item_exper_recommand_time = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_time);
			vHolder.item_exper_recommand_type = (TextView) convertView
					.findViewById(R.id.item_exper_recommand_type);
			vHolder.item_exper_recommand_type_icon = convertView
					.findViewById(R.id.item_exper_recommand_type_icon);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		
		// equals is called on type_id below, so each bean's experience must carry a non-null
		// type_id.
		final String type_id = mineExpList.get(position).getExperience().getType_id();
		final String product_type = mineExpList.get(position).getExperience().getProduct_type();
		MineExperienceBean expBean = mineExpList.get(position);
		vHolder.item_exper_recommand_title.setText(expBean.getExperience().getExperience_title());

		// Example: on a 1080-pixel-wide screen the image is 1080*3/5 = 648 wide and 648*16/25 =
		// 414 high, with integer division truncating at each step.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) * 3 / 5,
				VUtils.getScreenWidth(context) * 3 / 5 * 16 / 25);
		vHolder.item_exper_recommand_img.setLayoutParams(layoutParams);
		String imgUrl = mineExpList.get(position).getExperience().getRelate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl, vHolder.item_exper_recommand_img,options);

		// The bottom strip is as wide as the image and a quarter of its height, pinned to the
		// parent's bottom. For a 1080-pixel screen that is 648 by 414/4 = 103.
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) * 3 / 5,VUtils.getScreenWidth(context) * 3 / 5 * 16 / 25/4);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		vHolder.item_bbs_trans_bg.setLayoutParams(layoutParams2);
		
		vHolder.item_exper_recommand_addr.setVisibility(View.GONE);
		vHolder.item_exper_recommand_time.setVisibility(View.GONE);
		VUtils.showTagIcon4Mine(type_id, product_type, vHolder.item_exper_recommand_free_iv);
		// Only type ids 1 to 4 set a label; for any other value the TextView keeps whatever text
		// it last had.
		if (type_id.equals("1")) {
			vHolder.item_exper_recommand_type.setText("慢旅");
		}else if (type_id.equals("2")) {
			vHolder.item_exper_recommand_type.setText("偷闲");
		}else if (type_id.equals("3")) {
			vHolder.item_exper_recommand_type.setText("好物");
		}else if (type_id.equals("4")) {
			vHolder.item_exper_recommand_type.setText("话题");
		}
		showTagColorByType(vHolder.item_exper_recommand_type_icon,type_id);
		
		return convertView;
	}
	private class ViewHolder {
		private TextView item_exper_recommand_title;
		private TextView item_exper_recommand_addr;
		private TextView item_exper_recommand_time;
		private TextView item_exper_recommand_type;
		private View item_exper_recommand_type_icon;
		private ImageView item_exper_recommand_img;
		private ImageView item_bbs_trans_bg;
		private ImageView item_exper_recommand_free_iv;
	}
	/**
	 * Parses type_id to an int and sets the tag view's background to the color for types 1 to 3. A
	 * parse failure leaves tagid at 0, which falls to the default branch, as do 4 and any other
	 * number, and that branch uses the same color as type 1. For example, "2" gives
	 * color_best_touxian, while "x" prints a stack trace and gives color_best_manlv.
	 */
	private void showTagColorByType(View tag_icon,String type_id){
		int tagid = 0;
		try {
			tagid = Integer.parseInt(type_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (tagid) {
		case 1://慢旅
			tag_icon.setBackgroundResource(R.color.color_best_manlv);
			break;
		case 2://偷闲
			tag_icon.setBackgroundResource(R.color.color_best_touxian);

			break;
		case 3://实物
			tag_icon.setBackgroundResource(R.color.color_best_shiwu);
			
			break;
		default:
			tag_icon.setBackgroundResource(R.color.color_best_manlv);
			break;
		}
	}

}
