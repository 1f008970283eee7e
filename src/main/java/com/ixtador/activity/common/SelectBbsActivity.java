/*
 * Lets the user pick a forum filter (type plus sub) and a sort order, starting from the intent
 * extras order, type and sub. initView maps those strings onto the checked radio buttons, and the
 * two group listeners then write each new choice back into the three fields. Confirming returns
 * the fields in the caller's intent with RESULT_OK, while cancelling finishes without setting a
 * result.
 */
package com.ixtador.activity.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class SelectBbsActivity extends BaseActivity {
	@ViewInject(R.id.select_cancel)
	private TextView select_cancel;
	@ViewInject(R.id.select_sure)
	private TextView select_sure;
	@ViewInject(R.id.bbs_type_rg)
	private RadioGroup bbs_type_rg;
	@ViewInject(R.id.bbs_order_rg)
	private RadioGroup bbs_order_rg;

	/**
	 * These defaults are replaced by the intent extras in initView; after that, the fields hold
	 * exactly what confirming returns.
	 */
	private String order = "0";
	private String type = "6";
	private String sub = "0";

	@Override
	public int getContentViewRes() {
		return R.layout.activity_select_bbs;
	}

	@SuppressLint("NewApi")
	@Override
	public void initView(Bundle savedInstanceState) {
		order = getIntent().getStringExtra("order");
		type = getIntent().getStringExtra("type");
		sub = getIntent().getStringExtra("sub");
		// type 6 checks all, 3 checks record, and 4 splits by sub: sub 9 checks interview and any
		// other sub checks action. For order, 0 checks newest and 1 checks hot; other values leave
		// a group unchecked.
		if (type.equals("6")){
			bbs_type_rg.check(R.id.rb_bbs_all);
		} else if (type.equals("3")){
			bbs_type_rg.check(R.id.rb_bbs_record);
		} else if (type.equals("4")){
			if (sub.equals("9")){
				bbs_type_rg.check(R.id.rb_bbs_interview);
			} else {
				bbs_type_rg.check(R.id.rb_bbs_action);
			}
		}
		if (order.equals("0")){
			bbs_order_rg.check(R.id.rb_bbs_order_new);
		} else if (order.equals("1")){
			bbs_order_rg.check(R.id.rb_bbs_order_hot);
		}
		ViewUtils.inject(this);
		select_cancel.setOnClickListener(this);
		select_sure.setOnClickListener(this);
		// Listeners are attached after the initial check calls, so restoring the caller's state
		// does not rewrite the fields. Each choice sets type and sub together: only interview
		// gives sub 9, and every other choice resets sub to 0.
		bbs_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
				case R.id.rb_bbs_all:
					type = "6";
					sub = "0";
					break;
				case R.id.rb_bbs_action:
					type = "4";
					sub = "0";
					break;
				case R.id.rb_bbs_record:
					type = "3";
					sub = "0";
					break;
				case R.id.rb_bbs_interview:
					type = "4";
					sub = "9";
					break;
				}
			}
		});
		bbs_order_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId){
				case R.id.rb_bbs_order_new:
					order = "0";
					break;
				case R.id.rb_bbs_order_hot:
					order = "1";
					break;
				}
			}
		});
		
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		case R.id.select_cancel:
			finish();
			break;
		case R.id.select_sure:
			// The caller's own intent is reused, so the three extras overwrite the values it sent.
			Intent intent = getIntent();
			intent.putExtra("order", order);
			intent.putExtra("type", type);
			intent.putExtra("sub", sub);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        // Analytics session and page timing stop here and restart in onResume, both keyed by the
        // class's simple name.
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
