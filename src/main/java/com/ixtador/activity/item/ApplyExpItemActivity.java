/*
 * Shows the apply-terms page. initView sets the title, hides the back control, shows a close icon,
 * sends one POST to /common/intro with the action termsapply and attaches an empty list adapter.
 * When the reply passes DataUtils.returnOK, showCommentListReturn parses the content items into
 * that adapter; otherwise the server message is shown as a tip. The right image closes the page,
 * and onPause/onResume report the page to Umeng analytics.
 */
package com.ixtador.activity.item;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.BbsContentListAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请协议页面
 */
public class ApplyExpItemActivity extends BaseActivity {


    /**
     * Bound from the layout by the ViewInject annotation; lists the parsed content items.
     */
    @ViewInject(R.id.apply_exper_item_noscrollview)
    private NoScrollListView apply_exper_item_noscrollview;

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    @ViewInject(R.id.right_img)
    private ImageView right_img;

    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    /**
     * Created empty in initView and filled by showCommentListReturn once the reply is parsed.
     */
    private BbsContentListAdapter contentAdapter;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_apply_exper_item;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        VUtils.setTitle(context,"申请协议" );
        // With the back control hidden, the cross icon set on right_img below is the way to close
        // this page.
        VUtils.setBackGone(context);

        right_img.setImageResource(R.drawable.icon_chacha);
        right_img.setOnClickListener(this);

        initQueue(context);
        volleyItem();
        contentAdapter = new BbsContentListAdapter(context);
        apply_exper_item_noscrollview.setAdapter(contentAdapter);
    }

    private void volleyItem() {
        // On a network error only a log line is written, so the list stays empty.
        volleyPostRequest(false,"/common/intro",buildItemParams(),new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("IxtaDor", "申请协议成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    showCommentListReturn(response);
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("IxtaDor", "申请协议失败-返回结果:" + error);
            }
        });

    }

    /**
     * Starts from NetUtil's common parameters and adds ac=termsapply, the only value that differs
     * from the VIP terms request.
     */
    private Map<String, String> buildItemParams() {
        Map<String, String> map = NetUtil.getCommonParams(context);
        map.put("ac", "termsapply");
        return map;
    }

    /**
     * The reply is parsed in two steps: responseData is read as a string and parsed again, and its
     * content string is turned by fastjson into PostDetailContentBean items. A reply shaped like
     * {"responseData":{"content":"[...]"}} fills the list. A missing key or bad JSON is caught and
     * printed, and the adapter keeps its current list.
     */
    private void showCommentListReturn(String response) {
        try {
            JSONObject result = new JSONObject(response);
            String responseData = result.getString("responseData");
            JSONObject object = new JSONObject(responseData);
            String content = object.getString("content");
            List<PostDetailContentBean> array = JSON.parseArray(content,PostDetailContentBean.class);
            contentAdapter.setBbsList(array);
            contentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pressEvent(int id) {
        // Only the right_img id is handled, and it finishes the page. Other ids do nothing.
        switch (id) {
            case R.id.right_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the simple class name, so each terms screen is counted as its own page.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }
}
