/*
 * Shows the evaluation form for the order_sn passed in the intent, loads its questions from the
 * v3/score/ endpoint, saves each answer to the server as soon as it is given, and finally submits
 * the whole evaluation. The four question groups from the response are merged into requestList,
 * whose entries carry the current answer and an isSave flag: "0" after a local change, "1" once
 * the server accepted the update. Submitting does not send at once. A message to checkHandler
 * checks the flags after 500 ms, resends pending answers and the text rows, and repeats until
 * everything is saved or maxCount rounds have passed, then posts the final save. Every request
 * goes to the same endpoint and is told apart by the type parameter.
 */
package com.ixtador.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.EvaluateScore1Adapter;
import com.ixtador.adapter.EvaluateScore2Adapter;
import com.ixtador.adapter.EvaluateScore4Adapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.EvaluateBean;
import com.ixtador.bean.EvaluateItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.ixtador.view.NoScrollListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderEvaluateActivity extends BaseActivity {

    @ViewInject(R.id.left_img)
    private ImageView left_img;

    @ViewInject(R.id.evaluate_listview1)
    private NoScrollListView evaluate_listview1;

    @ViewInject(R.id.evaluate_listview2)
    private NoScrollListView evaluate_listview2;

    @ViewInject(R.id.item_evaluate3_layout)
    private LinearLayout item_evaluate3_layout;

    @ViewInject(R.id.item_evaluate3_zan)
    private ImageView item_evaluate3_zan;

    @ViewInject(R.id.item_evaluate3_yiban)
    private ImageView item_evaluate3_yiban;

    @ViewInject(R.id.item_evaluate3_nu)
    private ImageView item_evaluate3_nu;

    @ViewInject(R.id.evaluate_listview4)
    private NoScrollListView evaluate_listview4;

    @ViewInject(R.id.evaluate_submit_btn)
    private TextView evaluate_submit_btn;

    /**
     * Order number from the intent; initView falls back to an empty string when the extra is
     * missing, and the value goes into every request.
     */
    private String order_sn;

    /**
     * Parsed result of the initial load; stays null until showEvaluateContentReturn parses it, and
     * the list click handler and CheckRequestStatus read from it.
     */
    private EvaluateBean evaluateBean = null;

    private EvaluateScore1Adapter score1Adapter; //打分题ListView
    private EvaluateScore2Adapter score2Adapter; //单选题ListView
    /**
     * Adapter for the fourth group, whose rows hold an EditText that CheckRequestStatus reads
     * directly from the visible rows.
     */
    private EvaluateScore4Adapter score4Adapter;

    /**
     * Every question key with its current value and isSave flag ("1" saved on the server, anything
     * else pending); loading skips keys already present, so each key appears once.
     */
    private List<EvaluateItemBean> requestList = new ArrayList<>();

    /**
     * Counts resave rounds run by checkHandler; with maxCount 4, at most four rounds about 500 ms
     * apart run before the submit goes out anyway. It only grows, so the budget is shared by every
     * submit tap on this screen.
     */
    private int timeCount = 0;
    private int maxCount = 4;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        order_sn = getIntent().getStringExtra("order_sn");
        // A missing extra becomes an empty string so the params maps never receive a null order
        // number.
        if (order_sn == null) {
            order_sn = "";
        }

        VUtils.setTitle(context, "请您评价该体验");
        VUtils.setRightTopGone(context);

        left_img.setOnClickListener(this);
        // common_null_layout is the retry area shown after loadFail; its clicks reach pressEvent.
        common_null_layout.setOnClickListener(this);
        evaluate_submit_btn.setOnClickListener(this);

        item_evaluate3_zan.setOnClickListener(this);
        item_evaluate3_yiban.setOnClickListener(this);
        item_evaluate3_nu.setOnClickListener(this);

        loadInit();
        initQueue(context);
        volleyInitEvaluateInfo();

        score1Adapter = new EvaluateScore1Adapter(context);
        evaluate_listview1.setAdapter(score1Adapter);

        score2Adapter = new EvaluateScore2Adapter(context);
        evaluate_listview2.setAdapter(score2Adapter);

        score4Adapter = new EvaluateScore4Adapter(context);
        evaluate_listview4.setAdapter(score4Adapter);

        evaluate_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选择项
                for (int i = 0; i < parent.getChildCount(); i++) {
                    // Every visible row is reset to the off radio icon first, so only the tapped
                    // row ends up checked; rows are cast to RelativeLayout, so the adapter's row
                    // layout must have that root.
                    RelativeLayout rChild = (RelativeLayout) parent.getChildAt(i);
                    ImageView image = (ImageView) rChild.findViewById(R.id.item_evaluate2_image);
                    image.setImageResource(R.drawable.icon_radio_off);
                }

                ImageView iv = (ImageView) view.findViewById(R.id.item_evaluate2_image);
                //勾中选择项
                iv.setImageResource(R.drawable.icon_radio_on);

                // position indexes score2 directly, the same list score2Adapter shows; the choice
                // is first marked pending with "0", then saved, and only a successful save flips
                // it to "1".
                List<EvaluateItemBean> scoreList = evaluateBean.getScore2();
                updateRequestList(scoreList.get(position).getKey(), scoreList.get(position).getName(), "0");

                volleySaveScore(false, scoreList.get(position).getKey(), scoreList.get(position).getName());
            }
        });

        evaluate_listview4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // FOCUS_AFTER_DESCENDANTS lets the selected row's EditText take focus ahead of the
                // list; when nothing is selected the list goes back to taking focus before its
                // children.
                evaluate_listview4.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
                EditText eText = (EditText) view.findViewById(R.id.evaluate_score4_edit);
                eText.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                evaluate_listview4.setDescendantFocusability(ListView.FOCUS_BEFORE_DESCENDANTS);
            }
        });
    }

    /**
     * Fetches the form with params that carry no type field. On a server-side failure or a network
     * error the message is shown and loadFail presents the retry layout.
     */
    private void volleyInitEvaluateInfo() {
        Map<String, String> params = buildInitEvaluateParams(order_sn);
        super.volleyPostRequest(false, "v3/score/", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("TripApp", "成功-返回结果:" + response);

                if (DataUtils.returnOK(response)) {
                    showEvaluateContentReturn(response);
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                    loadFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("TripApp", "失败-返回结果:" + error);
                TsUtil.showTip(context, "获取评价内容失败，请重试");
                loadFail();
            }
        });
    }

    /**
     * Sends one answer with type update. Only a successful response marks the key saved, which is
     * what lets checkHandler stop retrying; errors are only logged and leave the flag pending for
     * the next round. With needSubmit true, the final submit follows that success.
     */
    public void volleySaveScore(final boolean needSubmit, final String key, final String value) {
        Map<String, String> params = buildSaveEvaluateParams(order_sn, key, value);
        super.volleyPostRequest(false, "v3/score/", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.i("TripApp", "保存评价成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    updateRequestList(key, value, "1");
                    if (needSubmit) {
                        volleySubmitEvaluate();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.i("TripApp", "保存评价失败-返回结果:" + error);
            }
        });
    }

    /**
     * Final submit with type save; the true first argument pairs with hideLoadProgressDialog in
     * both callbacks. Success returns RESULT_OK and closes the screen, while failure keeps it open
     * for another tap.
     */
    private void volleySubmitEvaluate() {
        Map<String, String> params = buildSubmitParams(order_sn);
        super.volleyPostRequest(true, "v3/score/", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideLoadProgressDialog();
                LogUtils.i("TripApp", "提交评价成功-返回结果:" + response);
                if (DataUtils.returnOK(response)) {
                    TsUtil.showTip(context, "评价已提交");
                    OrderEvaluateActivity.this.setResult(RESULT_OK);
                    finish();
                } else {
                    TsUtil.showTip(context, DataUtils.returnMsg(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadProgressDialog();
                LogUtils.i("TripApp", "评价提交失败-返回结果:" + error);
                TsUtil.showTip(context, "评价提交失败，请重试");
            }
        });
    }

    /**
     * Reads the responseData string out of the envelope and parses it with fastjson. Any
     * exception, including a null question group in the loops below, shows a tip and calls
     * loadFail; a null bean shows a tip without calling loadFail.
     */
    private void showEvaluateContentReturn(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String responseData = obj.getString("responseData");

            evaluateBean = JSON.parseObject(responseData, EvaluateBean.class);
            if (evaluateBean != null) {

                //先整合问题列表
                for (EvaluateItemBean question1 : evaluateBean.getSore1()) {
                    if (!requestListHasKey(requestList, question1.getKey())) {
                        requestList.add(question1);
                    }
                }

                for (EvaluateItemBean question2 : evaluateBean.getScore2()) {
                    if (!requestListHasKey(requestList, question2.getKey())) {
                        requestList.add(question2);
                    }
                }
                for (EvaluateItemBean question3 : evaluateBean.getScore3()) {
                    if (!requestListHasKey(requestList, question3.getKey())) {
                        requestList.add(question3);
                    }
                }
                for (EvaluateItemBean question4 : evaluateBean.getScore4()) {
                    if (!requestListHasKey(requestList, question4.getKey())) {
                        requestList.add(question4);
                    }
                }

                score1Adapter.setscoreList(evaluateBean.getSore1());
                score1Adapter.notifyDataSetChanged();

                score2Adapter.setscoreList(evaluateBean.getScore2());
                score2Adapter.notifyDataSetChanged();

                // A missing or empty third group hides the three-icon row entirely.
                if (evaluateBean.getScore3() == null || evaluateBean.getScore3().isEmpty()) {
                    item_evaluate3_layout.setVisibility(View.GONE);
                } else {
                    item_evaluate3_layout.setVisibility(View.VISIBLE);
                    // resetSatisfyImg before each match keeps at most one icon lit; if several
                    // items match, the last one wins.
                    for (EvaluateItemBean score3 : evaluateBean.getScore3()) {
                        if (score3.getValue().equals("赞")) {
                            resetSatisfyImg();
                            item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan_on);
                        } else if (score3.getValue().equals("一般般")) {
                            resetSatisfyImg();
                            item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban_on);
                        } else if (score3.getValue().equals("怒")) {
                            resetSatisfyImg();
                            item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu_on);
                        }
                    }
                }

                score4Adapter.setscoreList(evaluateBean.getScore4());
                score4Adapter.notifyDataSetChanged();

                loadOK();
            } else {
                TsUtil.showTip(context, "评价文案为空，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TsUtil.showTip(context, "加载失败，请重试");
            loadFail();
        }
    }

    /**
     * Linear scan by key equality; an empty list gives false.
     */
    static boolean requestListHasKey(List<EvaluateItemBean> requestList, String key) {
        for (EvaluateItemBean item : requestList) {
            if (item.getKey().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 更新requestList
     *
     * @param key
     * @param value
     * @param isSave
     */
    public void updateRequestList(String key, String value, String isSave) {
        // On an empty list the answer is appended as a new item with an empty name. On a non-empty
        // list only existing keys are updated, every match in turn, and an unknown key changes
        // nothing. Example: with keys "7" and "8" present, updateRequestList("7", "赞", "0") sets
        // the value of "7" and marks it pending.
        if (requestList == null || requestList.isEmpty()) {
            if (requestList.isEmpty()) {
                EvaluateItemBean item = new EvaluateItemBean(key, "", value, isSave);
                requestList.add(item);
            } else if (requestList == null) {
                requestList = new ArrayList<>();
                EvaluateItemBean item = new EvaluateItemBean(key, "", value, isSave);
                requestList.add(item);
            }
        } else {
            for (int i = 0; i < requestList.size(); i++) {
                EvaluateItemBean item = requestList.get(i);
                if (item.getKey().equals(key)) {// 确定key已经存在了
                    item.setValue(value);
                    item.setIsSave(isSave);
                    requestList.set(i, item);
                }
            }
        }
    }

    /**
     * 保存尚未保存的评价内容，然后提交评价
     */
    private boolean CheckRequestStatus() {
        // Resends every entry whose flag is not "1"; the saves are asynchronous, so flags change
        // only when responses arrive, after this method has returned.
        if (requestList != null && !requestList.isEmpty()) {
            //检查requestList的保存状态
            for (EvaluateItemBean task : requestList) {
                if (!task.getIsSave().equals("1")) {
                    volleySaveScore(false, task.getKey(), task.getValue());
                }
            }
        }

        //检查score4状态
        if (evaluate_listview4 != null && evaluate_listview4.getChildCount() > 0) {
            for (int i = 0; i < evaluate_listview4.getChildCount(); i++) {
                //获取文字输入框内容
                EvaluateItemBean question = evaluateBean.getScore4().get(i);
                for (EvaluateItemBean task : requestList) {
                    if (!task.getKey().equals(question.getKey()) && task.getIsSave().equals("1")) {
                        continue;
                    } else {
                        RelativeLayout rLayout = (RelativeLayout) evaluate_listview4.getChildAt(i);
                        EditText contentEdit = (EditText) rLayout.findViewById(R.id.evaluate_score4_edit);
                        String content = contentEdit.getText().toString().trim();
                        //保存评论内容
                        volleySaveScore(false, question.getKey(), content);
                    }
                }
            }
        }

        // Schedules the next check in 500 ms; this keeps the loop going until checkHandler decides
        // to submit.
        checkHandler.sendEmptyMessageDelayed(1, 500);

        return true;
    }

    /**
     * If the list or the value is empty, only an empty list gains a new pending item, and nothing
     * is sent. Otherwise each entry is visited: the matching key is saved again if its value
     * differs or it is still pending, and every non-matching entry also calls updateRequestList
     * for this key plus one more save, so N entries can send up to N saves.
     */
    public void CheckValueByKey(String key, String value) {
        if (requestList == null || requestList.isEmpty() || (value == null || TextUtils.isEmpty(value))) {
            if (requestList.isEmpty()) {
                EvaluateItemBean item = new EvaluateItemBean(key, "", value, "0");
                requestList.add(item);
            }
            return;
        } else {
            for (EvaluateItemBean task : requestList) {
                if (task.getKey().equals(key)) {
                    if (task.getValue().equals(value)) {
                        if (!task.getIsSave().equals("1")) {
                            volleySaveScore(false, key, value);
                        }
                    } else {
                        updateRequestList(key, value, "0");
                        volleySaveScore(false, key, value);
                    }
                } else {
                    updateRequestList(key, value, "0");
                    volleySaveScore(false, key, value);
                }
            }
        }
    }

    /**
     * All three builders start from NetUtil's common params and share ac, uid and order_sn; the
     * load sends no type, a single answer sends type update with key and value, and the submit
     * sends type save.
     */
    private Map<String, String> buildInitEvaluateParams(String order_sn) {
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "scoreOrder");
        params.put("uid", SpUtil.getUid(context));
        params.put("order_sn", order_sn);

        return params;
    }

    private Map<String, String> buildSaveEvaluateParams(String order_sn, String key, String value) {
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "scoreOrder");
        params.put("uid", SpUtil.getUid(context));
        params.put("order_sn", order_sn);
        params.put("type", "update");
        params.put("key", key);
        params.put("value", value);

        return params;
    }

    private Map<String, String> buildSubmitParams(String order_sn) {
        Map<String, String> params = NetUtil.getCommonParams(context);
        params.put("ac", "scoreOrder");
        params.put("uid", SpUtil.getUid(context));
        params.put("order_sn", order_sn);
        params.put("type", "save");

        return params;
    }

    @Override
    public void pressEvent(int id) {
        switch (id) {
            // Back also returns RESULT_OK, the same result as a successful submit.
            case R.id.left_img:
                this.setResult(RESULT_OK);
                finish();
                break;
            case R.id.item_evaluate3_zan:
                // The three satisfaction icons all write to key "7": light the tapped icon, mark
                // its value pending, then save it.
                resetSatisfyImg();
                item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan_on);
                updateRequestList("7", "赞", "0");
                volleySaveScore(false, "7", "赞");
                break;
            case R.id.item_evaluate3_yiban:
                resetSatisfyImg();
                item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban_on);
                updateRequestList("7", "一般般", "0");
                volleySaveScore(false, "7", "一般般");
                break;
            case R.id.item_evaluate3_nu:
                resetSatisfyImg();
                item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu_on);
                updateRequestList("7", "怒", "0");
                volleySaveScore(false, "7", "怒");
                break;
            case R.id.evaluate_submit_btn: //提交按钮
                // The submit button does not send directly: CheckThread only posts a delayed
                // message, and the check itself runs in checkHandler.
                CheckThread check = new CheckThread();
                check.start();
                break;
            case R.id.common_null_layout: //重试按钮
                // Retries the load only while common_bar is not visible.
                if (common_bar.getVisibility() != View.VISIBLE) {
                    volleyInitEvaluateInfo();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        // Page timing for Umeng analytics uses the activity class's simple name as the page name;
        // onPause ends what onResume started.
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    /**
     * Puts all three icons back to their unselected images.
     */
    private void resetSatisfyImg() {
        item_evaluate3_zan.setImageResource(R.drawable.icon_pjty_zan);
        item_evaluate3_yiban.setImageResource(R.drawable.icon_pjty_yiban);
        item_evaluate3_nu.setImageResource(R.drawable.icon_pjty_nu);
    }

    /**
     * 提交时检查是否所有数据都已经保存过了
     * <br> return true:全部都已经保存过
     * <br> return false:跟服务器不一致的内容，需要保存一下
     */
    private boolean checkAllRequestSaveStatus() {
        // An empty list counts as fully saved, so checkHandler submits on its first message.
        if (requestList == null || requestList.isEmpty()) {
            return true;
        }
        for (EvaluateItemBean item : requestList) {
            if (!item.getIsSave().equals("1")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs off the main thread only to post the message; the 500 ms delay and the handling happen
     * on checkHandler's looper.
     */
    class CheckThread extends Thread {
        @Override
        public void run() {
            checkHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it binds to that
     * thread's looper and handleMessage can touch the views.
     */
    private final Handler checkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Trace with maxCount 4: while something is pending, rounds run at timeCount 0, 1,
                // 2 and 3, each scheduling another message 500 ms later. On the fifth message
                // timeCount is 4 and the submit goes out even if saves are still pending; if
                // everything is saved earlier, the submit happens at once.
                if (!(timeCount >= maxCount) && !checkAllRequestSaveStatus()) {
                    LogUtils.info("timeCount = " + timeCount);
                    timeCount++;
                    CheckRequestStatus();
                } else {
                    volleySubmitEvaluate();
                }
            }
        }
    };

}
