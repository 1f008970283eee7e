/*
 * Screen for writing a comment or reply and posting it to "common/comment/". initView reads the
 * intent extras into fields, and the "type" extra picks one of two parameter builders. When the
 * right button is pressed, pressEvent checks login and non-blank text, then hands off to the
 * matching volley method. A good server response sets RESULT_OK and closes the screen; a refused
 * or failed request shows a tip and leaves the text in place.
 */
package com.ixtador.activity.detail;

import java.util.Map;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.CommonVolley;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.Utils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class SendCommentActivity extends BaseActivity {


	@ViewInject(R.id.left)
	private TextView left;
	@ViewInject(R.id.right)
	private TextView right;
	@ViewInject(R.id.et_suggestion)
	private EditText et_suggestion;
	@ViewInject(R.id.ll_root)
	private RelativeLayout ll_root;
	/**
	 * Filled once from intent extras in initView and passed unchanged to the parameter builders,
	 * so any extra the caller leaves out stays null.
	 */
	private String comment_type;
	private String user_name;
	private String relate_id;
	private String comment_fid;
	private String status_id;

	/**
	 * Defaults to "comment" so callers that omit the extra take the comment path; any value other
	 * than "status" or "comment" makes send do nothing after validation.
	 */
	private String type = "comment";
	/**
	 * Untrimmed text captured on each send press; only the status path reads it.
	 */
	private String msg;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_comment_send;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		comment_type = getIntent().getStringExtra("comment_type");
		status_id = getIntent().getStringExtra("status_id");
		comment_fid = getIntent().getStringExtra("comment_fid");
		user_name = getIntent().getStringExtra("user_name");
		relate_id = getIntent().getStringExtra("relate_id");
		String typeExtra = getIntent().getStringExtra("type");
		// The null check keeps the "comment" default instead of overwriting it with null.
		if (typeExtra != null) {
			type = typeExtra;
		}
		// A non-empty user_name turns the hint into a reply prompt naming that user; otherwise a
		// generic comment prompt is shown.
		if (!TextUtils.isEmpty(user_name)) {
			et_suggestion.setHint("回复: " + user_name);
		} else {
			et_suggestion.setHint("请输入您的评论");
		}
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// The request queue must exist before any volleyPostRequest call from pressEvent.
		initQueue(context);
	}

	/**
	 * True only when Utils.checkLogin passes and the trimmed text is non-empty; input of "   "
	 * trims to "", shows a tip and returns false.
	 */
	private boolean checkSendRules() {
		boolean ok = false;
		if (Utils.checkLogin(context)) {
			if (TextUtils.isEmpty(et_suggestion.getText().toString().trim())) {
				TsUtil.showTip(context, "请输入评论内容");
			} else {
				ok = true;
			}
		}
		return ok;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
			case R.id.left:
				finish();
				break;
			case R.id.right: 		//发表评论
				msg = et_suggestion.getText().toString();
				if (checkSendRules()) 
				{
					if(type.equals("status")){
						volleySendStatusComment(status_id,comment_fid);
					}else if(type.equals("comment")){
						volleySendComment();
					}
				
				}
				break;
		}
	}
	
	/**
	 * objid and fid come from the status_id and comment_fid extras; the "9" argument is fixed for
	 * every status comment.
	 */
	private void volleySendStatusComment(String objid,String fid)
	{
		String requestUrl = "common/comment/";
		  Response.Listener<String> successListener=new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					hideLoadProgressDialog();
					LogUtils.i("IxtaDor", "评论成功-返回结果:" + response);
					hideInputMethod();
					if (DataUtils.returnOK(response)) 
					{
							TsUtil.showTip(context, "发表成功");
							// RESULT_OK tells the launching activity that a comment was posted
							// before this screen closes.
							setResult(Activity.RESULT_OK);
							finish();
					} 
					else 
					{
						TsUtil.showTip(context, DataUtils.returnMsg(response));
					}

					
				}
			};
			Response.ErrorListener errorListener=new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideLoadProgressDialog();
					LogUtils.i("IxtaDor", "评论失败-返回结果:" + error);
					if (context != null) {
						TsUtil.showTip(context, "请求失败，请重试");
					}

				}
			};
			// Sends msg as typed, without trimming, unlike the comment path.
			Map<String, String> map = CommonVolley.buildCommentParams(context,objid,fid,"9",msg);
			volleyPostRequest(requestUrl, map, successListener,errorListener);
	}

	private void volleySendComment() {
		// Validation runs again here, so the request is built only when login and non-blank text
		// still hold.
		if (checkSendRules()) {
			String requestUrl = "common/comment/";
			Response.Listener<String> successListener=new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					hideLoadProgressDialog();
					LogUtils.i("IxtaDor", "成功-返回结果:" + response);
					hideInputMethod();
					if (DataUtils.returnOK(response)) {
							TsUtil.showTip(context, "发表成功");
							setResult(Activity.RESULT_OK);
							finish();
					} else {
						TsUtil.showTip(context, DataUtils.returnMsg(response));
					}

				}
			};
			Response.ErrorListener errorListener=new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					LogUtils.i("IxtaDor", "失败-返回结果:" + error);
					hideLoadProgressDialog();
					hideInputMethod();
					if (context != null) {
						TsUtil.showTip(context, "请求失败请重试");
					}

				}
			};
			
				// Text is read and trimmed directly from the field; the uid and token come from
				// SpUtil storage.
				Map<String, String> map = DataUtils.buildSendCommentParams(context,SpUtil.getUid(context),et_suggestion.getText().toString().trim(), comment_fid, comment_type, SpUtil.getDz_token(context), relate_id);
				volleyPostRequest(requestUrl, map, successListener, errorListener);				
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Page end uses the same simple class name as onPageStart in onResume, so each visit is
		// paired.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);     
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void finish() {
		// Every close, including the one after a successful post, slides the screen out to the
		// bottom with no enter animation.
		super.finish();
		overridePendingTransition(0,R.anim.abc_slide_out_bottom);
	}
}
