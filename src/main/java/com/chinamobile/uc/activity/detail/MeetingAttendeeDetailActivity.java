/*
 * Displays one meeting's details from intent extras: subject, id, date with weekday, time range,
 * an audio or video icon, and a set of action buttons chosen by the meeting's state. onCreate
 * hides the system bars, then initView looks up the views and initData fills them and attaches
 * listeners. Button clicks are handled by the activity itself through onClick.
 */
package com.chinamobile.uc.activity.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.mediax.conference.MeetingListActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.Tools;

import java.util.Calendar;
import java.util.Date;

public class MeetingAttendeeDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_meeting_subject;
	private TextView tv_attendeesNumber, tv_meetingId, tv_meetingDate, meeting_duation;
	private ImageView iv_msg, iv_meetingType;
	private RelativeLayout rl_doing, rl_done, rl_edit, rl_cancel;
	private Button ib_doing, ib_seeRecode, ib_editMeeting, ib_cancelMeeting;
	
	private TextView tv_attendee_password;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meeting_attendee_detail);
		View decorView = getWindow().getDecorView();
        // Hides both the navigation bar and the status bar for this screen.
        int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
		// initView must come before initData, which writes to the views it finds.
		initView();
		initData();
	}

	private void initView() {
		iv_msg = (ImageView) findViewById(R.id.iv_msg);
		iv_meetingType = (ImageView) findViewById(R.id.iv_meetingType);

		rl_doing = (RelativeLayout) findViewById(R.id.rl_doing);
		rl_done = (RelativeLayout) findViewById(R.id.rl_done);
		rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
		rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);

		ib_doing = (Button) findViewById(R.id.ib_doing);
		ib_seeRecode = (Button) findViewById(R.id.ib_seeRecode);
		ib_editMeeting = (Button) findViewById(R.id.ib_editMeeting);
		ib_cancelMeeting = (Button) findViewById(R.id.ib_cancelMeeting);
		
		tv_meetingId = (TextView) findViewById(R.id.tv_meetingId);
		tv_attendeesNumber = (TextView) findViewById(R.id.tv_attendeesNumber);
		tv_meetingDate = (TextView) findViewById(R.id.tv_meetingDate);
		tv_meeting_subject = (TextView) findViewById(R.id.tv_meeting_subject);
		meeting_duation = (TextView) findViewById(R.id.meeting_duation);

	}

	private void initData() {
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitleText(R.string.meeting_attendee_detail);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				// The back button opens MeetingListActivity instead of finishing this screen.
				Intent intent = new Intent(MeetingAttendeeDetailActivity.this,
						MeetingListActivity.class);
				MeetingAttendeeDetailActivity.this.startActivity(intent);
			}

			@Override
			public void OnClickRightButton() {
				
			}
		});
		//跳转到发短信页面
		iv_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent2=new Intent(MeetingAttendeeDetailActivity.this, SMSActivity.class);
				MeetingAttendeeDetailActivity.this.startActivity(intent2);
			}
		});
		
		// Any numeric extra that is missing defaults to 0.
		Intent intent=getIntent();
		String meetingSubject=intent.getStringExtra("meetingSubject");//会议主题
		String meetingId=intent.getStringExtra("meetingId");//会议ID
		int stateType=intent.getIntExtra("stateType", 0);//会议状态类型
		int mediaType=intent.getIntExtra("mediaType", 0);//会议类型
	    long startTime=intent.getLongExtra("startTime",0);
	    long endTime=intent.getLongExtra("endTime",0);
		tv_meeting_subject.setText(meetingSubject);
		tv_meetingId.setText(meetingId);
		
		String weekDay=getWeek(new Date(startTime));
		String startTimeData=Tools.getTimeString(startTime, "yyyy.MM.dd  HH:mm");
		String startTimeHour=Tools.getTimeString(startTime, "HH:mm");
		String endTimeHour=Tools.getTimeString(endTime, "HH:mm");
		// The start time is formatted with two spaces between date and time. Splitting on a single
		// space and taking element 0 keeps only the yyyy.MM.dd date, to which the weekday label is
		// appended.
		tv_meetingDate.setText(startTimeData.split(" ")[0]+" "+weekDay);
		// The range is joined with the character 一; for example, a start of 09:00 and an end of
		// 10:30 give "09:00一10:30".
		meeting_duation.setText(startTimeHour+"一"+endTimeHour);
		
		// Any media type other than audio gets the video icon.
		if(mediaType==MeetingMO.MEDIA_TYPE_AUDIO){//语音会议
		    iv_meetingType.setImageResource(R.drawable.meeting_icon_voice_164x164);
		}else{//视频会议
		    iv_meetingType.setImageResource(R.drawable.recent_meeting_icon_vedio);
		}
		// Exactly one group of actions is shown: edit and cancel before the meeting starts, the
		// in-progress row while it runs, and the done row for any other state value.
		if(stateType==MeetingMO.STATE_TYPE_NOTSTART){
			rl_edit.setVisibility(View.VISIBLE);
			rl_cancel.setVisibility(View.VISIBLE);
			rl_doing.setVisibility(View.GONE);
			rl_done.setVisibility(View.GONE);
		}else if(stateType==MeetingMO.STATE_TYPE_PROCESSING){
			rl_edit.setVisibility(View.GONE);
			rl_cancel.setVisibility(View.GONE);
			rl_doing.setVisibility(View.VISIBLE);
			rl_done.setVisibility(View.GONE);
		}else{
			rl_edit.setVisibility(View.GONE);
			rl_cancel.setVisibility(View.GONE);
			rl_doing.setVisibility(View.GONE);
			rl_done.setVisibility(View.VISIBLE);
		}
		ib_doing.setOnClickListener(this);
		ib_cancelMeeting.setOnClickListener(this);
		ib_editMeeting.setOnClickListener(this);
		ib_seeRecode.setOnClickListener(this);
	}

	/**
	 * Only the edit button has a case. When no activity matches the Intent, resolveActivity
	 * returns null and startActivity is skipped rather than throwing ActivityNotFoundException.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_editMeeting:
			Intent intent = new Intent();
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Maps a date to its Chinese weekday label. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7
	 * for Saturday, so subtracting 1 indexes weeks directly; for example, Wednesday is 4, giving
	 * index 3 and "周三". A negative index is clamped to 0.
	 */
	public static String getWeek(Date date) {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };  
		Calendar cal = Calendar.getInstance();  
		cal.setTime(date);  
	  
		int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;  
		if (week_index < 0) {  
			week_index = 0;  
		}  
		      
		return weeks[week_index];
		}
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
        // Registers for the app's command broadcast action.
        filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
    /**
     * Passes every broadcast to BaseActivity; this screen adds no handling of its own.
     */
    @Override
    public void onReceive(String action, int type, Bundle bundle) {
        super.onReceive(action, type, bundle);
    }
	
}
