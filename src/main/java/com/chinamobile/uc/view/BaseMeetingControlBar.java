/*
 * Shared base for meeting control bars. It inflates the subclass layout, wires the end button and
 * the time views, routes clicks, and refreshes a time progress bar every 30 seconds. The
 * constructor calls getResourceId and initView before subclass field initializers run, so any
 * subclass field with its own initializer would overwrite a value set in those hooks. setState
 * stores the meeting, writes the start and end times, starts the periodic update once, and then
 * calls setChildState. Clicks reach onEnd or onViewClicked only after setOperatorable(true).
 */
package com.chinamobile.uc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.interfaces.IMeetingControlBarOperatorListener;
import com.chinamobile.uc.vo.MeetingMO;

import seldano.Tools;

public abstract class BaseMeetingControlBar extends FrameLayout implements android.view.View.OnClickListener {

	/**
	 * 控制条是否可点击标志位
	 */
	protected boolean isOperatorable = false;
	private Context context;
	/**
	 * 开始时间控件
	 */
	private TextView startTimeTV;
	/**
	 * 结束时间控件
	 */
	private TextView endTimeTV;
	/**
	 * 时间进度条
	 */
	private ProgressBar timePB;
	/**
	 * 显示“倒计时”字样的控件
	 */
	private TextView endTipTV;
	/**
	 * 会议数据模型MeetingMO类
	 */
	protected MeetingMO meetingMO;
	/**
	 * 结束时间进度条是否已开始定时更新
	 */
	protected boolean isStartUpdateTimePart = false;
	protected View endView;
	/**
	 * 事件操作处理监听对象
	 */
	protected IMeetingControlBarOperatorListener operatorListener;
	
	public BaseMeetingControlBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Every subclass layout must contain iv_end and the four time views, because they are
		// looked up right after inflation and used without a check.
		LayoutInflater.from(context).inflate(getResourceId(), this, true);
		endView = findViewById(R.id.iv_end);
		endView.setOnClickListener(this);
		initTimePart();
		initView();
	}

	/**
	 * 获取资源id <Key Method> 子类必须实现
	 * 
	 * @return 对应xml资源id
	 */
	protected abstract int getResourceId();

	/**
	 * 子类实现
	 */
	protected abstract void initView();

	@Override
	public void onClick(View v) {
		// While isOperatorable is false, its start value, all clicks are dropped, including end.
		// The end id is sent to onEnd here, so onViewClicked never receives it.
		if (isOperatorable) {
			if (v.getId() == R.id.iv_end) {
				onEnd();
			} else {
				onViewClicked(v);
			}
		}
	}

	/**
	 * 结束点击事件
	 */
	protected abstract void onEnd();

	/**
	 * 各控件点击事件 <Key Method> 子类必须实现
	 * 
	 * @param v
	 */
	protected abstract void onViewClicked(View v);

	/**
	 * 初始化时间部分（包括开始结束和进度条） <Key Method>
	 */
	private void initTimePart() {
		startTimeTV = (TextView) findViewById(R.id.tv_starttime);
		endTimeTV = (TextView) findViewById(R.id.tv_endtime);
		endTipTV = (TextView) findViewById(R.id.tv_end_tip);
		timePB = (ProgressBar) findViewById(R.id.pb_time);
	}

	/**
	 * 设置时间部分状态
	 */
	protected void setTimePartState() {
		String startTime = Tools.getTimeString(meetingMO.getStartTime(), "HH:mm");
		String endTime = Tools.getTimeString(meetingMO.getEndTime(), "HH:mm");
		startTimeTV.setText(startTime);
		endTimeTV.setText(endTime);
	}
	
	public void removeTimeUpdate() {
		handler.removeCallbacks(run);
	}
	
	/**************************************时间进度条更新处理 开始******************************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setTimeProgress();		
			}
			// Reposts after every message, so once started the cycle repeats every 30000 ms (30
			// s). removeTimeUpdate removes a pending post of run.
			postDelayed(run, 30000);
		};
	};

	/**
	 * 定时执行方法
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};
	
	protected void setTimeProgress() {
		long currentTime = System.currentTimeMillis();
		long hasTime = meetingMO.getEndTime() - currentTime;
		// With less than 90000 ms (1.5 min) left, a countdown is shown with the warning drawable.
		// For example, 75000 ms left shows "倒计时  01:15".
		if (hasTime < 90000) {
			String str = getTimeStr(hasTime);
			endTipTV.setText("倒计时  " + str);
			timePB.setProgressDrawable(context.getResources().getDrawable(R.drawable.meeting_main_progrss_endtip));
		} else {
			endTipTV.setText("");
			timePB.setProgressDrawable(context.getResources().getDrawable(R.drawable.meeting_main_progressbar));
		}
		long duration = meetingMO.getEndTime() - meetingMO.getStartTime();
		// Elapsed share as a percentage, with zero duration jumping straight to 0 or 100. Example:
		// start 0, end 600000, now 150000 gives 150000*100/600000 = 25. The value is not clamped
		// here before or after the meeting.
		long progress = duration == 0 ? (currentTime >= meetingMO.getStartTime() ? 100 : 0)
				: (currentTime - meetingMO.getStartTime()) * 100 / duration;
		timePB.setProgress((int) progress);
	}

	protected String getTimeStr(long l) {
		String str;
		// Seconds within the minute come first, then whole minutes. Minutes are not capped at 59,
		// so 3723000 ms gives s=3 and min=62, which is "62:03".
		int s = (int) ((l % (1000 * 60)) / 1000);
		int min = (int) ((l - s * 1000) / (1000 * 60));
		String secondStr = String.valueOf(s);
		if (s < 10) {
			secondStr = "0" + s;
		}
		String minuteStr = String.valueOf(min);
		if (min < 10) {
			minuteStr = "0" + min;
		}
		str = minuteStr + ":" + secondStr;
		return str;
	}
	/**************************************时间进度条更新处理 结束******************************/

	/**
	 * 设置各控件状态
	 * 
	 * @param meeting
	 *            需要解析的会议对象
	 */
	public void setState(MeetingMO meeting) {
		this.meetingMO = meeting;
		setTimePartState();
		// Repeated setState calls refresh labels and child state without adding timers.
		// removeTimeUpdate does not reset this flag, so a later setState does not restart the
		// cycle.
		if (!isStartUpdateTimePart) {
			handler.postDelayed(run, 30000);
			isStartUpdateTimePart = true;
		}
		setChildState(meeting);
	}

	/**
	 * 子类实现状态解析 <Key Method> 子类必须实现
	 * 
	 * @param meeting
	 *            会议对象
	 */
	public abstract void setChildState(MeetingMO meeting);

	/**
	 * 事件处理监听
	 * 
	 * @param operatorListener
	 */
	public void setOperatorListener(IMeetingControlBarOperatorListener operatorListener) {
		this.operatorListener = operatorListener;
	}

	/**
	 * 设置是否可操作
	 * 
	 * @param isOperatorable
	 */
	public void setOperatorable(boolean isOperatorable) {
		this.isOperatorable = isOperatorable;
	}
}
