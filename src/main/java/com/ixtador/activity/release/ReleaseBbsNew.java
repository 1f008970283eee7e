/*
 * Lets the user compose a post with a title, tags and a rich-text body of text, image and embed
 * blocks, then sends it to the share endpoint as a new post, a draft or an edit, or to the apply
 * endpoint as an essay. initView reads the intent extras to pick the mode and fills the editor
 * from a passed draft, the user's server draft or an existing post's detail. Every one of these
 * routes renders through showContentDraft. Picked photos are uploaded first and inserted with the
 * returned URL, and tags come back from CreateTagActivity. On submit or back, createJSONFromEdit
 * turns the editor's blocks into a JSON array of ident-tagged beans and also rebuilds valueList
 * for the essay result.
 */
package com.ixtador.activity.release;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.base.BaseActivity;
import com.ixtador.bean.PostDetailBean;
import com.ixtador.bean.PostDetailContentBean;
import com.ixtador.bean.ShareDraftBean;
import com.ixtador.bean.TagDetailBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.Finals;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.ModelType;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.UMengUtil;
import com.ixtador.utils.Utils;
import com.ixtador.utils.VUtils;
import com.ixtador.view.richEdit.EditData;
import com.ixtador.view.richEdit.RichTextEditor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReleaseBbsNew extends BaseActivity {

	@ViewInject(R.id.left_img)
	private TextView left_img;

	@ViewInject(R.id.title_tv)
	private TextView title_tv;

	@ViewInject(R.id.right_img)
	private TextView right_img;

	@ViewInject(R.id.et_bbs_title)
	private EditText et_bbs_title;

	@ViewInject(R.id.take_photo)
	private ImageView take_photo;

	// 编辑区域
	@ViewInject(R.id.richEditor)
	private RichTextEditor richEditor;
	// 添加标签
	@ViewInject(R.id.release_tag_layout)
	private RelativeLayout release_tag_layout;
	// ***** 项目标签-start *****//
	@ViewInject(R.id.iv_tag)
	private ImageView iv_tag;
	@ViewInject(R.id.tv_add_tag)
	private TextView tv_add_tag;

	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	private static final int CODE_CHOOSE_PHOTO = 1234;
	private static final int PICTURE_CAPTURE = 9999;
	private static final int CODE_TAG = 1222;

	// 上传图片的信息数据
	private List<String> pathList = new ArrayList<String>();

	/**
	 * Picks the submit route. APPLY_EXPERIENCE posts to the apply endpoint and hides the tag row;
	 * any other value, including a missing extra, acts as BBS.
	 */
	private ModelType type = ModelType.BBS;

	// ***** 项目标签-start *****//
	@ViewInject(R.id.item_tag_layout)
	private LinearLayout item_tag_layout;
	/**
	 * Tag names sent as tags_json. The list is replaced wholesale by the server draft, the post
	 * detail or CreateTagActivity's result, and it is handed back to CreateTagActivity as that
	 * screen's starting set.
	 */
	private ArrayList<String> tagList = new ArrayList<String>();

	/**
	 * Rebuilt on every createJSONFromEdit call. The essay success callback returns it, so it holds
	 * the blocks from the most recent serialisation.
	 */
	private List<PostDetailContentBean> valueList = new ArrayList<PostDetailContentBean>();

	// 点击编辑帖子之路
	private boolean edit_flag = false;
	/**
	 * Id of the post being edited, read from the relate_id extra and set to an empty string when
	 * absent so the edit params never carry null.
	 */
	private String share_id;

	/**
	 * Blocks waiting to be rendered into the editor, filled from a passed draft, the server draft
	 * or the post detail and then consumed by showContentDraft.
	 */
	private List<PostDetailContentBean> contentList = new ArrayList<PostDetailContentBean>();
	
	private ArrayList<String> shareTags;
	
	/**
	 * Sent with the essay and copied into the ShareDraftBean returned to the caller.
	 */
	private String experience_id;

	@Override
	public int getContentViewRes() {
		return R.layout.activity_release_bbs_new;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		title_tv.setText("发帖");
		left_img.setOnClickListener(this);
		right_img.setOnClickListener(this);

		iv_tag.setOnClickListener(this);
		tv_add_tag.setOnClickListener(this);
		item_tag_layout.setOnClickListener(this);
		take_photo.setOnClickListener(this);

		// Edit mode decides at the end of initView whether the server draft or the existing post
		// gets loaded.
		edit_flag = getIntent().getBooleanExtra(Finals.EDIT_FLAG, false);

		// 选择来源
		type = (ModelType) getIntent().getSerializableExtra(Finals.Create_Key);
		if (type == null)
			type = ModelType.BBS;

		shareTags = getIntent().getStringArrayListExtra("shareTags");

		// 显示标签栏
		VUtils.showTagView(context, tagList);
		
		experience_id = getIntent().getStringExtra(Finals.Experience_Key);

		
		// 点击草稿箱传过来的数据
		ShareDraftBean shareDraft = (ShareDraftBean) getIntent().getSerializableExtra("ShareDraftBean");
		if (shareDraft != null) {
			String title = shareDraft.getShare_title();
			if (TextUtils.isEmpty(title))
				title = "";
			et_bbs_title.setText(title);
			
			contentList = shareDraft.getShare_content();
			if (contentList != null
					&& contentList.size() > 0) {

				// Drops null blocks and blocks without an ident before rendering, because
				// showContentDraft calls getIdent().toUpperCase on each one. Removing through the
				// iterator avoids a ConcurrentModificationException.
				for (Iterator iterator = contentList.iterator(); iterator.hasNext();) {
					PostDetailContentBean i = (PostDetailContentBean) iterator.next();
					if (i == null || TextUtils.isEmpty(i.getIdent())) {
						iterator.remove();
					}
                }
				showContentDraft();
				title_tv.setText("编辑");

			}
		}

		// 如果是点击编辑帖子传过来的参数
		share_id = getIntent().getStringExtra("relate_id");
		if (TextUtils.isEmpty(share_id))
			share_id = "";
		
		// The essay flow carries no tags, so the tag row is hidden for it.
		if(type == ModelType.APPLY_EXPERIENCE){
			release_tag_layout.setVisibility(View.GONE);
		}else{
			release_tag_layout.setVisibility(View.VISIBLE);
		}


		initQueue(context);

		// A new post loads the server draft only when no draft blocks came with the intent.
		// Editing a normal post loads its detail instead, while an essay edit keeps whatever the
		// intent supplied.
		if (!edit_flag) {
			// 草稿箱已传入内容时不再拉取服务器草稿
			if (contentList == null || contentList.isEmpty())
				volleyGetDraft();
		} else {
			// 编辑
			title_tv.setText("编辑");
			if (type != ModelType.APPLY_EXPERIENCE)
				volleyBbsDetailDraft();
		}

	}

	// 获取草稿箱
	private void volleyGetDraft() {
		// The reply's responseData holds title, tag (a JSON array of strings) and content (an
		// array of blocks). A missing key throws inside the try and leaves later fields untouched,
		// although fields set before it stay changed.
		Map<String, String> params = buildGetDraftParams();
		volleyPostRequest("v3/share/", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "获取草稿成功-返回结果:" + response);

				if (DataUtils.returnOK(response)) {

					try {
						JSONObject jsontemp = new JSONObject(response);

						String responseData = jsontemp
								.getString("responseData");
						JSONObject jobj = new JSONObject(responseData);
						String title = jobj.getString("title");
						if (TextUtils.isEmpty(title))
							title = "";
						et_bbs_title.setText(title);

						String tag = jobj.getString("tag");
						List<String> tagArray = JSON.parseArray(tag,
								String.class);
						// tagList is an ArrayList so it can go through putStringArrayListExtra. If
						// the parsed list is not an ArrayList, the ClassCastException is caught
						// below.
						tagList = (ArrayList<String>) tagArray;

						VUtils.showTagView(context, tagList);

						String content = jobj.getString("content");
						contentList = JSON.parseArray(content,
								PostDetailContentBean.class);

						showContentDraft();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "获取草稿失败-返回结果:" + error);
			}
		});
	}

	/**
	 * Appends one editor view per block, matching the ident without regard to case. LNTEXT becomes
	 * an edit text, LNIMAGE becomes an image loaded from u with sizes w and h, and LNEMBED becomes
	 * a placeholder icon carrying the o URL. Any other ident is skipped.
	 */
	private void showContentDraft() {

		// Returning early keeps the editor's initial empty EditText when there is nothing to
		// render.
		if (contentList == null || contentList.isEmpty()) {
			return;
		}

		// 先移除第一个EditText！！！
		LinearLayout pLayout = (LinearLayout) richEditor.getChildAt(0);
		// This assumes the editor's first child is a LinearLayout whose first child is the blank
		// EditText. Removing that EditText makes the rendered content start with the first block
		// instead of an empty line.
		pLayout.removeView(pLayout.getChildAt(0));

		for (int i = 0; i < contentList.size(); i++) {

			PostDetailContentBean tempBean = contentList.get(i);

			if (tempBean.getIdent().toUpperCase(Locale.getDefault())
					.equals("LNTEXT")) {
				// 可能需要处理内容格式
				String editStr = tempBean.getT().toString();
				// Passing getCount() as the index appends at the end, so the blocks keep their
				// order.
				richEditor.addEditTextAtIndex(richEditor.getCount(), editStr);

			} else if (tempBean.getIdent().toUpperCase(Locale.getDefault())
					.equals("LNIMAGE")) {
				// u为原图 b为缩略图
				int w = getIntSize4ImageSize(tempBean.getW());
				int h = getIntSize4ImageSize(tempBean.getH());
				String imgUrl = tempBean.getU().toString();
				richEditor.addImageViewAtIndex(richEditor.getCount(), null,
						null, imgUrl, null, w, h);

			} else if (tempBean.getIdent().toUpperCase(Locale.getDefault())
					.equals("LNEMBED")) {

				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_embed_default);
				String embedUrl = tempBean.getO().toString();

				// Embeds get the default icon and 0×0 sizes; only the o URL is kept for
				// serialising.
				richEditor.addImageViewAtIndex(richEditor.getCount(), bmp, null,
						null, embedUrl, 0, 0);
			}

		}

	}

	/**
	 * Loads the post being edited. A non-OK reply shows the server's message and closes the
	 * screen, while a network error only shows a tip and leaves the screen open.
	 */
	private void volleyBbsDetailDraft() {

		String module = "v3/share/";

		Map<String, String> params = DataUtils.buildBbsDetailParams(context,
				SpUtil.getUid(context), share_id,
				SpUtil.getDz_token(context), "1");

		volleyPostRequest(module, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();

				LogUtils.i("IxtaDor", "bbs详情成功-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					showEditBbsDetailReturn(response);
				} else {
					loadFail();
					TsUtil.showTip(context, DataUtils.returnMsg(response));
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();

				LogUtils.i("IxtaDor", "bbs详情失败-返回结果:" + error);
				loadFail();
				TsUtil.showTip(context, "加载失败，请重试");
			}
		});

	}

	/**
	 * Rebuilds tagList from the tag_name values in relate_tags and contentList from the bean's
	 * content, then renders both. Any failure, including a null relate_tags in the loop, shows the
	 * tip and calls loadFail.
	 */
	private void showEditBbsDetailReturn(String response) {

		try {

			JSONObject jsontemp = new JSONObject(response);
			String responseData = jsontemp.getString("responseData");
			PostDetailBean bbsDetailBean;
			bbsDetailBean = new PostDetailBean();
			bbsDetailBean = JSON.parseObject(responseData, PostDetailBean.class);
			// 帖子标签的label
			List<TagDetailBean> tagList = bbsDetailBean.getRelate_tags();
			// 标签添加到标签集合中
			ArrayList<String> tempList = new ArrayList<String>();
			for (TagDetailBean tagDetailBean : tagList) {
				tempList.add(tagDetailBean.getTag_name());
			}
			// The local variable tagList shadows the field, hence the this. prefix.
			this.tagList = tempList;

			VUtils.showTagView(context, tempList);

			// 编辑文本解析
			String content = new JSONObject(responseData).getString("content");
			contentList = JSON.parseArray(content,
					PostDetailContentBean.class);

			String title = bbsDetailBean.getTitle();
			if (TextUtils.isEmpty(title))
				title = "";

			et_bbs_title.setText(title);

			contentList = bbsDetailBean.getContent();

			showContentDraft();
		} catch (Exception e) {
			e.printStackTrace();
			TsUtil.showTip(context, "加载失败，请重试");
			loadFail();
		}

	}

	// 上传帖子图片
	private void volleyPicByXutils(File file) {
		String url = "http://api.bbs-host.example/v3/share/";
		// A multipart upload through xUtils HttpUtils: ac=upload, dz_token, uid, the photo file
		// and the common params.
		RequestParams params = new RequestParams();
		params.addBodyParameter("ac", "upload");
		params.addBodyParameter("dz_token", SpUtil.getDz_token(context));
		params.addBodyParameter("uid", SpUtil.getUid(context));
		// With no file the request is still sent, just without a photo part.
		if (pathList != null && file != null) {
			params.addBodyParameter("photo", file);
		} else {
			LogUtils.info("未选择图片");
		}

		Map<String, String> commonParams = NetUtil.getCommonParams(context);
		for (Map.Entry<String, String> entry : commonParams.entrySet()) {
			params.addBodyParameter(entry.getKey(), entry.getValue());
		}
		LogUtils.info("发布帖子上传图片的url：" + url);
		LogUtils.info("发布帖子上传图片的参数：" + params.toString());
		// The progress dialog opened here is closed in both onSuccess and onFailure.
		showLoadProgressDialog();
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						if (isUploading) {
							LogUtils.i("IxtaDor", "onLoading  - isUploading");
						} else {
							LogUtils.i("IxtaDor", "onLoading -- over");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						hideLoadProgressDialog();
						LogUtils.i("IxtaDor", "onSuccess,报文：" + responseInfo.result
								.toString());
						String img_url = "";
						if (DataUtils.returnOK(responseInfo.result.toString())) {
							LogUtils.info("图片上传成功");
							try {
								JSONObject jsontemp = new JSONObject(
										responseInfo.result.toString());
								String responseData = jsontemp
										.getString("responseData");
								img_url = new JSONObject(responseData)
										.getString("img_url");
								LogUtils.info("img_url = " + img_url);
								
								// Pairs the first picked local path with the server's img_url.
								// createJSONFromEdit later sends only the imgUrl as u.
								richEditor.insertImage(pathList
										.get(0), img_url, null);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							TsUtil.showTip(context,
									DataUtils.returnMsg(responseInfo.result
											.toString()));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideLoadProgressDialog();

						LogUtils.i("IxtaDor", "onFailure,报文：" + msg);
						TsUtil.showTip(context, msg);
					}
				});
	}

	// 创建BBS
	private void volleyCreateBBS(final String title, final String content,
			final String isSave) {
		String module = "v3/share/";

		Map<String, String> params = buildSendBBSParams(title, content, JSON
				.toJSON(tagList).toString(), isSave);

		volleyPostRequest(module, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "成功-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					if (isSave.equals("1")) {
						TsUtil.showTip(context, "帖子发布成功");
						// These MyApplication globals are set only when publishing, not when
						// saving a draft.
						MyApplication.has_CreatedBbs = true;
						MyApplication.Main_Index = 42;
						setResult(RESULT_OK);
						finish();
					} else {
						TsUtil.showTip(context, "保存草稿成功");
						setResult(RESULT_OK);
						finish();
					}
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();

				LogUtils.i("IxtaDor", "失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "请求失败，请重试");
				}
			}
		});
	}

	/**
	 * Starts from NetUtil's common params and adds the add-action fields. Unlike
	 * buildEditBBSParams, it puts no dz_token.
	 */
	public Map<String, String> buildSendBBSParams(String title, String content,
			String tags_android, String is_save) {
		Map<String, String> params = NetUtil.getCommonParams(context);

		params.put("ac", "add");
		params.put("uid", SpUtil.getUid(context));
		params.put("title", title);
		params.put("content", content);
		params.put("tags_json", tags_android);
		params.put("is_save", is_save);

		return params;
	}

	// 编辑帖子
	private void volleyEditBBS(String title, String content) {
		Map<String, String> params = buildEditBBSParams(title, content, share_id,
				JSON.toJSON(tagList).toString());

		volleyPostRequest("v3/share/", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "编辑帖子-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "帖子发布成功");
					// 详情页收到finish才刷新
					setResult(RESULT_OK, getIntent().putExtra("finish", true));
					finish();
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "编辑帖子失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "加载失败，请重试");
				}
			}
		});
	}

	// 命题作文：保存到申请
	private void volleyApplyArticle(final String title, String content) {
		// title is final so the success callback can copy it into the returned draft. The draft's
		// content is the valueList beans, not the JSON string that was sent.
		Map<String, String> params = buildSendArticleParams(title, content,
				experience_id);

		volleyPostRequest("v3/apply/", params, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "命题作文-返回结果:" + response);

				if (DataUtils.returnOK(response)) {
					TsUtil.showTip(context, "命题作文发布成功");
					// 申请页从ShareDraftBean读回作文
					ShareDraftBean draft = new ShareDraftBean();
					draft.setExperience_id(experience_id);
					draft.setShare_title(title);
					draft.setShare_content(valueList);
					setResult(RESULT_OK, new Intent().putExtra("ShareDraftBean", draft));
					finish();
				} else {
					TsUtil.showTip(context, DataUtils.returnMsg(response));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideLoadProgressDialog();
				LogUtils.i("IxtaDor", "命题作文失败-返回结果:" + error);
				if (context != null) {
					TsUtil.showTip(context, "发表失败，请重试");
				}
			}
		});
	}

	/**
	 * Edit-action params: the common params plus share_id, tags_json and dz_token.
	 */
	public Map<String, String> buildEditBBSParams(String title, String content,
			String share_id, String tags_android) {
		Map<String, String> params = NetUtil.getCommonParams(context);

		params.put("ac", "edit");
		params.put("uid", SpUtil.getUid(context));
		params.put("title", title);
		params.put("content", content);
		params.put("share_id", share_id);
		params.put("tags_json", tags_android);
		params.put("dz_token", SpUtil.getDz_token(context));

		return params;
	}

	public Map<String, String> buildSendArticleParams(String title,
			String content, String experience_id) {
		Map<String, String> params = NetUtil.getCommonParams(context);

		// ac updateShareInfo links the essay's title and content to experience_id on the apply
		// endpoint.
		params.put("ac", "updateShareInfo");
		params.put("uid", SpUtil.getUid(context));
		params.put("title", title);
		params.put("content", content);
		params.put("experience_id", experience_id);

		return params;
	}

	public Map<String, String> buildGetDraftParams() {

		Map<String, String> params = NetUtil.getCommonParams(context);
		// Asks for the current user's saved draft; only the common params and uid are sent.
		params.put("ac", "getMyshareDraft");
		params.put("uid", SpUtil.getUid(context));

		return params;
	}

	/**
	 * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI so the media scanner indexes that
	 * path.
	 */
	private void savePicToGallery(String filePath) {

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		File f = new File(filePath);

		Uri uri = Uri.fromFile(f);

		intent.setData(uri);

		sendBroadcast(intent);

	}

	/**
	 * inJustDecodeBounds reads only the image header, so no pixels are allocated. Index 0 gets
	 * outWidth and index 1 gets outHeight, and BitmapFactory leaves both at -1 if the file can't
	 * be decoded.
	 */
	private int[] getwidthAndHeight(String uri) {
		int[] hight_width = new int[2];

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(uri, options);
		hight_width[0] = options.outWidth;
		hight_width[1] = options.outHeight;
		LogUtils.info("Bitmap height = " + options.outHeight + " ,width="
				+ options.outWidth);

		return hight_width;
	}

	/**
	 * For example, "640" returns 640, while "" or "abc" return 0 (the parse exception is caught).
	 */
	private int getIntSize4ImageSize(String strSize) {

		int size = 0;
		if (!TextUtils.isEmpty(strSize)) {

			try {
				size = Integer.parseInt(strSize);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return size;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled, so a cancelled picker leaves all state as it was.
		if (resultCode == RESULT_OK) {
			File file;
			switch (requestCode) {

			case CODE_CHOOSE_PHOTO: {
				if (data != null) {
					// Replaces pathList with the picker's list; only its first path is uploaded.
					pathList = data.getStringArrayListExtra("pathList");
					
					if (pathList != null && pathList.size() > 0) {
						LogUtils.info("pathList=" + pathList.toString());

						getwidthAndHeight(pathList.get(0));

						file = new File(pathList.get(0));
						volleyPicByXutils(file);
					}
				} else {
					TsUtil.showTip(context, "没有选择任何照片");
				}

				break;
			}

			case PICTURE_CAPTURE: {

				if (data != null) {

					// The capture result carries its bitmap under the "data" extra.
					Bitmap bm = (Bitmap) data.getExtras().get("data");

					File path = Utils.getSavedPhotoFile();

					try {
						OutputStream stream = new FileOutputStream(path);
						// JPEG quality 50. The gallery scan and the delete happen only when
						// compress returns true.
						if (bm.compress(Bitmap.CompressFormat.JPEG, 50, stream)) {
							stream.flush();
							stream.close();
							// 更新到相册中，以便查看
							savePicToGallery(path.getAbsolutePath());

							// 删除临时照片文件
							path.delete();
						}
					} catch (Exception e) {
						Log.d(TAG, "Compress bitmap failed", e);
					}
				}
				break;
			}

			case CODE_TAG:

				// Only a non-null tag list replaces the current tags, so an empty return from the
				// picker keeps them.
				if (data != null
						&& data.getStringArrayListExtra("tag") != null) {
					tagList = data.getStringArrayListExtra("tag");
					LogUtils.info("tagList=" + JSON.toJSON(tagList).toString());

					// 显示标签栏
					VUtils.showTagView(context, tagList);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * super is never called here. doSaveTemp decides whether to finish directly or to ask about
	 * keeping a draft.
	 */
	@Override
	public void onBackPressed() {
		doSaveTemp();
	}

	/**
	 * The title is trimmed, so a whitespace-only title counts as empty. When title and body are
	 * both empty the screen just finishes. Otherwise an exit dialog appears whose save button
	 * stores a draft (is_save "0") or, in the essay flow, submits the essay.
	 */
	private void doSaveTemp() {
		final String eTitle = et_bbs_title.getText().toString().trim();

		List<EditData> editList = richEditor.buildEditData();
		final String eContent = createJSONFromEdit(editList);

		LogUtils.info("eContent = " + eContent.toString());
		eContent.replace("[", "");
		eContent.replace("]", "");
		eContent.replace("{", "");
		String vlaue = eContent.replace("}", "");

		if (TextUtils.isEmpty(eTitle) && TextUtils.isEmpty(vlaue)) {
			finish();
		} else {
			DialogUtil.showDialog4CreateShare(context, "您确定要退出编辑么?",
					"存草稿", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (type == ModelType.APPLY_EXPERIENCE)
								volleyApplyArticle(eTitle, eContent);
							else
								volleyCreateBBS(eTitle, eContent, "0");
							DialogUtil.okDialog.dismiss();
						}
					});
		}

	}

	@Override
	public void pressEvent(int id) {
		Intent intent = new Intent();
		switch (id) {
		case R.id.left_img:
			doSaveTemp();
			break;

		case R.id.iv_tag:
		case R.id.tv_add_tag:
		case R.id.item_tag_layout:
			intent.setClass(context, CreateTagActivity.class);
			// The current tags go to CreateTagActivity as its starting set, together with type
			// "4".
			intent.putStringArrayListExtra("tag", tagList);
			intent.putExtra("type", "4");
			startActivityForResult(intent, CODE_TAG);
			break;

		case R.id.take_photo:
			// The current ModelType is passed to the photo picker under flag.
			intent.putExtra("flag", type);
			intent.setClass(context, PhotoChoiceActivity.class);
			startActivityForResult(intent, CODE_CHOOSE_PHOTO);
			break;

		case R.id.right_img:

			// checkEditInput already serialises the body and shows a dialog for a blank title or
			// body. The body is built again here for the request.
			if (checkEditInput()) {

				UMengUtil.countAnalytics(context, "submit-post");

				List<EditData> editList = richEditor.buildEditData();

				String title = et_bbs_title.getText().toString().trim();
				String content = createJSONFromEdit(editList);

				// Essay mode is checked before edit mode, so an essay opened with EDIT_FLAG still
				// goes to the apply endpoint.
				if (type == ModelType.APPLY_EXPERIENCE)
					volleyApplyArticle(title, content);
				else if (edit_flag)
					volleyEditBBS(title, content);
				else
					volleyCreateBBS(title, content, "1");
			}
			break;

		default:
			break;
		}
	}

	// 处理编辑文本为服务器返回的格式
	private String createJSONFromEdit(List<EditData> editList) {
		String result = "";

		// valueList is reassigned rather than cleared, so a list handed out earlier keeps its
		// contents.
		valueList = new ArrayList<PostDetailContentBean>();
		PostDetailContentBean itemDetail;
		for (int i = 0; i < editList.size(); i++) {

			EditData itemData = editList.get(i);
			itemDetail = new PostDetailContentBean();

			if (itemData.inputStr != null) {
				LogUtils.info("inputStr=" + itemData.inputStr);

				// 末尾的空文本不提交
				if (editList.size() > 0 && i == (editList.size() - 1)
						&& TextUtils.isEmpty(itemData.inputStr)) {

				} else {
					itemDetail.setIdent("lntext");
					itemDetail.setT(itemData.inputStr);

					valueList.add(itemDetail);
				}

			} else if (itemData.imagePath != null) {
				LogUtils.info("imagePath=" + itemData.imagePath);
				LogUtils.info("imgUrl=" + itemData.imgUrl);

				itemDetail.setIdent("lnimage");
				itemDetail.setU(itemData.imgUrl);

				valueList.add(itemDetail);

			} else if (itemData.embedUrl != null) {
				LogUtils.info("videoUrl=" + itemData.embedUrl);

				itemDetail.setIdent("lnembed");
				itemDetail.setO(itemData.embedUrl);

				valueList.add(itemDetail);

			}

		}

		if (valueList.isEmpty()) {
			result = "";
		} else {

			// The false argument asks fastjson for compact, non-pretty output.
			result = JSON.toJSONString(valueList, false);
		}

		return result;

	}

	// *****检查输入信息-START*****//
	private boolean checkEditInput() {

		boolean flag = true;

		String title = et_bbs_title.getText().toString().trim();

		List<EditData> editList = richEditor.buildEditData();
		String content = createJSONFromEdit(editList);

		if (TextUtils.isEmpty(title)) {
			flag = false;
			DialogUtil.showOkDialog(context, "请输入标题");
		} else if (TextUtils.isEmpty(content)) {
			flag = false;
			DialogUtil.showOkDialog(context, "请输入内容");
		}

		return flag;
	}

	/**
	 * UMeng page tracking uses the runtime class's simple name as the page name, in both onPause
	 * and onResume.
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

	/**
	 * Every exit path, including successful publishes and draft saves, records the cancel-post
	 * event here before finishing.
	 */
	@Override
	public void finish() {
		UMengUtil.countAnalytics(context, "cancel-post");
		super.finish();
	}

}
