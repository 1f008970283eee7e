/*
 * Binds search-result beans to rows showing a thumbnail, a type name wrapped in vertical bars, a
 * title and an applicant count followed by 人申请. Like the other search adapters, it holds a
 * replaceable list, reports zero rows while the list is null and reuses inflated rows through a
 * tagged ViewHolder. Unlike the post adapter, every row always shows its image, sized to a quarter
 * of the screen width.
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
import com.ixtador.bean.SearchExpBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SearchExpAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Null until set when the one-argument constructor is used; setExperList swaps the reference
	 * without notifying the view.
	 */
	private List<SearchExpBean> expList;

	public SearchExpAdapter(Context context, List<SearchExpBean> data) {
		this.context = context;
		this.expList = data;
	}
	
	public SearchExpAdapter(Context context) {
		this.context = context;
	}
	
	public List<SearchExpBean> getExperList() {
		return expList;
	}

	public void setExperList(List<SearchExpBean> expList) {
		this.expList = expList;
	}

	@Override
	public int getCount() {
		return expList == null ? 0 : expList.size();
	}

	@Override
	public Object getItem(int position) {
		return expList == null ? 0 : expList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the list view supplies the row's layout parameters
			// when it attaches the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_exp, null);
			holder = new ViewHolder();
			
			holder.search_exp_pic = (ImageView) convertView.findViewById(R.id.search_exp_pic);
			holder.search_exp_type = (TextView) convertView.findViewById(R.id.search_exp_type);
			holder.search_exp_title = (TextView) convertView.findViewById(R.id.search_exp_title);
			holder.search_exp_num = (TextView) convertView.findViewById(R.id.search_exp_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//动态设置图片大小
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth(context) / 4);
		// Applied on every bind, not only when a row is inflated, so reused rows get the same size
		// as new ones.
		holder.search_exp_pic.setLayoutParams(imgParams); //使设置好的布局参数应用到控件中

		// Uses the application's list display options, which control how the loader below renders
		// the image.
		DisplayImageOptions options = MyApplication.getOption4BbsList();
		String imgUrl = expList.get(position).getRelate_img();
		MyApplication.getImageLoader(context).displayImage(
				imgUrl, holder.search_exp_pic, options);

		// Example: a type name of food is shown as |food|.
		holder.search_exp_type.setText("|"+expList.get(position).getType_name()+"|"); //设置类型
		holder.search_exp_title.setText(expList.get(position).getExperience_title()); //设置标题
		// An apply count of 12 is shown as 12人申请.
		holder.search_exp_num.setText(expList.get(position).getApply_cnt()+"人申请");
		
		return convertView;
	}

	private class ViewHolder {
		TextView search_exp_title, search_exp_type, search_exp_num;
		ImageView search_exp_pic;
	}
}
