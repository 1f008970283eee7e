/*
 * Binds each ExperienceReportBean to a row, keeping a ViewHolder in the row's tag so a reused row
 * skips the view lookups. The image loads through the application image loader, and the title,
 * content, user name and creation date are shown as given. A click on a row starts
 * PostDetailActivity with that row's share_id. The list is held by reference, so changes made to
 * it by the caller appear once the adapter is notified.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ExperienceReportBean;

import java.util.List;

/**
 * 体验报道列表: the reports (shared posts) about an experience. A tap opens the post.
 */
public class ExperienceReportListAdapter extends BaseAdapter {

	private Context context;
	private List<ExperienceReportBean> reportList;

	public ExperienceReportListAdapter(Context context, List<ExperienceReportBean> data) {
		this.context = context;
		this.reportList = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return reportList == null ? 0 : reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList == null ? null : reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the rows' order rather than the reports
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The row is inflated without a parent, so the root's layout width and height from the XML
		// are not applied. The holder finds the five views once and is kept in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_experience_report, null);
			holder = new ViewHolder();
			holder.item_report_img = (ImageView) convertView.findViewById(R.id.item_report_img);
			holder.item_report_title = (TextView) convertView.findViewById(R.id.item_report_title);
			holder.item_report_content = (TextView) convertView.findViewById(R.id.item_report_content);
			holder.item_report_name = (TextView) convertView.findViewById(R.id.item_report_name);
			holder.item_report_time = (TextView) convertView.findViewById(R.id.item_report_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is bound again on each call, because a reused row still shows the previous
		// item's content.
		ExperienceReportBean bean = reportList.get(position);
		MyApplication.getImageLoader(context).displayImage(bean.getImg_url(),
				holder.item_report_img, MyApplication.getOption4BigList());
		holder.item_report_title.setText(bean.getTitle());
		holder.item_report_content.setText(bean.getContent());
		holder.item_report_name.setText(bean.getUser_name());
		holder.item_report_time.setText(bean.getCreate_date());

		// The listener is set on every bind, so a recycled row opens the post it shows now.
		final String share_id = bean.getShare_id();
		// share_id is copied into a final local so the anonymous listener keeps this bind's value.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder also keeps a reference to the adapter.
	 */
	private class ViewHolder {
		ImageView item_report_img;
		TextView item_report_title;
		TextView item_report_content;
		TextView item_report_name;
		TextView item_report_time;
	}
}
