/*
 * Backs a list of evaluation icons, one image per row, with the drawable chosen by the item's
 * name.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtador.R;
import com.ixtador.bean.EvaluateItemBean;
import com.ixtador.utils.TextCheckUtils;

import java.util.List;

public class EvaluateScore3Adapter extends BaseAdapter{
	private Context context;
	private List<EvaluateItemBean> scoreList;
	
	public EvaluateScore3Adapter(Context context, List<EvaluateItemBean> data) {
		this.context = context;
		this.scoreList = data;
	}
	
	public EvaluateScore3Adapter(Context context) {
		this.context = context;
	}
	
	public List<EvaluateItemBean> getscoreList() {
		return scoreList;
	}

	public void setscoreList(List<EvaluateItemBean> scoreList) {
		this.scoreList = scoreList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return scoreList == null ? 0 : scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position < 0 ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, which skips the lookup on later binds.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_score3, null);
			holder = new ViewHolder();
			holder.item_evaluate3_image = (ImageView) convertView.findViewById(R.id.item_evaluate3_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluateItemBean bean = scoreList.get(position);
		//为内容填充数据...
		if (bean != null) {
			if (!TextCheckUtils.isNullValue(bean.getName())) {
				// Only three exact name strings map to a drawable, each to its own icon. The match
				// is case- and space-sensitive, and any other name also leaves the image as it
				// was.
				if (bean.getName().equals("赞")) {
					holder.item_evaluate3_image.setImageResource(R.drawable.icon_pjty_zan);
				} else if (bean.getName().equals("一般般")) {
					holder.item_evaluate3_image.setImageResource(R.drawable.icon_pjty_yiban);
				} else if (bean.getName().equals("怒")) {
					holder.item_evaluate3_image.setImageResource(R.drawable.icon_pjty_nu);
				}
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		ImageView item_evaluate3_image;
	}
}
