/*
 * Lists users as rows with an avatar, a name and an optional badge, one item_daimeng row per
 * SearchUserBean. getView reuses rows through a ViewHolder kept in the tag and centers a square
 * avatar one eighth of the screen width. The avatar loads through the app image loader, and
 * certified_type picks the badge. The list comes from the constructor or from setDaiMengList, and
 * null counts as empty.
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
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 代哲-粉丝 adapter
 */
public class IxtaDorFansAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, which is null after the one-argument constructor until setDaiMengList is
     * called.
     */
    private List<SearchUserBean> DaiMengList;

    public IxtaDorFansAdapter(Context context){
        this.context=context;
    }

    public IxtaDorFansAdapter(Context context, List<SearchUserBean> dataSource) {
        this.context = context;
        this.DaiMengList = dataSource;
    }

    public List<SearchUserBean> getDaiMengList() {
        return DaiMengList;
    }

    public void setDaiMengList(List<SearchUserBean> daiMengList) {
        DaiMengList = daiMengList;
    }

    @Override
    public int getCount() {
        return DaiMengList == null ? 0 : DaiMengList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null when no list is set instead of throwing.
        return DaiMengList == null ? null : DaiMengList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //item_daimeng这个布局这里使用了
            convertView = LayoutInflater.from(context).inflate(R.layout.item_daimeng, null);
            holder = new ViewHolder();
            holder.daimeng_headview_iv = (ImageView) convertView.findViewById(R.id.daimeng_headview_iv);
            holder.daimeng_touxian_iv = (ImageView) convertView.findViewById(R.id.daimeng_touxian_iv);
            holder.daimeng_name_tv = (TextView) convertView.findViewById(R.id.daimeng_name_tv);
            // The holder in the tag spares recycled rows from repeating the lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL and the name come from the nested user_data object, not from the bean
        // itself.
        SearchUserBean searchUserBean = DaiMengList.get(position);
        // Square and centered in its parent, e.g. a 720 px screen gives a 90×90 px avatar. The
        // params are rebuilt on every bind.
        RelativeLayout.LayoutParams paramSubmit = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
        paramSubmit.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.daimeng_headview_iv.setLayoutParams(paramSubmit);
        DisplayImageOptions options = MyApplication.getOption4Head();
        String imgUrl = searchUserBean.getUser_data().getAvatar();
        ImageLoader imageLoader = MyApplication.getImageLoader(context);
        // The image loads asynchronously with the shared head options.
        imageLoader.displayImage(imgUrl, holder.daimeng_headview_iv, options);
        holder.daimeng_name_tv.setText(searchUserBean.getUser_data().getUser_name());

        // "0" hides the badge, and "2" and "6" show one of two icons; other values leave the badge
        // view as it is.
        String certified_type = searchUserBean.getCertified_type();
        if (certified_type.equals("0")) {
            holder.daimeng_touxian_iv.setVisibility(View.GONE);
        } else if (certified_type.equals("2")) {
            holder.daimeng_touxian_iv.setVisibility(View.VISIBLE);
            holder.daimeng_touxian_iv
                    .setImageResource(R.drawable.icon_twoyears_daimeng);
        } else if (certified_type.equals("6")) {
            holder.daimeng_touxian_iv.setVisibility(View.VISIBLE);
            holder.daimeng_touxian_iv
                    .setImageResource(R.drawable.icon_twoyears_daimeng_v);
        }

        return convertView;
    }

    /**
     * Caches the avatar, the badge and the name view of one row.
     */
    private class ViewHolder {
        ImageView daimeng_headview_iv;
        ImageView daimeng_touxian_iv;
        TextView daimeng_name_tv;
    }
}
