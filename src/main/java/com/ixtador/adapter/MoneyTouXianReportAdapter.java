/*
 * Binds a list of share-experience report beans to rows of item_money_touxian_report for a
 * ListView. The list comes from the two-argument constructor or from setReportList, and a null
 * list counts as zero rows. Each getView call either inflates a row and caches its child views in
 * a ViewHolder tag, or reuses the holder of a recycled row. It then sizes the thumbnail from the
 * screen width, starts an image load and fills the title, content, author name and date.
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
import com.ixtador.bean.MoneyTouXianDetailShareExperienceBean;
import com.ixtador.utils.VUtils;

import java.util.List;

/**
 * 报告列表
 */
public class MoneyTouXianReportAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored by reference through the constructor or setter, so the adapter reads whatever the
	 * caller's list holds at each getView call.
	 */
	private List<MoneyTouXianDetailShareExperienceBean> reportList;

	public MoneyTouXianReportAdapter(Context context) {
		this.context = context;
	}

	public List<MoneyTouXianDetailShareExperienceBean> getReportList() {
		return reportList;
	}

	public void setReportList(
			List<MoneyTouXianDetailShareExperienceBean> reportList) {
		this.reportList = reportList;
	}

	public MoneyTouXianReportAdapter(Context context,
			List<MoneyTouXianDetailShareExperienceBean> data) {
		this.context = context;
		this.reportList = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows until a list is set.
		return reportList == null ? 0 : reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList == null ? null : reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_money_touxian_report, null);
			holder = new ViewHolder();
			holder.exp_title = (TextView) convertView
					.findViewById(R.id.exp_title);
			holder.iv_link_exp = (ImageView) convertView
					.findViewById(R.id.iv_link_exp);
			holder.exp_content = (TextView) convertView
					.findViewById(R.id.exp_content);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The thumbnail is a square a quarter of the screen wide, e.g. 270 x 270 on a 1080 px wide
		// screen. The params are rebuilt on every bind and assume the image sits in a
		// RelativeLayout.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 4,
				VUtils.getScreenWidth(context) / 4);
		holder.iv_link_exp.setLayoutParams(imgParams);

		// The URL goes to the shared image loader with the big-list display options, and the
		// loader fills iv_link_exp when the image is ready.
		String img_url = reportList.get(position).getImg_url();
		MyApplication.getImageLoader(context).displayImage(
				img_url, holder.iv_link_exp,
				MyApplication.getOption4BigList());
		// getUserInfo() is read without a check, so every report must carry user info.
		holder.name.setText(reportList.get(position).getUserInfo().getUser_name());
		holder.exp_title.setText(reportList.get(position).getTitle());
		holder.exp_content.setText(reportList.get(position).getContent());
		holder.time.setText(reportList.get(position).getCreate_date());
		
		return convertView;
	}

	private class ViewHolder {
		TextView exp_title;
		ImageView iv_link_exp;
		TextView exp_content;
		TextView name;
		TextView time;
	}
}
