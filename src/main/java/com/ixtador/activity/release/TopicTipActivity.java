/*
 * Shows a dismissible tip screen for writing a topic, whose title, description and example text
 * are picked by the "flag" string extra of the starting intent. initView fills the three text
 * views. Both the close button and the whole root layout finish the activity, and finish adds a
 * slide animation. Page visits are reported to Umeng analytics in onResume and onPause.
 */
package com.ixtador.activity.release;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class TopicTipActivity extends BaseActivity{
	@ViewInject(R.id.intro_close_btn)
	private ImageView intro_close_btn;
	@ViewInject(R.id.tip_root_layout)
	private LinearLayout tip_root_layout;
	
	@ViewInject(R.id.topic_tip_title)
	private TextView topic_tip_title;
	@ViewInject(R.id.topic_tip_desc_one)
	private TextView topic_tip_desc_one;
	@ViewInject(R.id.topic_tip_desc_two)
	private TextView topic_tip_desc_two;
	
	/**
	 * Copied from the intent in initView. A value other than the four handled ones leaves the text
	 * views as the layout defines them.
	 */
	private String flag;
	
	@Override
	public int getContentViewRes() {
		return R.layout.activity_relase_topic_tip;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		flag = getIntent().getStringExtra("flag");
		intro_close_btn.setOnClickListener(this);
		tip_root_layout.setOnClickListener(this);
		if(flag.equals("title")){
			topic_tip_title.setText("标题怎么写?");
			topic_tip_desc_one.setText("简单直接的展现话题的最具吸引力的要素，好的标题要让人一秒钟就知道话题的内容大致是什么以及如何参与。");
			topic_tip_desc_two.setText("示例：\n每天浪费几分钟，看看天空\n给我一张照片，为你办场展览");
		}else if(flag.equals("way_content")){
			topic_tip_title.setText("参与方式如何写?");
			topic_tip_desc_one.setText("简明扼要的说明如何通过待着参与此话题以及有哪些基本的要求。");
			topic_tip_desc_two.setText("示例：\n"
					+ "1.办公室里也无所谓，你总有窗户的，每天浪费那么几分钟看看天空，随手拍一张照片上传；也可以是你保存的以前拍摄的天空。\n"
					+ "2.记录下你的时间和坐标，一起分享你的天空。");
		}else if(flag.equals("content")){
			topic_tip_title.setText("话题简介怎么写?");
			topic_tip_desc_one.setText("详细解释一下，你为什么发起这次话题，背后有什么故事，通过话题希望提倡什么，希望达到何种目的。");
			topic_tip_desc_two.setText("示例：\n"
					+ "地铁特别快，长一些的站，1站地，三分钟，就是3公里。这3公里，有春雪浸润的土地，有赵大叔的煎饼摊子，有新开张的小店，那家只去过一次却无比难吃的饭店也悄悄关门了...这一站地你可能得走40分钟，但是却格外轻松，听音乐，吹冷风，双脚走得发热。没有人挤，不为赶时间，只和自己，走着。");
		}else if(flag.equals("tag")){
			topic_tip_title.setText("标签怎么写?");
			topic_tip_desc_one.setText("标签是从话题的主要特征要素里遴选出来的，一般是名词。");
			topic_tip_desc_two.setText("示例：摄影、读书、植物、美食、绘画");
		}
	}

	@Override
	public void pressEvent(int resId) {
		// Both registered click targets close the tip, so a tap anywhere on the root layout
		// dismisses it just like the close button.
		switch (resId) {
		case R.id.intro_close_btn:
			this.finish();
			break;
		case R.id.tip_root_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟
		MobclickAgent.onPause(context);
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟
		MobclickAgent.onResume(context);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so these enter and exit animations replace the default
		// transition for every close, including the ones from pressEvent.
		overridePendingTransition(R.anim.abc_slide_in_top, R.anim.abc_slide_out_bottom);
	}

}
