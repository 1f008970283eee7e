/*
 * Feeds a list view with dream rows, where index 0 holds an empty placeholder bean that is drawn
 * as a colored header card instead of content. Both the data constructor and setDreamList go
 * through addFirstBean, so once a list is set it starts with that placeholder and every real item
 * sits one position later. getView recycles rows through ViewHolder, binds user name, content and
 * the favorite and speed-up counts, and attaches click handlers. Those handlers post on the shared
 * Volley RequestQueue with maps from buildWannaExpParams or buildSpeedUpParams. On success the
 * handler switches the icon and shows the count plus one; otherwise it shows a tip or a dialog.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.DreamBean;
import com.ixtador.utils.DataUtils;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.LogUtils;
import com.ixtador.utils.NetUtil;
import com.ixtador.utils.SpUtil;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.TsUtil;
import com.ixtador.utils.VUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DreamListAdapter extends BaseAdapter {

	/**
	 * Queue shared with the caller; every favorite and speed-up request from the row click
	 * handlers is added through it by DataUtils.volleyPostRequest.
	 */
	private RequestQueue mQueue;
	/**
	 * Drops the current list and rebuilds it as the placeholder followed by the given items, so a
	 * list of 5 dreams yields a count of 6.
	 */
	public void setDreamList(List<DreamBean> dreamList) {
		this.dreamList = null;
		addFirstBean();
		this.dreamList.addAll(dreamList);
	}

	private Context context;
	/**
	 * Stays null after the two-argument constructor until setDreamList runs, which is why getCount
	 * checks for null.
	 */
	private List<DreamBean> dreamList;
	
	/**
	 * Leaves dreamList null, so the adapter reports zero rows until setDreamList is called.
	 */
	public DreamListAdapter(Context context, RequestQueue mQueue) {
		this.context = context;
		this.mQueue = mQueue;
	}
	
	/**
	 * Copies the data into a new ArrayList behind the placeholder, so the adapter works on its own
	 * list and not on the caller's.
	 */
	public DreamListAdapter(Context context, List<DreamBean> data, RequestQueue mQueue) {
		this.mQueue = mQueue;
		this.context = context;
		this.dreamList = new ArrayList<DreamBean>();
		addFirstBean();
		dreamList.addAll(data);
	}

	@Override
	public int getCount() {
		// Counts the placeholder too, so a non-null list always gives at least 1 row.
		return dreamList == null ? 0 : dreamList.size();
	}

	@Override
	public Object getItem(int position) {
		return dreamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Inserts a fresh empty DreamBean at index 0 and creates the list first if it is null; each
	 * call adds one more placeholder.
	 */
	public void addFirstBean() {
		if (dreamList == null) {
			dreamList = new ArrayList<DreamBean>();
		}
		
		DreamBean innerBean = new DreamBean() ;
		dreamList.add(0, innerBean);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated once and then recycled; for that reason both branches below set
		// visibility and listeners explicitly, so a reused row does not keep another row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dream, null);
			holder = new ViewHolder();

			holder.item_dream_big_img = (ImageView) convertView.findViewById(R.id.item_dream_big_img);
			holder.item_dream_head = (ImageView) convertView.findViewById(R.id.item_dream_head);
			holder.item_dream_username = (TextView) convertView.findViewById(R.id.item_dream_username);
			holder.item_dream_content = (TextView) convertView.findViewById(R.id.item_dream_content);
			holder.item_dream_favor = (ImageView) convertView.findViewById(R.id.item_dream_favor);
			holder.item_dream_favor_num = (TextView) convertView.findViewById(R.id.item_dream_favor_num);
			holder.item_dream_jiasu = (ImageView) convertView.findViewById(R.id.item_dream_jiasu);
			holder.item_dream_jiasu_num = (TextView) convertView.findViewById(R.id.item_dream_jiasu_num);
			holder.item_dream_content_layout = (RelativeLayout) convertView.findViewById(R.id.item_dream_content_layout);
			holder.item_dream_what_layout = (RelativeLayout) convertView.findViewById(R.id.item_dream_what_layout);
			holder.item_dream_what_img = (ImageView)convertView.findViewById(R.id.item_dream_what_img);
			holder.drem_speed_rl = (RelativeLayout)convertView.findViewById(R.id.drem_speed_rl);
			holder.dream_favor_rl = (RelativeLayout)convertView.findViewById(R.id.dream_favor_rl);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For position 0 this is the placeholder's uid, because the head and name listeners are
		// attached to every row, including the header.
		final String touid = dreamList.get(position).getUid();
		holder.item_dream_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context,touid);
			}
		});
		holder.item_dream_username.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context,touid);
			}
		});
		// The header is chosen by position alone, so the real items begin at index 1.
		if (position == 0) {
			//First item is the "what can i do with my dream" header.
			holder.item_dream_what_layout.setBackgroundResource(getRandomColor());
			holder.item_dream_content_layout.setVisibility(View.GONE);
			holder.item_dream_what_layout.setVisibility(View.VISIBLE);
			// With a 1080-pixel screen the header becomes 520 wide (1080/2-20) and 292 high
			// (520*9/16 with integer division), a 16:9 card.
			RelativeLayout.LayoutParams whatParams  = new RelativeLayout.LayoutParams(VUtils.getScreenWidth(context)/2-20, ( VUtils.getScreenWidth(context)/2-20)*9/16);
			holder.item_dream_what_layout.setLayoutParams(whatParams);
			holder.item_dream_what_img.setVisibility(View.VISIBLE);
			
		} else {
			
			holder.item_dream_content_layout.setVisibility(View.VISIBLE);
			holder.item_dream_what_layout.setVisibility(View.GONE);
			holder.item_dream_what_img.setVisibility(View.GONE);
			
			// Captured as final so the click callbacks can read dream_id and the counts when the
			// request completes.
			final DreamBean bean = dreamList.get(position);
			final String dream_id = bean.getDream_id();
			holder.item_dream_username.setText(bean.getUser_data().getUser_name());
			holder.item_dream_content.setText(bean.getContent());
			String expNum = bean.getFavorite_cnt();
			
			holder.item_dream_favor_num.setText(expNum);
			
			// When isfavorite is not treated as empty by TextCheckUtils.isNullValue, the row
			// counts as already favorited and a click only shows a tip.
			if (!TextCheckUtils.isNullValue(bean.getIsfavorite())) {
				holder.item_dream_favor.setImageResource(R.drawable.icon_favor_on);
				holder.dream_favor_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TsUtil.showTip(context, "您已收藏过这个愿望");
					}
				});
			}else {
				// Final copies of the holder views let the response callback update this row's
				// icon and count.
				final ImageView tempFavor = holder.item_dream_favor;
				final TextView tempFavorCn = holder.item_dream_favor_num;
				holder.item_dream_favor.setImageResource(R.drawable.icon_favor);
				
				holder.dream_favor_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sends add_favorite for this dream; the response and error callbacks
						// arrive later, after the click returns.
						DataUtils.volleyPostRequest(mQueue, "v2/favorite/", buildWannaExpParams(dream_id), new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "想体验成功-返回结果:" + response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									// Parsing the response first means malformed JSON reaches the
									// JSONException catch and only prints a stack trace, with no
									// UI change.
									if (DataUtils.returnOK(response)) {
										tempFavor.setImageResource(R.drawable.icon_favor_on);
										// The shown number is the bean's stored count plus one, so
										// "12" becomes "13"; the bean itself keeps "12".
										int num = Integer.parseInt(bean.getFavorite_cnt());
										tempFavorCn.setText((num + 1) + "");
									} else {
										TsUtil.showTip(context, jsonObject.getString("errorMsg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// The dialog is shown only when a context is present.
								LogUtils.i("IxtaDor", "想体验失败-返回结果:" + error);
								if (context != null) {
									DialogUtil.showOkDialog(context, "请求失败，请重试");
								}
							}
						});
					}
				});
			}
			
			
			holder.item_dream_jiasu_num.setText(bean.getSpeedup_cnt());
			// Same already-done versus request split as the favorite block, driven by isspeedup
			// and the speed-up count.
			if (!TextCheckUtils.isNullValue(bean.getIsspeedup())) {
				holder.item_dream_jiasu.setImageResource(R.drawable.icon_jiasu_on);
				//添加点击事件监听器
				holder.drem_speed_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TsUtil.showTip(context, "您已给TA加速过");
					}
				});
				
			}else {
				holder.item_dream_jiasu.setImageResource(R.drawable.icon_jiasu);
				final ImageView tempJiasu = holder.item_dream_jiasu;
				
				final TextView tempJiasuCn = holder.item_dream_jiasu_num;
				holder.drem_speed_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Posts addSpeedup for this dream, which carries dz_token in addition to
						// uid.
						DataUtils.volleyPostRequest(mQueue, "v2/dream/", buildSpeedUpParams(dream_id), new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								LogUtils.i("IxtaDor", "加速成功-返回结果:" + response);
								try {
									JSONObject jsonObject = new JSONObject(response);
									if (DataUtils.returnOK(response)) {
										tempJiasu.setImageResource(R.drawable.icon_jiasu_on);
										// As with favorites, the display shows the stored speed-up
										// count plus one and leaves the bean unchanged.
										int num = Integer.parseInt(bean.getSpeedup_cnt());
										tempJiasuCn.setText((num + 1) + "");
									} else {
										TsUtil.showTip(context, jsonObject.getString("errorMsg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								LogUtils.i("IxtaDor", "加速失败-返回结果:" + error);
								if (context != null) {
									DialogUtil.showOkDialog(context, "网络错误，请重试");
								}
							}
						});

					}
				});
				
				
			}
			
			
			
			// The avatar is sized to a square one tenth of the screen width, 108 pixels on a
			// 1080-pixel screen, before the round display options are computed from that view.
			LinearLayout.LayoutParams imgParams  = new LinearLayout.LayoutParams(VUtils.getScreenWidth(context)/10,  VUtils.getScreenWidth(context)/10);
			holder.item_dream_head.setLayoutParams(imgParams);
			DisplayImageOptions options = MyApplication.getOption4Round(VUtils.getRadius4ImageView(holder.item_dream_head));
			String imgUrl = bean.getUser_data().getAvatar();
			MyApplication.getImageLoader(context).displayImage(
					imgUrl,
					holder.item_dream_head, options);
			// The large image shows a random solid color rather than a loaded picture, so it can
			// change each time the row is rebound.
			holder.item_dream_big_img.setImageResource(getRandomColor());
			
			
		}

		return convertView;
	}

	/**
	 * Math.random() is in [0,1), so the cast yields 0 to 3: 0 purple, 1 blue, 2 yellow, and 3
	 * keeps the initial green, about one in four each.
	 */
	private int getRandomColor() {
		int color = R.color.dream_green;
		int randomNum = (int) (4 * Math.random());
		switch (randomNum) {
			case 0:
				color = R.color.dream_purple;
				break;
			case 1:
				color = R.color.dream_blue;
				break;
			case 2:
				color = R.color.dream_yellow;
				break;
			case 3:
			default:
				break;
		}
		return color;
	}
	/**
	 * Starts from NetUtil's common parameters and adds the action, the stored uid and token, and
	 * the dream id.
	 */
	private Map<String, String> buildSpeedUpParams(String  dream_id) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "addSpeedup");
		map.put("uid", SpUtil.getUid(context));
		map.put("dream_id", dream_id);
		map.put("dz_token", SpUtil.getDz_token(context));
		return map;
	}
	/**
	 * Sends the dream id as relate_id with favorite_type 4 and, unlike the speed-up map, no
	 * dz_token.
	 */
	private Map<String, String> buildWannaExpParams(String  dream_id) {
		Map<String, String> map = NetUtil.getCommonParams(context);
		map.put("ac", "add_favorite");
		map.put("uid", SpUtil.getUid(context));
		map.put("relate_id", dream_id);
		map.put("favorite_type", "4");
		return map;
	}
	/**
	 * Holds the row's views so recycled rows skip findViewById; stored on the row through setTag.
	 */
	private class ViewHolder {
		ImageView item_dream_big_img, item_dream_head,  item_dream_favor,item_dream_jiasu;
		TextView item_dream_content, item_dream_favor_num, item_dream_username,item_dream_jiasu_num;
		RelativeLayout item_dream_content_layout;
		RelativeLayout item_dream_what_layout ;
		ImageView item_dream_what_img;
		RelativeLayout drem_speed_rl;
		RelativeLayout dream_favor_rl;
	}
}
