/*
 * Lists the experiences a user has joined, each row showing image, type, title, join count and up
 * to four action buttons driven by the bean's right_button data. getView reads four button
 * descriptors and uses their type codes to show or hide buttons. It attaches listeners that open
 * the apply, declare-list, invite or free-evaluation screens with the experience id. The uid
 * constructor stores the id later passed to the declare list and leaves the list null until
 * setExperList is called. The list constructor leaves that uid null.
 */
package com.ixtador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.BeOfficerDetailActivity;
import com.ixtador.activity.list.ApplyDeclareListActivity;
import com.ixtador.activity.order.FreeEvaluateActivity;
import com.ixtador.activity.release.ReleaseActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.mine.MyExperBean;
import com.ixtador.bean.mine.MyExperRightButtonBean;
import com.ixtador.bean.mine.MyExperRightButtonItemBean;
import com.ixtador.utils.Finals;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.VUtils;

import java.util.List;

public class MyExperJoinedAdapter extends BaseAdapter {

	private Context context;
	private List<MyExperBean> experList;
	/**
	 * Sent as the "touid" extra to the declare list screen, and null when the list-taking
	 * constructor was used.
	 */
	private String touid;
	
	public List<MyExperBean> getExperList() {
		return experList;
	}

	public void setExperList(List<MyExperBean> experList) {
		this.experList = experList;
	}

	public MyExperJoinedAdapter(Context context,String uid) {
		this.context = context;
		this.touid = uid;
	}

	public MyExperJoinedAdapter(Context context,
			List<MyExperBean> data) {
		this.context = context;
		this.experList = data;
	}

	@Override
	public int getCount() {
		return experList == null ? 0 : experList.size();
	}

	@Override
	public Object getItem(int position) {
		return experList == null ? null : experList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_exper, null);
			holder = new ViewHolder();
			holder.my_exper_img = (ImageView) convertView.findViewById(R.id.my_exper_img);
			holder.my_exper_type = (TextView) convertView.findViewById(R.id.my_exper_type);
			holder.my_exper_name = (TextView) convertView.findViewById(R.id.my_exper_name);
			holder.my_exper_joincount = (TextView) convertView.findViewById(R.id.my_exper_joincount);
			holder.my_exper_btn_join = (TextView) convertView.findViewById(R.id.my_exper_btn_join);
			holder.my_exper_btn_declare = (TextView) convertView.findViewById(R.id.my_exper_btn_declare);
			holder.my_exper_btn_invitor = (TextView) convertView.findViewById(R.id.my_exper_btn_invitor);
			holder.my_exper_btn_record = (TextView) convertView.findViewById(R.id.my_exper_btn_record);
			holder.my_exper_btn_evaluate = (TextView) convertView.findViewById(R.id.my_exper_btn_evaluate);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyExperBean bean = experList.get(position);
		holder.my_exper_name.setText(bean.getExperience_title());
		// The type name is wrapped in square brackets and the join count gets a fixed suffix, e.g.
		// apply_cnt 12 shows as "12人参与".
		holder.my_exper_type.setText("[" + bean.getType_name() + "]");
		holder.my_exper_joincount.setText(bean.getApply_cnt()+"人参与");
		
		// The image is a square one fifth of the screen width, e.g. 216 x 216 on a 1080 px screen.
		RelativeLayout.LayoutParams  imgParams = new RelativeLayout.LayoutParams (
				VUtils.getScreenWidth(context) / 5,
				VUtils.getScreenWidth(context) / 5);
		holder.my_exper_img.setLayoutParams(imgParams);
		
		String imgUrl = bean.getRelate_img();
		MyApplication.getImageLoader(context).displayImage(imgUrl, holder.my_exper_img,
				MyApplication.getOption4BigList());
		

		// Without right_button, the join, declare, invite and evaluate buttons are hidden for this bind.
		MyExperRightButtonBean rightButtonBean = bean.getRight_button();
		if(rightButtonBean != null){
			// All four items are read without null checks, so right_button must carry each of them
			// whenever it is present.
			final MyExperRightButtonItemBean btn1 = rightButtonBean.getRight_button1();
			final MyExperRightButtonItemBean btn2 = rightButtonBean.getRight_button2();
			final MyExperRightButtonItemBean btn3 = rightButtonBean.getRight_button3();
			final MyExperRightButtonItemBean btn4 = rightButtonBean.getRight_button4();
			final String experience_id = bean.getExperience_id();
			bean.getType_id();
			// btn1 picks between join and declare. Type "1" shows join, which opens the release
			// screen in apply-experience mode. Type "2" shows declare, which opens the declare
			// list with the experience id and touid. Any other type leaves both as the recycled
			// view had them.
			if(btn1.getType().equals("1")){
				holder.my_exper_btn_join.setVisibility(View.VISIBLE);
				holder.my_exper_btn_declare.setVisibility(View.GONE);
				holder.my_exper_btn_join.setText(btn1.getValue());
				holder.my_exper_btn_join.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ReleaseActivity.class);
						intent.putExtra(Finals.Experience_Key, experience_id);
						intent.putExtra(Finals.Create_Key, ModelType.APPLY_EXPERIENCE);
						context.startActivity(intent);
					}
				});
			}else if(btn1.getType().equals("2")){
				holder.my_exper_btn_join.setVisibility(View.GONE);
				holder.my_exper_btn_declare.setVisibility(View.VISIBLE);
				holder.my_exper_btn_declare.setText(btn1.getValue());
				holder.my_exper_btn_declare.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ApplyDeclareListActivity.class);
						intent.putExtra(Finals.Experience_Key, experience_id);
						intent.putExtra("touid", touid);
						context.startActivity(intent);
					}
				});
			}
			// btn2 of type "1" or "2" shows the invite button, and any other type hides it.
			if(btn2.getType().equals("1")){
				holder.my_exper_btn_invitor.setVisibility(View.VISIBLE);
			}else if(btn2.getType().equals("2")){
				holder.my_exper_btn_invitor.setVisibility(View.VISIBLE);
			}else{
				holder.my_exper_btn_invitor.setVisibility(View.GONE);
			}
			// The record button is hidden for btn3 types "1" and "2". Other types leave its
			// visibility as it was, and no listener is attached to it.
			if(btn3.getType().equals("1")){
				holder.my_exper_btn_record.setVisibility(View.GONE);
			}else if(btn3.getType().equals("2")){
				holder.my_exper_btn_record.setVisibility(View.GONE);
			}
			// Only btn4 of type "1" shows the evaluate button.
			if(btn4.getType().equals("1")){
				holder.my_exper_btn_evaluate.setVisibility(View.VISIBLE);
			}else{
				holder.my_exper_btn_evaluate.setVisibility(View.GONE);
			}
			
			// The invite and evaluate listeners are set whenever right_button exists, even while
			// those buttons are hidden. Both cast the context to Activity and start for a result
			// with request code 5011, so the host gets the same code from either screen. A context
			// that is not an Activity throws ClassCastException on click.
			holder.my_exper_btn_invitor.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, BeOfficerDetailActivity.class);
					intent.putExtra(Finals.Experience_Key, experience_id);
					((Activity) context).startActivityForResult(intent, 5011);
				}
			});
			holder.my_exper_btn_evaluate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, FreeEvaluateActivity.class);
					intent.putExtra(Finals.Experience_Key, experience_id);
					((Activity) context).startActivityForResult(intent, 5011);
				}
			});
		}else{
			// The record button is not touched in this branch, so it keeps the visibility from the
			// row this view last showed.
			holder.my_exper_btn_join.setVisibility(View.GONE);
			holder.my_exper_btn_declare.setVisibility(View.GONE);
			holder.my_exper_btn_invitor.setVisibility(View.GONE);
			holder.my_exper_btn_evaluate.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView my_exper_img;
		TextView my_exper_type;
		TextView my_exper_name;
		TextView my_exper_joincount;
		TextView my_exper_btn_join;
		TextView my_exper_btn_declare;
		TextView my_exper_btn_invitor;
		TextView my_exper_btn_record;
		TextView my_exper_btn_evaluate;
	}
}
