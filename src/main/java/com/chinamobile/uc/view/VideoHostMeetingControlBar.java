/*
 * Host control bar for a video meeting. Lock, record and mute clicks pass the current values from
 * meetingMO to operatorListener without changing local state, and their icons change only when
 * setChildState is called with a MeetingMO. Mic and video toggle local flags as in the attendee
 * bar. The two more buttons open and close the floating panel; while it is open, mute, mic and the
 * end view are not clickable and end requests are dropped.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.MeetingMO;

public class VideoHostMeetingControlBar extends BaseMeetingControlBar {

	private ImageView lockIV;

	private ImageView recordIV;

	private ImageView muteIV;

	private ImageView firstMoreIV;

	private ImageView secondMoreIV;

	private ImageView msgIV;

	private ImageView closeVideoIV;

	private ImageView mickIV;

	private LinearLayout floatLL;

	/**
	 * True only between a first-more click and a second-more click; onEnd reads it.
	 */
	private boolean isFloatLLVisible = false;

	private boolean isCloseVideo = false;// 默认展开视频

	private boolean isCloseMick = false;

	public VideoHostMeetingControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getResourceId() {
		return R.layout.meeting_controlbar_video_host;
	}

	@Override
	protected void initView() {
		muteIV = (ImageView) findViewById(R.id.iv_mute);
		firstMoreIV = (ImageView) findViewById(R.id.iv_first_more);
		secondMoreIV = (ImageView) findViewById(R.id.iv_second_more);
		lockIV = (ImageView) findViewById(R.id.iv_lock);
		recordIV = (ImageView) findViewById(R.id.iv_record);
		floatLL = (LinearLayout) findViewById(R.id.ll_float);
		mickIV = (ImageView) findViewById(R.id.iv_audio_right);
		closeVideoIV = (ImageView) findViewById(R.id.iv_close_video);
		msgIV = (ImageView) findViewById(R.id.iv_msg);
		muteIV.setOnClickListener(this);
		firstMoreIV.setOnClickListener(this);
		secondMoreIV.setOnClickListener(this);
		lockIV.setOnClickListener(this);
		recordIV.setOnClickListener(this);
		mickIV.setOnClickListener(this);
		msgIV.setOnClickListener(this);
		closeVideoIV.setOnClickListener(this);

	}

	@Override
	protected void onEnd() {
		// With the panel open an end request is ignored.
		if (!isFloatLLVisible)
			operatorListener.onHostEnd();
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.iv_mute:
			operatorListener.onMute(meetingMO.isMute());
			break;
		case R.id.iv_msg:
			operatorListener.onMsg();
			break;
		case R.id.iv_lock:
			operatorListener.onLock(meetingMO.isLock());
			break;
		case R.id.iv_record:
			operatorListener.onRecord(meetingMO.isRecord());
			break;
		case R.id.iv_audio_right:
			// Reports the pre-toggle state, then flips it: a first click passes false and sets the
			// icon to meeting_audioright_no.
			operatorListener.onCloseMick(isCloseMick);
			isCloseMick = isCloseMick ? false : true;
			setCloseMickState();
			break;
		case R.id.iv_close_video:
			operatorListener.onCloseVideo(isCloseVideo);
			isCloseVideo = isCloseVideo ? false : true;
			setCloseVideoState();
			break;
		case R.id.iv_first_more:
			// Opening the panel disables the buttons outside it; the second-more case below
			// re-enables the same three, so the two lists must stay matched.
			isFloatLLVisible = true;
			muteIV.setClickable(false);
			mickIV.setClickable(false);
			endView.setClickable(false);
			floatLL.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_second_more:
			isFloatLLVisible = false;
			muteIV.setClickable(true);
			mickIV.setClickable(true);
			endView.setClickable(true);
			floatLL.setVisibility(View.GONE);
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
		lockIV.setBackgroundResource(vo.isLock() ? R.drawable.meeting_main_lock_yes : R.drawable.meeting_main_lock_no);
		recordIV.setBackgroundResource(vo.isRecord() ? R.drawable.meeting_main_record_yes
				: R.drawable.meeting_main_record_no);
		muteIV.setBackgroundResource(vo.isMute() ? R.drawable.meeting_main_mute_yes : R.drawable.meeting_main_mute_no);
		// The more buttons show meeting_more_down if the meeting is locked, recording, or local
		// video is closed; e.g. lock false, record false, isCloseVideo true gives
		// meeting_more_down. Because isCloseVideo is local, a video toggle does not refresh these
		// icons until the next call.
		if (!vo.isLock() && !vo.isRecord() && !isCloseVideo) {
			firstMoreIV.setBackgroundResource(R.drawable.meeting_more_normal);
			secondMoreIV.setBackgroundResource(R.drawable.meeting_more_normal);
		}
		else {
			firstMoreIV.setBackgroundResource(R.drawable.meeting_more_down);
			secondMoreIV.setBackgroundResource(R.drawable.meeting_more_down);
		}

	}
}
