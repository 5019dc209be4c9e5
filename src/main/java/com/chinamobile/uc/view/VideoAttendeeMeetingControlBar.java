/*
 * Attendee control bar for a video meeting: overrides of BaseMeetingControlBar give its layout and
 * bind the mic and video buttons, and clicks are relayed to operatorListener. Mic and video are
 * toggled locally, and each click reports the state held before the toggle, then flips the flag
 * and swaps the icon.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.MeetingMO;

public class VideoAttendeeMeetingControlBar extends BaseMeetingControlBar {

	private ImageView mickIV;

	private ImageView closeVideoIV;

	/**
	 * Both flags start false and change only through clicks, so they track what was last requested
	 * here rather than anything read from the meeting.
	 */
	private boolean isCloseVideo = false;// 默认展开视频

	private boolean isCloseMick = false;

	public VideoAttendeeMeetingControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceId() {
		return R.layout.meeting_controlbar_video_attendee;
	}

	@Override
	protected void initView() {
		mickIV = (ImageView) findViewById(R.id.iv_audio_right);
		closeVideoIV = (ImageView) findViewById(R.id.iv_mute);
		mickIV.setOnClickListener(this);
		closeVideoIV.setOnClickListener(this);
	}

	@Override
	protected void onEnd() {
		operatorListener.onAttendeeEnd();
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.iv_msg:
				operatorListener.onMsg();
				break;
			case R.id.iv_audio_right:
				// Example: the first click passes false, the flag becomes true, and the icon
				// switches to meeting_audioright_no.
				operatorListener.onCloseMick(isCloseMick);
				isCloseMick = isCloseMick ? false : true;
				setCloseMickState();
				break;
			case R.id.iv_mute:
				operatorListener.onCloseVideo(isCloseVideo);
				isCloseVideo = isCloseVideo ? false : true;
				setCloseVideoState();
				break;
			default:
				break;
		}
	}

	private void setCloseVideoState() {
		closeVideoIV.setBackgroundResource(isCloseVideo ? R.drawable.meeting_main_video_yes
				: R.drawable.meeting_main_video_no);
	}

	private void setCloseMickState() {
		mickIV.setBackgroundResource(isCloseMick ? R.drawable.meeting_audioright_no : R.drawable.meeting_audioright_yes);
	}

	@Override
	public void setChildState(MeetingMO vo) {

	}
}
