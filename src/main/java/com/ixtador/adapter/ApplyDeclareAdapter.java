/*
 * Binds a list of ApplyDeclarationBean entries to rows of item_apply_declare: avatar, user name,
 * certification badges, an optional photo scaled to screen width, optional text and a like count.
 * Tapping the avatar or the name opens that user's page. Tapping the like icon while logged in
 * posts a vote through the shared RequestQueue, carrying this adapter's experience_id. The list
 * comes from a constructor or setApplyList, and rows are recycled through a ViewHolder kept in
 * each view's tag. The like callback changes row views only if the icon's tag still holds the bean
 * the row was bound with.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.ApplyDeclarationBean;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;
import java.util.Map;

/**
 * 报名心得的adapter
 */
public class ApplyDeclareAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stays null after the three-argument constructor until setApplyList is called; getCount then
     * reports 0, so the list asks for no rows.
     */
    private List<ApplyDeclarationBean> applyList;
    private DisplayImageOptions options = MyApplication.getOption4BigList();//通用大图片图片
    /**
     * Queue that carries the like POST built in getView.
     */
    private RequestQueue mQueue;
    /**
     * Sent as experience_id in every like request built by buildZanParams.
     */
    private String experience_id;

    public ApplyDeclareAdapter(Context context,String experience_id, RequestQueue mQueue) {

        this.context = context;
        this.mQueue = mQueue;
        this.experience_id = experience_id;
    }

    public ApplyDeclareAdapter(Context context, List<ApplyDeclarationBean> data,RequestQueue mQueue,String experience_id) {

        this.context = context;
        this.applyList = data;
        this.mQueue = mQueue;
        this.experience_id = experience_id;

    }

    public List<ApplyDeclarationBean> getApplyList() {

        return applyList;
    }

    public void setApplyList(List<ApplyDeclarationBean> applyList) {

        this.applyList = applyList;
    }


    @Override
    public int getCount() {

        return applyList == null ? 0 : applyList.size();
    }

    @Override
    public Object getItem(int position) {

        // With no list set this returns a boxed Integer 0, not an ApplyDeclarationBean.
        return applyList == null ? 0 : applyList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A new row inflates the layout once and caches its views in a ViewHolder stored as the
        // view's tag. A recycled row reads that holder back instead of searching the view tree
        // again.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_declare, null);
            holder = new ViewHolder();
            holder.item_apply_head = (ImageView)convertView.findViewById(R.id.item_apply_img);
            holder.item_apply_username = (TextView)convertView.findViewById(R.id.item_apply_username);
            holder.item_apply_image = (ImageView)convertView.findViewById(R.id.item_apply_image);
            holder.item_apply_content = (TextView)convertView.findViewById(R.id.item_apply_content);
            holder.apply_detail_touxian = (LinearLayout)convertView.findViewById(R.id.apply_detail_touxian);
            holder.item_apply_like = (TextView)convertView.findViewById(R.id.item_apply_like);
            holder.item_apply_like_img = (ImageView)convertView.findViewById(R.id.item_apply_like_img);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder)convertView.getTag();
        }

        // Reads applyList directly, which relies on it being non-null; that holds whenever
        // getCount returned a positive size.
        final ApplyDeclarationBean bean = applyList.get(position);
        // Captured as final so both profile listeners and the like request use this row's uid;
        // each rebind installs fresh listeners with the new uid.
        final String touid = bean.getUid();//用户uid

        //点击跳转到个人详情页面
        holder.item_apply_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HeadUtils.jumpToPersonalPage(context, touid);
            }
        });
        //点击跳转到个人详情页面
        holder.item_apply_username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HeadUtils.jumpToPersonalPage(context, touid);
            }
        });
        List<CertifiedArrBean> certifyList = bean.getCertified_arr();//验证信息
        VUtils.setCertifiedArrVisibility(holder.apply_detail_touxian, certifyList);

        String imgUrl= bean.getPhoto();
        // A missing or unparsable size is logged and leaves w or h at 0. A 0 selects the 25:16
        // fallback below.
        int w = 0;
        try {

            w = Integer.parseInt(bean.getImg_w());

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }
        int h = 0;
        try {

            h = Integer.parseInt(bean.getImg_h());

        } catch (NumberFormatException e) {

            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(imgUrl)) {

            holder.item_apply_image.setVisibility(View.VISIBLE);

            // The image spans the full screen width and its height keeps the source ratio. On a
            // 1080 px screen, 800×600 gives 1080*600/800 = 810 px. Unknown sizes use 25×16, giving
            // 1080*16/25 = 691 px after integer division.
            int width = w == 0 ? 25 : w;
            int height = h == 0 ? 16 : h;

            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context),
                    VUtils.getScreenWidth(context) * height / width);
            holder.item_apply_image.setLayoutParams(imgParams);
            MyApplication.getImageLoader(context).displayImage(imgUrl, holder.item_apply_image, options);

        } else {

            // Hiding the image matters for recycled rows that showed a photo for an earlier item.
            holder.item_apply_image.setVisibility(View.GONE);
        }

        holder.item_apply_username.setText(bean.getUser_name());
        // Content visibility is set in both branches, so a recycled row never keeps the previous
        // item's text.
        String content = bean.getShow_data().getContent();
        if (TextUtils.isEmpty(content)) {
            holder.item_apply_content.setVisibility(View.GONE);
        } else {
            holder.item_apply_content.setVisibility(View.VISIBLE);
            holder.item_apply_content.setText(content);
        }

        holder.item_apply_like.setText("(" + bean.getThumb_cnt() + ")");
        // Any is_thumb that TextCheckUtils.isNullValue does not treat as null marks the item as
        // already liked and selects icon_dianzan; otherwise icon_zan. Both branches set the image
        // because rows are recycled.
        if (!TextCheckUtils.isNullValue(bean.getIs_thumb())) {

            holder.item_apply_like_img.setImageResource(R.drawable.icon_dianzan);
        } else {

            holder.item_apply_like_img.setImageResource(R.drawable.icon_zan);
        }

        final ImageView icon_zan = holder.item_apply_like_img;
        final TextView num_zan = holder.item_apply_like;
        // Each rebind replaces this tag with the new bean, and that tag is what the response
        // handler compares against.
        icon_zan.setTag(bean);

        holder.item_apply_like_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The request is sent only when Utils.checkLogin returns true.
                if (Utils.checkLogin(context)) { //验证是否登录

                    DataUtils.volleyPostRequest(mQueue, "v3/thumb/",
                            buildZanParams(touid), new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {

                                    LogUtils.i("LifeApp", "点赞成功-返回结果:" + response);
                                    if (DataUtils.returnOK(response)) {

                                        // The count comes from the bean bound at click time, and
                                        // the views change only while the row still shows it.
                                        if (icon_zan.getTag() == bean) {

                                            icon_zan.setImageResource(R.drawable.icon_dianzan);

                                            // The shown count is the bean's thumb_cnt plus one,
                                            // for example "12" is displayed as "(13)".
                                            int num = Integer.parseInt(bean.getThumb_cnt());
                                            num++;
                                            num_zan.setText("("+num+")");
                                        }

                                        // The success tip appears even when the row has since been
                                        // rebound to another item.
                                        TsUtil.showTip(context, "点赞成功");

                                    } else {

                                        // Any response that DataUtils.returnOK rejects is reported
                                        // as the day's like already being used, whatever the
                                        // server returned.
                                        TsUtil.showTip(context, "今天已经点过赞了，明天再来吧~");
                                    }
                                }
                            }, new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    LogUtils.i("LifeApp", "点赞失败-返回结果:" + error);
                                    // A Volley error only logs and shows a retry tip; the icon and
                                    // count are left unchanged.
                                    if (context != null) {

                                        TsUtil.showTip(context, "网络错误请重试");
                                    }
                                }
                            });
                }
            }
        });

        HeadUtils.setHeadImage4L(context, holder.item_apply_head, 8, bean.getAvatar());//设置头像

        return convertView;
    }

    /**
     * 构建点赞参数的params集合
     * @param touid
     * @return
     */
    private Map<String, String> buildZanParams(String touid){

        // Starts from NetUtil.getCommonParams and adds the vote action, this adapter's
        // experience_id, the logged-in uid from SpUtil as the voter and touid as the liked author.
        Map<String, String> mMap = NetUtil.getCommonParams(context);
        mMap.put("ac", "vote");
        mMap.put("experience_id", experience_id);
        mMap.put("uid", SpUtil.getUid(context));
        mMap.put("touid", touid);

        return mMap;
    }

    /************************** ViewHolder **************************/

    private class ViewHolder {

        /**
         * Views looked up once per inflated row and reused on every rebind.
         */
        ImageView item_apply_head;
        TextView item_apply_username;
        ImageView item_apply_image;
        TextView item_apply_content;
        LinearLayout apply_detail_touxian;
        TextView item_apply_like;
        ImageView item_apply_like_img;
    }

}
