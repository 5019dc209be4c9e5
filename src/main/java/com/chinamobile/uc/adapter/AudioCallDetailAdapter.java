/*
 * Renders the detail rows of one contact's call log from a list of CallLogMO records. Each row
 * shows the HH:mm part of the call time, the call description and a readable duration. A date
 * header and divider line appear only when a row's date label differs from the previous row's
 * label, so rows with the same day must sit next to each other to share one header. Outgoing calls
 * whose description matches GloabData.AUDIO_CALL_OUT_MISS show no duration.
 */
package com.chinamobile.uc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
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

public class AudioCallDetailAdapter extends ArrayAdapter<CallLogMO> {

	private Activity activity;
	List<CallLogMO> list;

	public AudioCallDetailAdapter(Activity activity, List<CallLogMO> list) {
		// getView below inflates its own row layout, so the zero resource and field ids passed
		// here are not used to build rows.
		super(activity, 0, 0, list);
		this.activity = activity;
		// getView reads rows from this same list, so positions line up with the items handed to
		// the base adapter.
		this.list = list;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled row still carries the holder that was stored with setTag when it was first
		// inflated.
		if (convertView != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(
					R.layout.adapter_calllog_detail, null);

			vh = new ViewHolder();
			vh.tvCallDateTime = (TextView) convertView
					.findViewById(R.id.tv_call_date);
			vh.tvCallType = (TextView) convertView
					.findViewById(R.id.tv_call_type);
			vh.tvDuration = (TextView) convertView
					.findViewById(R.id.tv_call_duration);
			vh.tv_date_item = (TextView) convertView.findViewById(R.id.tv_date_item);
			vh.ll_call_date = (LinearLayout) convertView.findViewById(R.id.ll_call_date);
			vh.time_call_line = convertView.findViewById(R.id.time_call_line);
			convertView.setTag(vh);
		}

		CallLogMO mo = list.get(position);
		String time = "";
		String lastItemTime = "";
		String timeFlag = "";
		if (DateTools.isToday(mo.getCall_date_time())) {
			// For a time laid out as yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the clock part,
			// so hour 09 and minute 05 give 09:05. A string shorter than 16 characters throws
			// here.
			timeFlag=mo.getCall_date_time().substring(11, 16);
			time = "今天";
		} else {
			timeFlag=mo.getCall_date_time().substring(11, 16);
			time = DateTools.getRecentCommunictionDate(mo.getCall_date_time());
		}
		
		// At position 0 lastItemTime stays empty, so the first row shows its header unless its own
		// label is empty too.
		if(position>0){
			CallLogMO lastMO = list.get(position - 1);
			if (DateTools.isToday(lastMO.getCall_date_time())) {
				lastItemTime = "今天";
			} else {
				lastItemTime = DateTools.getRecentCommunictionDate(lastMO.getCall_date_time());
			}
		}
		
		// Both branches set the visibility, so a recycled row never keeps the header state of the
		// row it showed before.
		if (time.equals(lastItemTime)) {
			vh.ll_call_date.setVisibility(View.GONE);
			vh.time_call_line.setVisibility(View.GONE);
		}else {
			vh.ll_call_date.setVisibility(View.VISIBLE);
			vh.tv_date_item.setText(time);
			vh.time_call_line.setVisibility(View.VISIBLE);
		}
		
		
		vh.tvCallDateTime.setText(timeFlag);
		
		vh.tvCallType.setText(mo.getDescription());
		if(GloabData.AUDIO_CALL_OUT_MISS.equals(mo.getDescription())){
			vh.tvDuration.setText("");
		}else{
			vh.tvDuration.setText(CallLogTools.getCallDurationDesc(mo
					.getDuration()));
		}
		return convertView;

	}

	/**
	 * Caches the child views of one row so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		TextView tvCallType;
		TextView tvCallDateTime;
		TextView tv_date_item;
		TextView tvDuration;
		LinearLayout ll_call_date;
		View time_call_line;
	}

}
