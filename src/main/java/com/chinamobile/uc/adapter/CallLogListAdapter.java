/*
 * Backs the main call log list with CallLogMO items that are supplied through setCallLogItems.
 * getView inflates a row or reuses one, then fills it in three steps: the portrait and its tap
 * handler, the name, number and date, and the call direction icon. Portraits come from the
 * in-memory image cache, keyed by the enterprise SIP id when one is present and by the phone
 * number otherwise. Tapping the portrait of an entry with no name opens the system insert-contact
 * screen with the number filled in.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.tools.DateTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.CallLogMO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallLogListAdapter extends BaseAdapter {

	private Context context;
	private List<CallLogMO> callLogItems;

	public CallLogListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list has to be set through setCallLogItems before the adapter is attached, because a
		// null list throws here.
		return callLogItems.size();
	}

	@Override
	public CallLogMO getItem(int position) {
		return callLogItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);

		final CallLogMO calllogInfo = callLogItems.get(position);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_calllog_list,
					null);

			holder = new ViewHolder();

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The views are looked up again on every call, recycled or not, so the holder always
		// points at the children of the current row.
		holder.iv_icon_calllog = (ImageView) convertView
				.findViewById(R.id.iv_icon_calllog);
		holder.tv_name_calllog = (TextView) convertView
				.findViewById(R.id.tv_name_calllog);
		holder.tv_phonenum_calllog = (TextView) convertView
				.findViewById(R.id.tv_phonenum_calllog);
		holder.tv_date_calllog = (TextView) convertView
				.findViewById(R.id.tv_date_calllog);
		holder.iv_status_calllog = (ImageView) convertView
				.findViewById(R.id.iv_status_calllog);

		initHeaderPhoto(holder, calllogInfo);
		initDisplayInfo(holder, calllogInfo);
		initCallStatus(holder, calllogInfo);

		return convertView;
	}

	private void initCallStatus(ViewHolder holder, CallLogMO calllogInfo) {

		// Each of the four known call types picks an inbound or outbound icon, in answered or
		// missed form. Any other type leaves the icon as it was.
		switch (calllogInfo.getCallType()) {
		case CALL_INPUT_ACCESSED:// 拨入已接听
			holder.iv_status_calllog
					.setImageResource(R.drawable.calllog_state_callin);
			break;
		case CALL_INPUT_MISS:// 拨入未接听
			holder.iv_status_calllog
					.setImageResource(R.drawable.calllog_state_callin_miss);
			break;
		case CALL_OUT:// 拨出已接听
			holder.iv_status_calllog
					.setImageResource(R.drawable.calllog_state_callout);
			break;
		case CALL_OUT_MISS:// 拨出未接听
			holder.iv_status_calllog
					.setImageResource(R.drawable.calllog_state_callout_miss);
			break;
		default:
			break;
		}
	}

	private void initDisplayInfo(ViewHolder holder, CallLogMO calllogInfo) {
		String name = calllogInfo.getName();
		String phoneNum = calllogInfo.getCall_phone();
		String callTime = calllogInfo.getCall_date_time();

		// 姓名
		if (TextUtils.isEmpty(name)) {
			// With no name, the trimmed number moves into the name slot and the number slot is
			// cleared, so the number is not shown twice.
			holder.tv_name_calllog.setText(phoneNum.trim());
			holder.tv_phonenum_calllog.setText("");
		} else {
			holder.tv_name_calllog.setText(name.trim());
			holder.tv_phonenum_calllog.setText(phoneNum);
		}

		// 时间
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date callDate = null;
		try {
			// The stored time is parsed with the same yyyy-MM-dd HH:mm:ss layout. DateTools then
			// picks a display pattern for that date, and a second formatter renders the date with
			// it.
			callDate = formater.parse(callTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String format = DateTools.getCalllogDateFormat(callDate, context);
		DateFormat  formater1 = new SimpleDateFormat(format);
		holder.tv_date_calllog.setText(formater1.format(callDate));
	}

	private void initHeaderPhoto(ViewHolder holder,
			final CallLogMO calllogInfo) {
		final String callPhone = calllogInfo.getCall_phone();
		final String name = calllogInfo.getName();
		Bitmap photo;
		String sipId = calllogInfo.getDest_sipID();
		// An entry with an enterprise SIP id looks up the portrait path from the enterprise book.
		// Any other entry is looked up in the cache by phone number.
		if (!TextUtils.isEmpty(sipId)) {
			String pathString = EnterpriseBookService.GetEmployeePortraitPath(sipId);
			photo = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPath(pathString, null);

		} else {
			photo = ImageCacheUtil.getLruCacheImageUtil()
					.getBitmapFromMemCacheByPhone(callPhone, context);
		}
		if (photo != null) {
			holder.iv_icon_calllog.setImageBitmap(photo);
		} else {

			// On a cache miss, unnamed entries get the call-record icon and named entries get the
			// default header image.
			if (TextUtils.isEmpty(calllogInfo.getName())) {
				holder.iv_icon_calllog.setImageResource(R.drawable.time_record_call);
			} else {
				holder.iv_icon_calllog.setImageResource(R.drawable.header_normal);
			}

		}

		// The listener is set again on each bind and captures this row's name and number, so a
		// recycled view acts on its current entry. It does nothing when the entry has a name.
		holder.iv_icon_calllog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(name)) {
					Intent intent = new Intent(Intents.Insert.ACTION);
					intent.setType("vnd.android.cursor.dir/person");
					intent.setType("vnd.android.cursor.dir/contact");
					intent.setType("vnd.android.cursor.dir/raw_contact");
					// Intents.Insert.PHONE fills in the number on the new-contact form.
					intent.putExtra(Intents.Insert.PHONE, callPhone);
					context.startActivity(intent);
				}
			}
		});
	}

	public List<CallLogMO> getCallLogItems() {
		return callLogItems;
	}

	/**
	 * Only the reference is replaced and the list is not notified, so callers refresh the view
	 * themselves.
	 */
	public void setCallLogItems(List<CallLogMO> callLogItems) {
		this.callLogItems = callLogItems;
	}

	class ViewHolder {
		ImageView iv_icon_calllog;
		TextView tv_name_calllog;
		TextView tv_phonenum_calllog;
		TextView tv_date_calllog;
		ImageView iv_status_calllog;
	}
}
