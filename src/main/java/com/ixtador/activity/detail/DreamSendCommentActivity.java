/*
 * Lets the user write text and post it to the "v3/dream/" endpoint, either as a comment or reply
 * ("addsub") or as a join post ("addtop"). initView reads the intent extras and settles
 * comment_fid, and pressEvent uses that value to choose the path. pressEvent stores the typed text
 * in msg, and the two param builders read the shared fields dream_id, comment_fid, msg and the
 * clue checkbox. On success the activity hands a result back to its caller and finishes; on
 * failure it shows a tip and stays open.
 */
package com.ixtador.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 *   发表评论
 */
public class DreamSendCommentActivity extends BaseActivity {

	@ViewInject(R.id.ll_root)
	private RelativeLayout ll_root;
	
	@ViewInject(R.id.left)
	private TextView left;
	@ViewInject(R.id.right)
	private TextView right;
	
	@ViewInject(R.id.dream_clue_layout)
	private RelativeLayout dream_clue_layout;
	@ViewInject(R.id.dream_clue_box)
	private CheckBox dream_clue_box;
	
	@ViewInject(R.id.et_suggestion)
	private EditText et_suggestion;
	
	/**
	 * Kept so that the comment success path can return the same intent through setResult(3000,
	 * intent).
	 */
	private Intent intent;
	private String dream_id;
	private String comment_id;
	/**
	 * After initView this is either the passed comment_fid or comment_id, and whether it is empty
	 * decides between comment and join.
	 */
	private String comment_fid;
	private String user_name;
	
	/**
	 * Captured when the right button is pressed; buildJoinParams reads it from this field rather
	 * than taking a parameter.
	 */
	private String msg;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_dream_join;
	}

	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle savedInstanceState) {
		
		intent = getIntent();
		dream_id = intent.getStringExtra("dream_id");
		comment_id = intent.getStringExtra("comment_id");
		comment_fid = intent.getStringExtra("comment_fid");
		user_name = intent.getStringExtra("user_name");

		// A non-empty comment_fid means a reply to user_name. Otherwise comment_id becomes the
		// parent, so if both extras are missing or empty the right button takes the join path.
		if(!TextUtils.isEmpty(comment_fid)) {
			et_suggestion.setHint("回复了 "+user_name +" : ");
		} else {
			comment_fid = comment_id;
			et_suggestion.setHint("请输入您的评论");
		}
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		// The clue row is hidden, but buildJoinParams still sends the checkbox state as isclue.
		dream_clue_layout.setVisibility(View.GONE);
		
		ll_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
            	// The listener removes itself on the first layout pass, so the measurement runs
            	// once and does not track a keyboard opened later.
            	ll_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Rect r = new Rect();
                ll_root.getWindowVisibleDisplayFrame(r);
                int screenHeight = ll_root.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - (r.bottom - r.top);

                // Example: root height 1920 with a visible frame from top 60 to bottom 1200 gives
                // 1920 - 1140 = 780; with no keyboard and a frame from 60 to 1920 it gives 60.
                Log.d("Keyboard Size", "Size: " + keypadHeight);
            }
        });
		
		initQueue(context);
	}
	
	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			msg = et_suggestion.getText().toString();
			// The join path refuses empty text, while the comment path sends msg as it is.
			if (TextUtils.isEmpty(comment_fid)) volleyDreamJoin(); else volleySendComment(msg);
			break;
		default:
			break;
		}
	}


	/**
	 * Sends the addsub params. DataUtils.returnOK decides success, and success finishes with
	 * result code 3000. A rejected request shows the server's own message. Both callbacks dismiss
	 * the loading dialog first.
	 */
	private void volleySendComment(String mContent) {

		volleyPostRequest("v3/dream/",
				buildSendCommentParams(mContent),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "评论成功-返回结果:" + response);
						if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "发表成功");
							DreamSendCommentActivity.this.setResult(3000, intent);
							DreamSendCommentActivity.this.finish();
						} else {
							TsUtil.showTip(context, DataUtils.returnMsg(response));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "评论失败-返回结果:" + error);
						// A null context skips the tip, while the dialog has already been hidden.
						if (context != null) {
							TsUtil.showTip(context, "发表失败，请重试");
						}
					}
				});
	}

	/**
	 * Starts from the shared common params, then adds the join action, the session uid and token,
	 * the clue flag as "1" or "0", and msg.
	 */
	private Map<String, String> buildJoinParams() {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "addtop");
		map.put("uid", SpUtil.getUid(context,true));
		map.put("relate_id", dream_id);
		map.put("dz_token", SpUtil.getDz_token(context));
		map.put("isclue", dream_clue_box.isChecked()?"1":"0");
		map.put("content",msg);
		return map;
	}


	/**
	 * Differs from the join params: it takes the text as an argument, adds comment_fid as the
	 * parent and sends no isclue.
	 */
	private Map<String, String> buildSendCommentParams(String content) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "addsub");
		map.put("uid", SpUtil.getUid(context,true));
		map.put("relate_id", dream_id);
		map.put("content",content);
		map.put("comment_fid",comment_fid);
		map.put("dz_token", SpUtil.getDz_token(context));
		return map;
	}

	
	private void volleyDreamJoin() {
		// Empty text only shows a tip, and no request is sent.
		if(TextUtils.isEmpty(msg)) {
			TsUtil.showTip(context, "请输入内容");
		} else {
			volleyPostRequest("v3/dream/",
					buildJoinParams(),
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							hideLoadProgressDialog();
							LogUtils.i("IxtaDor", "成功-返回结果:" + response);
							if (DataUtils.returnOK(response)) {
								TsUtil.showTip(context, "参与成功");
								// Unlike the comment path, this returns RESULT_OK with no data
								// intent, and a server rejection shows a fixed tip instead of the
								// server message.
								DreamSendCommentActivity.this.setResult(RESULT_OK);
								DreamSendCommentActivity.this.finish();
							} else {
								TsUtil.showTip(context, "参与失败，请重试");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideLoadProgressDialog();
							LogUtils.i("IxtaDor", "失败-返回结果:" + error);
							if (context != null) {
								TsUtil.showTip(context, "参与失败，请重试");
							}
						}
					});
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Each onPause ends the analytics page that onResume started, both keyed by the class's
		// simple name.
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

}
