package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.LeatestContactsBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.SliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 最近联系人adapter
 */
public class ContactsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * mInflater and mQueue are set only by the three-argument constructor; getView inflates
     * through mInflater and deletion posts through mQueue.
     */
    private RequestQueue mQueue;
    private List<LeatestContactsBean> contactsList;

    public List<LeatestContactsBean> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<LeatestContactsBean> contactsList) {
        this.contactsList = contactsList;
    }

    public ContactsAdapter(Context context, LayoutInflater mInflater, RequestQueue mQueue){
        this.context=context;
        this.mInflater=mInflater;
        this.mQueue=mQueue;
    }

    public ContactsAdapter(Context context, List<LeatestContactsBean> dataSource) {
        this.context = context;
        this.contactsList = dataSource;
    }

    @Override
    public int getCount() {
        return contactsList == null ? 0 : contactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactsList == null ? null : contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every row this adapter returns is a SliderView wrapping the inflated layout, so a
        // recycled convertView can be cast back to it.
        SliderView slideView = (SliderView) convertView;
        ViewHolder holder = null;
        if(slideView == null){
            View itemView = mInflater.inflate(R.layout.item_leatest_contacts, null);
            slideView = new SliderView(context);
            slideView.setContentView(itemView);
            holder = new ViewHolder(slideView);
            slideView.setTag(holder);
        } else {
            // A recycled row may still be slid open from its previous item, which is why it is
            // shrunk right after.
            holder = (ViewHolder) slideView.getTag();
        }
        //默认是收起来的
        slideView.shrink();

        LeatestContactsBean bean = contactsList.get(position);
        //记录共享变量
        final String uid = bean.getUser_data().getUid();
        // pos is captured at bind time; after a confirmed delete it is the index removed from
        // contactsList.
        final int pos=position;

        //设置头像大小
        RelativeLayout.LayoutParams paramPic = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context) / 8, VUtils.getScreenWidth(context) / 8);
        // The avatar side is one eighth of the screen width, e.g. 720 px gives 90 px, with no
        // margins.
        holder.user_headimg.setLayoutParams(paramPic);

        //头像
        DisplayImageOptions options = MyApplication.getOption4Head();
        String imgUrl = bean.getUser_data().getAvatar();
        ImageLoader imageLoader = MyApplication.getImageLoader(context);
        imageLoader.displayImage(imgUrl, holder.user_headimg, options);
        //昵称
        holder.user_nikename.setText(bean.getUser_data().getUser_name());
        //内容
        holder.content_message.setText(bean.getMessage_content());
        //消息条数
        String num = bean.getTotal_unread();
        // Only the exact string "0" hides the unread badge; any other value is shown as given.
        // Both branches set visibility because rows are recycled.
        if (num.equals("0")) {
            holder.msg_num.setVisibility(View.GONE);
        } else {
            holder.msg_num.setVisibility(View.VISIBLE);
            holder.msg_num.setText(num);
        }

        //头像监听
        holder.user_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, uid);
            }
        });
        //昵称监听
        holder.user_nikename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, uid);
            }
        });
        //删除联系人
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request targets this row's uid and removes this row's captured
                // position.
                VolleyDeleteContacts(uid,pos);
            }
        });

        return slideView;
    }


    private static class ViewHolder {
        ImageView user_headimg;
        TextView msg_num;
        TextView user_nikename;
        TextView content_message;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            user_headimg = (ImageView) view.findViewById(R.id.user_headimg);
            msg_num = (TextView) view.findViewById(R.id.msg_num);
            user_nikename = (TextView) view.findViewById(R.id.user_nikename);
            content_message = (TextView) view.findViewById(R.id.content_message);
            deleteHolder = (ViewGroup)view.findViewById(R.id.holder);
        }
    }

    /**
     * 删除联系人
     */
    private void VolleyDeleteContacts(String touid,final int pos) {
        // Nothing is sent unless Utils.checkLogin passes.
        if(!Utils.checkLogin(context)){
            return;
        }
        // The request carries the current user's uid from SpUtil and the contact's uid to delete.
        Map<String,String> params= DataUtils.buildDelContactsParams(context, SpUtil.getUid(context),touid);
        DataUtils.volleyPostRequest(mQueue, "v3/message/", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "删除联系人成功-返回结果:" + response);
                // The row is removed locally only when the server reply passes returnOK; otherwise
                // the list is left unchanged and a failure tip is shown.
                if (DataUtils.returnOK(response)) {
                    Toast.makeText(context, "删除联系人成功",Toast.LENGTH_SHORT).show();
                    contactsList.remove(pos);
                    // Notifying redraws the list so the remaining rows shift up after the removal.
                    ContactsAdapter.this.notifyDataSetChanged();
                }else {
                     TsUtil.showTip(context,"删除失败");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("IxtaDor", "删除联系人失败-返回结果:" + volleyError);
                // The tip is shown only while a context is still held.
                if(context!=null){
                    TsUtil.showTip(context, "删除失败");
                }
            }
        });
    }

}
