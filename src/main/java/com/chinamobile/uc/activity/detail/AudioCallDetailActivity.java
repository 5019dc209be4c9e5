/*
 * Shows the audio-call history for one SIP address passed in the intent, under a header that
 * depends on who the address belongs to. onCreate resolves the address to an enterprise employee
 * or to a bare phone number. initView then picks one of three headers (employee, phone-book
 * contact, unknown) and sets the matching flag. init fills that header, wires the call-again
 * button and loads the call log into the list. A new-call broadcast reloads the log in the
 * background through CallLogTask.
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
import com.chinamobile.uc.activity.enterprise.BuddyDetailActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.adapter.AudioCallDetailAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.search.SearchService;
import com.chinamobile.uc.bservice.syscontacts.SysContactsDao;
import com.chinamobile.uc.bservice.voip.VoipService;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.tools.CallLogTools;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.CallLogMO;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.SearchResultMO;

import seldano.GloabData;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

public class AudioCallDetailActivity extends BaseActivity {

	private TitleBar tb;
	private RelativeLayout callPersonRL;
	private RelativeLayout callPersonPriRL;
	private RelativeLayout callPersonUnkownRL;
	private Button callAgain;
	private ImageView iv_photo;
	private TextView tv_name;
	private ListView detailListView;
	private AudioCallDetailAdapter adapter;
	private TextView tv_pri_name;
	private TextView tv_pri_num;
	private TextView tv_unkown_num;
	private TextView tv_call_num;
	private TextView  tv_time_call_count;

	/**
	 * Extra key under which the employee's department id is passed to EmpDetailActivity.
	 */
	public static final String UID = "emp_uid";
	private EmployeeMO emp;
	private String m_dst_name;
	private long handle;
	private String phoneNum;
	private String uid;

	/**
	 * Call log rows shown by adapter; CallLogTask refills this same list in place rather than
	 * replacing it.
	 */
	private ArrayList<CallLogMO> list = new ArrayList<CallLogMO>();
	private SearchResultMO priMO;
	/**
	 * Call count from the intent, shown until CallLogTask replaces it with the size of the
	 * reloaded list.
	 */
	private String count;
	private String sipId;

	Efetion efetion = Efetion.get_Efetion();

	/**
	 * initView sets exactly one of these three flags, and init branches on them.
	 */
	private boolean isCompany = false;
	private boolean isPri = false;
	private boolean isUnknow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_audiocall_detail);
		
		Intent intent = getIntent();
		if(intent != null){
			count = intent.getStringExtra("count");
			sipId = intent.getStringExtra("sipId");
			
			// The text before the first '@' is the phone number used to look up an employee; for
			// example "1001@host" gives "1001", and an address without '@' is used whole. sipId
			// must be present, since contains is called on it directly.
			String phone= sipId.contains("@") ? sipId.substring(0,sipId.indexOf("@")) : sipId;
			emp = EnterpriseBookService.getEmpByPhone(phone);
			if (emp != null) {
				handle = emp.getHandle();
				m_dst_name = emp.getName();
				// The first entry of the employee's phone list becomes the number shown and
				// dialled.
				phoneNum = emp.getTelArray()[0];
				uid = emp.getDepId();
			} else {
				// Without an employee, the number is rebuilt from sipId. The part before
				// GloabData.AT_SPLIT has its prefix removed by Tools.getPhoneNumExCodePreFixe, and
				// anything from GloabData.E_UNDER_LINE onward is dropped.
				if (sipId.contains(GloabData.AT_SPLIT)) {
					String[] phoneArray = sipId.split(GloabData.AT_SPLIT);
					phoneNum = Tools.getPhoneNumExCodePreFixe(phoneArray[0]);
					if (phoneNum.contains(GloabData.E_UNDER_LINE)) {
						phoneNum = phoneNum.split(GloabData.E_UNDER_LINE)[0];
					}
				} else {
					phoneNum = Tools.getPhoneNumExCodePreFixe(sipId);
				}
			}
			// initView must run first, because it finds the views and sets the flags that init
			// reads.
			initView();
			init();
		}
		
	}

	private void initView() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.audio_call_detail_title);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				AudioCallDetailActivity.this.finish();
			}

			@Override
			public void OnClickRightButton() {
				
			}
		});
		
		callPersonRL = (RelativeLayout) findViewById(R.id.rl_call_person);
		callPersonPriRL = (RelativeLayout) findViewById(R.id.rl_call_person_pri);
		callPersonUnkownRL = (RelativeLayout) findViewById(R.id.rl_call_person_unkown);
		
		// An employee match wins; otherwise the number is checked against the system contacts, and
		// anything else is shown as unknown.
		if(emp != null){
			callPersonRL.setVisibility(View.VISIBLE);
			callPersonPriRL.setVisibility(View.GONE);
			callPersonUnkownRL.setVisibility(View.GONE);
			isCompany = true;
			isPri = false;
			isUnknow = false;
		}else if(SysContactsDao.isContactsByPhoneNum(this, phoneNum)){//通讯录好友
			callPersonRL.setVisibility(View.GONE);
			callPersonPriRL.setVisibility(View.VISIBLE);
			callPersonUnkownRL.setVisibility(View.GONE);
			isCompany = false;
			isPri = true;
			isUnknow = false;
		}else{
			callPersonRL.setVisibility(View.GONE);
			callPersonPriRL.setVisibility(View.GONE);
			callPersonUnkownRL.setVisibility(View.VISIBLE);
			isCompany = false;
			isPri = false;
			isUnknow = true;
		}
		
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		callAgain = (Button) findViewById(R.id.audio_call_again);
		tv_name = (TextView) findViewById(R.id.tv_name);
		detailListView = (ListView) findViewById(R.id.audio_call_detail);
		tv_pri_name = (TextView) findViewById(R.id.tv_pri_name);
		tv_pri_num = (TextView) findViewById(R.id.tv_pri_num);
		tv_unkown_num = (TextView) findViewById(R.id.tv_unkown_num);
		tv_call_num = (TextView) findViewById(R.id.tv_call_num);
		tv_time_call_count = (TextView) findViewById(R.id.tv_time_call_count);
		// The header count comes straight from the intent's count extra with a 次 suffix.
		tv_time_call_count.setText(count+"次");

	}

	private void init() {
		if (isCompany) {
			// Only an employee with a SIP id has a portrait path. The image is taken from the
			// memory cache only, so an uncached portrait leaves iv_photo as the layout set it.
			if (!TextUtils.isEmpty(emp.getSipID())) {// 有头像
				// 头像
				String path = EnterpriseBookService.GetEmployeePortraitPath(emp.getSipID());
				Bitmap portrait = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPath(path, null);//read portrait form cache
				

				if (portrait != null) {
					iv_photo.setImageBitmap(portrait);
				}
			} else {// 没有头像
				iv_photo.setImageResource(R.drawable.login_photo);
			}
			tv_name.setText(m_dst_name);
			tv_call_num.setText(phoneNum);
			
			callPersonRL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AudioCallDetailActivity.this,EmpDetailActivity.class);
					intent.putExtra(UID, uid);
					AudioCallDetailActivity.this.startActivity(intent);
				}
			});
			
		} else if(isPri){
			 // The first local-contacts match supplies the name. With no match the name is blank
			 // and priMO stays null, so the header click does nothing.
			 ArrayList<SearchResultMO> priList = SearchService.getLocalContactsByNum(phoneNum,this);
			 if(priList.size()>0){
				 priMO = priList.get(0);
				 tv_pri_name.setText(priMO.getPrivMO().getName());
			 }else{
				 tv_pri_name.setText("");
			 }
			 tv_pri_num.setText(phoneNum);
			 
			 callPersonPriRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(priMO != null){
						Intent intent = new Intent(AudioCallDetailActivity.this,BuddyDetailActivity.class);
						intent.putExtra("number", phoneNum);
						startActivity(intent);
					}
				}
			});
		}else{
			tv_unkown_num.setText(phoneNum);
		}
		
		
		callAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling requires the user to be online; otherwise a tip is shown and nothing is
				// dialled.
				if (!Tools.isOwnOnLine()) {// 判断自己是否在线
					Tools.showTips(AudioCallDetailActivity.this,Tools.getStringFormRes(AudioCallDetailActivity.this, R.string.selfOffineLine));
					return;
				} else {
					// Non-employees are dialled by number alone, with null passed in place of the
					// employee.
					if (isCompany) {
						VoipService.voip_call_employee(AudioCallDetailActivity.this, emp,phoneNum, false);
					} else {
						VoipService.voip_call_employee(AudioCallDetailActivity.this, null,phoneNum, false);
					}
				}
			}
		});


		// Loaded on the main thread when the screen opens; later reloads go through CallLogTask.
		list = CallLogTools.getCallLogDetailByTypeAndSipId(sipId, GloabData.AUDIO);
		adapter = new AudioCallDetailAdapter(this, list);
		detailListView.setAdapter(adapter);

	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		super.onReceive(action, type, bundle);

		String cmds = bundle.getString("FUNC");
		String[] params = bundle.getStringArray("PARAMS");
		// Only a new-call command reloads the log.
		if (cmds.equals(MessageCommand.CMD_NEW_CALL)) {
			new CallLogTask().execute();
		}

	}

	/**
	 * doInBackground re-reads the audio log for sipId. Back on the main thread, the result is
	 * copied into list so the adapter sees the change, and the new size is shown as the call
	 * count.
	 */
	class CallLogTask extends AsyncTask<Object, Object, List<CallLogMO>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<CallLogMO> doInBackground(Object... params) {
			List<CallLogMO> result = CallLogTools.getCallLogDetailByTypeAndSipId(sipId, GloabData.AUDIO);
			return result;
		}

		@Override
		protected void onPostExecute(List<CallLogMO> result) {
			// Clearing and refilling keeps the same list object the adapter was built with.
			list.clear();
			list.addAll(result);
			if (list != null) {
				tv_time_call_count.setText(list.size() + "次");
			} else {
				tv_time_call_count.setText("0次");
			}
			
			adapter.notifyDataSetChanged();
		}
	}

}
