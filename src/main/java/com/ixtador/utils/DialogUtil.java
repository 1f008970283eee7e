/*
 * Shows the app's dialogs, each a fresh Dialog built on the same pattern: inflate a layout,
 * stretch the window to the display width, set its gravity and animation, fill in texts, wire the
 * clicks, then show it. All builders write the new dialog into the one static field okDialog, and
 * the built-in cancel and dismiss handlers read that field when clicked. So only the most recent
 * dialog can be reached through okDialog or closed by closeDialog. Every builder casts its Context
 * to Activity, so callers must pass an Activity.
 */
package com.ixtador.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ixtador.R;
import com.ixtador.adapter.JubaoListAdapter;
import com.ixtador.view.NoScrollListView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DialogUtil {
	/**
	 * Gets the text of the chosen row: the gender dialog passes the exact string shown on the
	 * tapped row, and the list dialog passes the nameList element at the tapped position.
	 */
	public interface DialogOnItemClickListener {
		void onItemClick(String label);
	}

	/**
	 * Holds the last dialog built by any method here and is replaced on each call. closeDialog
	 * sets it to null.
	 */
	public static Dialog okDialog;

	/**
	 * Centered message with one confirm button that only dismisses. The confirm text comes from
	 * the string resource R.string.sure rather than from the layout.
	 */
	public static void showOkDialog(Context context, String prompt) {
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_dialog_util);
		Window window = okDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Reads the display size through the Activity's WindowManager. A Context that is not an
		// Activity fails here with a ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Sets the window's width to the full display width in pixels.
		params.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView prompt_tv = (TextView) okDialog
				.findViewById(R.id.prompt_message);
		TextView ok_tv = (TextView) okDialog.findViewById(R.id.ok_text);
		prompt_tv.setText(prompt);
		ok_tv.setText(context.getResources().getString(R.string.sure));

		// The handler reads the static okDialog when clicked, not the dialog built here. If
		// another builder ran in between, that newer dialog is the one dismissed.
		ok_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				okDialog.dismiss();
			}
		});
		okDialog.show();
	}

	/**
	 * Same centered confirm dialog as showOkDialog but without a window animation. Its confirm
	 * button also closes the calling Activity.
	 */
	public static void showCloseOkDialog(final Context context, String prompt) {
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_dialog_util);
		Window window = okDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		params.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView prompt_tv = (TextView) okDialog
				.findViewById(R.id.prompt_message);
		TextView ok_tv = (TextView) okDialog.findViewById(R.id.ok_text);
		prompt_tv.setText(prompt);
		ok_tv.setText(context.getResources().getString(R.string.sure));

		ok_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses before finishing so the dialog does not outlive the Activity's window.
				okDialog.dismiss();
				((Activity) context).finish();
			}
		});
		okDialog.show();
	}

	/**
	 * Confirm dialog whose button runs the caller's listener instead of a built-in dismiss. The
	 * listener must close the dialog itself, for example through closeDialog.
	 */
	public static void showOKToNextDialog(Context context, String prompt,
			OnClickListener clickListener) {
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_dialog_util);
		Window window = okDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		params.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER_VERTICAL);
		TextView prompt_tv = (TextView) okDialog
				.findViewById(R.id.prompt_message);
		TextView ok_tv = (TextView) okDialog.findViewById(R.id.ok_text);
		prompt_tv.setText(prompt);
		ok_tv.setText(context.getResources().getString(R.string.sure));

		ok_tv.setOnClickListener(clickListener);
		okDialog.show();
		// If the Activity is already finishing, the dialog just shown is dismissed at once so it
		// is not left on a closing window.
		if(((Activity) context).isFinishing()) {
			if (okDialog.isShowing()) {
				okDialog.dismiss();
			}
		}
	}

	/**
	 * Bottom sheet listing two phone numbers. Tapping either one calls that number, and the cancel
	 * button dismisses.
	 */
	public static void showBottomokDialog(final Context context,
			final String phoneno1, final String phoneno2) {
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.dialog_call_from_bottom_to_top);
		Window window = okDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView customerPhonenotv1 = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv1);
		TextView customerPhonenotv2 = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv2);
		customerPhonenotv1.setText(phoneno1);
		customerPhonenotv2.setText(phoneno2);
		Button call_cancel_btn = (Button) okDialog
				.findViewById(R.id.call_cancel_btn);

		call_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check matters because closeDialog may have cleared the shared field.
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});
		customerPhonenotv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly and needs the CALL_PHONE permission. The
				// dialog stays open after the call starts.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneno1));
				context.startActivity(callIntent);
			}
		});

		customerPhonenotv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneno2));
				context.startActivity(callIntent);
			}
		});
		okDialog.show();
	}

	/**
	 * 选择照片方式的Dialog
	 * 
	 * @param context
	 * @param phoneno1
	 * @param phoneno2
	 */
	public static void choosePictureWayDialog(final Context context,
			String title, String phoneno1, String phoneno2) {
		// Reuses the two-row phone layout as a picker. The first row starts the camera and the
		// second the gallery, and the title goes in the layout's name view.
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.dialog_call_from_bottom_to_top);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView titletv = (TextView) okDialog.findViewById(R.id.phoneno_name_tv);
		TextView cameratv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv1);
		TextView phototv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv2);
		titletv.setText(title);
		cameratv.setText(phoneno1);
		phototv.setText(phoneno2);

		Button call_cancel_btn = (Button) okDialog
				.findViewById(R.id.call_cancel_btn);

		call_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		// 拍照
		cameratv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Starts the camera only when some app can handle the capture intent. Otherwise it
				// only logs, and the dialog is still dismissed below.
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					((Activity) context).startActivityForResult(intent,
							9999);
				} else {
					LogUtils.info("No activity to handle this intent");
				}

				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		// 相册
		phototv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pickiIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pickiIntent.setType("image/*");
				// Asks the picker to allow several images. Whether more than one comes back
				// depends on the app that handles the chooser.
				pickiIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				((Activity) context).startActivityForResult(Intent
						.createChooser(pickiIntent, "Choose picture"),
						8888);

				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		okDialog.show();
	}

	/**
	 * 选择性别的Dialog
	 * 
	 * @param context
	 * @param listener
	 */
	public static void showBottomGenderDialog(Context context,
			final DialogOnItemClickListener listener) {
		// Bottom sheet with a fixed title and two fixed gender labels.
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.dialog_call_from_bottom_to_top);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView mantv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv1);
		TextView girltv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv2);
		TextView titletv = (TextView) okDialog.findViewById(R.id.phoneno_name_tv);
		titletv.setText("请选择性别");
		mantv.setText("男");
		girltv.setText("女");

		Button call_cancel_btn = (Button) okDialog
				.findViewById(R.id.call_cancel_btn);

		call_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		mantv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only reports the choice; the dialog stays open until the listener or closeDialog
				// dismisses it.
				listener.onItemClick("男");
			}
		});

		girltv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onItemClick("女");
			}
		});

		okDialog.show();
	}

	/**
	 * Bottom sheet whose rows come from nameList through JubaoListAdapter. The list is kept so a
	 * tapped position can be mapped back to its string.
	 */
	public static void showJuBaoDialog(Context context, String title,
			final List<String> nameList, final DialogOnItemClickListener listener) {
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.dialog_bottom_list);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);

		NoScrollListView bottom_list = (NoScrollListView) okDialog
				.findViewById(R.id.bottom_list);
		bottom_list.setAdapter(new JubaoListAdapter(context, nameList));
		bottom_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes nameList directly, so the adapter must show the list in the
				// same order and length.
				listener.onItemClick(nameList.get(position));
			}
		});

		Button call_cancel_btn = (Button) okDialog
				.findViewById(R.id.call_cancel_btn);

		call_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});


		okDialog.show();
	}

	/**
	 * 底部提示，可执行操作或直接退出
	 * 
	 * @param context
	 * @param listener
	 */
	public static void showDialog4CreateShare(final Context context, String tip,
			String doStr, OnClickListener listener) {
		// Bottom sheet with an action row, shown in black and running the caller's listener, and
		// an exit row, shown in red, that finishes the Activity.
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.dialog_call_from_bottom_to_top);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView mantv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv1);
		TextView girltv = (TextView) okDialog
				.findViewById(R.id.customer_phonenotv2);
		TextView titletv = (TextView) okDialog.findViewById(R.id.phoneno_name_tv);
		titletv.setText(tip);
		mantv.setText(doStr);
		mantv.setTextColor(Color.BLACK);
		girltv.setText("直接退出");
		girltv.setTextColor(Color.RED);

		Button call_cancel_btn = (Button) okDialog
				.findViewById(R.id.call_cancel_btn);

		call_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		// The caller's listener is responsible for dismissing the dialog if it should close.
		mantv.setOnClickListener(listener);

		// 直接退出
		girltv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then finishes, so the dialog's window is gone before the
				// Activity is torn down.
				okDialog.dismiss();
				((Activity) context).finish();
			}
		});

		okDialog.show();
	}

	/**
	 * 确定/取消的Dialog
	 * 
	 */
	public static void showOKCancelDialog(Context context, String tip,
			OnClickListener okListener) {
		// Centered prompt with confirm and cancel using the layout's default button texts. Only
		// cancel dismisses; confirm just runs okListener.
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_cancel_dialog);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView tiptv = (TextView) okDialog.findViewById(R.id.prompt_message);
		TextView oktv = (TextView) okDialog.findViewById(R.id.ok_text);
		TextView canceltv = (TextView) okDialog.findViewById(R.id.cancel_text);
		tiptv.setText(tip);

		oktv.setOnClickListener(okListener);

		canceltv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		okDialog.show();
	}

	/**
	 * 确定/取消的Dialog，可自定义按钮文字
	 * 
	 */
	public static void showOKCancelDialog(Context context, String tip,
			String sure, String cancle, OnClickListener okListener) {
		// Same as the shorter overload but sets both button texts from the arguments.
		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_cancel_dialog);
		Window window = okDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		lp.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView tiptv = (TextView) okDialog.findViewById(R.id.prompt_message);
		TextView oktv = (TextView) okDialog.findViewById(R.id.ok_text);
		TextView canceltv = (TextView) okDialog.findViewById(R.id.cancel_text);
		oktv.setText(sure);
		canceltv.setText(cancle);
		tiptv.setText(tip);

		oktv.setOnClickListener(okListener);

		canceltv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (okDialog != null) {
					okDialog.dismiss();
				}
			}
		});

		okDialog.show();
	}

	/**
	 * 加载过程中
	 * 
	 */
	public static int druing = 3;

	/**
	 * Shows a fixed loading message and starts a Timer. The Timer decrements the static druing and
	 * sends a what = 1 message to the handler, first at once and then every 1000 ms. druing is
	 * never reset here: starting at 3 it reads 2 at 0 s, 1 at 1 s and 0 at 2 s, then keeps going
	 * negative. The handler must act on the count and close the dialog.
	 */
	public static void showTimeDialog(final Context context, final Handler handler) {

		okDialog = new Dialog(context, R.style.dialog);
		okDialog.setContentView(R.layout.ok_dialog_util);
		Window window = okDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		params.width = dm.widthPixels;
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setWindowAnimations(R.style.DialogBottomStyle);
		TextView prompt_tv = (TextView) okDialog
				.findViewById(R.id.prompt_message);
		TextView ok_tv = (TextView) okDialog.findViewById(R.id.ok_text);
		prompt_tv.setText("加载中...");
		ok_tv.setText("请稍等");
		okDialog.show();

		final Timer timer = new Timer();
		// TimerTask runs on the Timer's own thread, so the handler delivers each tick to its own
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				druing = druing - 1;
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 0, 1000);

		// Stops the ticks when the dialog goes away, whether through closeDialog or a back press.
		// Cancelling the timer ends future ticks, and removeMessages drops ticks already queued.
		okDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeMessages(1);
				timer.cancel();
			}
		});


	}

	/**
	 * Dismisses only if the current dialog is showing, so a second call does nothing.
	 */
	public static void closeDialog() {
		if(okDialog != null && okDialog.isShowing()) {
			okDialog.dismiss();
			// Cleared only after a dismiss; a built but unshown dialog stays referenced.
			okDialog = null;
		}
	}
}
