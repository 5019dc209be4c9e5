/*
 * Each public method inflates a layout, hides the parts its kind of dialog doesn't use and fills
 * the texts, then passes the view to create for a titleless Dialog; confirm and tip wire their
 * buttons through setButton. The dialogs are returned unshown, so the caller must call show, and
 * dismiss or cancel them when done.
 */
package com.example.maildemo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.maildemo.R;

/**
 * The mail screens' dialogs: loading (dialog_mail_common with its spinner, or dialog_mail_loading),
 * confirm and tip (dialog_mail_common with its buttons). A button first closes its dialog, then
 * runs its listener, if any.
 */
public class DialogFactory {

	public static Dialog getLoadingDialog(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_mail_common, null);
		// A loading dialog keeps only the message and layout_frame, which getCommonView hides for
		// the other kinds.
		view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_cancel_btn).setVisibility(View.GONE);
		view.findViewById(R.id.divider).setVisibility(View.GONE);
		view.findViewById(R.id.dialog_ok_btn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		// cancelListener runs only when the dialog is cancelled, e.g. by the back key while
		// cancelable; dismiss does not run it.
		return create(context, view, cancelable, cancelListener);
	}

	public static Dialog getMailLoadingDialog(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_mail_loading, null);
		((TextView) view.findViewById(R.id.message)).setText(msg);
		return create(context, view, cancelable, cancelListener);
	}

	/**
	 * An empty title is left out. The back key closes it, as a tap on cancel does but without
	 * running the cancel listener.
	 */
	public static Dialog getConfirmDialog(Context context, String title, String msg, String cancelText,
			String okText, View.OnClickListener cancelListener, View.OnClickListener okListener) {
		// Same as the full overload with cancelable set to true.
		return getConfirmDialog(context, title, msg, true, cancelText, okText, cancelListener, okListener);
	}

	/**
	 * cancelable: whether the back key closes it.
	 */
	public static Dialog getConfirmDialog(Context context, String title, String msg, boolean cancelable,
			String cancelText, String okText, View.OnClickListener cancelListener,
			View.OnClickListener okListener) {
		View view = getCommonView(context, title, msg);
		// No cancel listener here: the button listeners run only on taps.
		Dialog dialog = create(context, view, cancelable, null);
		setButton(dialog, (TextView) view.findViewById(R.id.dialog_cancel_btn), cancelText, cancelListener);
		setButton(dialog, (TextView) view.findViewById(R.id.dialog_ok_btn), okText, okListener);
		return dialog;
	}

	/**
	 * One button only.
	 */
	public static Dialog getTipDialog(Context context, String title, String msg, String okText,
			View.OnClickListener okListener) {
		View view = getCommonView(context, title, msg);
		// Cancel and its divider go, leaving the ok button alone in the bar.
		view.findViewById(R.id.dialog_cancel_btn).setVisibility(View.GONE);
		view.findViewById(R.id.divider).setVisibility(View.GONE);
		Dialog dialog = create(context, view, true, null);
		setButton(dialog, (TextView) view.findViewById(R.id.dialog_ok_btn), okText, okListener);
		return dialog;
	}

	private static View getCommonView(Context context, String title, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_mail_common, null);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		// isEmpty treats null and "" alike, so either one hides the title row.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		view.findViewById(R.id.layout_frame).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		return view;
	}

	private static Dialog create(Context context, View view, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(context);
		// Must come before setContentView; Android throws once the content has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(cancelable);
		// A null listener leaves cancelling with no callback.
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}

	private static void setButton(final Dialog dialog, TextView button, String text,
			final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means a listener that opens another dialog or ends the screen
				// acts after this one is gone.
				dialog.dismiss();
				// With no listener the button just closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
