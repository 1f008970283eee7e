/*
 * Builds a reusable row view by inflating the content_layout resource into itself and exposing
 * setters for a name label, a value label, and left and right icons. Every constructor calls
 * initView, so the child views are looked up once and each setter only forwards to them.
 */
package com.ixtador.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;

public class ContentLayout extends RelativeLayout{
	private View rootView;
	private RelativeLayout content_layout;
	private TextView nametv;
	private TextView contenttv;
	private ImageView leftIcon;
	private ImageView rightIcon;
	
	public ContentLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView(context);
	}
	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public ContentLayout(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		// Inflated without a parent, so the root's XML width and height are not applied, and
		// addView gives it this RelativeLayout's default layout params instead.
		rootView=LayoutInflater.from(context).inflate(R.layout.content_layout, null);
		addView(rootView);
		content_layout=(RelativeLayout) rootView.findViewById(R.id.content_root);
		nametv=(TextView) rootView.findViewById(R.id.content_name_tv);
		contenttv=(TextView) rootView.findViewById(R.id.content_value_tv);
		leftIcon=(ImageView) rootView.findViewById(R.id.content_left_icon);
		rightIcon=(ImageView) rootView.findViewById(R.id.content_right_icon);
		
	}
	
	public void setName(String name){
		nametv.setText(name);
	}
	public void setValue(String value){
		contenttv.setText(value);
	}
	
	public void setLeftIcon(int id){
		// The id is a drawable resource shown as the background, not the image source; passing 0
		// removes the background.
		leftIcon.setBackgroundResource(id);
	}
	public void setRightIcon(int id){
		rightIcon.setBackgroundResource(id);
	}
	
	
	
}
