/*
 * Screen where the user picks one or more refund reasons for an order and submits a refund
 * request. initView reads order_sn and an optional ecoupon_sn from the intent and requests the
 * reason texts. It then binds them to a list whose checked rows are tracked in selectReasons
 * through updateRefundString. The free-text "other" box is merged into selectReasons only when the
 * reasons are joined. On confirm, checkRefundString validates the selection and
 * volleyRefundRequest posts it, locking the buttons until the server answers.
 */
package com.ixtador.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.adapter.RefundReasonAdapter;
import com.ixtador.base.BaseActivity;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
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

public class OrderRefundActivity extends BaseActivity{
	@ViewInject(R.id.left_img)
	private ImageView left_img;
	@ViewInject(R.id.refund_touxian_sure)
	private TextView refund_touxian_sure;
	@ViewInject(R.id.refund_touxian_cancel)
	private TextView refund_touxian_cancel;
	@ViewInject(R.id.order_refund_listview)
	private NoScrollListView order_refund_listview;
	@ViewInject(R.id.order_refund_other_et)
	private EditText order_refund_other_et;
	@ViewInject(R.id.order_refund_other_box)
	private CheckBox order_refund_other_box;
	private RefundReasonAdapter refundAdapter;
	/**
	 * Replaced wholesale by showRefundItemsReturn, so positions passed to updateRefundString index
	 * the server's order of reasons.
	 */
	private List<String> refundReasonList = new ArrayList<String>();
	/**
	 * Holds the reasons that will be sent, including the typed "other" text once getRefundString
	 * has synced it; order of insertion is the order in the joined string.
	 */
	private List<String> selectReasons = new ArrayList<String>();
	private String order_sn;//订单编号
	/**
	 * Mirrors the "other" checkbox and decides whether the typed text is added to or removed from
	 * selectReasons at submit time.
	 */
	private boolean needOtherReason = false;
	private String ecoupon_sn;//代金券退款时，会有此编号
	@Override
	public int getContentViewRes() {
		return R.layout.refund_order_touxian;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		order_sn = getIntent().getStringExtra("order_sn");
		ecoupon_sn = getIntent().getStringExtra("ecoupon_sn");
		// Normalised to "" so the request never carries a null value and buildRefundRequestParams
		// still picks the non-voucher action.
		if(TextUtils.isEmpty(ecoupon_sn))
			ecoupon_sn = "";
		VUtils.setTitle(context,"申请退款");
		VUtils.setRightTopGone(context);
		
		left_img.setOnClickListener(this);
		refund_touxian_sure.setOnClickListener(this);
		refund_touxian_cancel.setOnClickListener(this);
		common_null_layout.setOnClickListener(this);
		initQueue(context);
		loadInit();
		// The reason request is sent before refundAdapter exists, which works because Volley
		// delivers responses on the main thread only after initView has returned.
		volleyRefundItemsInfo();
		refundAdapter = new RefundReasonAdapter(context);
		refundAdapter.setrefundList(refundReasonList);
		order_refund_listview.setAdapter(refundAdapter);
		order_refund_other_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				needOtherReason = isChecked;
			}
		});
	}
	
	/**
	 * 获取退款文案的请求
	 */
	private void volleyRefundItemsInfo(){
		volleyPostRequest(false, "common/service/", DataUtils.buildRefundItemsParams(context, "ecoupon_refund_reason"), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtils.i("IxtaDor","成功-返回结果:"+ response);
				if(DataUtils.returnOK(response)){
						showRefundItemsReturn(response);
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					loadFail();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("IxtaDor","失败-返回结果:"+ error);
				TsUtil.showTip(context, "获取退款申请文案失败，请重试");
				loadFail();
			}
		});
	}
	
	/**
	 * 退款的请求
	 */
	private void volleyRefundRequest(){
		// Buttons stay disabled for the whole round trip so the request cannot be sent twice; both
		// the success and error callbacks re-enable them.
		unableAllBtn();
		volleyPostRequest(false, "common/service/", buildRefundRequestParams(), new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				activeAllBtn();
				LogUtils.i("IxtaDor","退款申请成功-返回结果:"+ response);
				if(DataUtils.returnOK(response)){
					TsUtil.showTip(context, "退款申请提交成功");
					// RESULT_OK tells the launching screen the refund went through; on a
					// server-side failure the screen stays open for another try.
					setResult(RESULT_OK);
					finish();
				}else{
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				activeAllBtn();
				LogUtils.i("IxtaDor","失败-返回结果:"+ error);
				TsUtil.showTip(context, "退款申请失败，请重试");
			}
		});
	}
	
	/**
	 * 显示可选退款理由的文案
	 */
	private void showRefundItemsReturn(String response){
		try {
			// Expects responseData to be a JSON array of strings; any parse error falls into the
			// catch and shows the retry layout.
			String responseData = new JSONObject(response).getString("responseData");
			refundReasonList = JSON.parseArray(responseData, String.class);
			refundAdapter.setrefundList(refundReasonList);
			refundAdapter.notifyDataSetChanged();
			loadOK();
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}
	}
	
	/**
	 * 检查输入
	 */
	private boolean checkRefundString(){
		// Called for its side effect of adding or removing the typed text in selectReasons before
		// the emptiness check.
		getRefundString();
		boolean checkOK = true;
		if(selectReasons==null||selectReasons.isEmpty()){
			checkOK = false;
			TsUtil.showTip(context, "请选择或者填写原因");
			// Dismisses the confirmation dialog if one is open, so the user returns to the form to
			// fix the selection.
			if(DialogUtil.okDialog!=null)
				DialogUtil.okDialog.dismiss();
		}
		return checkOK;
	}
	
	/**
	 * 构建退款请求的参数
	 */
	public Map<String,String> buildRefundRequestParams(){
		Map<String,String> params = NetUtil.getCommonParams(context);
		// An empty ecoupon_sn means a physical-goods refund; a voucher number switches the action
		// to the voucher refund.
		if(TextUtils.isEmpty(ecoupon_sn))
			params.put("ac", "shiwu_refund");
		else
			params.put("ac", "ecoupon_refund");
		params.put("uid", SpUtil.getUid(context));
		params.put("sn", order_sn);
		params.put("ecoupon_sn", ecoupon_sn);
		// This second call to getRefundString repeats the sync, but the contains checks keep the
		// typed text from being added twice.
		params.put("reason", getRefundString());
		return params;
	}
	
	/**
	 * 用户选中或者取消退款理由时，处理数据
	 * @param position
	 * @param ischecked
	 */
	public void updateRefundString(int position,boolean ischecked){
		// On uncheck, remove deletes only the first matching string, so two identical reasons
		// share one entry's fate.
		String reason = refundReasonList.get(position).toString();
		if(ischecked)
		 selectReasons.add(reason);
		else if(selectReasons.contains(reason))
			selectReasons.remove(reason);
	}
	
	/**
	 * 提交时最终需要把所有选中标签的文字拼接起来
	 */
	private String getRefundString(){
		String longString = "";
		if(needOtherReason){
			String input = order_refund_other_et.getText().toString().trim();
			if(!TextUtils.isEmpty(input)&&!selectReasons.contains(input)){
				selectReasons.add(input);
			}
		}else{
			// With the box unchecked, text typed earlier is taken back out so it does not linger
			// from a previous submit attempt.
			String input = order_refund_other_et.getText().toString().trim();
			if(!TextUtils.isEmpty(input)&&selectReasons.contains(input)){
				selectReasons.remove(input);
			}
		}
		if(selectReasons!=null||!selectReasons.isEmpty()){
			for(String reason:selectReasons){
				// Each reason is prefixed with a separator; for ["A","B"] this builds "|A|B".
				longString = longString+"|"+reason;
			}
		}
		if(longString.contains("|")){
			// Drops the leading separator, turning "|A|B" into "A|B"; an empty selection leaves ""
			// untouched.
			longString = longString.subSequence(1, longString.length()).toString();
		}
		return longString;
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.left_img:
			finish();
			break;
		case R.id.common_null_layout:
			// A visible progress bar means the reason request is still in flight, so tapping the
			// empty layout does nothing.
			if(common_bar.getVisibility()==View.VISIBLE){//正在加载时不重复请求
			}else{
				volleyRefundItemsInfo();
			}
			break;
		case R.id.refund_touxian_sure:
			if(checkRefundString())
				volleyRefundRequest();
			break;
		case R.id.refund_touxian_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * The analytics page end is paired with the page start in onResume, so each visible session is
	 * counted once.
	 */
	@Override
	public void onPause() {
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
	
	private void unableAllBtn() {
		left_img.setClickable(false);
		refund_touxian_sure.setClickable(false);
		refund_touxian_sure.setText("发起退款中...");
		// The grey background marks the buttons as disabled; activeAllBtn restores the label and
		// the yellow colour.
		refund_touxian_sure.setBackgroundColor(getResources().getColor(R.color.gray));
		refund_touxian_cancel.setClickable(false);
		refund_touxian_cancel.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	private void activeAllBtn() {
		left_img.setClickable(true);
		refund_touxian_sure.setClickable(true);
		refund_touxian_sure.setText("确认退款");
		refund_touxian_sure.setBackgroundColor(getResources().getColor(R.color.yellow_ixtador));
		refund_touxian_cancel.setClickable(true);
		refund_touxian_cancel.setBackgroundColor(getResources().getColor(R.color.yellow_ixtador));
	}
}
