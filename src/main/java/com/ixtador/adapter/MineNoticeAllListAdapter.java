/*
 * Binds a list of notification beans to rows of a list view and lays out each row according to the
 * notification's type code. getView reuses row views through a ViewHolder and fills the common
 * header: sender name, time, avatar and description. It then resets four container views and runs
 * one branch of an if-else chain keyed on the type string. That branch shows or hides the content,
 * related-item and reply areas and fills them from the bean's experience, status, share, comment
 * or lifeway sub-object. Click handlers set in those branches open a status or post detail screen
 * or pass ids to VUtils for experience, lifeway and reply navigation, while the avatar and name
 * open the sender's personal page. The backing list is held by reference and swapped with
 * setFavorList; two position-keyed SparseArrays are written and then read back inside the same
 * getView call.
 */
package com.ixtador.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.app.MyApplication;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;

import java.io.Serializable;
import java.util.List;

/**
 * List adapter whose row appearance is driven entirely by the notification_type string of each
 * bean; the type string must be non-null, because every branch test calls equals on it.
 */
public class MineNoticeAllListAdapter extends BaseAdapter {
	/**
	 * Backing rows, held by reference rather than copied, so changes the caller makes to this list
	 * show up on the next bind; null is treated as an empty list by getCount.
	 */
	private List<MineNoticeFavorBean> noticeList;
	/**
	 * Maps a row position to the type string seen on its most recent bind; getView stores the
	 * value and reads it straight back, so each entry is overwritten whenever that position is
	 * bound again.
	 */
	private SparseArray<String> typeArray = new SparseArray<String>();
	/**
	 * Maps a row position to the image URL last shown for it; only the branches that display a
	 * remote image write here, and they read the entry back immediately, so stale entries for
	 * other positions are never read.
	 */
	private SparseArray<String> imageMap = new SparseArray<String>();
	/**
	 * Used for inflating rows, reading the screen width, loading images and starting activities
	 * from click handlers, so it must be able to start activities.
	 */
	private Context context;

	/**
	 * Leaves noticeList null, so the adapter reports zero rows until setFavorList supplies a list.
	 */
	public MineNoticeAllListAdapter(Context context) {
		this.context = context;

	}

	/**
	 * Stores the caller's list directly; later edits to that list affect what the next getView
	 * call renders.
	 */
	public MineNoticeAllListAdapter(Context context, List<MineNoticeFavorBean> mineFavorList) {
		this.context = context;
		this.noticeList = mineFavorList;
	}

	/**
	 * Returns the same list instance the adapter renders, not a copy.
	 */
	public List<MineNoticeFavorBean> getFavorList() {
		return noticeList;
	}

	/**
	 * Only swaps the reference; as with any BaseAdapter, the list view does not redraw until
	 * notifyDataSetChanged is called.
	 */
	public void setFavorList(List<MineNoticeFavorBean> mineFavorList) {
		this.noticeList = mineFavorList;
	}

	/**
	 * A null list yields 0 rows, which keeps the list view from calling getView or getItem on a
	 * missing list.
	 */
	@Override
	public int getCount() {
		return noticeList == null ? 0 : noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list an Integer 0 is returned instead of a bean; otherwise the bean at the
		// position is returned, cast to Serializable.
		return noticeList == null ? Integer.valueOf(0) : (Serializable) noticeList.get(position);
	}

	/**
	 * Uses the position itself as the id, so ids are not stable when rows are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a row view and configures it for one notification. Every path resets the
	 * four main containers, then the matching type branch sets visibility, text and click
	 * handlers. Because views are recycled, any view a branch does not explicitly set keeps the
	 * state left by whichever row used that view before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children are looked up once and cached in a new holder.
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied; the list view gives the row its own default layout parameters.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_msg_all, null);
			holder = new ViewHolder();
			holder.item_msg_head = (ImageView) convertView.findViewById(R.id.item_msg_head);
			holder.item_msg_username = (TextView) convertView.findViewById(R.id.item_msg_username);
			holder.item_msg_desc = (TextView) convertView.findViewById(R.id.item_msg_desc);
			holder.item_msg_time = (TextView) convertView.findViewById(R.id.item_msg_time);
			holder.reply_comment = (TextView) convertView.findViewById(R.id.reply_comment);
			holder.item_reply_btn = (TextView) convertView.findViewById(R.id.item_reply_btn);
			holder.item_content_1line = (TextView) convertView.findViewById(R.id.item_content_1line);
			holder.item_content_2line = (TextView) convertView.findViewById(R.id.item_content_2line);
			holder.item_content_image = (ImageView) convertView.findViewById(R.id.item_content_image);
			holder.relate_exper = (TextView) convertView.findViewById(R.id.relate_exper);
			holder.relate_exper_layout = (RelativeLayout) convertView.findViewById(R.id.relate_exper_layout);
			holder.relate_reply_layout = (LinearLayout) convertView.findViewById(R.id.relate_reply_layout);
			holder.reply_fcomment = (TextView) convertView.findViewById(R.id.reply_fcomment);
			holder.relate_post = (TextView) convertView.findViewById(R.id.relate_post);

			// The holder rides on the row as its tag, so a recycled row skips all the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder created when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// Captured as final so the click handlers below can read the bean's fields when a click
		// happens rather than at bind time.
		final MineNoticeFavorBean noticeBean = noticeList.get(position);

		// The sender id is read before the type branches so that the avatar and username handlers
		// at the end of getView can use it whatever the row type.
		final String sender_id = noticeBean.getSender_data().getUid();

		holder.item_msg_username.setText(noticeBean.getSender_data().getUser_name());
		holder.item_msg_time.setText(noticeBean.getCreate_date());

		// The avatar loads through HeadUtils into the head view, with the numeric argument passed
		// as given.
		HeadUtils.setHeadImage4L(context, holder.item_msg_head, 10, noticeBean.getSender_data().getAvatar());

		// set数据
		holder.item_msg_desc.setText(noticeBean.getContent());

		// The type code is a string such as "41" or "75" that selects exactly one branch below; a
		// code that matches no branch only gets the shared header and the four resets.
		String notification_type = noticeBean.getNotification_type();

		// Stored, then read back by every branch test, so the tests compare against this row's
		// type and not an older one.
		typeArray.put(position, notification_type);

		// These four views are set VISIBLE before the branches run so that a row recycled from a
		// type that hid them starts from a known state; each branch then hides what it does not
		// use.
		holder.item_reply_btn.setVisibility(View.VISIBLE);
		holder.reply_comment.setVisibility(View.VISIBLE);
		holder.relate_exper_layout.setVisibility(View.VISIBLE);
		holder.relate_reply_layout.setVisibility(View.VISIBLE);

		// Click handlers from an earlier bind are cleared so only this row's branch attaches them.
		holder.item_content_2line.setOnClickListener(null);
		holder.relate_post.setOnClickListener(null);
		holder.relate_exper_layout.setOnClickListener(null);
		holder.relate_exper.setOnClickListener(null);

		// the item layout depends on the notification type
		if (typeArray.get(position).equals("41")) {

			// Type "41" shows only the header and description: the reply button, reply text and
			// both related-item containers are hidden, and no click handlers are attached besides
			// the header ones.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

		}

		else if (typeArray.get(position).equals("75")) {

			// Type "75" shows a linked experience with an optional thumbnail, and tapping the
			// title opens that experience; the reply area, one-line text and related-experience
			// text are hidden.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			// With no experience id, the title slot shows the deleted-experience placeholder and
			// the thumbnail is hidden, and no click handler is attached, so the cleared listener
			// from the reset above stays cleared.
			if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {
				holder.item_content_2line.setText("此体验已删除");
				holder.item_content_image.setVisibility(View.GONE);

			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				// The relate image URL is recorded for this position and read back just below; an
				// empty or null URL hides the thumbnail.
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					// The thumbnail is square, one fifth of the screen width on each side, using
					// integer division; for example a 1080-pixel-wide screen gives 216 by 216, and
					// 720 gives 144 by 144.
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					// The shared image loader draws the URL into the thumbnail using the grid-view
					// display options from MyApplication.
					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}

				// 单个跳转
				holder.item_content_2line.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The ids are read at click time from the captured bean and passed with
						// the "notice_comment" source tag to VUtils, which opens the experience.
						String experience_id = noticeBean.getExperience_data().getExperience_id();
						String type_id = noticeBean.getExperience_data().getType_id();
						String product_type = noticeBean.getExperience_data().getProduct_type();
						VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);

					}
				});

			}
		}

		else if (typeArray.get(position).equals("21")) {
			// Type "21" uses the same experience title and thumbnail layout as "75" but attaches
			// no click handler, so the title stays inert after the reset cleared any older
			// handler.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {
				holder.item_content_2line.setText("此体验已删除");
				holder.item_content_image.setVisibility(View.GONE);

			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}
			}
		}

		else if (typeArray.get(position).equals("22")) {
			// Type "22" is laid out identically to "21": experience title, optional square
			// thumbnail, no reply area and no tap handler.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {
				holder.item_content_2line.setText("此体验已删除");
				holder.item_content_image.setVisibility(View.GONE);

			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}
			}
		}

		else if (typeArray.get(position).equals("25")) {

			// Type "25" uses the experience layout too, but a missing experience id shows the
			// deleted-topic placeholder rather than the deleted-experience one.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {
				// This placeholder text differs from the one in the "21", "22" and "30" branches,
				// although the id checked is the same experience id.
				holder.item_content_2line.setText("此话题已删除");
				holder.item_content_image.setVisibility(View.GONE);

			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}
			}
		}

		else if (typeArray.get(position).equals("26")) {

			// Type "26" shows a status's text plus a related experience line below it; no
			// thumbnail is shown for this type.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.VISIBLE);

			holder.item_content_image.setVisibility(View.GONE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			// A missing status id shows the deleted-status placeholder and hides the
			// related-experience line, so neither text receives a click handler.
			if (TextCheckUtils.isNullValue(noticeBean.getStatus_data().getStatus_id())) {
				holder.item_content_2line.setText("此状态已删除");
				holder.relate_exper.setVisibility(View.GONE);

			} else {
				holder.relate_exper.setVisibility(View.VISIBLE);

				// An empty status text falls back to a tap-for-details prompt; in that case no
				// handler is attached to the title, so tapping it does nothing.
				if (TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {
					holder.item_content_2line.setText("点击查看内容详细");

				} else {

					holder.item_content_2line.setText(noticeBean.getStatus_data().getContent());
					// Only rows with status text open StatusDetailActivity, passing the status id
					// under the "status_id" extra.
					holder.item_content_2line.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.setClass(context, StatusDetailActivity.class);
							intent.putExtra("status_id", noticeBean.getStatus_data().getStatus_id());
							context.startActivity(intent);

						}
					});

				}

				// The related experience is checked on its own, so a row can show live status text
				// next to a deleted-topic placeholder.
				if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {

					holder.relate_exper.setText("此话题已删除");
				} else {
					holder.relate_exper.setText(noticeBean
							.getExperience_data().getExperience_title());

					// This handler works like the "75" title handler but is attached to the
					// related-experience line instead.
					holder.relate_exper.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String experience_id = noticeBean
									.getExperience_data().getExperience_id();
							String type_id = noticeBean.getExperience_data()
									.getType_id();
							String product_type = noticeBean.getExperience_data().getProduct_type();
							VUtils.experItemClick(context, "notice_comment",
									experience_id, type_id, product_type);

						}
					});

				}
			}

		}

		else if (typeArray.get(position).equals("30")) {

			// Type "30" repeats the "21" experience layout; here the thumbnail is hidden before
			// the placeholder text is set, which has the same result.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_reply_layout.setVisibility(View.GONE);

			if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_id())) {
				holder.item_content_image.setVisibility(View.GONE);
				holder.item_content_2line.setText("此体验已删除");

			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}
			}
		}

		else if (typeArray.get(position).equals("31")) {

			// Type "31" shows a shared post as a title line plus a body line, with no thumbnail
			// and no click handler.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.VISIBLE);
			holder.relate_exper.setVisibility(View.GONE);
			holder.item_content_2line.setVisibility(View.VISIBLE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			if (TextCheckUtils.isNullValue(noticeBean.getShare_data().getShare_id())) {
				holder.item_content_2line.setText("此帖子已删除");
				holder.item_content_1line.setVisibility(View.GONE);

			} else {
				holder.item_content_1line.setVisibility(View.VISIBLE);

				// The title is wrapped in Chinese book-title marks; a title "Trip" shows as
				// 《Trip》. A null title is concatenated as the text "null".
				holder.item_content_1line.setText("《" + noticeBean.getShare_data().getTitle() + "》");
				holder.item_content_2line.setText(noticeBean.getShare_data().getContent());
			}

		}

		else if (typeArray.get(position).equals("76")) {

			// Type "76" shows a comment's text on the one-line slot and the commented post's
			// content on the related-experience line, with no click handlers.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.VISIBLE);
			holder.relate_exper.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.GONE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			// With no comment id, both one-line text and related line are hidden and the two-line
			// slot is switched back on to carry the deleted-comment placeholder.
			if (TextCheckUtils.isNullValue(noticeBean.getComment_data().getComment_id())) {
				holder.item_content_1line.setVisibility(View.GONE);
				holder.relate_exper.setVisibility(View.GONE);
				holder.item_content_2line.setVisibility(View.VISIBLE);

				holder.item_content_2line.setText("此评论已删除");

			} else {
				holder.item_content_1line.setVisibility(View.VISIBLE);
				holder.relate_exper.setVisibility(View.VISIBLE);
				holder.item_content_2line.setVisibility(View.GONE);

				holder.item_content_1line.setText(noticeBean.getComment_data().getContent());
				// The post is checked separately, so a live comment can sit above a deleted-post
				// placeholder.
				if (TextCheckUtils.isNullValue(noticeBean.getShare_data().getShare_id())) {
					holder.relate_exper.setText("此帖子已删除");
				} else {
					holder.relate_exper.setText(noticeBean.getShare_data().getContent());

				}
			}

		}

		else if (typeArray.get(position).equals("83")) {

			// Type "83" previews a status with a fallback chain: text if present, else its image,
			// else an embed icon, else a tap-for-details prompt. No click handler is attached for
			// this type.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.GONE);
			holder.item_content_2line.setVisibility(View.VISIBLE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			// A missing status id wins over every other case and skips the image checks, so the
			// thumbnail stays hidden as set above.
			if (TextCheckUtils.isNullValue(noticeBean.getStatus_data().getStatus_id())) {

				holder.item_content_2line.setText("此状态已删除");

			} else if (!TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {

				holder.item_content_2line.setText(noticeBean.getStatus_data().getContent());

			} else {

				holder.item_content_2line.setVisibility(View.GONE);

				// Reached only when the status has no text, so the text slot is hidden and the
				// image takes its place.
				if (!TextUtils.isEmpty(noticeBean.getStatus_data().getImage())) {

					holder.item_content_image.setVisibility(View.VISIBLE);
					String relate_img = noticeBean.getStatus_data().getImage();
					imageMap.put(position, relate_img);

					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				} else if (!TextUtils.isEmpty(noticeBean.getStatus_data().getEmbed())) {
					// An embed with no image gets the bundled embed thumbnail instead of a remote
					// image, sized to the same one-fifth-width square.
					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);
					holder.item_content_image.setImageResource(R.drawable.icon_embed_thumb);

				} else {
					// With no text, image or embed, the text slot is shown again just to carry the
					// tap-for-details prompt.
					holder.item_content_image.setVisibility(View.GONE);
					holder.item_content_2line.setVisibility(View.VISIBLE);
					holder.item_content_2line.setText("点击查看详情");

				}
			}

		}

		else if (typeArray.get(position).equals("53")) {

			// Type "53" is a reply to one of the user's comments on an experience: the reply area
			// shows both comments and the experience title, and the reply button opens the comment
			// composer.
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.VISIBLE);

			// reply_comment
			if (TextCheckUtils.isNullValue(noticeBean.getComment_data().getContent())) {
				// The reply text uses isNullValue here, while the quoted original below uses
				// TextUtils.isEmpty; each check decides its own placeholder.
				holder.reply_comment.setText("评论内容已删除");
			} else {
				holder.reply_comment.setText(noticeBean.getComment_data().getContent());
			}

			// reply_fcomment

			if (TextUtils.isEmpty(noticeBean.getComment_fdata().getContent())) {
				// The quoted original comment comes from comment_fdata, a separate object from
				// comment_data.
				holder.reply_fcomment.setText("原评论内容已删除");
			} else {
				holder.reply_fcomment.setText(noticeBean.getComment_fdata().getContent());
			}

			// The experience id is read once and captured by both the title handler and the reply
			// handler.
			final String experience_id = noticeBean.getExperience_data().getExperience_id();

			// relate_post

			if (TextCheckUtils.isNullValue(experience_id)) {

				// With no experience id the title gets only the placeholder and no handler, but
				// the reply button below is still wired with the same id.
				holder.relate_post.setText("体验已经被删除");
			} else {
				holder.relate_post.setText(noticeBean.getExperience_data().getExperience_title());

				holder.relate_post.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String type_id = noticeBean.getExperience_data().getType_id();
						String product_type = noticeBean.getExperience_data().getProduct_type();
						VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);

					}
				});

			}

			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The composer receives the experience id, the comment id being replied to,
					// the sender's name and the type string "3".
					VUtils.gotoSendComment(context, experience_id,
							noticeBean.getComment_data().getComment_id(),
							noticeBean.getSender_data().getUser_name(), "3");
				}
			});
		}
		else if (typeArray.get(position).equals("54")) {
			// Type "54" mirrors "53" for a shared post: the title opens PostDetailActivity and
			// replies pass the share id with type string "4".
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.VISIBLE);

			// reply_comment

			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			// reply_fcomment

			holder.reply_fcomment.setText(noticeBean.getComment_fdata().getContent());

			// Captured for both the title handler and the reply handler; the title text is set
			// before the null check so that the check can overwrite it.
			final String share_id = noticeBean.getShare_data().getShare_id();

			// relate_post

			holder.relate_post.setText(noticeBean.getShare_data().getTitle());

			// A missing share id replaces the post title with the deleted-post placeholder and
			// leaves the title without a handler.
			if (TextCheckUtils.isNullValue(share_id)) {
				holder.relate_post.setText("帖子已经被删除");
			} else {
				// Opens the post detail screen, passing the share id under the "share_id" extra.
				holder.relate_post.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(context, PostDetailActivity.class);
						intent.putExtra("share_id", share_id);
						context.startActivity(intent);
					}
				});

			}

			// The sender's name goes to the composer along with the comment id.
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VUtils.gotoSendComment(context, share_id, noticeBean.getComment_data().getComment_id(),noticeBean.getSender_data().getUser_name(), "4");
				}
			});
		}

		else if (typeArray.get(position).equals("81")) {
			// Type "81" is a comment on a status: the comment text sits in the reply slot, the
			// status preview sits in the related-item area, and tapping that area opens the
			// status.
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);
			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);
			holder.relate_exper.setVisibility(View.GONE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);
			// Captured for the reply handler and the status-detail handler; it may be empty, since
			// the reply button is wired either way.
			final String status_id = noticeBean.getStatus_data().getStatus_id();

			// Both texts are filled before the status check so that a deleted status can replace
			// the preview text afterwards.
			holder.reply_comment.setText(noticeBean.getComment_data().getContent());
			holder.item_content_2line.setText(noticeBean.getStatus_data().getContent());

			// When the status id is missing, no image is loaded and relate_exper_layout keeps no
			// handler, because the reset cleared it.
			if (TextCheckUtils.isNullValue(noticeBean.getStatus_data().getStatus_id())) {

				holder.item_content_2line.setText("此状态已删除");

			} else {
				// An empty status text triggers the same image, then embed, then prompt fallback
				// as type "83".
				if (TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {

					holder.item_content_2line.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(noticeBean.getStatus_data().getImage())) {

						holder.item_content_image.setVisibility(View.VISIBLE);
						String relate_img = noticeBean.getStatus_data().getImage();
						imageMap.put(position, relate_img);

						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
						holder.item_content_image.setLayoutParams(imgParams);

						MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
								holder.item_content_image, MyApplication.getOption4Gridview());
					} else if (!TextUtils.isEmpty(noticeBean.getStatus_data().getEmbed())) {
						holder.item_content_image.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
						holder.item_content_image.setLayoutParams(imgParams);
						holder.item_content_image.setImageResource(R.drawable.icon_embed_thumb);

					} else {
						holder.item_content_image.setVisibility(View.GONE);
						holder.item_content_2line.setVisibility(View.VISIBLE);
						holder.item_content_2line.setText("点击查看详情");

					}

				} else {

					holder.item_content_2line.setText(noticeBean.getStatus_data().getContent());

				}

				// Only a live status makes the whole related-item container open
				// StatusDetailActivity.
				holder.relate_exper_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context, StatusDetailActivity.class);
						intent.putExtra("status_id", status_id);

						context.startActivity(intent);

					}
				});
			}
			// The reply composer receives the status id, the comment id and type string "9".
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VUtils.gotoSendComment(context, status_id, noticeBean.getComment_data().getComment_id(),
							noticeBean.getSender_data().getUser_name(), "9");

				}
			});

		}

		else if (typeArray.get(position).equals("82")) {
			// Type "82" is a reply in a status comment thread: both comments appear in the reply
			// area and the status is summarised in the title line.
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.VISIBLE);

			// reply_comment

			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			// reply_fcomment

			holder.reply_fcomment.setText(noticeBean.getComment_fdata().getContent());

			// relate_post

			holder.relate_post.setText(noticeBean.getStatus_data().getContent());

			// The title falls back step by step; each missing field overwrites the previous label.
			// For example empty text, empty image and a non-empty embed leave the video label, and
			// all three empty leave the tap-for-details prompt.
			if (TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {
				holder.relate_post.setText("图片");

				if (TextUtils.isEmpty(noticeBean.getStatus_data().getImage())) {
					holder.relate_post.setText("视频");
					if (TextUtils.isEmpty(noticeBean.getStatus_data().getEmbed())) {
						holder.relate_post.setText("点击查看详情");
					}
				}

			}

			// The deleted-status check runs after the fallback labels, so its placeholder wins
			// when the id is missing.
			final String status_id = noticeBean.getStatus_data().getStatus_id();

			// With no status id the title has no handler, though the reply button below is still
			// set with the same value.
			if (TextCheckUtils.isNullValue(status_id)) {
				holder.relate_post.setText("状态已经被删除");
			} else {
				holder.relate_post.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context, StatusDetailActivity.class);
						intent.putExtra("status_id", status_id);
						context.startActivity(intent);

					}
				});

			}

			// Replies in status threads use type string "9", as in "81".
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VUtils.gotoSendComment(context, status_id, noticeBean.getComment_data().getComment_id(),
							noticeBean.getSender_data().getUser_name(), "9");

				}
			});
		}

		else if (typeArray.get(position).equals("27")) {
			// Type "27" shows a status preview with its related experience line; the related-item
			// container opens the status and the experience line opens the experience.
			holder.item_reply_btn.setVisibility(View.GONE);
			holder.reply_comment.setVisibility(View.GONE);

			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.GONE);
			holder.relate_exper.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			// The reply slot is hidden for this type, so this text is set but never displayed.
			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			if (TextCheckUtils.isNullValue(noticeBean.getStatus_data().getStatus_id())) {

				holder.item_content_2line.setText("此状态已删除");

			} else {
				// The same content, image, embed and prompt fallback as "81", except that the
				// prompt is set while the text slot is still hidden.
				if (TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {

					holder.item_content_2line.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(noticeBean.getStatus_data().getImage())) {

						final String relate_img = noticeBean.getStatus_data().getImage();
						imageMap.put(position, relate_img);
						holder.item_content_image.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
								VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
						holder.item_content_image.setLayoutParams(imgParams);

						MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
								holder.item_content_image, MyApplication.getOption4Gridview());
					} else {
						// The image is hidden first, then re-shown only when an embed exists.
						holder.item_content_image.setVisibility(View.GONE);

						if (!TextUtils.isEmpty(noticeBean.getStatus_data().getEmbed())) {

							holder.item_content_image.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
									VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
							holder.item_content_image.setLayoutParams(imgParams);
							holder.item_content_image.setImageResource(R.drawable.icon_embed_thumb);
						} else {
							holder.item_content_2line.setText("点击查看详情");
						}

					}

				} else {
					holder.item_content_2line.setVisibility(View.VISIBLE);

					holder.item_content_2line.setText(noticeBean.getStatus_data().getContent());

				}

				// The experience is checked after the status preview, so a missing experience
				// overwrites whatever preview text was set with the deleted-topic placeholder.
				String experience_id = noticeBean.getExperience_data().getExperience_id();

				// A missing experience id also hides the related line and leaves it without a
				// handler.
				if (TextCheckUtils.isNullValue(experience_id)) {
					holder.relate_exper.setVisibility(View.GONE);

					// This text replaces any status text chosen above, even though the status
					// itself exists.
					holder.item_content_2line.setText("话题已经被删除");
				} else {
					holder.relate_exper.setVisibility(View.VISIBLE);

					if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_title())) {
						holder.relate_exper.setText("点击查看详情");
					} else {
						holder.relate_exper.setText(noticeBean.getExperience_data().getExperience_title());
					}

					// A null product type is swapped for an empty string before the ids reach
					// VUtils; this null guard exists only in this handler.
					holder.relate_exper.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							String experience_id = noticeBean.getExperience_data().getExperience_id();
							
							String type_id = noticeBean.getExperience_data().getType_id();
							String product_type = noticeBean.getExperience_data().getProduct_type();
							if (product_type==null) {
								 product_type=	"";
							}							
							 VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);
							
						}
					});

				}

				// Attached only when the status id exists; it reads the id again from the bean at
				// click time.
				holder.relate_exper_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context, StatusDetailActivity.class);
						intent.putExtra("status_id", noticeBean.getStatus_data().getStatus_id());

						context.startActivity(intent);

					}
				});
			}
			// The reply button is wired even when the status is missing, passing the status id as
			// read at click time.
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					VUtils.gotoSendComment(context, noticeBean.getStatus_data().getStatus_id(),
							noticeBean.getComment_data().getComment_id(), noticeBean.getSender_data().getUser_name(),
							"9");

				}
			});

		}

		else if (typeArray.get(position).equals("28")) {
			// Type "28" has the same layout as "82" but checks for a missing status first, so the
			// fallback labels and the title handler apply only to a live status.
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.VISIBLE);

			// reply_comment

			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			// reply_fcomment

			holder.reply_fcomment.setText(noticeBean.getComment_fdata().getContent());

			// Captured for both the title handler and the reply handler.
			final String status_id = noticeBean.getStatus_data().getStatus_id();

			// relate_post

			if (TextCheckUtils.isNullValue(status_id)) {
				holder.relate_post.setText("状态已经被删除");

			} else {
				// For a live status the title starts as the status text and is then relabelled
				// through the image, video and details fallbacks when the text is empty.
				holder.relate_post.setText(noticeBean.getStatus_data().getContent());

				if (TextUtils.isEmpty(noticeBean.getStatus_data().getContent())) {
					holder.relate_post.setText("图片");

					if (TextUtils.isEmpty(noticeBean.getStatus_data().getImage())) {
						holder.relate_post.setText("视频");
						if (TextUtils.isEmpty(noticeBean.getStatus_data().getEmbed())) {
							holder.relate_post.setText("点击查看详情");
						}
					}

				}

				// A live status is opened by id in StatusDetailActivity.
				holder.relate_post.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(context, StatusDetailActivity.class);
						intent.putExtra("status_id", status_id);
						context.startActivity(intent);

					}
				});

			}

			// The comment id is captured at bind time here, unlike most reply handlers, which read
			// it at click time.
			final String comment_fid = noticeBean.getComment_data().getComment_id();
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VUtils.gotoSendComment(context, status_id,
							comment_fid, noticeBean.getSender_data()
									.getUser_name(), "9");

				}
			});
		}
		else if (typeArray.get(position).equals("32")) {
			// Type "32" shows a shared post as a title and body under the reply text; tapping the
			// post area opens the post, and replies use type string "4".
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_1line.setVisibility(View.VISIBLE);
			holder.relate_exper.setVisibility(View.GONE);
			holder.item_content_2line.setVisibility(View.VISIBLE);
			holder.item_content_image.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			// With no share id the title line is hidden and the body carries the deleted-post
			// placeholder, with no handler on the container.
			if (TextCheckUtils.isNullValue(noticeBean.getShare_data().getShare_id())) {
				holder.item_content_2line.setText("此帖子已删除");
				holder.item_content_1line.setVisibility(View.GONE);

			} else {
				holder.item_content_1line.setVisibility(View.VISIBLE);

				// As in "31", the title is wrapped in book-title marks, so "Trip" becomes 《Trip》.
				holder.item_content_1line.setText("《" + noticeBean.getShare_data().getTitle() + "》");
				holder.item_content_2line.setText(noticeBean.getShare_data().getContent());

				// The whole related-item container opens PostDetailActivity with the share id read
				// at click time.
				holder.relate_exper_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, PostDetailActivity.class);
						intent.putExtra("share_id", noticeBean.getShare_data().getShare_id());
						context.startActivity(intent);

					}
				});
			}

			// The share id is read at click time, so a deleted post still passes its empty or null
			// id to the composer.
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VUtils.gotoSendComment(context, noticeBean.getShare_data().getShare_id(),
							noticeBean.getComment_data().getComment_id(), noticeBean.getSender_data()
									.getUser_name(), "4");

				}
			});
		}
		else if (typeArray.get(position).equals("33")) {
			// Type "33" is a comment on an experience shown with the experience title and
			// thumbnail; tapping the title opens the experience, and replying uses type string
			// "3", like "53".
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.VISIBLE);
			holder.item_content_2line.setVisibility(View.VISIBLE);

			holder.relate_exper.setVisibility(View.GONE);

			holder.item_content_1line.setVisibility(View.GONE);

			// The thumbnail is made visible up front and then hidden again when the URL is empty;
			// when the experience is missing it stays visible with whatever image the recycled
			// view held.
			holder.item_content_image.setVisibility(View.VISIBLE);
			holder.relate_reply_layout.setVisibility(View.GONE);

			// A null comment text is replaced by the deleted-comment placeholder.
			if (TextCheckUtils.isNullValue(noticeBean.getComment_data().getContent())) {
				holder.reply_comment.setText("评论内容已删除");
			} else {
				holder.reply_comment.setText(noticeBean.getComment_data().getContent());
			}

			// Captured for the title handler and the reply handler.
			final String experience_id = noticeBean.getExperience_data().getExperience_id();

			// A missing experience gets the placeholder and no title handler; the reply button is
			// still wired.
			if (TextCheckUtils.isNullValue(experience_id)) {
				holder.item_content_2line.setText("体验已经被删除");
			} else {

				holder.item_content_2line.setText(noticeBean.getExperience_data().getExperience_title());

				String relate_img = noticeBean.getExperience_data().getRelate_img();
				imageMap.put(position, relate_img);

				if (TextUtils.isEmpty(imageMap.get(position))) {
					holder.item_content_image.setVisibility(View.GONE);
				} else {

					holder.item_content_image.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							VUtils.getScreenWidth(context) / 5, VUtils.getScreenWidth(context) / 5);
					holder.item_content_image.setLayoutParams(imgParams);

					MyApplication.getImageLoader(context).displayImage(imageMap.get(position),
							holder.item_content_image, MyApplication.getOption4Gridview());
				}

				// 单个跳转
				holder.item_content_2line.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String type_id = noticeBean.getExperience_data().getType_id();
						String product_type = noticeBean.getExperience_data().getProduct_type();
						VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);

					}
				});

			}
			// Sends the experience id, the comment id and the sender's name to the composer with
			// type string "3".
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					VUtils.gotoSendComment(context, experience_id,
							noticeBean.getComment_data().getComment_id(),
							noticeBean.getSender_data().getUser_name(), "3");
				}
			});
		}

		else if (typeArray.get(position).equals("87")) {
			// Type "87" is a reply on a lifeway item: both comments show in the reply area, the
			// title opens the lifeway item through VUtils, and replies use type string "9".
			holder.item_reply_btn.setVisibility(View.VISIBLE);
			holder.reply_comment.setVisibility(View.VISIBLE);

			holder.relate_exper_layout.setVisibility(View.GONE);
			holder.relate_reply_layout.setVisibility(View.VISIBLE);

			// reply_comment

			holder.reply_comment.setText(noticeBean.getComment_data().getContent());

			// reply_fcomment

			holder.reply_fcomment.setText(noticeBean.getComment_fdata().getContent());

			// relate_post

			holder.relate_post.setText(noticeBean.getLifeway_data().getLifeway_title());

			// Both tests check the same share_img field, so when it is empty the picture label is
			// replaced at once by the tap-for-details prompt; when it is not empty the lifeway
			// title stays.
			if (TextUtils.isEmpty(noticeBean.getLifeway_data().getShare_img())) {
				holder.relate_post.setText("图片");

				if (TextUtils.isEmpty(noticeBean.getLifeway_data().getShare_img())) {
					holder.relate_post.setText("点击查看详情");
				}
			}

			// The lifeway id and type are captured for the title handler, and the id also for the
			// reply handler.
			final String lifeway_id = noticeBean.getLifeway_data().getLifeway_id();
			final String type_id = noticeBean.getLifeway_data().getLifeway_type();

			// A missing lifeway id overwrites any label with the deleted-content placeholder and
			// leaves the title without a handler.
			if (TextCheckUtils.isNullValue(lifeway_id)) {
				holder.relate_post.setText("内容已经被删除");
			} else {
				holder.relate_post.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Passes the lifeway id and type to VUtils with two empty strings, a null
						// and false as the remaining arguments.
						VUtils.onLifewayItemClick(context, lifeway_id, type_id, "", "", null, false);

					}
				});

			}

			// The lifeway id is passed to the composer as the target id.
			holder.item_reply_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VUtils.gotoSendComment(context, lifeway_id, noticeBean.getComment_data().getComment_id(),
							noticeBean.getSender_data().getUser_name(), "9");

				}
			});
		}

		// The avatar and username handlers are reset on every bind, so a recycled row always opens
		// the profile of the sender it now shows.
		holder.item_msg_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, sender_id);

			}
		});
		// Same destination as the avatar tap, using the sender id captured before the type
		// branches.
		holder.item_msg_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HeadUtils.jumpToPersonalPage(context, sender_id);
			}
		});

		// The same view is returned whether it was inflated or recycled; the holder stays attached
		// as its tag.
		return convertView;
	}

	/**
	 * Caches the child views of one row so that getView finds them once per inflated row instead
	 * of on every bind.
	 */
	private class ViewHolder {
		/**
		 * Header views are filled for every row type.
		 */
		public TextView item_msg_username;
		public TextView item_msg_desc;
		public TextView item_msg_time;
		public ImageView item_msg_head;
		public TextView item_reply_btn;

		/**
		 * Content views used by the related-item branches; each branch sets their visibility
		 * because the shared reset does not cover them.
		 */
		public TextView item_content_1line;
		public TextView item_content_2line;
		public ImageView item_content_image;
		/**
		 * Shows the incoming comment's text in the reply-type rows.
		 */
		public TextView reply_comment;

		/**
		 * Shows a related experience or post line; types "26" and "27" make it tappable.
		 */
		public TextView relate_exper;
		/**
		 * Container for the content views; types "81", "27" and "32" attach a click handler to the
		 * whole container.
		 */
		public RelativeLayout relate_exper_layout;
		/**
		 * Container for the quoted original comment and the related title in reply rows.
		 */
		public LinearLayout relate_reply_layout;
		public TextView reply_fcomment;
		public TextView relate_post;

	}

}
