/*
 * Host control bar for an audio meeting with mute, lock and record toggles, plus two more buttons
 * that open and close a floating panel. setChildState, reached through the base setState, paints
 * each toggle from the MeetingMO flags. A toggle click passes the current flag to the listener,
 * which decides the new state. While the panel is open, the mute button and the end view are
 * unclickable and isFloatLLVisible also blocks onEnd. The second more button undoes all of this.
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.uc.R;
import com.chinamobile.uc.vo.MeetingMO;

/**
 * @description 语音会议主持人控制栏
 * 
 */
public class AudioHostMeetingControlBar extends BaseMeetingControlBar{

	/**
	 * 锁定
	 */
	private ImageView lockIV;
	/**
	 * 录音
	 */
	private ImageView recordIV;
	/**
	 * 第一次更多按钮
	 */
	private ImageView firstMoreIV;
	/**
	 * 第二次更多按钮
	 */
	private ImageView secondMoreIV;
	/**
	 * 点击更多按钮出现的浮动布局包含了（锁定按钮，录音按钮，第二次更多按钮）
	 */
	private LinearLayout floatLL;
	/**
	 * 浮动按钮显示状态标志位
	 */
	private boolean isFloatLLVisible = false;
	/**
	 * 禁麦按钮
	 */
	private ImageView muteIV;

	public AudioHostMeetingControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setChildState(MeetingMO meeting) {
		lockIV.setBackgroundResource(meeting.isLock() ? R.drawable.meeting_main_lock_yes : R.drawable.meeting_main_lock_no);
		recordIV.setBackgroundResource(meeting.isRecord() ? R.drawable.meeting_main_record_yes : R.drawable.meeting_main_record_no);
		muteIV.setBackgroundResource(meeting.isMute() ? R.drawable.meeting_main_mute_yes : R.drawable.meeting_main_mute_no);
		// Both more icons show the down image whenever lock or record is on, so the active option
		// is still shown on the more buttons while the panel is closed.
		if (meeting.isLock() || meeting.isRecord()) {
			firstMoreIV.setBackgroundResource(R.drawable.meeting_more_down);
			secondMoreIV.setBackgroundResource(R.drawable.meeting_more_down);
		} else {
			firstMoreIV.setBackgroundResource(R.drawable.meeting_more_normal);
			secondMoreIV.setBackgroundResource(R.drawable.meeting_more_normal);
		}
	}

	@Override
	protected int getResourceId() {
		return R.layout.meeting_controlbar_audio_host;
	}

	@Override
	protected void initView() {
		muteIV = (ImageView) findViewById(R.id.iv_mute);
		firstMoreIV = (ImageView) findViewById(R.id.iv_first_more);
		secondMoreIV = (ImageView) findViewById(R.id.iv_second_more);
		lockIV = (ImageView) findViewById(R.id.iv_lock);
		recordIV = (ImageView) findViewById(R.id.iv_record);
		floatLL = (LinearLayout) findViewById(R.id.ll_float);
		muteIV.setOnClickListener(this);
		firstMoreIV.setOnClickListener(this);
		secondMoreIV.setOnClickListener(this);
		lockIV.setOnClickListener(this);
		recordIV.setOnClickListener(this);
	}

	@Override
	protected void onEnd() {
		if (!isFloatLLVisible) {
			// Called only while the panel is hidden. This adds to the setClickable(false) on
			// endView made by the first more button.
			operatorListener.onHostEnd();
		}		
	}

	@Override
	protected void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.iv_mute:
				// Requires setState to have run first, because meetingMO is assigned only there.
				// The current value is sent, not the wanted one.
				operatorListener.onMute(meetingMO.isMute());
				break;
			case R.id.iv_first_more:
				//点击更多按钮后，一些需要点击的控件将会失去点击事件，等再次点击更多按钮后才会恢复
				muteIV.setClickable(false);
				endView.setClickable(false);
				// The flag and the clickable changes must stay paired with the second more case,
				// or mute and end would stay blocked after the panel closes.
				isFloatLLVisible = true;
				//浮动布局开始显示
				floatLL.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_second_more:
				muteIV.setClickable(true);
				endView.setClickable(true);
				isFloatLLVisible = false;
				floatLL.setVisibility(View.GONE);
				break;
			case R.id.iv_lock:
				// Same pattern as mute: the listener receives the current lock or record flag and
				// turns it into the opposite request.
				operatorListener.onLock(meetingMO.isLock());
				break;
			case R.id.iv_record:
				operatorListener.onRecord(meetingMO.isRecord());
				break;
			default:
				break;
		}
	}
}
