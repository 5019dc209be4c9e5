/*
 * Binds a list of meetings to rows showing subject, booker, a time line and a voice or video icon,
 * and greys the texts of meetings in the ended state. getView builds the time line from the
 * meeting's start and end times, using formatDisplayTime to turn the start date into a relative
 * day label. formatDisplayTime is static and reads no adapter state, so it can be called on its
 * own.
 */
package com.chinamobile.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingEndListAdapter extends BaseAdapter {

	private Context context;
	private List<MeetingMO> meetingItems;
	private String timeStr;
	static String display = "";

	public MeetingEndListAdapter(Context context, List<MeetingMO> items) {
		this.context = context;
		this.meetingItems = items;
	}

	public void setMeetingItems(List<MeetingMO> items) {
		this.meetingItems = items;
	}

	@Override
	public int getCount() {
		return meetingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return meetingItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(this.context);

		View view;
		ViewHolder holder;

		MeetingMO item = meetingItems.get(position);

		// Reuses a recycled row and its holder; the view lookups below still run on every bind.
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		} else {
			view = inflater.inflate(R.layout.list_item_meeting, null);
			holder = new ViewHolder();
			view.setTag(holder);
		}

		holder.subjectTV = (TextView) view.findViewById(R.id.tv_meeting_subject);
		holder.bookerTV = (TextView) view.findViewById(R.id.tv_meeting_booker);
		holder.timeTV = (TextView) view.findViewById(R.id.tv_meeting_time);
		holder.enterTV = (ImageView) view.findViewById(R.id.tv_meetinglist_enter);
		holder.typeIV = (ImageView) view.findViewById(R.id.iv_meeting_type);
		holder.statetext = (TextView) view.findViewById(R.id.tv_meeting_textview);
		holder.subjectTV.setText(item.getSubject());
		holder.viewline = view.findViewById(R.id.view_line);
		// The last row hides its divider; every other row shows it again because rows are
		// recycled.
		if ((getCount() - 1) == position) {

			holder.viewline.setVisibility(View.GONE);
		} else {
			holder.viewline.setVisibility(View.VISIBLE);
		}
		// 设置 书记人
		String bookerInfo = context.getResources().getString(
				R.string.meeting_list_item_booker,
				item.getBookerName());
		holder.bookerTV.setText(bookerInfo);
		// 时间拼接字符串

		String mstartTimestr = Tools.getTimeString(
				item.getStartTime(), "yyyy.MM.dd  HH:mm");
		// The full start date and time is replaced by a day label, so the time line reads label,
		// three spaces, then start~end in HH:mm; a meeting today from 09:00 to 10:30 shows the
		// today label followed by 09:00~10:30.
		mstartTimestr = formatDisplayTime(mstartTimestr, "yyyy.MM.dd  HH:mm");
		String startTimer = Tools.getTimeString(
				item.getStartTime(), "HH:mm");
		String endTimestr = Tools.getTimeString(
				item.getEndTime(), "HH:mm");
		String starTime = Tools.getTimeString(
				item.getStartTime(), "yyyy.MM.dd");
		String endTime = Tools.getTimeString(
				item.getEndTime(), "yyyy.MM.dd");

		// 如果结束时间和开始时间不在同一天，则结束时间前加“次日”
		if (!starTime.equals(endTime)) {

			// Start and end fall on different calendar days, so the next-day marker goes before
			// the end time, as in 23:00~ marker 01:00.
			timeStr = mstartTimestr + "   " + startTimer + "~" + "次日" + endTimestr;
		} else {
			timeStr = mstartTimestr + "   " + startTimer + "~" + endTimestr;
		}

		holder.timeTV.setText(timeStr);
		if (item.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
			holder.typeIV.setImageResource(R.drawable.meeting_icon_voice_normal);
		} else {
			holder.typeIV.setImageResource(R.drawable.meeting_icon_video_normal);
		}

		if (item.getStateType() == MeetingMO.STATE_TYPE_ENDED) {

			holder.subjectTV.setTextColor(context.getResources().getColor(
					R.color.meetinglist_item_booker));
			holder.timeTV.setTextColor(context.getResources().getColor(
					R.color.meetinglist_item_booker));
			holder.bookerTV.setTextColor(context.getResources().getColor(
					R.color.meetinglist_item_booker));
			holder.enterTV.setImageResource(R.drawable.btn_in_down_c);
		}

		return view;
	}

	/**
	 * Returns a short day label for a time string in the given pattern: a time before the start of
	 * the current year gives yy/MM/dd, one within today, tomorrow or yesterday gives the matching
	 * word, and anything else gives MM/dd. Null input returns an empty string, and any parse
	 * failure prints the stack trace and also returns empty.
	 */
	public static String formatDisplayTime(String time, String pattern) {
		String display = "";
		int tMin = 60 * 1000;
		int tHour = 60 * tMin;
		// A day is 86,400,000 ms, which still fits in an int.
		int tDay = 24 * tHour;
		if (time == null) {
			return display;
		}
		try {
			SimpleDateFormat df = new SimpleDateFormat(pattern);
			Date tDate = df.parse(time);

			int thour = tDate.getHours();

			long tempTime = tDate.getTime();
			Date today = new Date();

			SimpleDateFormat thisYearDf = new SimpleDateFormat("yyyy");

			SimpleDateFormat todayDf = new SimpleDateFormat("yyyy-MM-dd");

			// Formatting now and parsing it back truncates to local midnight: "yyyy" yields the
			// start of this year and "yyyy-MM-dd" the start of today.
			Date thisYear = new Date(thisYearDf.parse(
					thisYearDf.format(today)).getTime());

			long todayStart = todayDf.parse(todayDf.format(today)).getTime();
			// Each range is half-open, start inclusive and end exclusive, so a time exactly at
			// midnight tonight counts as tomorrow, not today.
			long yesterdayStart = todayStart - tDay;
			long todayEnd = todayStart + tDay;
			long tommorowEnd = todayStart + 2 * tDay;

			if (tDate != null) {

				SimpleDateFormat halfDf = new SimpleDateFormat("MM/dd");
				long sinceNow = today.getTime() - tDate.getTime();
				long untilNow = tDate.getTime() - today.getTime();
				// The year check comes first, so on the first day of a year a time late on the
				// previous day shows yy/MM/dd rather than yesterday.
				if (tDate.before(thisYear)) {
					display = new SimpleDateFormat("yy/MM/dd")
							.format(tDate);
				} else {

					if (tempTime >= todayStart && tempTime < todayEnd) {
						display = "今天";
					} else if (tempTime >= todayEnd && tempTime < tommorowEnd) {
						display = "明天";
					} else if (tempTime >= yesterdayStart
							&& tempTime < todayStart) {
						display = "昨天";
					} else {
						display = halfDf.format(tDate);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return display;
		}
		return display;
	}

	class ViewHolder {
		TextView subjectTV;
		TextView bookerTV;
		TextView timeTV;
		ImageView typeIV;
		TextView statetext;
		ImageView enterTV;
		View viewline;
		View viewline1;
		RelativeLayout groupitem;
		RelativeLayout groupnotice;
		TextView tvnotice;
		ImageView meetingstate;

	}

}
