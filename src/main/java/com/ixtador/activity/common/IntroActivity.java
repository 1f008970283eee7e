/*
 * Shows an intro page whose description text, header image and main image are picked from four
 * fixed sets by the "titleFlag" intent extra. initView stores that extra first and then calls
 * showContent, which matches it against four labels and fills the three views together. The close
 * button ends the activity through pressEvent. onPause and onResume report the page to the
 * analytics agent in matching pairs.
 */
package com.ixtador.activity.common;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class IntroActivity extends BaseActivity {

	@ViewInject(R.id.intro_desc_tv)
	private TextView intro_desc_tv;
	@ViewInject(R.id.intro_title_iv)
	private ImageView intro_title_iv;
	@ViewInject(R.id.intro_image)
	private ImageView intro_image;
	@ViewInject(R.id.intro_close_btn)
	private Button intro_close_btn;
	
	/**
	 * Set once in initView from the intent and read only by showContent; a value matching none of
	 * the four labels leaves the views as the layout defines them.
	 */
	private String titleFlag;

	private String desc_touxian = 
			"浮生之间，忙里偷闲。\n" +
			"在这里发现藏匿在街边巷尾的心仪待法，\n" +
			"学习了解一件新事物，\n" +
			"泡一杯好茶，认识一个有趣的神人，\n" +
			"或在一个美好的地方享受落日余晖，\n" +
			"慢慢待着什么都不做。在不同于往日的方\n" +
			"寸“无用”之间，\n" +
			"体会到生活原来还大有另一种可能。\n";	
	
	private String desc_manlv =
			"\"从前的日色变得慢，车、马、邮件都慢，\n" +
			"一生只够爱一个人。\"——木心《从前慢》\n" +
			"相对于现代生活的快，你更钟情于慢。不同\n" +
			"于大多数热门游记和省钱攻略，这里只有无\n" +
			"所事事的一次旅行，\n" +
			"这里不介绍别人口中著名的景点，只是希望\n" +
			"帮你找个地方发发呆，学习一道异国料理，\n" +
			"或躺在海边看书，\n" +
			"这里的旅行只适合那些“不追逐，做自己”\n" +
			"的人。";
	private String desc_jianxing =
			"人生是一场修行，待着是一种信仰。\n"
			+ "在日常生活的点滴中尝试践行，亦可打开生活的另一扇大门。\n"
			+ "每周一次素食、学会早睡、睡前读一页好书、尝试手写一封信、\n"
			+ "耐心教会父母如何使用新出的软件、养活一盆绿植、站立办公……\n"
			+ "在这里发起你对践行待着式生活的倡议，在这里，证明互联网也可以有温度。";
	private String desc_dream =
			"没有你期待的体验?心底有一个体验愿望?\n" + 
			"在这里发起体验愿望,找到志同道合的朋友,\n" +
			"获得有价值的体验线索,\n" +
			"还有可能遇到那个能够实现你们\n" +
			"体验愿望的人，体验梦想尽在眼前！";

	@Override
	public int getContentViewRes() {
		return R.layout.activity_intro;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// This must be read before showContent runs, because showContent compares against it.
		titleFlag = getIntent().getStringExtra("titleFlag");
		// pressEvent matches this button's id and finishes the activity.
		intro_close_btn.setOnClickListener(this);
		
		showContent();
	}
	
	/**
	 * 根据titleFlag显示头部和文字内容
	 */
	private void showContent() {
		// Exact string match; each branch sets the text, the header image and the main image from
		// the same set, so the three always agree.
		if (titleFlag.equals("慢旅")) {
			intro_desc_tv.setText(desc_manlv);
			intro_title_iv.setImageResource(R.drawable.img_manlv);
			intro_image.setImageResource(R.drawable.img_manlv1);
		} else if (titleFlag.equals("偷闲")) {
			intro_desc_tv.setText(desc_touxian);
			intro_title_iv.setImageResource(R.drawable.img_touxian);
			intro_image.setImageResource(R.drawable.img_touxian1);
		} else if (titleFlag.equals("践行")) {
			intro_desc_tv.setText(desc_jianxing);
			intro_title_iv.setImageResource(R.drawable.img_jianxing);
			intro_image.setImageResource(R.drawable.img_jianxing1);
		} else if (titleFlag.equals("愿望")) {
			intro_desc_tv.setText(desc_dream);
			intro_title_iv.setImageResource(R.drawable.img_yuanwang);
			intro_image.setImageResource(R.drawable.img_yuanwang1);
		}
		
	}

	@Override
	public void pressEvent(int id) {
		switch (id) {
		// Only the close button is handled; other ids do nothing.
		case R.id.intro_close_btn:
			finish();
			break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the calls in onResume so that page time is measured between resume and
		// pause.
		MobclickAgent.onPause(context);
		MobclickAgent.onPageEnd(context.getClass().getName());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		MobclickAgent.onPageStart(context.getClass().getSimpleName());
	}

}
