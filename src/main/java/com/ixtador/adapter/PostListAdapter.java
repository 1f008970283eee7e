/*
 * Shows forum posts as rows with title, author name, a content preview, an optional thumbnail,
 * certification badges, the item_post_zhiding and item_post_jinghua icons, and view, like and
 * comment counts. The post's quality value decides whether content shows: only "1" shows it. With
 * quality "1", the thumbnail appears when the thumb URL, or failing that the full image URL, is
 * non-empty, and the preview's line limit changes with it. Rows are recycled through a ViewHolder
 * that caches every child view.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.ixtador.bean.PostItemBean;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PostListAdapter extends BaseAdapter {

    private Context context;
    private List<PostItemBean> postList;

    /**
     * These are the forum-list image options, not the big-list options the order adapters use.
     */
    private DisplayImageOptions options = MyApplication.getOption4BbsList(); //图片显示配置文件

    public PostListAdapter(Context context) {
        this.context = context;
    }

    public PostListAdapter(Context context, List<PostItemBean> data) {
        this.context = context;
        postList = data;
    }

    public List<PostItemBean> getPostList() {
        return postList;
    }

    public void setPostList(final List<PostItemBean> bbsList) {
        this.postList = bbsList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return postList == null ? 0 : postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A negative position maps to id 0, and any other position is its own id.
        return position < 0 ? 0 : position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_post, null);

            holder = new ViewHolder();

            holder.item_post_username = (TextView) convertView.findViewById(R.id.item_post_username);
            holder.item_post_content = (TextView) convertView.findViewById(R.id.item_post_content);
            holder.item_post_zhiding = (ImageView) convertView.findViewById(R.id.item_post_zhiding);
            holder.item_post_jinghua = (ImageView) convertView.findViewById(R.id.item_post_jinghua);

            holder.item_scan = (TextView) convertView.findViewById(R.id.item_scan);
            holder.item_like = (TextView) convertView.findViewById(R.id.item_like);
            holder.item_comment = (TextView) convertView.findViewById(R.id.item_comment);

            holder.item_post_image = (ImageView) convertView.findViewById(R.id.item_post_image);
            holder.item_post_title = (TextView) convertView.findViewById(R.id.item_post_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PostItemBean bean = postList.get(position);

        List<CertifiedArrBean> certifyList = bean.getCertified_arr();
        // VUtils sets the certification badges on the row view from this post's certified list.
        VUtils.setCertifiedArrVisibility(convertView, certifyList);

        // getQuality must not be null; its toString result is what gets compared with "1".
        final String quality = bean.getQuality().toString();
        String thumb_img_url = bean.getThumb_img_url();

        // An empty or null thumbnail URL falls back to the full image URL.
        if(TextUtils.isEmpty(thumb_img_url)){

            thumb_img_url = bean.getImg_url();
        }

        if(quality.equals("1")){

            holder.item_post_content.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(thumb_img_url)) {

                holder.item_post_image.setVisibility(View.VISIBLE);

                // The image is 9/25 of the screen wide, and its height is 16/25 of that width,
                // each step using integer division. A 1080 px screen gives a width of 388 and a
                // height of 6208 / 25 = 248. A 15dp right margin separates the image from the
                // text.
                RelativeLayout.LayoutParams createParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) * 9 / 25, VUtils.getScreenWidth(context) * 9 / 25 * 16 / 25);
                createParams.setMargins(0, 0, VUtils.dp2px(context, 15), 0);
                holder.item_post_image.setLayoutParams(createParams);

                MyApplication.getImageLoader(context).displayImage(thumb_img_url, holder.item_post_image, options);
                // With an image beside it the preview allows 3 lines, and without one it allows 2.
                holder.item_post_content.setMaxLines(3);
            }else{

                holder.item_post_image.setVisibility(View.GONE);
                holder.item_post_content.setMaxLines(2);
            }
        }else{

            // Any quality other than "1" hides both the image and the content.
            holder.item_post_image.setVisibility(View.GONE);
            holder.item_post_content.setVisibility(View.GONE);
            holder.item_post_content.setMaxLines(2);
        }

        //帖子内容
        holder.item_post_title.setTextColor(context.getResources().getColor(R.color.black_ixtador)); //黑色
        // The title colour is set on every bind, so a recycled row always starts with black text.
        holder.item_post_title.setText(bean.getTitle());

        String content = bean.getContent();
        // A null or empty content shows as an empty string.
        holder.item_post_content.setText(TextUtils.isEmpty(content) ? "" : content);

        // The post's user data and its user name must not be null.
        holder.item_post_username.setText(bean.getUser_data().getUser_name().toString());
        //是否置顶
        if (!TextUtils.isEmpty(bean.getRecommend()) && bean.getRecommend().equals("1")) {
            // When recommend is "1", only item_post_zhiding is shown, and the premium flag is
            // checked only in the else branch.
            holder.item_post_zhiding.setVisibility(View.VISIBLE);
        } else {
            holder.item_post_zhiding.setVisibility(View.GONE);
            //是否精华
            if (!TextUtils.isEmpty(bean.getPremium()) && bean.getPremium().equals("1")) {
                holder.item_post_jinghua.setVisibility(View.VISIBLE);
            } else {
                holder.item_post_jinghua.setVisibility(View.GONE);
            }
        }
        //浏览
        holder.item_scan.setText(bean.getView_cnt());

        //点赞
        holder.item_like.setText(bean.getFavorite_cnt());

        //评论数量
        holder.item_comment.setText(bean.getComment_cnt());



        return convertView;

    }


    private class ViewHolder {

        TextView item_post_username;

        TextView item_post_content;

        ImageView item_post_zhiding;

        ImageView item_post_jinghua;

        TextView item_scan;

        TextView item_like;

        TextView item_comment;

        ImageView item_post_image;

        TextView item_post_title;
    }

}
