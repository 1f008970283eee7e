/*
 * Feeds a list of CommentBean items into a list view, one item_comment row per comment. getView
 * reuses recycled rows through a ViewHolder kept in the view tag. It then fills the avatar, name,
 * date and text from the bean at that position and shades alternate rows. Taps on the avatar or
 * name pass the row's uid to HeadUtils.jumpToPersonalPage. The list comes from the constructor or
 * from setCommentList, and a null list shows zero rows.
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
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.CommentBean;
import com.ixtador.bean.CommentFBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点评adapter
 */
public class CommentListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read colors and screen width, and passed to HeadUtils when an avatar
     * or name is tapped.
     */
    private Context context;
    /**
     * Backing data. It stays null after the one-argument constructor until setCommentList is
     * called, and getCount treats null as empty.
     */
    private List<CommentBean> commentList;

    public List<CommentBean> getCommentList() {
        return commentList;
    }
    /**
     * Only swaps the reference; the adapter does not call notifyDataSetChanged itself, so the
     * caller must do so for the list to redraw.
     */
    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public CommentListAdapter(Context context){
        this.context=context;
    }

    public CommentListAdapter(Context context, List<CommentBean> dataSource) {
        this.context = context;
        this.commentList = dataSource;
    }

    @Override
    public int getCount() {
        return commentList == null ? 0 : commentList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list is set; an out-of-range position still
        // throws from List.get.
        return commentList == null ? null : commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the XML root's layout params are not applied to the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
            holder = new ViewHolder();
            holder.item_comment_root = (RelativeLayout) convertView.findViewById(R.id.item_comment_root);
            holder.item_comment_img = (ImageView) convertView.findViewById(R.id.item_comment_img);
            holder.item_comment_username = (TextView) convertView.findViewById(R.id.item_comment_username);
            holder.item_comment_date = (TextView) convertView.findViewById(R.id.item_comment_date);
            holder.item_comment_content = (TextView) convertView.findViewById(R.id.item_comment_content);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getCount returns 0 for a null list, so rows are only bound once a list exists.
        CommentBean bean = commentList.get(position);
        //记录userid
        final String uid = bean.getUid();

        //头像点击事件
        holder.item_comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, uid);
            }
        });
        //昵称点击事件
        holder.item_comment_username.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, uid);
            }
        });
        //隔一行变个色
        if(position%2==0){
            holder.item_comment_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            holder.item_comment_root.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
        }

        //设置头像大小
        RelativeLayout.LayoutParams paramPic = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
        paramPic.setMargins(VUtils.dp2px(context, 10), VUtils.dp2px(context, 10), VUtils.dp2px(context, 10), VUtils.dp2px(context, 10));
        holder.item_comment_img.setLayoutParams(paramPic);

        holder.item_comment_username.setText(bean.getUser_name());

        //日期信息
        String create_date = bean.getCreate_date();
        // When TextCheckUtils.isNullValue accepts the date, the row shows 刚刚 instead.
        if (TextCheckUtils.isNullValue(create_date)) {
            create_date = "刚刚";
        }
        holder.item_comment_date.setText(create_date);

        //内容
        CommentFBean fuserData= bean.getF();
        // Shows plain content unless the comment carries an F record with a non-empty f_uid. In
        // that case the text gets a reply prefix, e.g. name A and content 好 give 回复了 A: 好.
        if(fuserData==null||TextCheckUtils.isNullValue(fuserData.getF_uid())){
            holder.item_comment_content.setText(bean.getContent());
        }else {
            //说明是回复别人的点评
            String fUser_name=fuserData.getF_user_name();
            holder.item_comment_content.setText("回复了 "+fUser_name+": "+bean.getContent());
        }

        List<CertifiedArrBean> certifyList = bean.getCertified_arr();
        // The row's certification badges are set from the bean's list by VUtils.
        VUtils.setCertifiedArrVisibility(convertView, certifyList);

        DisplayImageOptions options = MyApplication.getOption4Head();
        String imgUrl = bean.getAvatar();
        ImageLoader imageLoader = MyApplication.getImageLoader(context);
        // Universal Image Loader shows the avatar asynchronously, using the app-wide loader and
        // the head image options.
        imageLoader.displayImage(imgUrl, holder.item_comment_img, options);

        return convertView;
    }

    /**
     * Caches the row's five child views, created once per inflated row.
     */
    private class ViewHolder {
        RelativeLayout item_comment_root;
        ImageView item_comment_img;
        TextView item_comment_username;
        TextView item_comment_date;
        TextView item_comment_content;
    }
}
