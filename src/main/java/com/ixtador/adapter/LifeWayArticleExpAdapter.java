/*
 * Fills a nested list of related experiences for the article cards of LifeWayArticleAdapter, each
 * row showing the experience title and its image. Data arrives through setArticleList, which
 * stores the list without refreshing the view. While no list is set the count is 0.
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
import com.ixtador.bean.ExpBean;
import com.ixtador.utils.VUtils;

import java.util.List;

/**
 * 买吧指南 二级页面多余的经验
 */
public class LifeWayArticleExpAdapter extends BaseAdapter {
	private List<ExpBean> expList;
	private Context context;
	
	public LifeWayArticleExpAdapter() {
		super();
	}
	/**
	 * Context is needed because getView inflates rows and loads images through it; the no-argument
	 * constructor leaves it null.
	 */
	public LifeWayArticleExpAdapter(Context context) {
		super();
		this.context = context;
	}
	public List<ExpBean> getArticleList() {
		return expList;
	}
	public void setArticleList(List<ExpBean> expList) {
		this.expList = expList;
	}
	@Override
	public int getCount() {
		return expList == null ? 0 : expList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return expList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lifeway_article_exp, null);
			holder = new ViewHolder();
			holder.article_exp_desc=(TextView) convertView.findViewById(R.id.article_exp_desc);
			holder.article_exp_img=(ImageView) convertView.findViewById(R.id.article_exp_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ExpBean expBean = expList.get(position);
		holder.article_exp_desc.setText(expBean.getExperience_title());
		// The image is a square a quarter of the screen wide with a 30 dp left margin, e.g. 270 x
		// 270 px on a 1080 px screen; the layout params are rebuilt on each bind.
		RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(
				VUtils.getScreenWidth(context) / 4,
				VUtils.getScreenWidth(context) / 4);
		Params.setMargins(VUtils.dp2px(context, 30), 0, 0,
				0);
		holder.article_exp_img.setLayoutParams(Params);
		String relate_img = expBean.getRelate_img();
		MyApplication.getImageLoader(context).displayImage(
				relate_img, holder.article_exp_img,
				MyApplication.getOption4BigList());
		
		return convertView;
	}

	/**
	 * Child views cached per inflated row and kept in the row's tag.
	 */
	private class ViewHolder {
		TextView article_exp_desc;
		ImageView article_exp_img;
	}

	
}
