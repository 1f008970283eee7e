/*
 * Shows user search results as rows with an avatar, a name, optional certification icons and a
 * follow button whose icon reflects the bean's follow_type. Tapping the avatar or the name opens
 * that user's personal page. Tapping the follow button, when the login check passes, posts the
 * current uid and the target uid to the friendships endpoint through the caller's Volley queue. A
 * successful reply's responseData.follow_type updates the button at once and is then written into
 * the bean by updateListByIsFollowTa, which calls notifyDataSetChanged so the visible rows are
 * rebound from the updated list.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.CertifiedArrBean;
import com.ixtador.bean.SearchUserBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import org.json.JSONObject;

/**
 * 用户查找adapter
 *
 */
public class SearchUserAdapter extends BaseAdapter {

    private Context context;
    private List<SearchUserBean> userList;
    /**
     * Fetched once when the adapter is constructed and reused for every avatar load.
     */
    private DisplayImageOptions options = MyApplication.getOption4Head();
    /**
     * Supplied by the caller and used only for the follow request.
     */
    private RequestQueue mQueue;

    public SearchUserAdapter(Context context, List<SearchUserBean> data, RequestQueue mQueue) {
        this.context = context;
        this.userList = data;
        this.mQueue = mQueue;
    }

    public SearchUserAdapter(Context context, RequestQueue mQueue) {
        this.context = context;
        this.mQueue = mQueue;
    }

    public List<SearchUserBean> getUserList() {
        return userList;
    }

    /**
     * @param userList the userList to set
     */
    public void setUserList(List<SearchUserBean> userList) {
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when no list has been set.
        return userList == null ? null : userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only new rows get a holder here; the getTag call below reads it for both new and reused
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_user, null);
            ViewHolder holder = new ViewHolder();
            holder.search_user_headview = (ImageView) convertView.findViewById(R.id.search_user_headview);
            holder.search_user_nikename = (TextView) convertView.findViewById(R.id.search_user_nikename);
            holder.add_follow = (ImageView) convertView.findViewById(R.id.add_follow);
            holder.serach_user_layout = (LinearLayout) convertView.findViewById(R.id.serach_user_layout);
            holder.search_rl_root = (RelativeLayout) convertView.findViewById(R.id.search_rl_root);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The bean, touid and position are final so the click listeners created below still act on
        // this row's user after getView returns.
        final SearchUserBean bean = userList.get(position);
        final String touid = bean.getUid();
        //跳转操作
        holder.search_user_headview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, touid);
            }
        });
        //跳转操作
        holder.search_user_nikename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, touid);
            }
        });
        final LinearLayout layout = holder.serach_user_layout;
        final List<CertifiedArrBean> certifyList = bean.getCertified_arr();
        // A null or empty certification list hides the whole icon strip; otherwise VUtils fills
        // the strip from the list.
        if (certifyList != null && !certifyList.isEmpty()) {//显示认证图标
            layout.setVisibility(View.VISIBLE);
            VUtils.setCertifiedArrVisibility(layout, certifyList);
        } else {
            layout.setVisibility(View.GONE);
        }

        //隔行使用不同背景色
        if (position % 2 == 0) {
            holder.search_rl_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.search_rl_root.setBackgroundColor(context.getResources().getColor(R.color.gray_light));
        }
        //注明何种关注类型,0为未关注，1为已关注，2为互相关注
        String follow_type = bean.getFollow_type();
        // Visibility is reset first because a recycled row may have been hidden by a type 3 item.
        // Only type 3 hides the button again, and any value outside 0 to 3 leaves the previous
        // row's icon.
        holder.add_follow.setVisibility(View.VISIBLE);
        if (follow_type.equals("0")) {
            holder.add_follow.setImageResource(R.drawable.icon_guanzh_new);
        } else if (follow_type.equals("1")) {
            holder.add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
        } else if (follow_type.equals("2")) {
            holder.add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
        } else if (follow_type.equals("3")) {
            holder.add_follow.setVisibility(View.GONE);
        }

        holder.add_follow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent when the login check fails.
                if (Utils.checkLogin(context)) {
                    String url = "common/friendships/";
                    String uid = SpUtil.getUid(context);
                    java.util.Map<String, String> params = DataUtils.buildFollowParams(context, uid, touid);
                    DataUtils.volleyPostRequest(mQueue, url, params, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            LogUtils.i("IxtaDor", "关注成功-返回结果:" + response);
                            // A reply that is not OK shows a failure tip and leaves the bean
                            // unchanged.
                            if (DataUtils.returnOK(response)) {
                                try {
                                    JSONObject jSONObject = new JSONObject(response);
                                    String responseData = jSONObject.getString("responseData");
                                    JSONObject jSONObject2 = new JSONObject(responseData);
                                    // getString throws if responseData or follow_type is missing;
                                    // the catch below only prints the stack trace.
                                    String follow_type = jSONObject2.getString("follow_type");

                                    if (follow_type.equals("0")) {
                                        holder.add_follow.setImageResource(R.drawable.icon_guanzh_new);
                                    } else if (follow_type.equals("1")) {
                                        holder.add_follow.setImageResource(R.drawable.icon_yiguanzhu_new);
                                    } else if (follow_type.equals("2")) {
                                        holder.add_follow.setImageResource(R.drawable.icon_huxiangguanzhu_new);
                                    } else if (follow_type.equals("3")) {
                                        holder.add_follow.setVisibility(View.GONE);
                                    }
                                    // Runs after the icon update, and the rebind it triggers can
                                    // replace what was just shown. For example, a reply of 3 hides
                                    // the button here, but the bean is stored as 0, so the rebind
                                    // shows the unfollowed icon again.
                                    updateListByIsFollowTa(position, follow_type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                TsUtil.showTip(context, "关注失败");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LogUtils.i("IxtaDor", "关注失败-返回结果:" + error);
                            // The context is checked before the tip is shown.
                            if (context != null) {
                                TsUtil.showTip(context, "关注失败");
                            }
                        }
                    });

                }
            }
        });

        //动态设置图片大小
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 6, VUtils.getScreenWidth(context) / 6);
        // The avatar is a square one sixth of the screen width, for example 180 pixels on a
        // 1080-pixel-wide screen, centred vertically in its parent.
        imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.search_user_headview.setLayoutParams(imgParams); //使设置好的布局参数应用到控件中

        holder.search_user_nikename.setText(bean.getUser_name());
        String imgUrl = bean.getAvatar();
        MyApplication.getImageLoader(context).displayImage(
                imgUrl, holder.search_user_headview, options);

        return convertView;
    }

    /**
     * 刷新关注状态
     */
    protected void updateListByIsFollowTa(int index, String follow_type) {
        SearchUserBean userBean = userList.get(index);
        if (follow_type.equals("1")) {
            userBean.setFollow_type("1");
        } else if (follow_type.equals("2")) {
            userBean.setFollow_type("2");
        } else if (follow_type.equals("3")) {
            userBean.setFollow_type("0");
        } else if (follow_type.equals("4")) {
            userBean.setFollow_type("0");
        }
        userList.set(index, userBean);
        setUserList(userList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView search_user_headview, add_follow;
        TextView search_user_nikename;
        LinearLayout serach_user_layout;
        RelativeLayout search_rl_root;
    }
}
