/*
 * Turns a list of notification beans into rows of a notice list, one row per comment or reply
 * someone left on the user's topics, posts, experiences or statuses. getView reuses a row through
 * a ViewHolder and records the row's notification_type in typeArray. It then picks one of eight
 * branches by that code, which decides which of title, content_text and link_exp are shown, what
 * they say and where a tap on them leads. Every branch wires the reply button to open
 * SendCommentActivity with the id of the item and of the comment being answered. After the branch,
 * the sender's name, time and avatar are filled in for every row, and the avatar and name both
 * open the sender's page.
 */
package com.ixtador.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.activity.detail.PostDetailActivity;
import com.ixtador.activity.detail.SendCommentActivity;
import com.ixtador.activity.detail.StatusDetailActivity;
import com.ixtador.bean.MineNoticeFavorBean;
import com.ixtador.utils.HeadUtils;
import com.ixtador.utils.TextCheckUtils;
import com.ixtador.utils.VUtils;

import java.util.List;

public class MineNoticeCommentListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and start activities; the reply handlers cast it to Activity to call
     * overridePendingTransition, so a non-Activity Context throws ClassCastException on the first
     * reply tap.
     */
    private Context context;
    /**
     * Held by reference, not copied; may be null, in which case getCount reports 0 and no rows are
     * built.
     */
    private List<MineNoticeFavorBean> mineFavorList;
    /**
     * Maps a row position to the notification_type last bound there; getView writes the entry and
     * then reads it straight back to choose a branch, so each bind overwrites it and no entry is
     * ever removed.
     */
    private SparseArray<String> typeArray = new SparseArray<>();

    /**
     * Leaves the list null, so the adapter shows no rows until setFavorList is called.
     */
    public MineNoticeCommentListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given reference, so later changes to that same list appear once the list view
     * redraws.
     */
    public MineNoticeCommentListAdapter(Context context,
                                        List<MineNoticeFavorBean> mineFavorList) {
        this.context = context;
        this.mineFavorList = mineFavorList;
    }

    @SuppressWarnings("unused")
    public List<MineNoticeFavorBean> getFavorList() {
        // Returns the held reference itself, so edits made through it change what the adapter
        // shows.
        return mineFavorList;
    }

    /**
     * Only swaps the reference; nothing here calls notifyDataSetChanged, so the caller must do
     * that afterwards for the list view to redraw with the new data.
     */
    public void setFavorList(List<MineNoticeFavorBean> mineFavorList) {
        this.mineFavorList = mineFavorList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows before data is set.
        return mineFavorList == null ? 0 : mineFavorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions go straight to List.get, so they must lie in 0..getCount()-1.
        return mineFavorList == null ? 0 : mineFavorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow a notice when the list is replaced
        // or reordered.
        return position;
    }

    /**
     * Builds or recycles a row, fills the part that depends on the notification type, then fills
     * the sender part shared by all rows. Because rows are recycled, each branch sets the
     * visibility of title, content_text and link_exp itself, along with the text and listeners of
     * what it shows, instead of relying on layout defaults.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's layout_width and layout_height
            // attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_mine_notice_comment, null);
            // On the first bind of a new row, each child is looked up once and kept in a holder
            // stored as the view's tag, so recycled rows skip findViewById.
            holder = new ViewHolder();
            holder.item_dream_head = (ImageView) convertView.findViewById(R.id.item_dream_head);
            holder.item_dream_username = (TextView) convertView.findViewById(R.id.item_dream_username);
            holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);
            holder.item_status_time = (TextView) convertView.findViewById(R.id.item_status_time);
            holder.huifu_content = (TextView) convertView.findViewById(R.id.huifu_content);
            holder.huifu_btn = (TextView) convertView.findViewById(R.id.huifu_btn);
            holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.link_exp = (TextView) convertView.findViewById(R.id.link_exp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView is only called for positions under getCount, so the list is non-null here.
        final MineNoticeFavorBean noticeBean = mineFavorList.get(position);
        // Sender data must be non-null for every type; the id is captured as final so the avatar
        // and name listeners at the end can open this sender's page.
        final String sender_id = noticeBean.getSender_data().getUid();
        // Reset on every bind so the reply button shows whatever state the recycled row was left
        // in.
        holder.huifu_btn.setVisibility(View.VISIBLE);
        String notification_type = noticeBean.getNotification_type();
        // Example: binding position 3 with type "33" stores "33" under key 3, and the equals
        // checks below read that same "33" back; a null type makes the first equals call throw
        // NullPointerException.
        typeArray.put(position, notification_type);
        // Comment data is read before any branch, so it must be non-null for every type.
        String commentContent = noticeBean.getComment_data().getContent();
        // Types other than the eight codes below fall through every branch, so item_desc,
        // huifu_content, title, content_text, link_exp and their listeners keep whatever a
        // recycled row last showed, or layout defaults on a new row.
        if (typeArray.get(position).equals("27")) { // 评论话题
            // Topic comments need both experience and status data: the status supplies the text
            // and the id a reply attaches to, and the experience supplies the linked title.
            final String experience_id = noticeBean.getExperience_data().getExperience_id();
            final String status_id = noticeBean.getStatus_data().getStatus_id();
            String content = noticeBean.getStatus_data().getContent();
            // Topic rows hide title and show the status text in content_text, with the experience
            // title in link_exp below it.
            holder.title.setVisibility(View.GONE);
            holder.content_text.setVisibility(View.VISIBLE);
            holder.link_exp.setVisibility(View.VISIBLE);
            holder.item_desc.setText("评论了你的话题");
            holder.huifu_content.setText(commentContent);
            holder.content_text.setText(content);
            holder.link_exp.setText(noticeBean.getExperience_data().getExperience_title());
            // An experience id of "0" marks a deleted topic: the link is hidden and the status
            // text is replaced by the deleted-topic message.
            if (experience_id.equals("0")) {
                holder.link_exp.setVisibility(View.GONE);
                holder.content_text.setText("话题已经被删除");
            } else {
                // With a live experience whose title TextCheckUtils.isNullValue rejects, the link
                // becomes INVISIBLE and keeps its space, whereas a deleted experience uses GONE
                // and frees it.
                if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_title())) {
                    holder.link_exp.setVisibility(View.INVISIBLE);
                } else {
                    holder.link_exp.setVisibility(View.VISIBLE);
                }
            }
            // 回复
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply attaches to the status, passing the answered comment as
                    // comment_fid and the sender's name; comment_type "9" is the same value the
                    // status branches 81 and 82 send.
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", status_id);
                    intent.putExtra("comment_fid", noticeBean.getComment_data().getComment_id());
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    intent.putExtra("comment_type", "9");
                    intent.putExtra("type", "comment");
                    // overridePendingTransition must follow startActivity directly to replace the
                    // animation of that launch; the cast is why the Context has to be an Activity.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
            // Reads the ids from this row's bean at tap time and turns a null product_type into an
            // empty string before passing all three to VUtils.experItemClick with "notice_comment"
            // as its second argument.
            holder.link_exp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read at tap time here, while type 28 captures it up front; both come from
                    // the same bean, so the value matches.
                    String experience_id = noticeBean.getExperience_data().getExperience_id();
                    String type_id = noticeBean.getExperience_data().getType_id();
                    String product_type = noticeBean.getExperience_data().getProduct_type();
                    if (product_type == null) {
                        product_type = "";
                    }
                    VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);
                }
            });
        } else if (typeArray.get(position).equals("28")) { // 回复话题下的评论
            // Same layout as type 27; the difference in data is that the answered comment's id is
            // captured once here and reused by the reply handler.
            final String experience_id = noticeBean.getExperience_data().getExperience_id();
            final String status_id = noticeBean.getStatus_data().getStatus_id();
            final String comment_fid = noticeBean.getComment_data().getComment_id();
            holder.title.setVisibility(View.GONE);
            holder.content_text.setVisibility(View.VISIBLE);
            holder.link_exp.setVisibility(View.VISIBLE);
            holder.item_desc.setText("回复了你的评论");
            holder.huifu_content.setText(commentContent);
            holder.content_text.setText(noticeBean.getStatus_data().getContent());
            holder.link_exp.setText(noticeBean.getExperience_data().getExperience_title());
            // Deleted and untitled experiences are handled exactly as for type 27.
            if (experience_id.equals("0")) {
                holder.link_exp.setVisibility(View.GONE);
                holder.content_text.setText("话题已经被删除");
            } else {
                if (TextCheckUtils.isNullValue(noticeBean.getExperience_data().getExperience_title())) {
                    holder.link_exp.setVisibility(View.INVISIBLE);
                } else {
                    holder.link_exp.setVisibility(View.VISIBLE);
                }
            }

            holder.link_exp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String type_id = noticeBean.getExperience_data().getType_id();
                    String product_type = noticeBean.getExperience_data().getProduct_type();
                    if (product_type == null) {
                        product_type = "";
                    }
                    // Uses the experience id captured when the row was bound.
                    VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);
                }
            });
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", status_id);
                    intent.putExtra("comment_fid", comment_fid);
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    intent.putExtra("comment_type", "9");
                    intent.putExtra("type", "comment");
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("32")) {// 评论帖子
            // Post rows show the post title in title and hide content_text and link_exp.
            final String share_id = noticeBean.getShare_data().getShare_id();
            String title = noticeBean.getShare_data().getTitle();
            holder.title.setVisibility(View.VISIBLE);
            holder.content_text.setVisibility(View.GONE);
            holder.link_exp.setVisibility(View.GONE);
            holder.item_desc.setText("评论了你的帖子");
            holder.huifu_content.setText(commentContent);
            holder.title.setText(title);
            // A share id of "0" marks a deleted post; clearing the title listener matters because
            // a recycled row may still carry a listener that would open another post.
            if (share_id.equals("0")) {
                holder.title.setText("帖子已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("share_id", share_id);
                        context.startActivity(intent);
                    }
                });
            }
            //回复
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Post replies send the share id as relate_id with comment_type "4", the value
                    // branch 54 also uses; the button stays live even when the post was deleted.
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", share_id);
                    intent.putExtra("comment_fid", noticeBean.getComment_data().getComment_id());
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    intent.putExtra("comment_type", "4");
                    intent.putExtra("type", "comment");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("33")) { // 评论体验
            // Experience rows reuse the post layout, putting the experience title in title.
            final String experience_id = noticeBean.getExperience_data().getExperience_id();
            String experience_title = noticeBean.getExperience_data().getExperience_title();
            holder.title.setVisibility(View.VISIBLE);
            holder.content_text.setVisibility(View.GONE);
            holder.link_exp.setVisibility(View.GONE);
            holder.item_desc.setText("评论了你的体验");
            holder.huifu_content.setText(commentContent);
            holder.title.setText(experience_title);
            // The same "0" deleted rule as for posts; otherwise a tap on the title opens the
            // experience through VUtils.experItemClick, as the topic link does.
            if (experience_id.equals("0")) {
                holder.title.setText("体验已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type_id = noticeBean.getExperience_data().getType_id();
                        String product_type = noticeBean.getExperience_data().getProduct_type();
                        if (product_type == null) {
                            product_type = "";
                        }
                        VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);
                    }
                });
            }
            // Experience replies attach to the experience id with comment_type "3", shared with
            // branch 53.
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", experience_id);
                    intent.putExtra("comment_fid", noticeBean.getComment_data().getComment_id());
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    intent.putExtra("comment_type", "3");
                    intent.putExtra("type", "comment");
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("53")) { // 回复体验下的评论
            // Same as type 33 except for the description text and the answered comment id,
            // captured once here.
            final String experience_id = noticeBean.getExperience_data().getExperience_id();
            final String comment_fid = noticeBean.getComment_data().getComment_id();
            String experience_title = noticeBean.getExperience_data().getExperience_title();
            holder.title.setVisibility(View.VISIBLE);
            holder.content_text.setVisibility(View.GONE);
            holder.link_exp.setVisibility(View.GONE);
            holder.item_desc.setText("回复了你的评论");
            holder.huifu_content.setText(commentContent);
            holder.title.setText(experience_title);
            if (experience_id.equals("0")) {
                holder.title.setText("体验已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String type_id = noticeBean.getExperience_data().getType_id();
                        String product_type = noticeBean.getExperience_data().getProduct_type();
                        if (product_type == null) {
                            product_type = "";
                        }
                        VUtils.experItemClick(context, "notice_comment", experience_id, type_id, product_type);
                    }
                });
            }
            //回复
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same extras as the type 33 reply, but with the comment id captured
                    // at bind time.
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", experience_id);
                    intent.putExtra("comment_fid", comment_fid);
                    intent.putExtra("comment_type", "3");
                    intent.putExtra("type", "comment");
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("54")) { // 回复帖子下的评论
            // Same as type 32 except for the description text and the comment id captured here.
            final String share_id = noticeBean.getShare_data().getShare_id();
            final String comment_fid = noticeBean.getComment_data().getComment_id();
            String title = noticeBean.getShare_data().getTitle();
            holder.title.setVisibility(View.VISIBLE);
            holder.content_text.setVisibility(View.GONE);
            holder.link_exp.setVisibility(View.GONE);
            holder.item_desc.setText("回复了你的评论");
            holder.huifu_content.setText(commentContent);
            holder.title.setText(title);
            if (share_id.equals("0")) {
                holder.title.setText("帖子已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PostDetailActivity.class);
                        intent.putExtra("share_id", share_id);
                        context.startActivity(intent);
                    }
                });
            }
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", share_id);
                    intent.putExtra("comment_fid", comment_fid);
                    intent.putExtra("comment_type", "4");
                    intent.putExtra("type", "comment");
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("81")) { // 评论状态
            // Status rows put the status text in title and hide the other two views; a status id
            // of "0" shows the deleted message and drops the listener.
            final String status_id = noticeBean.getStatus_data().getStatus_id();
            String content = noticeBean.getStatus_data().getContent();
            holder.item_desc.setText("评论了你的状态");
            holder.huifu_content.setText(commentContent);
            holder.title.setVisibility(View.VISIBLE);
            holder.link_exp.setVisibility(View.GONE);
            holder.content_text.setVisibility(View.GONE);
            holder.title.setText(content);
            if (status_id.equals("0")) {
                holder.title.setText("状态已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setClass after the empty constructor targets the same component as the
                        // two-argument constructor used elsewhere.
                        Intent intent = new Intent();
                        intent.setClass(context, StatusDetailActivity.class);
                        intent.putExtra("status_id", status_id);
                        context.startActivity(intent);
                    }
                });
            }
            //回复
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status replies attach to the status id with comment_type "9", the value the
                    // topic branches send too.
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", status_id);
                    intent.putExtra("comment_type", "9");
                    intent.putExtra("type", "comment");
                    intent.putExtra("comment_fid", noticeBean.getComment_data().getComment_id());
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        } else if (typeArray.get(position).equals("82")) { // 回复状态下的评论
            // Identical to type 81 apart from the description text, including comment_type "9" on
            // reply.
            final String status_id = noticeBean.getStatus_data().getStatus_id();
            String content = noticeBean.getStatus_data().getContent();
            holder.item_desc.setText("回复了你的评论");
            holder.huifu_content.setText(commentContent);
            holder.title.setVisibility(View.VISIBLE);
            holder.link_exp.setVisibility(View.GONE);
            holder.content_text.setVisibility(View.GONE);
            holder.title.setText(content);
            if (status_id.equals("0")) {
                holder.title.setText("状态已经被删除");
                holder.title.setOnClickListener(null);
            } else {
                holder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(context, StatusDetailActivity.class);
                        intent.putExtra("status_id", status_id);
                        context.startActivity(intent);
                    }
                });
            }
            //回复
            holder.huifu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SendCommentActivity.class);
                    intent.putExtra("relate_id", status_id);
                    intent.putExtra("comment_type", "9");
                    intent.putExtra("type", "comment");
                    intent.putExtra("comment_fid", noticeBean.getComment_data().getComment_id());
                    intent.putExtra("user_name", noticeBean.getSender_data().getUser_name());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom,
                            R.anim.abc_slide_out_top);
                }
            });
        }
        // Set after the branches so every row, whether or not its type matched, shows the current
        // sender's name and the notice time.
        holder.item_dream_username.setText(noticeBean.getSender_data()
                .getUser_name());
        holder.item_status_time.setText(noticeBean.getCreate_date());

        // The avatar is loaded through HeadUtils from the sender's avatar field on every bind.
        HeadUtils.setHeadImage4L(context, holder.item_dream_head, 8, noticeBean.getSender_data().getAvatar());
        // Avatar and name both open the sender's page with the sender_id captured above; both
        // listeners are replaced on each bind, so a recycled row does not open an earlier sender.
        holder.item_dream_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, sender_id);
            }
        });

        holder.item_dream_username.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HeadUtils.jumpToPersonalPage(context, sender_id);
            }
        });

        // When recycling, this is the same view that was passed in, now refilled for this
        // position.
        return convertView;
    }

    /**
     * Caches a row's child views once per inflated row; it is stored as the row's tag and read
     * back whenever convertView is reused.
     */
    private class ViewHolder {

        TextView huifu_content; // 评论内容
        TextView huifu_btn; // 回复
        TextView content_text; // 话题内容
        TextView item_status_time; // 消息时间
        TextView item_desc; // 消息描述
        /**
         * Sender avatar; tapping it opens the sender's page.
         */
        ImageView item_dream_head;
        /**
         * Sender name; tapping it also opens the sender's page.
         */
        TextView item_dream_username;
        /**
         * Shows the post, experience or status text for every type except 27 and 28, which hide
         * it.
         */
        TextView title;
        TextView link_exp; // 关联体验链接

    }

}
