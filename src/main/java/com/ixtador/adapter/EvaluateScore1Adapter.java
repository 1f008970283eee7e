/*
 * Shows one row per rating category, each with a name and five star images, and lets the user rate
 * by tapping a star. getView lights stars from the bean's string value: "1" to "5" light that many
 * stars, and any other value shows all five off. Each star then gets a listener that lights stars
 * 1..n and reports the category key and n to the hosting OrderEvaluateActivity. The report calls
 * updateRequestList first, then volleySaveScore. The adapter keeps no rating of its own: a tap
 * changes the images directly and leaves the bean untouched.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.order.OrderEvaluateActivity;
import com.ixtador.bean.EvaluateItemBean;

import java.util.List;

/**
 * 评价-星级展示adapter
 */
public class EvaluateScore1Adapter extends BaseAdapter {

    /**
     * Used to inflate rows, and cast to OrderEvaluateActivity in every star handler. A context of
     * any other type fails with ClassCastException at the first tap.
     */
    private Context context;
    /**
     * Rating rows. The list is null after the one-argument constructor until setscoreList is
     * called, and getCount reports 0 in the meantime.
     */
    private List<EvaluateItemBean> scoreList;

    public EvaluateScore1Adapter(Context context,List<EvaluateItemBean> data){
        this.context = context;
        this.scoreList=data;
    }

    public EvaluateScore1Adapter(Context context) {
        this.context = context;
    }

    public List<EvaluateItemBean> getscoreList() {
        return scoreList;
    }

    /**
     * Replaces the reference only; observers are not notified here.
     */
    public void setscoreList(List<EvaluateItemBean> data) {
        this.scoreList = data;
    }

    @Override
    public int getCount() {
        return scoreList == null ? 0 : scoreList.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Negative positions map to id 0 and the rest keep their position, e.g. -1 gives 0 and 3
        // gives 3.
        return (position < 0) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated only when no recycled view is offered. The holder caches the
            // name view and the five stars.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_score1, null);
            holder = new ViewHolder();
            holder.item_evaluate_name = (TextView) convertView.findViewById(R.id.item_evaluate_name);
            holder.item_evaluate_star1 = (ImageView) convertView.findViewById(R.id.item_evaluate_star1);
            holder.item_evaluate_star2 = (ImageView) convertView.findViewById(R.id.item_evaluate_star2);
            holder.item_evaluate_star3 = (ImageView) convertView.findViewById(R.id.item_evaluate_star3);
            holder.item_evaluate_star4 = (ImageView) convertView.findViewById(R.id.item_evaluate_star4);
            holder.item_evaluate_star5 = (ImageView) convertView.findViewById(R.id.item_evaluate_star5);
            convertView.setTag(holder);

        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are bound only when getCount is non-zero, which needs a non-null list.
        EvaluateItemBean bean=scoreList.get(position);
        holder.item_evaluate_name.setText(bean.getName());

        // key names the rating category in both activity calls. It is final so the click handlers
        // can capture it.
        final String key=bean.getKey();
        String value = bean.getValue();

        //因为要在setOnClickListener()中使用，所以要设置成final
        final ImageView start1 = holder.item_evaluate_star1;
        final ImageView start2 = holder.item_evaluate_star2;
        final ImageView start3 = holder.item_evaluate_star3;
        final ImageView start4 = holder.item_evaluate_star4;
        final ImageView start5 = holder.item_evaluate_star5;

        // value is compared as text, not parsed, so "3" lights three stars while " 3" or "3.0"
        // falls through to the all-off branch.
        if(value.equals("1")){
            start1.setImageResource(R.drawable.icon_star_on);
            start2.setImageResource(R.drawable.icon_star_off);
            start3.setImageResource(R.drawable.icon_star_off);
            start4.setImageResource(R.drawable.icon_star_off);
            start5.setImageResource(R.drawable.icon_star_off);
        }else if(value.equals("2")){
            start1.setImageResource(R.drawable.icon_star_on);
            start2.setImageResource(R.drawable.icon_star_on);
            start3.setImageResource(R.drawable.icon_star_off);
            start4.setImageResource(R.drawable.icon_star_off);
            start5.setImageResource(R.drawable.icon_star_off);
        }else if(value.equals("3")){
            start1.setImageResource(R.drawable.icon_star_on);
            start2.setImageResource(R.drawable.icon_star_on);
            start3.setImageResource(R.drawable.icon_star_on);
            start4.setImageResource(R.drawable.icon_star_off);
            start5.setImageResource(R.drawable.icon_star_off);
        }else if(value.equals("4")){
            start1.setImageResource(R.drawable.icon_star_on);
            start2.setImageResource(R.drawable.icon_star_on);
            start3.setImageResource(R.drawable.icon_star_on);
            start4.setImageResource(R.drawable.icon_star_on);
            start5.setImageResource(R.drawable.icon_star_off);
        }else if(value.equals("5")){
            start1.setImageResource(R.drawable.icon_star_on);
            start2.setImageResource(R.drawable.icon_star_on);
            start3.setImageResource(R.drawable.icon_star_on);
            start4.setImageResource(R.drawable.icon_star_on);
            start5.setImageResource(R.drawable.icon_star_on);
        }else {
            // Every branch sets all five images, so a recycled row never keeps stars from the item
            // it showed before.
            start1.setImageResource(R.drawable.icon_star_off);
            start2.setImageResource(R.drawable.icon_star_off);
            start3.setImageResource(R.drawable.icon_star_off);
            start4.setImageResource(R.drawable.icon_star_off);
            start5.setImageResource(R.drawable.icon_star_off);
        }
        // The listener is replaced on every bind so that it carries this row's key. Tapping star n
        // turns on stars 1..n and turns the rest off. For example, tapping star 2 on a row showing
        // 4 leaves two stars lit.
        holder.item_evaluate_star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The images change before the activity calls, so the row shows the new rating
                // first. updateRequestList then gets (key, "1", "0"), and volleySaveScore gets
                // false with the same key and "1".
                start1.setImageResource(R.drawable.icon_star_on);
                start2.setImageResource(R.drawable.icon_star_off);
                start3.setImageResource(R.drawable.icon_star_off);
                start4.setImageResource(R.drawable.icon_star_off);
                start5.setImageResource(R.drawable.icon_star_off);
                //提交
                ((OrderEvaluateActivity)context).updateRequestList(key, "1", "0");
                ((OrderEvaluateActivity)context).volleySaveScore(false,key, "1");
            }
        });
        // Rating 2: stars 1–2 on and 3–5 off, then the activity receives key with "2" through the
        // same two calls in the same order.
        holder.item_evaluate_star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start1.setImageResource(R.drawable.icon_star_on);
                start2.setImageResource(R.drawable.icon_star_on);
                start3.setImageResource(R.drawable.icon_star_off);
                start4.setImageResource(R.drawable.icon_star_off);
                start5.setImageResource(R.drawable.icon_star_off);
                //提交
                ((OrderEvaluateActivity)context).updateRequestList(key, "2", "0");
                ((OrderEvaluateActivity)context).volleySaveScore(false, key, "2");
            }
        });
        // Rating 3: stars 1–3 on and 4–5 off, then "3" goes to updateRequestList and then to
        // volleySaveScore.
        holder.item_evaluate_star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start1.setImageResource(R.drawable.icon_star_on);
                start2.setImageResource(R.drawable.icon_star_on);
                start3.setImageResource(R.drawable.icon_star_on);
                start4.setImageResource(R.drawable.icon_star_off);
                start5.setImageResource(R.drawable.icon_star_off);
                //提交
                ((OrderEvaluateActivity)context).updateRequestList(key, "3", "0");
                ((OrderEvaluateActivity)context).volleySaveScore(false, key, "3");
            }
        });
        // Rating 4: only star 5 stays off, then "4" is reported the same way.
        holder.item_evaluate_star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start1.setImageResource(R.drawable.icon_star_on);
                start2.setImageResource(R.drawable.icon_star_on);
                start3.setImageResource(R.drawable.icon_star_on);
                start4.setImageResource(R.drawable.icon_star_on);
                start5.setImageResource(R.drawable.icon_star_off);
                //提交
                ((OrderEvaluateActivity)context).updateRequestList(key, "4", "0");
                ((OrderEvaluateActivity)context).volleySaveScore(false, key, "4");
            }
        });
        // Rating 5 lights all five stars and reports "5".
        holder.item_evaluate_star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start1.setImageResource(R.drawable.icon_star_on);
                start2.setImageResource(R.drawable.icon_star_on);
                start3.setImageResource(R.drawable.icon_star_on);
                start4.setImageResource(R.drawable.icon_star_on);
                start5.setImageResource(R.drawable.icon_star_on);
                //提交
                ((OrderEvaluateActivity) context).updateRequestList(key, "5", "0");
                ((OrderEvaluateActivity) context).volleySaveScore(false, key, "5");
            }
        });
        return convertView;
    }


    /**
     * Holds the category name and the five stars in rating order, star1 through star5.
     */
    private class ViewHolder {
        TextView item_evaluate_name;
        ImageView item_evaluate_star1;
        ImageView item_evaluate_star2;
        ImageView item_evaluate_star3;
        ImageView item_evaluate_star4;
        ImageView item_evaluate_star5;
    }
}
