/*
 * Renders each article entry of a guide page as a card. A card holds a title, subtitle, an
 * optional author line with certification badges, two side-by-side images, a nested list of
 * content blocks and a nested list of related experiences, plus a link to the full post. The
 * nested lists get a fresh BbsContentListAdapter or LifeWayArticleExpAdapter on every bind. Image
 * URLs for each position are kept in urlListMap so the tap handlers, which run later, read the
 * URLs of the position they were created for. Taps lead to the author's personal page, the
 * large-image viewer, PostDetailActivity with the article's share_id, or VUtils.experItemClick for
 * an experience.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.ExpBean;
import com.ixtador.bean.LifeWayDescArrBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.UserDataBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动二级页面 买吧指南 适配器
 */

public class LifeWayArticleAdapter extends BaseAdapter {
	private List<LifeWayDescArrBean> articleList;
	private Context context;
	/**
	 * Scratch reference overwritten on each bind; the copy that lasts is the entry stored in
	 * urlListMap.
	 */
	private ArrayList<String> urlList1;
	/**
	 * Keyed by adapter position; an entry is replaced whenever that position is bound again, and
	 * no entry is ever removed.
	 */
	private SparseArray<ArrayList<String>> urlListMap = new SparseArray<ArrayList<String>>();
	
	public LifeWayArticleAdapter() {
		super();
	}
	/**
	 * getView inflates through the context, so this constructor is the one to use; the no-argument
	 * one leaves it null.
	 */
	public LifeWayArticleAdapter(Context context) {
		super();
		this.context = context;
	}
	public List<LifeWayDescArrBean> getArticleList() {
		return articleList;
	}
	/**
	 * Only stores the reference; callers have to notify the adapter for rows to rebind.
	 */
	public void setArticleList(List<LifeWayDescArrBean> articleList) {
		this.articleList = articleList;
	}
	@Override
	public int getCount() {
		return articleList == null ? 0 : articleList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return articleList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lifeway_article, null);
			holder = new ViewHolder();
			holder.lifeway_jinnang_article_title=(TextView) convertView.findViewById(R.id.lifeway_jinnang_article_title);
			holder.lifeway_jinnang_article_subtitle=(TextView) convertView.findViewById(R.id.lifeway_jinnang_article_subtitle);
			holder.lifeway_jinnang_article_author=(TextView) convertView.findViewById(R.id.lifeway_jinnang_article_author);
			holder.lifeway_jinnang_article_author_layout = (LinearLayout) 
					convertView
					.findViewById(R.id.lifeway_jinnang_article_author_layout);
			holder.certifiedArr_layout = (LinearLayout) 
					convertView.findViewById(R.id.certifiedArr_layout);
			holder.article_img1 = (ImageView) convertView.findViewById(R.id.article_img1);
			holder.article_img2 = (ImageView) convertView.findViewById(R.id.article_img2);
			holder.article_content_lv=(NoScrollListView) convertView.findViewById(R.id.article_content_lv);
			holder.chakanyuanwen_tv = (TextView) convertView.findViewById(R.id.chakanyuanwen_tv);
			holder.article_exp_lv = (NoScrollListView) convertView.findViewById(R.id.article_exp_lv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LifeWayDescArrBean articleBean = articleList.get(position);
		final List<ExpBean> experience_list = articleBean.getExperience_list();
		final String share_id = articleBean.getShare_id();
		//标题
		holder.lifeway_jinnang_article_title.setText(articleBean.getTitle());
		//副标题
		holder.lifeway_jinnang_article_subtitle.setText(articleBean.getSubtitle());
		//作者名字显示布局
		UserDataBean user_data = articleBean.getUser_data();
		// Captured for the author click handler; null when the article has no user data.
		final String uid = user_data == null ? null : user_data.getUid();
		// Without a uid the whole author line, including its badges, is hidden.
		if (user_data == null || TextUtils.isEmpty(user_data.getUid())) {
			holder.lifeway_jinnang_article_author_layout
			.setVisibility(View.GONE);
		} else {
			holder.lifeway_jinnang_article_author_layout
			.setVisibility(View.VISIBLE);
			holder.lifeway_jinnang_article_author
			.setText("@" + user_data.getUser_name());
			List<CertifiedArrBean> certified_arr = articleBean.getCertified_arr();
			// Certificate badges are hidden when the list is missing or empty.
			if (certified_arr != null && !certified_arr.isEmpty()) {
				holder.certifiedArr_layout.setVisibility(View.VISIBLE);
				VUtils.setCertifiedArrVisibility(holder.certifiedArr_layout,
						certified_arr);
			} else {
				holder.certifiedArr_layout.setVisibility(View.GONE);
			}
			
			holder.lifeway_jinnang_article_author.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HeadUtils.jumpToPersonalPage(context, uid);
				}
			});

		}
		//两张图片显示
		final List<String> choiceimg = articleBean.getChoiceimg();
		// Takes exactly the first two URLs, so choiceimg must hold at least two entries; any
		// further ones are ignored.
		urlList1 = new ArrayList<String>();
		urlList1.add(choiceimg.get(0));
		urlList1.add(choiceimg.get(1));
		urlListMap.put(position, urlList1);

		// Each image is half the screen wide at a 25:16 ratio; e.g. on a 1080 px screen it is 540
		// wide and 540 * 16 / 25 = 345 high after integer division.
		LinearLayout.LayoutParams Param1 = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(this.context) / 2,
				VUtils.getScreenWidth(this.context) / 2 * 16 / 25);
		holder.article_img1.setLayoutParams(Param1);
		MyApplication.getImageLoader(this.context).displayImage(
				urlListMap.get(position).get(0), holder.article_img1,
				MyApplication.getOption4BigList());
		
		LinearLayout.LayoutParams Param2 = new LinearLayout.LayoutParams(
				VUtils.getScreenWidth(this.context) / 2,
				VUtils.getScreenWidth(this.context) / 2 * 16 / 25);
		holder.article_img2.setLayoutParams(Param2);
		MyApplication.getImageLoader(this.context).displayImage(
				urlListMap.get(position).get(1), holder.article_img2,
				MyApplication.getOption4BigList());
		
		// The handlers read urlListMap at tap time instead of capturing urlList1, which later
		// binds overwrite. They pass 0 for the first image and 1 for the second as the last
		// argument to gotoShowBigImage.
		holder.article_img1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VUtils.gotoShowBigImage(context, urlListMap.get(position), 
						null, null, 0);
			}
		});
		holder.article_img2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VUtils.gotoShowBigImage(context, urlListMap.get(position), 
						null, null, 1);
			}
		});
		//文章内容
		List<PostDetailContentBean> brief = articleBean.getBrief();
		// Content blocks go into a nested NoScrollListView with a new adapter per bind; a null or
		// empty brief hides the list.
		if (brief != null && !brief.isEmpty()) {
			holder.article_content_lv.setVisibility(View.VISIBLE);
			BbsContentListAdapter contentAdapter = new BbsContentListAdapter(context);
			contentAdapter.setBbsList(brief);
			holder.article_content_lv.setAdapter(contentAdapter);
		} else {
			holder.article_content_lv.setVisibility(View.GONE);

		}
		//多显示一个列表
		if (experience_list != null && !experience_list.isEmpty()) {
			holder.article_exp_lv.setVisibility(View.VISIBLE);
			LifeWayArticleExpAdapter ExpAdapter = new LifeWayArticleExpAdapter(context);
			ExpAdapter.setArticleList(experience_list);
			holder.article_exp_lv.setAdapter(ExpAdapter);
		} else {
			holder.article_exp_lv.setVisibility(View.GONE);
		}
		// Opens PostDetailActivity with this article's share_id under the extra key "share_id".
		holder.chakanyuanwen_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PostDetailActivity.class);
				intent.putExtra("share_id", share_id);
				context.startActivity(intent);
			}
		});
		// The listener's position parameter shadows the row position and indexes experience_list,
		// the list captured for this row. The experience's id, type id and product type go to
		// VUtils.experItemClick with an empty first argument.
		holder.article_exp_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ExpBean expBean = experience_list.get(position);
				String experience_id = expBean.getExperience_id();
				String type_id = expBean.getType_id();
				String product_type = expBean.getProduct_type();
				VUtils.experItemClick(context,"",experience_id,type_id,product_type);
			}
		});
		return convertView;
	}

	/**
	 * Child views cached per inflated row and kept in the row's tag.
	 */
	private class ViewHolder {
		TextView lifeway_jinnang_article_title;
		TextView lifeway_jinnang_article_subtitle;
		TextView lifeway_jinnang_article_author;
		LinearLayout lifeway_jinnang_article_author_layout;
		LinearLayout certifiedArr_layout;
		ImageView article_img1;
		ImageView article_img2;
		NoScrollListView article_content_lv;
		TextView chakanyuanwen_tv;
		NoScrollListView article_exp_lv;
	}

	
}
