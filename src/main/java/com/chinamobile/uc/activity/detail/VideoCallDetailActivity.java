/*
 * Shows the video-call history for one contact. onCreate resolves the "sipId" extra through
 * EnterpriseBookService to an employee, whose handle, name, first phone number and SIP id fill the
 * fields. initView binds the views, and init fills the header, portrait and log list.
 * VideoCallDetailAdapter holds the same list object as the field. When the app command broadcast
 * reports a new call, CallLogTask reloads the log off the UI thread, refills that list in place
 * and recounts. The "call again" button places a VoIP call unless the target is the user or the
 * user is offline.
 */
package com.chinamobile.uc.activity.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.adapter.VideoCallDetailAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.CallLogTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.CallLogMO;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.GloabData;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频聊天历史页面
 */
public class VideoCallDetailActivity extends BaseActivity
{

	private Button callAgain;
	private ImageView iv_photo;
	private RelativeLayout callPersonRL;
	private TextView tv_video_call_num;
	private TextView tv_time_videocall_count;
	/**
	 * Keeps "0" only when there is no intent; otherwise it is replaced by the "count" extra.
	 */
	private String count = "0";
	private String phone;
	private TextView tv_name;
	private ListView detailListView;
	private VideoCallDetailAdapter adapter;
	private String uid;
	private String m_dst_name;
	private EmployeeMO emp;
	/**
	 * Stays 0 when no employee is found; the call button passes it to Tools.is_self.
	 */
	private long handle;
	private String sipId;
	private TitleBar tb;
	/**
	 * Handed to the adapter in init; CallLogTask must refill this instance rather than replace it,
	 * or the adapter would keep showing the old entries.
	 */
	private ArrayList<CallLogMO> list = new ArrayList<CallLogMO>();
	Efetion efetion = Efetion.get_Efetion();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_videocall_detail);
		Intent intent = getIntent();
		if (intent != null)
		{
			sipId = intent.getStringExtra("sipId");
			count = intent.getStringExtra("count");
			// The lookup goes from SIP id to uid to employee; when found, the employee's own SIP
			// id replaces the extra below.
			uid = EnterpriseBookService.getUidBySipId(sipId);
			emp = EnterpriseBookService.getEmpByUid(uid);
			if (emp != null)
			{
				handle = emp.getHandle();
				m_dst_name = emp.getName();
				// Only element 0 of the telephone array is shown.
				phone = emp.getTelArray()[0];
				sipId = emp.getSipID();
			}
		}
		
		// initView must run first because init writes into the views it looks up.
		initView();
		init();
	}
	
	private void initView() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.video_call_detail_title);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}
			@Override
			public void OnClickRightButton() {
			}
		});
		callPersonRL = (RelativeLayout) findViewById(R.id.rl_call_person);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		callAgain = (Button) findViewById(R.id.video_call_again);
		tv_name = (TextView) findViewById(R.id.tv_name);
		detailListView = (ListView) findViewById(R.id.video_call_detail);
		tv_video_call_num = (TextView) findViewById(R.id.tv_video_call_num);
		tv_time_videocall_count = (TextView) findViewById(R.id.tv_time_videocall_count);
		
		callPersonRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoCallDetailActivity.this, EmpDetailActivity.class);
				// Opens the employee page for the uid resolved in onCreate.
				i.putExtra("emp_uid", uid);
				startActivity(i);
			}
		});
		
	}

	private void init()
	{
		tv_name.setText(m_dst_name);
		// For example, a count of "3" is shown as "3次".
		tv_time_videocall_count.setText(new StringBuilder(String.valueOf(count)).append("次").toString());
		tv_video_call_num.setText(phone);
		
		// The portrait is read from the memory cache only. On a miss the layout's default image
		// stays; login_photo is set only when there is no SIP id.
		if (!TextUtils.isEmpty(sipId)) {	
			String path = EnterpriseBookService.GetEmployeePortraitPath(sipId);
			Bitmap bitmap	=  ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(path, null);
			if(bitmap != null){
				iv_photo.setImageBitmap(bitmap);
			}
		}else{
			iv_photo.setImageResource(R.drawable.login_photo);
		}
		
		
		callAgain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calling oneself is rejected before the online check, so that tip wins when both
				// apply.
				if (Tools.is_self(handle))
				{
					Tools.showTips(
							VideoCallDetailActivity.this,
							Tools.getStringFormRes(VideoCallDetailActivity.this,
									R.string.noChatToSelf));
					return;
				}
				boolean isown_online = Tools.isOwnOnLine();
				if (!isown_online)
				{
					Tools.showTips(
							VideoCallDetailActivity.this,
							Tools.getStringFormRes(VideoCallDetailActivity.this,
									R.string.selfOffineLine));
					return;
				} else
				{
					VoipService.voip_call_employee(
							VideoCallDetailActivity.this, emp, sipId, true);
				}
			}
		});
		// Video entries only (GloabData.VIDIO); CallLogTask repeats this same query on refresh.
		list = CallLogTools.getCallLogDetailByTypeAndSipId(sipId,GloabData.VIDIO);
		adapter = new VideoCallDetailAdapter(this, list);
		detailListView.setAdapter(adapter);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter)
	{
		// Subscribes to the app command broadcast; BaseActivity dispatches matches to onReceive.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle)
	{
		super.onReceive(action, type, bundle);
		String cmds = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");

		// Only CMD_NEW_CALL triggers a reload; other commands go only to the superclass.
		if (cmds.equals(MessageCommand.CMD_NEW_CALL))
		{
			new CallLogTask().execute();
		}
	}

	/**
	 * doInBackground runs the log query off the main thread; onPostExecute runs on the UI thread,
	 * so it may touch views and the shared list.
	 */
	class CallLogTask extends AsyncTask<Object, Object, List<CallLogMO>>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected List<CallLogMO> doInBackground(Object... params)
		{
			List<CallLogMO> result = CallLogTools.getCallLogDetailByTypeAndSipId(sipId,GloabData.VIDIO);
			return result;
		}

		@Override
		protected void onPostExecute(List<CallLogMO> result)
		{
			// After a refresh the count comes from the entry count rather than the extra, e.g. 4
			// entries show "4次".
			list.clear();
			list.addAll(result);
			if (list != null)
			{
				tv_time_videocall_count
						.setText(new StringBuilder(String.valueOf(list.size()))
								.append("次").toString());
			} else
			{
				tv_time_videocall_count.setText("0次");
			}
			// Tells the ListView the shared list changed so it redraws.
			adapter.notifyDataSetChanged();
		}

	}

}
