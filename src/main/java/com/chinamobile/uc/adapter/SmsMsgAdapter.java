/*
 * Shows an SMS conversation as a list in which each SmsInfoMO in msgs becomes one row. Received
 * messages are drawn in the left bubble and all others in the right. Rows are inflated once and
 * then reused through a ViewHolder kept in the view tag, so getView resets every visibility it
 * touches on each bind. A failed outgoing message gets a tap target that deletes its history
 * entry, sends it again through SmsTools, marks it successful and redraws the list. Which text
 * views a row uses is fixed by a screen-height check made when the row is first inflated.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.dao.SmsHistoryDao;
import com.chinamobile.uc.tools.SmsTools;
import com.chinamobile.uc.vo.SmsInfoMO;

import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SmsMsgAdapter extends BaseAdapter {

	/**
	 * This is the backing list, and getAllMsg returns this same instance. Callers that fill or
	 * change it must call notifyDataSetChanged afterwards.
	 */
	private ArrayList<SmsInfoMO> msgs = new ArrayList<SmsInfoMO>();
	private Activity activity;

	public SmsMsgAdapter(Activity activity) {
		this.activity = activity;
	}

	public ArrayList<SmsInfoMO> getAllMsg() {
		return msgs;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public SmsInfoMO getItem(int arg0) {
		return msgs.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SmsInfoMO smsInfoMO = msgs.get(position);
		ViewHolder holder;
		// A recycled row already carries its holder, and its height-dependent choice of text views
		// was made when it was first inflated.
		if (convertView != null) {

			holder = (ViewHolder) convertView.getTag();

		} else {

			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_sms_msg, null);
			holder = new ViewHolder();
			// Screens taller than 1280 pixels use tv_msg and shorter ones use tv_msg_big; the same
			// test picks the incoming text view further down.
			if (getWindow()) {
				holder.msgTV = (TextView) convertView.findViewById(R.id.tv_msg);
			} else {
				holder.msgTV = (TextView) convertView.findViewById(R.id.tv_msg_big);
			}

			holder.msgTV.setVisibility(View.VISIBLE);
			holder.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
			holder.bookSendTimeTipTV = (TextView) convertView.findViewById(R.id.tv_book_sendtime_tip);
			holder.rl_sms_left = (RelativeLayout) convertView.findViewById(R.id.rl_sms_left);
			holder.rl_sms_right = (RelativeLayout) convertView.findViewById(R.id.rl_sms_right);
			holder.sendFailIV = (ImageView) convertView.findViewById(R.id.iv_send_fail);
			if (getWindow()) {
				holder.destMsgTV = (TextView) convertView.findViewById(R.id.tv_destMsg);
			} else {
				holder.destMsgTV = (TextView) convertView.findViewById(R.id.tv_destMsg_big);
			}

			holder.destMsgTV.setVisibility(View.VISIBLE);

			convertView.setTag(holder);

		}

		holder.timeTV.setText(Tools.getTimeString(smsInfoMO.getTime(), "yyyy/MM/dd  HH:mm"));
		// Only STATE_RECEIVE uses the left bubble. Every other state, including failed and
		// scheduled messages, falls into the right-hand branch.
		if (smsInfoMO.getState() == SmsInfoMO.STATE_RECEIVE) {
			
			holder.rl_sms_right.setVisibility(View.GONE);
			holder.rl_sms_left.setVisibility(View.VISIBLE);
			
			holder.destMsgTV.setText(smsInfoMO.getMsg());
			holder.destMsgTV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu conMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					// The row position goes into the order argument of the menu item, so the copy
					// item carries the row it was created for.
					conMenu.add(0, SMSActivity.MENU_COPY, position, "复制");

				}

			});
			
		} else {
			
			holder.rl_sms_right.setVisibility(View.VISIBLE);
			holder.rl_sms_left.setVisibility(View.GONE);
			
			holder.msgTV.setText(smsInfoMO.getMsg());
			holder.msgTV.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu conMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					conMenu.add(0, SMSActivity.MENU_COPY, position, "复制");

				}

			});

			if (smsInfoMO.getState() == SmsInfoMO.STATE_FAIL) {

				holder.sendFailIV.setVisibility(View.VISIBLE);
				holder.sendFailIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A positive scheduled time is reformatted as an RFC 1123 style GMT string
						// for the resend. Zero or a negative value leaves bookTime empty, which
						// means an immediate send.
						long bookSendTime = smsInfoMO.getBookSendTime();
						String bookTime = "";
						if (bookSendTime > 0) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
							sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
							bookTime = sdf.format(new Date(bookSendTime));
						}
						// The old history entry is removed before the message is sent again under
						// the same msgId.
						SmsHistoryDao.deleteByMsgId(smsInfoMO.getMsgId());
						// A comma in the names string means several recipients, so the group send
						// is used; otherwise the single send is used.
						if (smsInfoMO.getNames().contains(",")) {
							// 群发
							SmsTools.sendSmsInMult(smsInfoMO.getNumbers(), smsInfoMO.getMsgId(),
									smsInfoMO.getMsg(), bookTime, smsInfoMO.getNames());
						} else {
							// 单发
							SmsTools.sendSmsInSingle(smsInfoMO.getNumbers(), smsInfoMO.getMsgId(),
									smsInfoMO.getMsg(), bookTime, smsInfoMO.getNames());
						}
						// The state is set to success as soon as the send call returns.
						// notifyDataSetChanged then redraws the row without the fail icon.
						smsInfoMO.setState(SmsInfoMO.STATE_SUCCESS);
						notifyDataSetChanged();

					}
				});

				holder.bookSendTimeTipTV.setVisibility(View.GONE);

			} else {
				// The tip shows only when the message is flagged as scheduled and its time is
				// nonzero. The date and the time come from the same timestamp and are placed on
				// separate lines.
				if (smsInfoMO.isBookSendTime() && smsInfoMO.getBookSendTime() != 0) {

					holder.bookSendTimeTipTV.setVisibility(View.VISIBLE);

					String date = Tools.getTimeString(smsInfoMO.getBookSendTime(), "yyyy/MM/dd");
					String time = Tools.getTimeString(smsInfoMO.getBookSendTime(), "HH:mm");
					String str = "定时短信将于" + "\n" + date + "\n" + time + "发送";
					holder.bookSendTimeTipTV.setText(str);

				} else {

					holder.bookSendTimeTipTV.setVisibility(View.GONE);
				}
				holder.sendFailIV.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {

		public TextView timeTV;
		public TextView msgTV;

		public TextView destMsgTV;

		public ImageView sendFailIV;

		public RelativeLayout rl_sms_left;

		public RelativeLayout rl_sms_right;

		public TextView bookSendTimeTipTV;

	}

	/**
	 * Returns true when the default display is taller than 1280 pixels. For example, a height of
	 * 1920 gives true and selects the views without the _big suffix.
	 */
	private boolean getWindow() {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		return height > 1280 ? true : false;

	}
}
