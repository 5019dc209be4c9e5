/*
 * Shows whether this attendee holds the speaking right in an audio meeting and lets them request
 * it. The base class inflates the layout given by getResourceId and then calls initView. Each
 * setState call reaches setChildState, which finds this user's own entry in the attendee list by
 * comparing numbers with Tools.getOwnId(), then updates the icon and the isAudioRight flag. A
 * click on the icon sends a request only while the flag is false.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.Tools;

import java.util.ArrayList;

/**
 * @description 语音会议与会人控制条类
 * 
 */
public class AudioAttendeeMeetingControlBar extends BaseMeetingControlBar {

	/**
	 * 话语权控制View
	 */
	private ImageView audioRightIV;
	/**
	 * 是否拥有话权
	 */
	private boolean isAudioRight = true;
	
	public AudioAttendeeMeetingControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceId() {
		return R.layout.meeting_controlbar_audio_attendee;
	}

	@Override
	protected void initView() {
		audioRightIV = (ImageView) findViewById(R.id.iv_mute);
		audioRightIV.setOnClickListener(this);
	}

	@Override
	protected void onEnd() {
		if (operatorListener != null) {
			operatorListener.onAttendeeEnd();
		}
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
			// 话语权申请
			case R.id.iv_mute:
				// Clicks already holding the right do nothing. The listener is called directly
				// here, so setOperatorListener must run before the bar is made operable.
				if (!isAudioRight) {
					operatorListener.onApplyAudioRight();
				}
				break;
			default:
				break;
		}
	}


	@Override
	public void setChildState(MeetingMO meeting) {
		ArrayList<AttendeeMO> attendees = meeting.getAttendees();
		for (int i = 0; i < attendees.size(); i++) {
			AttendeeMO attendeeMO = attendees.get(i);
			String ownId = Tools.getOwnId();
			// Every matching entry is applied in list order, so with duplicates the last one
			// decides. If nothing matches, the icon and the flag keep their previous values, and
			// the flag starts as true.
			if (ownId.equals(attendeeMO.getNumber())) {
				if (attendeeMO.isAudioRight()) {
					audioRightIV.setBackgroundResource(R.drawable.meeting_audioright_yes);
					isAudioRight = true;
				} else {
					audioRightIV.setBackgroundResource(R.drawable.meeting_audioright_no);
					isAudioRight = false;
				}
			}
		}
	}
}
