/*
 * Constants shared across the app. imei is the one mutable field, a process-wide static that
 * NetUtil.getCommonParams reads for every request.
 */
package com.ixtador.utils;

import android.os.Environment;

import java.io.File;

/**
 * Shared constants: intent extra names (also used as request parameter names), SDK ids and the
 * app's directories on external storage.
 */
public class Finals {
	/** 体验id，详情页读取的extra名，也是请求参数名 **/
	public static final String Experience_Key = "experience_id";
	/** 订单号，各订单页面按字面"order_sn"读取 **/
	public static final String Order_Sn = "order_sn";
	/** 发布类型（ModelType） **/
	public static final String Create_Key = "create_key";
	/** 编辑模式 **/
	public static final String EDIT_FLAG = "edit_flag";
	public static final String Product_id = "product_id";
	/** 关联体验名称（返回结果） **/
	public static final String Experience_Name = "experience_name";
	/** 分享内容 **/
	public static final String Share_Content = "share_content";

	/** 第三方平台 **/
	public static final String WEIXIN_APP_ID = "wx0000000000000000";
	public static final String WEIXIN_APP_KEY = "weixin_app_key";
	public static final String QQ_APP_ID = "1000000000";
	public static final String QQ_APP_KEY = "qq_app_key";

	/** 设备号，BaseActivity/BaseFragment首次取得 **/
	public static String imei = "";

	/** 应用目录，末尾带分隔符 **/
	public static final String filePath = Environment.getExternalStorageDirectory()
			+ File.separator + "ixtador" + File.separator;
	/** 日志目录（接在filePath后） **/
	public static final String logPath = "log";
	/** 图片缓存目录 **/
	public static final String imageCachePath = filePath + "cache";
	/** 照片目录，末尾带分隔符 **/
	public static final String imagePath = filePath + "image" + File.separator;
}
