/*
 * Backs a list of editable evaluation fields, each row showing an item's name and an EditText
 * filled with the item's current value. When a field loses focus, its trimmed text is sent with
 * the item's key to OrderEvaluateActivity.CheckValueByKey. Because of that cast, the context given
 * to the constructor must be that activity, or a ClassCastException is thrown on the first blur.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.bean.EvaluateItemBean;
import com.ixtador.utils.LogUtils;

import java.util.List;

public class EvaluateScore4Adapter extends BaseAdapter{
	private Context context;
	private List<EvaluateItemBean> scoreList;
	
	public EvaluateScore4Adapter(Context context, List<EvaluateItemBean> data) {
		this.context = context;
		this.scoreList = data;
	}
	
	public EvaluateScore4Adapter(Context context) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_score4, null);
			holder = new ViewHolder();
			holder.evaluate_score4_name = (TextView) convertView.findViewById(R.id.evaluate_score4_name);
			holder.evaluate_score4_edit = (EditText) convertView.findViewById(R.id.evaluate_score4_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluateItemBean bean = scoreList.get(position);
		
		// key and content are final locals so the anonymous listener captures this row's key and
		// EditText. A recycled row gets a new listener that replaces the old one, so it reports
		// under the key of the item it now shows.
		final String key = bean.getKey();
		//为内容填充数据...
		final EditText content = holder.evaluate_score4_edit;
		holder.evaluate_score4_name.setText(bean.getName());
		holder.evaluate_score4_edit.setText(bean.getValue());
		
		holder.evaluate_score4_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reporting only on focus loss checks the value once editing ends rather than on
				// each keystroke.
				if (!hasFocus) {
					LogUtils.info("content=" +content.getText());
					((OrderEvaluateActivity) context).CheckValueByKey(key, content.getText().toString().trim());
				}
			}
		});
		
		return convertView;
	}
	
	private class ViewHolder {
		EditText evaluate_score4_edit;
		TextView evaluate_score4_name;
	}
}
