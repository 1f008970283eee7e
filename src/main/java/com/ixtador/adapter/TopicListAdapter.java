/*
 * Binds a list of topic beans to list rows, each showing a thumbnail, a title and a participant
 * count. The list can be given to the constructor or swapped later through the setter. The adapter
 * keeps the reference it is given, and the setter does not refresh the view, so callers must
 * notify the adapter after changing the data. getView recycles rows through a holder stored on
 * each row's tag and resizes the thumbnail on every bind.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.TopicBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
	private Context context;
	private List<TopicBean> topicList;
	private DisplayImageOptions options = MyApplication.getOption4BigList();
	@SuppressWarnings("unused")
	private Typeface TEXT_TYPE;

	public TopicListAdapter(Context context) {
		super();
		this.context = context;
	}

	public TopicListAdapter(Context context, List<TopicBean> topicList) {
		super();
		this.context = context;
		this.topicList = topicList;
	}

	public List<TopicBean> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<TopicBean> topicList) {
		this.topicList = topicList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a list before any data
		// arrives.
		return topicList == null ? 0 : topicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list is set, matching the empty count above.
		return topicList == null ? null : topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an item if the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once, when the row is first inflated, and cached on its tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_topic, null);
			holder = new ViewHolder();
			holder.item_topic_img = (ImageView) convertView.findViewById(R.id.item_topic_img);
			holder.item_topic_title = (TextView) convertView.findViewById(R.id.item_topic_title);
			holder.item_topic_count = (TextView) convertView.findViewById(R.id.item_topic_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The width is half the screen, and the height is that width times 16 then divided by 25,
		// in integer steps: a 1080-pixel screen gives 540 by 345.
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 2, VUtils.getScreenWidth(context) / 2 * 16 / 25);
		holder.item_topic_img.setLayoutParams(imgParams);

		String imgUrl = topicList.get(position).getThumb_relate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_topic_img, options);
		holder.item_topic_title.setText(topicList.get(position).getExperience_title());
		// Appends the suffix '人参与' (people joined) to the raw count, e.g. 12 becomes '12人参与'.
		holder.item_topic_count.setText(topicList.get(position).getApply_cnt() + "人参与");

		return convertView;
	}

	private class ViewHolder {
		ImageView item_topic_img;
		TextView item_topic_title;
		TextView item_topic_count;
	}
}
