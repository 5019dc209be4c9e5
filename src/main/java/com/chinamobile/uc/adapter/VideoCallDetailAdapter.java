/*
 * Shows video call log entries grouped by day. Each row gives the time of day, a call type text
 * and a duration. A date header appears whenever a row's day label differs from the row before it,
 * so the list should keep entries from the same day next to each other. Missed calls are
 * recognized by comparing the description with the GloabData constants. They get no duration, and
 * incoming missed calls are drawn in red.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.tools.CallLogTools;
import com.chinamobile.uc.tools.DateTools;
import com.chinamobile.uc.vo.CallLogMO;

import seldano.GloabData;

import java.util.List;

public class VideoCallDetailAdapter extends ArrayAdapter<CallLogMO> {
	private Activity activity;

	List<CallLogMO> list;

	public VideoCallDetailAdapter(Activity activity, List<CallLogMO> list) {
		// getView is overridden, so ArrayAdapter never inflates anything from the zero resource
		// ids.
		super(activity, 0, 0, list);
		this.activity = activity;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {

			convertView = activity.getLayoutInflater().inflate(
					R.layout.adapter_calllog_detail, null);

			vh = new ViewHolder();
			vh.tvCallDateTime = (TextView) convertView
					.findViewById(R.id.tv_call_date);
			vh.tvCallType = (TextView) convertView
					.findViewById(R.id.tv_call_type);
			vh.tvDuration = (TextView) convertView
					.findViewById(R.id.tv_call_duration);
			vh.tv_date_item = (TextView) convertView.findViewById(R.id.tv_date_item);
			vh.ll_call_date = (LinearLayout) convertView
					.findViewById(R.id.ll_call_date);
			vh.time_call_line = (View) convertView
					.findViewById(R.id.time_call_line);
			convertView.setTag(vh);

		}

		CallLogMO mo = list.get(position);
		String time = "";
		String nowtime = null;
		String lasttime = "";
		// Characters 11 to 15 of the date-time string are taken as the time; for a layout such as
		// yyyy-MM-dd HH:mm:ss this gives HH:mm. The string therefore needs at least 16 characters.
		if(DateTools.isToday(mo.getCall_date_time())){
			 time = mo.getCall_date_time().substring(11,16);
			 nowtime = "今天";
		}else{
			 time = mo.getCall_date_time().substring(11,16);
			 nowtime = DateTools.getRecentCommunictionDate(mo.getCall_date_time());
		}
		// For row 0, lasttime stays empty, so the header shows whenever that row's label is
		// non-empty. Later rows compare their label with the previous row's label.
		if(position > 0){
			CallLogMO lastmo = list.get(position-1);
			if(DateTools.isToday(lastmo.getCall_date_time())){
				lasttime = "今天";
			}else{
				lasttime = DateTools.getRecentCommunictionDate(lastmo.getCall_date_time());
			}
		}
		if(nowtime.equals(lasttime)){
			vh.ll_call_date.setVisibility(View.GONE);
			vh.time_call_line.setVisibility(View.GONE);
		}else{
			vh.ll_call_date.setVisibility(View.VISIBLE);
			vh.tv_date_item.setText(nowtime);
			vh.time_call_line.setVisibility(View.VISIBLE);
		}

		vh.tvCallDateTime.setText(time);
		// Only incoming missed calls get a red span over the whole description.
		if(GloabData.VIDEO_CALL_INPUT_MISS.equals(mo.getDescription())){
			SpannableString ss = new SpannableString(mo.getDescription());
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.RED);
			ss.setSpan(fcsRed, 0,ss.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			vh.tvCallType.setText(ss);
		}else{
			vh.tvCallType.setText(mo.getDescription());
		}
		
		// Both kinds of missed call clear the duration, so a recycled row never keeps a stale
		// value.
		if(GloabData.VIDEO_CALL_INPUT_MISS.equals(mo.getDescription())||GloabData.VIDEO_CALL_OUT_MISS.equals(mo.getDescription())){
			vh.tvDuration.setText("");
		}else{
			vh.tvDuration.setText(CallLogTools.getCallDurationDesc(mo.getDuration()));
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the lookups.
	 */
	static class ViewHolder {
		TextView tvCallDateTime;
		TextView tvCallType;
		TextView tv_date_item;
		TextView tvDuration;
		LinearLayout ll_call_date;
		View time_call_line;
	}
}
