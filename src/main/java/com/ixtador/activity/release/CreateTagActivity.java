/*
 * Lets the user choose up to three tags of up to eight characters each, starting from the list in
 * the "tag" extra and, on confirm, returning the edited list in that same extra with RESULT_OK.
 * Each chosen tag is an EditText inserted before the last child of tag_content. setTagList and
 * getIsMaxLength read back every child except that last one, so the views hold the current state
 * and tagList is rebuilt from them. Tags are added by typing and triggering the editor action, or
 * by tapping one of three often-used tags fetched from the server for the "type" extra. The
 * isMaxLength flag is recomputed after each add or removal and blocks new tags once three
 * non-empty ones exist.
 */
package com.ixtador.activity.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.OftenTagItemBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 创建标签
 * 
 * @name CreateTagActivity
 */
public class CreateTagActivity extends BaseActivity {

    @ViewInject(R.id.left_img)
    private TextView left_img;

    @ViewInject(R.id.right_img)
    private TextView right_img;

    @ViewInject(R.id.bottom_tip_img)
    private ImageView bottom_tip_img;

    @ViewInject(R.id.et_tag_content)
    private EditText et_tag_content;

    @ViewInject(R.id.tag_content)
    private LinearLayout tag_content;

    @ViewInject(R.id.often_tag)
    private LinearLayout often_tag;

    /**
     * Starts as the intent's tag list; setTagList later rebuilds it from the tag views, and it is
     * the list sent back as the result.
     */
    private ArrayList<String> tagList = new ArrayList<String>();

    /**
     * Often-used tags parsed from the server reply; null until a successful response has been
     * parsed.
     */
    private List<OftenTagItemBean> oftenTags;

    /**
     * Tag category from the "type" extra, sent as tag_type in the often-tag request.
     */
    private String type;

    /**
     * Only when this extra is true is the tip button shown and the tip page opened automatically
     * on a first visit.
     */
    private boolean isCreateTopic;

    /**
     * Cached result of getIsMaxLength, checked before every add; it has to be recomputed after any
     * tag view is added or hidden, or the limit check goes stale.
     */
    private boolean isMaxLength = false;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_release_tag;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        VUtils.setTitle(context, "");

        left_img.setOnClickListener(this);
        right_img.setText("确定");
        right_img.setOnClickListener(this);
        bottom_tip_img.setOnClickListener(this);

        type = getIntent().getStringExtra("type");
        isCreateTopic = getIntent().getBooleanExtra("isCreateTopic", false);
        if (isCreateTopic) {
            bottom_tip_img.setVisibility(View.VISIBLE);
            // openTip sets has_open_tag, so the tip opens by itself only until it has been shown
            // once.
            if (!SpUtil.getBoolean(context, "has_open_tag", false)) {
                openTip();
            }
        } else {
            bottom_tip_img.setVisibility(View.GONE);
        }
        // A missing extra yields null, which is replaced by an empty list so later clear and add
        // calls work; a non-null list gets one view per non-empty entry.
        tagList = getIntent().getStringArrayListExtra("tag");
        if (tagList == null) {
            tagList = new ArrayList<String>();
        } else {
            initTagView(tagList);
        }
        // Computed after the starting tags are in the layout, so three passed-in tags block
        // further additions at once.
        isMaxLength = getIsMaxLength();
        initQueue(context);

        et_tag_content.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;// 当前文本

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // temp is set in onTextChanged before this runs. Pasting "abcdefghij" (10 chars)
                // deletes positions 8 to 10, leaving "abcdefgh". The re-entrant call from setText
                // then sees 8 chars and does nothing.
                if (temp.length() > 8) {
                    TsUtil.showTip(context, "最多输入8个字！");
                    s.delete(8, temp.length());
                    et_tag_content.setText(s);
                    et_tag_content.setSelection(8);
                }
            }
        });

        et_tag_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only this action id is handled, and it is consumed. Whitespace-only input is
                // cleared rather than turned into a tag.
                if (actionId == KeyEvent.KEYCODE_UNKNOWN) {
                    if (TextUtils.isEmpty(et_tag_content.getText().toString().trim())) {
                        et_tag_content.setText("");
                    } else {
                        if (isMaxLength) {
                            TsUtil.showTip(context, "最多只能输入三个标签，如需修改，请编辑以上三个标签");
                        } else {
                            EditText tempEdit = createEditText(et_tag_content.getText().toString().trim());
                            tempEdit.setBackgroundResource(R.drawable.bg_white_round);
                            // Inserting before the last child keeps that child at the end, where
                            // the read-back loops expect it.
                            tag_content.addView(tempEdit, tag_content.getChildCount() - 1);
                            et_tag_content.setText("");

                            isMaxLength = getIsMaxLength();
                        }
                    }
                    return true;
                }
                return false;
            }

        });
        // Sent last, after the starting tags are in the layout, so setOftenTags can leave out
        // names that are already chosen.
        volleyOftenTag();
    }

    /**
     * 请求常用标签数据
     */
    private void volleyOftenTag() {
        // 构建请求参数
        Map<String, String> params = buildOftenTagParams(type);
        // 发起网络请求
        volleyGetRequest(false, "v3/tag/", params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                LogUtils.info("常用标签成功-返回结果:" + response);
                // Only a reply that DataUtils accepts is shown. A failure is just logged, so the
                // often-tag area keeps whatever visibility the layout gives it.
                if (DataUtils.returnOK(response)) {
                    showMyOftenTag(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.info("常用标签失败-返回结果:" + error);
            }
        });
    }

    /**
     * 构建常用标签请求参数
     * 
     * @param type 标签类型
     */
    private Map<String, String> buildOftenTagParams(String type) {
        // Common request parameters are extended with the action name, the stored uid and the tag
        // type.
        Map<String, String> map = NetUtil.getCommonParams(context);

        map.put("ac", "myoftenuse");
        map.put("uid", SpUtil.getUid(context));
        map.put("tag_type", type);

        return map;
    }

    /**
     * 显示常用标签
     */
    private void showMyOftenTag(String response) {
        try {
            JSONObject jo = new JSONObject(response);

            // The tag array is read from the responseData string; any parse error lands in the
            // catch and leaves oftenTags as it was.
            String responseData = jo.getString("responseData");
            oftenTags = JSON.parseArray(responseData, OftenTagItemBean.class);

            setOftenTags();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置常用标签
     */
    private void setOftenTags() {
        // Rebuilds tagList from the views first, so the filter below sees the current tags,
        // including a tag just deleted.
        setTagList();

        ArrayList<String> tagArray = new ArrayList<String>();
        // An empty or missing list hides the area and sets no click listeners.
        if (oftenTags == null || oftenTags.isEmpty()) {
            often_tag.setVisibility(View.INVISIBLE);
            return;
        } else {
            often_tag.setVisibility(View.VISIBLE);
        }

        OftenTagItemBean bean;
        for (int i = 0; i < oftenTags.size(); i++) {
            bean = oftenTags.get(i);
            String tag_name = bean.getTag_name();
            // For example, with tagList ["a"] and often tags ["a","b"], only "b" is offered.
            if (tagList != null && !tagList.isEmpty()) {
                if (!tagList.contains(tag_name)) {
                    tagArray.add(tag_name);
                }
            } else {
                tagArray.add(tag_name);
            }
        }
        VUtils.showOftenTag(context, tagArray);

        // The three item views are looked up after VUtils.showOftenTag has been given the filtered
        // names. Their listeners are replaced on every call.
        final TextView item_tag1 = (TextView) ((Activity) context).findViewById(R.id.item_tag1);
        final TextView item_tag2 = (TextView) ((Activity) context).findViewById(R.id.item_tag2);
        final TextView item_tag3 = (TextView) ((Activity) context).findViewById(R.id.item_tag3);

        item_tag1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three listeners checks the limit first, then appends the tapped
                // view's text as a new tag before the last child and resets the input field.
                if (isMaxLength) {
                    TsUtil.showTip(context, "最多只能输入三个标签，如需修改，请编辑以上三个标签");
                    return;
                }
                tag_content.addView(createEditText(item_tag1.getText().toString().trim()),
                        tag_content.getChildCount() - 1);
                et_tag_content.setLines(1);
                et_tag_content.setText("");
                et_tag_content.setText(et_tag_content.getText().toString().trim());
                et_tag_content.setHint("多个标签请以换行分开");

                isMaxLength = getIsMaxLength();
            }
        });

        item_tag2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMaxLength) {
                    TsUtil.showTip(context, "最多只能输入三个标签，如需修改，请编辑以上三个标签");
                    return;
                }
                tag_content.addView(createEditText(item_tag2.getText().toString().trim()),
                        tag_content.getChildCount() - 1);
                et_tag_content.setLines(1);
                et_tag_content.setText("");
                et_tag_content.setText(et_tag_content.getText().toString().trim());
                et_tag_content.setHint("多个标签请以换行分开");

                isMaxLength = getIsMaxLength();
            }
        });

        item_tag3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMaxLength) {
                    TsUtil.showTip(context, "最多只能输入三个标签，如需修改，请编辑以上三个标签");
                    return;
                }
                tag_content.addView(createEditText(item_tag3.getText().toString().trim()),
                        tag_content.getChildCount() - 1);
                et_tag_content.setLines(1);
                et_tag_content.setText("");
                et_tag_content.setText(et_tag_content.getText().toString().trim());
                et_tag_content.setHint("多个标签请以换行分开");

                isMaxLength = getIsMaxLength();
            }
        });
    }

    /**
     * 初始化标签信息
     */
    private void initTagView(ArrayList<String> tagList) {
        // Empty entries are skipped, so they produce no view and are not counted.
        for (String tagStr : tagList) {
            if (!TextUtils.isEmpty(tagStr)) {
                tag_content.addView(createEditText(tagStr), tag_content.getChildCount() - 1);
            }
        }

        // Focus goes to the input field so the user can type a further tag straight away.
        et_tag_content.setText("");
        et_tag_content.setFocusable(true);
        et_tag_content.setFocusableInTouchMode(true);
        et_tag_content.requestFocus();
    }

    @Override
    public void pressEvent(int id) {
        switch (id) {
        case R.id.left_img:
            finish();
            break;

        case R.id.bottom_tip_img:
            openTip();
            break;

        case R.id.right_img:
            // The incoming intent is reused as the result, carrying the rebuilt list; the back
            // button finishes without setting a result.
            Intent intent = getIntent();
            setTagList();
            intent.putStringArrayListExtra("tag", tagList);
            setResult(RESULT_OK, intent);
            finish();
            break;

        default:
            break;
        }
    }

    private void openTip() {
        // The flag is stored before the tip opens, so both the automatic path and the button mark
        // it as seen.
        SpUtil.putBoolean(context, "has_open_tag", true);

        Intent intent = new Intent(this, TopicTipActivity.class);
        intent.putExtra("flag", "tag");
        startActivity(intent);
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
    }

    /**
     * 是否达到最大标签数量
     */
    private boolean getIsMaxLength() {
        int count = 0;
        int length = tag_content.getChildCount();
        // Skips the last child and counts only non-empty tag views, so a hidden tag with deleted
        // text no longer counts. For example, three views with one emptied gives 2, which is
        // false.
        for (int i = 0; i < length - 1; i++) {
            EditText tempEdit = (EditText) tag_content.getChildAt(i);
            if (!TextUtils.isEmpty(tempEdit.getText().toString().trim())) {
                count += 1;
            }
        }
        if (count >= 3) {
            return true;
        }
        return false;
    }

    /**
     * 组装tag数组
     */
    private void setTagList() {
        int length = tag_content.getChildCount();
        // The list is cleared in place rather than replaced; the same object is later put into the
        // result intent.
        if (tagList != null && !tagList.isEmpty()) {
            tagList.clear();
        }
        for (int i = 0; i < length - 1; i++) {
            EditText tempEdit = (EditText) tag_content.getChildAt(i);
            if (!TextUtils.isEmpty(tempEdit.getText().toString().trim())) {
                if (!TextUtils.isEmpty(tempEdit.getText().toString().trim())) {
                    tagList.add(tempEdit.getText().toString().trim());
                }
            }
        }

        // Typed but unconfirmed text becomes a tag only while fewer than three exist. Views "a"
        // and "b" plus typed "c" give [a, b, c]; with three views, typed text is dropped.
        if (tagList.size() < 3) {
            String temp = et_tag_content.getText().toString().trim();
            if (!TextUtils.isEmpty(temp)) {
                tagList.add(temp);
            }
        }
    }

    /**
     * 创建新的标签子项
     */
    private EditText createEditText(String content) {
        EditText newEdit = null;
        // Empty content yields null instead of a view.
        if (TextUtils.isEmpty(content)) {
            return newEdit;
        }
        newEdit = new EditText(context);
        newEdit.setBackgroundResource(R.drawable.bg_white_round);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        newEdit.setPadding(VUtils.dp2px(context, 10), VUtils.dp2px(context, 3), VUtils.dp2px(context, 10),
                VUtils.dp2px(context, 3));
        newEdit.setGravity(Gravity.CENTER);
        newEdit.setSingleLine();
        lp.setMargins(VUtils.dp2px(context, 20), VUtils.dp2px(context, 20), VUtils.dp2px(context, 10), 0);
        newEdit.setLayoutParams(lp);
        newEdit.setTextSize(VUtils.px2sp(context, getResources().getDimension(R.dimen.txt_16sp)));
        newEdit.setTextColor(getResources().getColor(R.color.black_ixtador));
        newEdit.setText(content);

        final EditText text = newEdit;
        // Deleting a tag: a delete key on an already empty tag hides its view, returns focus to
        // the input, recomputes the limit and refreshes the often tags, so the removed name can be
        // offered again.
        newEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && text.length() == 0) {
                    text.setVisibility(View.GONE);
                    et_tag_content.setFocusable(true);
                    et_tag_content.requestFocus();

                    isMaxLength = getIsMaxLength();

                    setOftenTags();
                }
                // Returning false lets the edit text still handle the key itself.
                return false;
            }
        });
        return newEdit;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing for MobclickAgent is keyed by the activity's simple class name, matching
        // onPageStart in onResume.
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }
}
