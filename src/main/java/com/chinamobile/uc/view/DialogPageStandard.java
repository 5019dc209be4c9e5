/*
 * Builds and shows floating dialogs over an activity or service: tips, timed notices,
 * confirm/cancel prompts, a text-entry prompt and progress indicators. Each show method inflates a
 * layout, wraps it in a Dialog with a transparent window background, and wires the buttons. Most
 * show methods register the dialog with DialogFactory under a fresh id so it can be closed from
 * elsewhere, and their button handlers remove that id before cancelling. The progress variants
 * instead keep the dialog in mDlg for close_ProgressBar. Every method that takes a callback and
 * tag stores them in fields shared by the whole instance, and the button handlers read those
 * fields when clicked.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.R;

import seldano.Tools;

/**
 * Standard floating dialogs: tips, confirmations, progress indicators.
 */
public class DialogPageStandard
{

	/**
	 * Callback and tag shared by all dialogs shown from this instance; each show call that takes
	 * them overwrites them, so an older dialog's buttons report to the most recently supplied
	 * callback and tag.
	 */
	IDialogCallBack	m_cb			= null;
	/**
	 * Used only by the IDialog_CB overload of show and by showGlobalDialog, in place of m_cb.
	 */
	IDialog_CB 		i_cb			= null;
	Object			m_tag			= null;

	/**
	 * Set by show_ProgressBar and cleared by the button of show_ProgressCircle;
	 * set_ProgressBar_prog does nothing while it is null.
	 */
	ProgressBar		mPB;

	/**
	 * The one tracked progress dialog, closed and nulled by close_ProgressBar; the progress show
	 * methods assign it, and only showProgressCancelable closes the old one first.
	 */
	Dialog			mDlg;

	/**
	 * custom button texts; null keeps the text from the layout
	 */
	private String	btn_ok_text;
	/**
	 * Like btn_ok_text, this stays in effect for every later dialog from this instance until set
	 * back to null.
	 */
	private String	btn_cancle_text;

	public String getBtn_ok_text()
	{
		return btn_ok_text;
	}

	public void setBtn_ok_text(String btn_ok_text)
	{
		this.btn_ok_text = btn_ok_text;
	}

	public String getBtn_cancle_text()
	{
		return btn_cancle_text;
	}

	public void setBtn_cancle_text(String btn_cancle_text)
	{
		this.btn_cancle_text = btn_cancle_text;
	}

	/**
	 * Shows a tip that closes by touching outside it and, when timer is above zero, also after
	 * timer milliseconds; with zero or a negative value it stays until touched outside or closed
	 * through DialogFactory.
	 */
	public void show_infor_by_timer(String infor, Activity owner, int timer)
	{
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_timer_tips, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);
		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		// The colour's alpha byte is zero, so the window background is transparent and only the
		// inflated layout is visible; the other dialogs use the same colour.
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		dlg.setCanceledOnTouchOutside(true);
		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);
		dlg.show();
		if (timer > 0)
		{
			// The Handler is bound to the calling thread's looper, so this method must run on a
			// looper thread such as the UI thread; the delayed message carries the dialog so the
			// handler can cancel it.
			Handler handler = new Handler()
			{

				@Override
				public void handleMessage(Message msg)
				{
					Dialog dlg = (Dialog) msg.obj;
					// The id field is read when the message arrives, not when it is sent, so it is
					// whatever id the latest registering call on this instance stored.
					DialogFactory.delDialog(id);
					dlg.cancel();
				}

			};
			Message msg = new Message();
			msg.obj = dlg;
			handler.sendMessageDelayed(msg, timer);
		}
	}

	/**
	 * Holds the DialogFactory key of the most recently registered dialog; all click and timer
	 * handlers read it at the time they run.
	 */
	private String	id	= "";

	/**
	 * Single-button tip that touching outside does not close; OK unregisters and cancels the
	 * dialog, then calls m_cb with true and the tag.
	 */
	public void show_infor_no_title(String infor, Activity owner, Object tag, IDialogCallBack cb)
	{
		m_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_standard_notitle, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);

		tv.setText(infor);

		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 确定子View的大小
		int mWidth = v.getMeasuredWidth();
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		// Caps the dialog to 60 pixels narrower than the display when the measured content would
		// reach that limit; on a 720-pixel display, content measuring 700 gives a width of 660,
		// while content of 500 keeps its own width.
		if (mWidth >= width - 60)
		{
			LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 60;
			dlg.getWindow().setAttributes(lp);
		}

		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);
		// Dims the activity behind the dialog; the attributes are applied again after show so the
		// dim amount takes effect on the shown window.
		dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutParams params = dlg.getWindow().getAttributes();
		// 半透明程度
		params.dimAmount = 0.6f;

		dlg.show();
		dlg.getWindow().setAttributes(params);
		View ok = v.findViewById(R.id.btn_ok);
		ok.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(true, m_tag);
				}
			}
		});
	}

	/**
	 * Like show_infor_no_title but the back key cannot close it either, so the OK button (or
	 * DialogFactory) is the only way out; the title and OK text are replaced only when given.
	 */
	public void show_infor_not_cancel(String infor, Activity owner, Object tag, IDialogCallBack cb, String title)
	{
		m_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_standard_infor, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);

		if (title != null)
		{
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}

		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The same attribute object is edited again by the width cap below and reapplied after
		// show, so the dim settings and the width both reach the window.
		LayoutParams params = dlg.getWindow().getAttributes();
		// 半透明程度
		params.dimAmount = 0.6f;
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 确定子View的大小
		int mWidth = v.getMeasuredWidth();
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		if (mWidth >= width - 60)
		{
			LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 60;
			dlg.getWindow().setAttributes(lp);
		}

		/** make sure the dialog can be call back from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);
		dlg.show();
		dlg.getWindow().setAttributes(params);
		View ok = v.findViewById(R.id.btn_ok);
		if (btn_ok_text != null)
		{
			Button btn_ok = (Button) ok;
			btn_ok.setText(btn_ok_text);
		}
		ok.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(true, m_tag);
				}
			}
		});
	}

	/**
	 * Sets the bar of the dialog from show_ProgressBar; the value's range comes from the
	 * ProgressBar in the layout.
	 */
	public void set_ProgressBar_prog(int prog)
	{
		if (mPB != null)
		{
			mPB.setProgress(prog);
		}
	}

	/**
	 * Safe to call repeatedly: after the first call mDlg is null and later calls do nothing.
	 */
	public void close_ProgressBar()
	{
		if (mDlg != null)
		{
			mDlg.cancel();
			mDlg = null;
		}
	}

	/**
	 * Progress-bar dialog kept in mDlg and not registered with DialogFactory, so it must be closed
	 * with close_ProgressBar. cb must not be null, because the button calls it directly.
	 */
	public void show_ProgressBar(String infor, Activity owner, Object tag, final IDialogCallBack cb, String title)
	{

		m_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_standard_progressbar, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);

		if (title != null)
		{
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}

		mPB = (ProgressBar) v.findViewById(R.id.pb);

		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		mDlg = dlg;

		v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 确定子View的大小
		int mWidth = v.getMeasuredWidth();
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		if (mWidth >= width - 60)
		{
			LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 60;
			dlg.getWindow().setAttributes(lp);
		}

		dlg.show();
		// Made non-cancelable after show, so the back key and outside touches are ignored from
		// then on.
		dlg.setCancelable(false);
		dlg.setCanceledOnTouchOutside(false);
		final View rltCancel = v.findViewById(R.id.btn_ok);
		rltCancel.setVisibility(View.VISIBLE);
		rltCancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Only reports the click, with a null tag and without closing the dialog; the
				// callback is expected to call close_ProgressBar.
				cb.onok(true, null);
			}
		});
	}

	/**
	 * Spinner dialog kept in mDlg; its button closes it itself, clears mPB and mDlg, then reports
	 * false with the stored tag to m_cb.
	 */
	public void show_ProgressCircle(String infor, Activity owner, Object tag, final IDialogCallBack cb, String title)
	{

		m_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_standard_progressbar_circle, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);

		if (title != null)
		{
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}
		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		mDlg = dlg;
		dlg.show();

		// Here the size is capped after show, unlike the other variants, by reapplying the window
		// attributes on the visible dialog.
		v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 确定子View的大小
		int mWidth = v.getMeasuredWidth();
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		if (mWidth >= width - 60)
		{
			LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 60;
			dlg.getWindow().setAttributes(lp);
		}

		View ok = v.findViewById(R.id.btn_ok);
		ok.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mPB = null;
				Dialog dlg = (Dialog) v.getTag();
				dlg.cancel();
				mDlg = null;
				if (m_cb != null)
				{
					m_cb.onok(false, m_tag);
				}
			}
		});
	}

	/**
	 * Confirm/cancel prompt: OK reports true and Cancel reports false to m_cb with the stored tag,
	 * each after unregistering and cancelling the dialog. Custom button texts and the title apply
	 * only when not null.
	 */
	public void show(String infor, Activity owner, Object tag, IDialogCallBack cb, String title)
	{
		m_cb = cb;
		m_tag = tag;
		View v = LayoutInflater.from(owner).inflate(R.layout.dialog_page_standard, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);
		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutParams params = dlg.getWindow().getAttributes();
		// 半透明程度
		params.dimAmount = 0.6f;
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);

		dlg.show();
		dlg.getWindow().setAttributes(params);
		View ok = v.findViewById(R.id.btn_ok);
		if (btn_ok_text != null)
		{
			Button btn_ok = (Button) ok;
			btn_ok.setText(btn_ok_text);
		}
		View cancel = v.findViewById(R.id.btn_cancel);
		if (btn_cancle_text != null)
		{
			Button btn_cancel = (Button) cancel;
			btn_cancel.setText(btn_cancle_text);
		}

		if (title != null)
		{
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}
		ok.setTag(dlg);
		cancel.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(true, m_tag);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(false, m_tag);
				}
			}
		});
	}

	/**
	 * Same confirm/cancel flow as show, using another layout, anchored to the bottom of the screen
	 * and widened to the value from Tools.getWindowWidth.
	 */
	public void showdlg(String infor, Activity owner, Object tag, IDialogCallBack cb, String title)
	{
		m_cb = cb;
		m_tag = tag;
		View v = LayoutInflater.from(owner).inflate(R.layout.dialog_page_clean, null);
		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		LayoutParams params = dlg.getWindow().getAttributes();
		// 半透明程度
		params.dimAmount = 0.6f;
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);
		dlg.show();
		// The width is written into the attributes after show and applied together with the dim
		// settings.
		params.width = Tools.getWindowWidth(owner);
		dlg.getWindow().setAttributes(params);
		View ok = v.findViewById(R.id.btn_ok);
		if (btn_ok_text != null)
		{
			Button btn_ok = (Button) ok;
			btn_ok.setText(btn_ok_text);
		}
		View cancel = v.findViewById(R.id.btn_cancel);
		if (btn_cancle_text != null)
		{
			Button btn_cancel = (Button) cancel;
			btn_cancel.setText(btn_cancle_text);
		}

			if (title != null)
			{
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				tv_title.setText(title);
			}
		

		ok.setTag(dlg);
		cancel.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(true, m_tag);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(false, m_tag);
				}
			}
		});
	}

	/**
	 * Same as the IDialogCallBack overload of show, but reports through i_cb and sets the width to
	 * Tools.getWindowWidth minus 120 pixels after show.
	 */
	public void show(String infor, Activity owner, Object tag, IDialog_CB cb, String title)
	{
		i_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_standard, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);
		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		LayoutParams params = dlg.getWindow().getAttributes();
		// 半透明程度
		params.dimAmount = 0.6f;
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);
		dlg.show();
		params.width = Tools.getWindowWidth(owner) - 120;
		dlg.getWindow().setAttributes(params);
		View ok = v.findViewById(R.id.btn_ok);
		if (btn_ok_text != null)
		{
			Button btn_ok = (Button) ok;
			btn_ok.setText(btn_ok_text);
		}
		View cancel = v.findViewById(R.id.btn_cancel);
		if (btn_cancle_text != null)
		{
			Button btn_cancel = (Button) cancel;
			btn_cancel.setText(btn_cancle_text);
		}

			if (title != null)
			{
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				tv_title.setText(title);
			}
		

		ok.setTag(dlg);
		cancel.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (i_cb != null)
				{
					i_cb.onok(true, m_tag);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (i_cb != null)
				{
					i_cb.onok(false, m_tag);
				}
			}
		});
	}

	/**
	 * Prompt with one edit field and an OK button; the callback receives only true and the stored
	 * tag, not the text typed into the field.
	 */
	public void showEditTextInfo(Activity owner, Object tag, IDialogCallBack cb, String title)
	{

		m_cb = cb;
		m_tag = tag;
		View v = owner.getLayoutInflater().inflate(R.layout.dialog_page_one_etn, null);
		EditText tv = (EditText) v.findViewById(R.id.tv_tips);
		tv.getText().toString().trim();

		if (title != null)
		{
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setText(title);
		}

		final Dialog dlg = new Dialog(owner, R.style.float_dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

		v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // 确定子View的大小
		int mWidth = v.getMeasuredWidth();
		int width = owner.getWindowManager().getDefaultDisplay().getWidth();
		if (mWidth >= width - 60)
		{
			LayoutParams lp = dlg.getWindow().getAttributes();
			lp.width = width - 60;
			dlg.getWindow().setAttributes(lp);
		}

		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dlg);

		dlg.show();

		View ok = v.findViewById(R.id.btn_ok);

		ok.setTag(dlg);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (m_cb != null)
				{
					m_cb.onok(true, m_tag);
				}
			}
		});
	}

	/**
	 * Button-less spinner kept in mDlg; touching outside does not close it, but the back key is
	 * not blocked, and the code closes it through close_ProgressBar.
	 */
	public void showProgressCircleWithoutButton(String infor, Context owner)
	{
		View v = LayoutInflater.from(owner).inflate(R.layout.dialog_circle_progress_without_button, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);
		final Dialog dlg = new Dialog(owner, R.style.dialog_meeting);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		mDlg = dlg;
	}

	/**
	 * Spinner that only its own delete area, close_ProgressBar or DialogFactory-independent code
	 * can close; the back key and outside touches are ignored.
	 */
	public void showProgressCancelable(String infor, Context owner)
	{
		View v = LayoutInflater.from(owner).inflate(R.layout.dialog_circle_progress_cancelable, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		LinearLayout del = (LinearLayout) v.findViewById(R.id.ll_del);
		tv.setText(infor);
		final Dialog dlg = new Dialog(owner, R.style.dialog_meeting);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.setContentView(v);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		del.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				close_ProgressBar();
			}
		});
		// The previous tracked dialog is closed before mDlg is reassigned; doing this after the
		// assignment would close the dialog just shown.
		if (mDlg != null)
		{
			close_ProgressBar();
		}
		mDlg = dlg;
	}

	/**
	 * Confirm/cancel prompt shown from a Service through a system alert window, with the same
	 * click flow as the IDialog_CB overload of show; the app needs the permission for such
	 * windows.
	 */
	public void showGlobalDialog(String infor, Service owner, Object tag, IDialog_CB cb, String title)
	{
		i_cb = cb;
		m_tag = tag;
		AlertDialog.Builder builder = new AlertDialog.Builder(owner);
		View v = LayoutInflater.from(owner).inflate(R.layout.dialog_page_standard, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_tips);
		tv.setText(infor);
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		// system-level window so it can be shown from a service
		dialog.getWindow().setType(LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		/** make sure the dialog can be cancelable from the factory */
		id = DialogFactory.getCount();
		DialogFactory.addDialog(id, dialog);
		dialog.show();
		// The layout is set after show, replacing the content the builder produced, so the buttons
		// are looked up in v only from this point.
		dialog.setContentView(v);

		View ok = v.findViewById(R.id.btn_ok);
		if (btn_ok_text != null)
		{
			Button btn_ok = (Button) ok;
			btn_ok.setText(btn_ok_text);
		}
		View cancel = v.findViewById(R.id.btn_cancel);
		if (btn_cancle_text != null)
		{
			Button btn_cancel = (Button) cancel;
			btn_cancel.setText(btn_cancle_text);
		}

			if (title != null)
			{
				TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
				tv_title.setText(title);
			}
		

		ok.setTag(dialog);
		cancel.setTag(dialog);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (i_cb != null)
				{
					i_cb.onok(true, m_tag);
				}
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Dialog dlg = (Dialog) v.getTag();
				DialogFactory.delDialog(id);
				dlg.cancel();
				if (i_cb != null)
				{
					i_cb.onok(false, m_tag);
				}
			}
		});
	}
	
	/**
	 * ok is true for the confirming button and false for cancel or closing buttons; tag is the
	 * value passed to the show call, or null from the show_ProgressBar button.
	 */
	public interface IDialogCallBack
	{
		public void onok(boolean ok, Object tag);
	}
	
	
	/**
	 * Same signature as IDialogCallBack; used by the IDialog_CB show overload and
	 * showGlobalDialog.
	 */
	public interface IDialog_CB{
		public void onok(boolean ok, Object tag);
	}
	
}
