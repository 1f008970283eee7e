/*
 * Keeps a post body as an ordered column of text and image views inside a scroll view, with each
 * image view tagged with the EditData that describes it. A shared focus listener tracks the last
 * focused text block, and insertImage splits that block at its cursor and puts the image between
 * the two halves. addImageViewAtIndex loads the picture from a bitmap, a local file or a URL and
 * sizes the view from the picture's aspect ratio. buildEditData walks the column top to bottom and
 * turns every text block and every tagged image into an EditData.
 */
package com.ixtador.view.richEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixtador.R;
import com.ixtador.app.MyApplication;
import com.ixtador.utils.DialogUtil;
import com.ixtador.utils.VUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The post body editor: a column of text and image blocks. Child 0 is the column, which starts
 * with one empty EditText. Images go in at the cursor (insertImage) or at a block index; tapping
 * an image asks whether to delete it. buildEditData() returns the blocks in order.
 */
public class RichTextEditor extends ScrollView {
	/**
	 * The scroll view's single child; its children are the blocks, and every index argument and
	 * buildEditData refer to positions in it.
	 */
	private LinearLayout allLayout;
	/** The text block that had the focus last; insertImage splits it at its cursor. */
	private EditText lastFocusEdit;
	/**
	 * Every text block made in createEditText shares this listener, so lastFocusEdit keeps
	 * pointing at the last block that gained focus even after that block loses it.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				lastFocusEdit = (EditText) v;
			}
		}
	};

	public RichTextEditor(Context context) {
		super(context);
		init(context);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds the column and its first text block; lastFocusEdit is set to that block so
	 * insertImage has a block to split before the user ever taps one.
	 */
	private void init(Context context) {
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		// ScrollView accepts only one direct child, so every block goes into allLayout rather than
		// into the editor itself.
		addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		EditText first = createEditText("");
		first.setHint(R.string.release_post_hint);
		allLayout.addView(first);
		lastFocusEdit = first;
	}

	/** The number of blocks. */
	public int getCount() {
		return allLayout.getChildCount();
	}

	/**
	 * Goes through createEditText so the new block gets the shared style and focus tracking; index
	 * follows LinearLayout.addView.
	 */
	public void addEditTextAtIndex(int index, String text) {
		allLayout.addView(createEditText(text), index);
	}

	/**
	 * Adds an image block. A local or placeholder picture comes as bmp; a remote one as imgUrl with
	 * its size (w, h; 0 when unknown) and bmp null. embedUrl marks an embedded video.
	 */
	public void addImageViewAtIndex(int index, Bitmap bmp, String imagePath, String imgUrl,
			String embedUrl, int w, int h) {
		// This EditData becomes the view's tag in createImageView; buildEditData later copies its
		// three path fields back out.
		EditData data = new EditData();
		if (embedUrl != null) {
			data.embedUrl = embedUrl;
		} else {
			// A remote image has no local file; its URL stands for the path.
			data.imagePath = imagePath != null ? imagePath : imgUrl;
			data.imgUrl = imgUrl;
		}
		// A given bitmap's own size wins over w and h, so the block's height matches the picture.
		if (bmp != null) {
			w = bmp.getWidth();
			h = bmp.getHeight();
		}
		ImageView image = createImageView(data, w, h);
		if (bmp != null) {
			image.setImageBitmap(bmp);
		} else if (imagePath != null) {
			MyApplication.getImageLoader(getContext()).displayImage("file://" + imagePath, image,
					MyApplication.getOption4BigList());
		} else if (imgUrl != null) {
			MyApplication.getImageLoader(getContext()).displayImage(imgUrl, image,
					MyApplication.getOption4BigList());
		}
		allLayout.addView(image, index);
	}

	/**
	 * Puts an uploaded local image at the cursor. Text after the cursor moves into a new text
	 * block below the image; at the very start of a block the image goes above it.
	 */
	public void insertImage(String imagePath, String imgUrl, String embedUrl) {
		// inJustDecodeBounds makes decodeFile read only the image size into options, without
		// allocating pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		// A file that can't be read leaves a negative size; clamping it to 0 makes createImageView
		// fall back to 16:9.
		int w = Math.max(0, options.outWidth);
		int h = Math.max(0, options.outHeight);

		EditText edit = lastFocusEdit;
		// indexOfChild gives -1 when the remembered block is no longer in the column.
		int index = edit == null ? -1 : allLayout.indexOfChild(edit);
		if (index < 0) {
			// No text block any more: the image goes at the end with a text block after it.
			addImageViewAtIndex(getCount(), null, imagePath, imgUrl, embedUrl, w, h);
			addEditTextAtIndex(getCount(), "");
			return;
		}
		Editable text = edit.getText();
		// getSelectionStart is -1 when the block has no selection; that case is treated like a
		// cursor at the start.
		int cursor = Math.max(0, edit.getSelectionStart());
		// At the start of a block the image is inserted at the block's own index, which pushes the
		// block down, and no new text block is made.
		if (cursor == 0) {
			addImageViewAtIndex(index, null, imagePath, imgUrl, embedUrl, w, h);
			return;
		}
		// Split example: block "hello world" with the cursor at 5 keeps "hello", the image goes in
		// at index + 1, and " world" becomes a new block at index + 2.
		String after = text.subSequence(cursor, text.length()).toString();
		text.delete(cursor, text.length());
		addImageViewAtIndex(index + 1, null, imagePath, imgUrl, embedUrl, w, h);
		EditText next = createEditText(after);
		allLayout.addView(next, index + 2);
		// Focusing the new block runs focusListener, so lastFocusEdit moves to it and the next
		// insert splits below the image just added.
		next.requestFocus();
		next.setSelection(0);
	}

	/** The blocks in order: text blocks give inputStr, image blocks their paths and URLs. */
	public List<EditData> buildEditData() {
		// Children that are neither text nor tagged images are skipped, and empty text blocks
		// still yield an entry with an empty inputStr; each entry is a new object, so changing it
		// leaves the view's tag as it was.
		List<EditData> list = new ArrayList<EditData>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			if (child instanceof EditText) {
				EditData data = new EditData();
				data.inputStr = ((EditText) child).getText().toString();
				list.add(data);
			} else if (child.getTag() instanceof EditData) {
				EditData tag = (EditData) child.getTag();
				EditData data = new EditData();
				data.imagePath = tag.imagePath;
				data.imgUrl = tag.imgUrl;
				data.embedUrl = tag.embedUrl;
				list.add(data);
			}
		}
		return list;
	}

	private EditText createEditText(String content) {
		Context context = getContext();
		EditText edit = new EditText(context);
		edit.setBackgroundResource(R.color.white);
		edit.setTextSize(VUtils.px2sp(context, getResources().getDimension(R.dimen.txt_14sp)));
		edit.setTextColor(getResources().getColor(R.color.black_ixtador));
		edit.setPadding(VUtils.dp2px(context, 15), VUtils.dp2px(context, 10),
				VUtils.dp2px(context, 15), VUtils.dp2px(context, 10));
		edit.setText(content);
		// Without this listener, focusing the block would not update lastFocusEdit and insertImage
		// would split a different block.
		edit.setOnFocusChangeListener(focusListener);
		return edit;
	}

	/**
	 * An image block as wide as the screen less 10dp each side, its height from w:h (16:9 when
	 * the size is unknown).
	 */
	private ImageView createImageView(EditData data, int w, int h) {
		Context context = getContext();
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The screen width less 20dp; with the 10dp left margin set below, this leaves 10dp on the
		// right.
		int width = VUtils.getScreenWidth(context) - VUtils.dp2px(context, 20);
		// Integer arithmetic, e.g. with width 1000 an 800x600 picture gives 1000 * 600 / 800 =
		// 750, and an unknown size gives 1000 * 9 / 16 = 562.
		int height = (w <= 0 || h <= 0) ? width * 9 / 16 : width * h / w;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.leftMargin = VUtils.dp2px(context, 10);
		lp.topMargin = VUtils.dp2px(context, 5);
		lp.bottomMargin = VUtils.dp2px(context, 5);
		image.setLayoutParams(lp);
		// buildEditData uses the tag to tell image blocks apart and to read their paths.
		image.setTag(data);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On OK the view leaves the column, so it drops out of buildEditData; the text
				// blocks above and below it stay separate.
				DialogUtil.showOKCancelDialog(getContext(), "要删除这张图片么？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						allLayout.removeView(image);
						DialogUtil.okDialog.dismiss();
					}
				});
			}
		});
		return image;
	}
}
