/*
 * Binds ApplyExperQABean questions to rows that hold a title, a remaining-character counter and an
 * EditText, and writes each edit back to its bean. On each bind, the TextWatcher stored in the
 * ViewHolder is removed before the text is set and a new one is attached. That order keeps a
 * recycled row from firing the old watcher or saving into another question. When the context is an
 * ApplyExperActivity, each finished text change calls its volleySaveApplyInfo with the bean's type
 * and content.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.ApplyExperActivity;
import com.ixtador.bean.ApplyExperQABean;

import java.util.List;

/**
 * 报名问题的adapter
 */
public class ApplyQAListAdapter extends BaseAdapter {

    /**
     * Null until supplied, in which case getCount returns 0.
     */
    private List<ApplyExperQABean> qaList;

    private Context context;

    public List<ApplyExperQABean> getQaList() {

        return qaList;
    }

    public void setQaList(List<ApplyExperQABean> qaList) {

        this.qaList = qaList;
    }

    public ApplyQAListAdapter(Context context) {

        this.context = context;
    }

    public ApplyQAListAdapter(Context context, List<ApplyExperQABean> qaList) {

        this.context = context;
        this.qaList = qaList;
    }

    @Override
    public int getCount() {

        return qaList == null ? 0 : qaList.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns a boxed Integer 0 instead of a bean when no list is set.
        return qaList == null ? 0 : qaList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_qa, null);
            holder = new ViewHolder();
            holder.item_apply_qa_title = (TextView) convertView.findViewById(R.id.item_apply_qa_title);
            holder.item_apply_qa_remain = (TextView) convertView.findViewById(R.id.item_apply_qa_remain);
            holder.item_apply_qa_content = (EditText) convertView.findViewById(R.id.item_apply_qa_content);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Must come before the setText calls below. Otherwise the old watcher would copy this
        // item's text into the previous bean and trigger a save for it.
        if (holder.watcher != null) {
            holder.item_apply_qa_content.removeTextChangedListener(holder.watcher);
        }
        holder.item_apply_qa_title.setText(qaList.get(position).getTitle());
        holder.item_apply_qa_content.setHint(qaList.get(position).getDesc());
        holder.item_apply_qa_content.setText(qaList.get(position).getContent());
        
        final ApplyExperQABean tempBean = qaList.get(position);
        final EditText tempEdit = holder.item_apply_qa_content;
        final TextView tempCounttv = holder.item_apply_qa_remain;
        holder.item_apply_qa_content.addTextChangedListener(holder.watcher = new TextWatcher() {

            // Remaining characters out of a 150 limit, recomputed from the field length while
            // still positive; after typing 40 characters it reads 110.
            int Rest_Length = 150;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Rest_Length > 0)
                    Rest_Length = 150 - tempEdit.getText().length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tempCounttv.setText("还能输入" + Rest_Length + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                tempCounttv.setText("还能输入" + Rest_Length + "个字");

                // Text pasted past the limit is cut to its first 150 characters. That setText
                // re-enters this watcher, which then finds length 150 and trims nothing.
                if (tempEdit.getText().length() > 150) {

                    tempEdit.setText(s.subSequence(0, 150));
                }
                //保存输入的内容
                if(context instanceof ApplyExperActivity){

                    tempBean.setContent(tempEdit.getText().toString());
                    ((ApplyExperActivity)context).volleySaveApplyInfo("updateApplyInfo",tempBean.getType(),tempBean.getContent());
                }
            }
        });

        return convertView;
    }

    /************************** ViewHolder **************************/

    private class ViewHolder {

        TextView item_apply_qa_title;
        TextView item_apply_qa_remain;
        EditText item_apply_qa_content;
        TextWatcher watcher;
    }
}
