/*
 * Turns a list of search-result beans into list rows, each showing a title, the poster's user
 * name, a date, three counts and, when the bean flags an image, a square thumbnail loaded through
 * the app's shared image loader. The list can be passed to the constructor or set later through
 * setExperList. getCount reports zero while the list is null, so the view shows nothing until data
 * arrives. getView reuses rows through a ViewHolder stored as the view's tag, so each view is
 * looked up by id only when its row is first inflated.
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
import com.ixtador.bean.SerachBbsBean;
import com.ixtador.utils.VUtils;

import java.util.List;

public class SearchBbsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until set when the one-argument constructor is used. getCount guards that case, so the
     * list view asks for no rows until the list exists.
     */
    private List<SerachBbsBean> bbsList;

    public SearchBbsAdapter(Context context, List<SerachBbsBean> data) {
        this.context = context;
        this.bbsList = data;
    }

    public SearchBbsAdapter(Context context) {
        this.context = context;
    }

    public List<SerachBbsBean> getExperList() {
        return bbsList;
    }

    /**
     * Replaces the reference only; callers must call notifyDataSetChanged themselves for the list
     * view to redraw.
     */
    public void setExperList(List<SerachBbsBean> expList) {
        this.bbsList = expList;
    }

    @Override
    public int getCount() {
        return bbsList == null ? 0 : bbsList.size();
    }

    @Override
    public Object getItem(int position) {
        return bbsList == null ? 0 : bbsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are cached in a holder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_bbs, null);
            holder = new ViewHolder();
            holder.serach_bbs_pic = (ImageView) convertView.findViewById(R.id.serach_bbs_pic);
            holder.serach_bbs_title = (TextView) convertView.findViewById(R.id.serach_bbs_title);
            holder.serach_bbs_username = (TextView) convertView.findViewById(R.id.serach_bbs_username);
            holder.serach_bbs_data = (TextView) convertView.findViewById(R.id.serach_bbs_data);
            holder.serach_bbs_scan = (TextView) convertView.findViewById(R.id.serach_bbs_scan);
            holder.serach_bbs_like = (TextView) convertView.findViewById(R.id.serach_bbs_like);
            holder.serach_bbs_comment = (TextView) convertView.findViewById(R.id.serach_bbs_comment);
            convertView.setTag(holder);
        } else {
            // Reused rows already carry the holder attached in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.serach_bbs_title.setText(bbsList.get(position).getTitle()); //设置标题
        holder.serach_bbs_username.setText(bbsList.get(position).getUser_data().getUser_name()); //设置用户名
        holder.serach_bbs_data.setText(bbsList.get(position).getCreate_date());
        holder.serach_bbs_scan.setText(bbsList.get(position).getView_cnt());
        holder.serach_bbs_like.setText(bbsList.get(position).getFavorite_cnt());
        holder.serach_bbs_comment.setText(bbsList.get(position).getComment_cnt());

        // Only the string "1" shows the picture; every other value hides it.
        if(bbsList.get(position).getHas_img().equals("1")){
            //设置帖子图片大小
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 4, VUtils.getScreenWidth(context) / 4);
            // The side is a quarter of the screen width, for example 270 by 270 pixels on a
            // 1080-pixel-wide screen.
            holder.serach_bbs_pic.setLayoutParams(imgParams); //使设置好的布局参数应用到控件中
            holder.serach_bbs_pic.setVisibility(View.VISIBLE);

            String imgUrl = bbsList.get(position).getImg_url();
            MyApplication.getImageLoader(context).displayImage(
                    imgUrl, holder.serach_bbs_pic, MyApplication.getOption4BigList());

        }else{
            // Hiding is required on this branch because a recycled row may still show the picture
            // and size from an earlier item.
            holder.serach_bbs_pic.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView serach_bbs_title, serach_bbs_username, serach_bbs_data, serach_bbs_comment ,serach_bbs_scan, serach_bbs_like;
        ImageView serach_bbs_pic;
    }
}
