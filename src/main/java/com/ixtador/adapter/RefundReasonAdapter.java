/*
 * Shows refund reasons as checkbox rows and remembers which positions are ticked, so the ticks
 * survive view recycling. Each bind detaches the previous listener, restores the checkbox from the
 * stored state, and then attaches a new listener. The new listener records each change and, when
 * the context is an OrderRefundActivity, also passes the position and new state to
 * updateRefundString. Ticks are stored by position rather than by reason text, so after
 * setrefundList replaces the list, old ticks stay at the same positions.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.order.OrderRefundActivity;

import java.util.List;

public class RefundReasonAdapter extends BaseAdapter {

    private Context context;
    private List<String> refundList;
    /**
     * A position that was never stored reads as false, so every row starts unchecked.
     */
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    public List<String> getrefundList() {
        return refundList;
    }

    public void setrefundList(final List<String> refundList) {
        this.refundList = refundList;
    }

    public RefundReasonAdapter(Context context) {
        this.context = context;
    }

    public RefundReasonAdapter(Context context, List<String> data) {

        this.context = context;
        this.refundList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return refundList == null ? 0 : refundList.size();
    }

    @Override
    public Object getItem(int position) {
        return refundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_refund, null);

            holder = new ViewHolder();

            holder.item_refund_layout = (LinearLayout) convertView.findViewById(R.id.item_refund_layout);
            holder.item_refund_img = (CheckBox) convertView.findViewById(R.id.item_refund_img);
            holder.item_refund_name = (TextView) convertView.findViewById(R.id.item_refund_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_refund_name.setText(refundList.get(position).toString());
        // The listener is removed first because setChecked fires it. Without this, restoring a
        // recycled row's state would record that state under the new position and report it to the
        // activity as if the user had tapped.
        holder.item_refund_img.setOnCheckedChangeListener(null);
        holder.item_refund_img.setChecked(checkedStates.get(position));
        holder.item_refund_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The final position captured in this closure is the one the row was bound for, so
                // the tick is stored under that row.
                checkedStates.put(position, isChecked);

                // With any other host, the change is only kept in checkedStates.
                if(context instanceof OrderRefundActivity){

                    ((OrderRefundActivity)context).updateRefundString(position, isChecked);
                }
            }
        });
        return convertView;
    }


    private class ViewHolder {

        LinearLayout item_refund_layout;
        CheckBox item_refund_img;
        TextView item_refund_name;
    }
}
