/*
 * Shows a checkable member list for either the top contacts or one department, chosen by the
 * SELECT_TYPE intent extra. The chosen SIP IDs are passed on to the SMS screen or the
 * meeting-creation screen. The list adapter receives the same selected and allMembers lists as the
 * activity, and its click callback refreshes the title and the action icons. Data requests go to
 * EnterpriseBookService with the obv observer, whose notifications are decoded and routed through
 * onNotify to the adapter. Broadcasts on the registered action report deletion results, and finish
 * unregisters the observer.
 */
package com.chinamobile.uc.activity.enterprise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.adapter.SelectMemberEnterpriseAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用联系人,部门选人界面
 * 
 */
public class PartlySelectMenActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String TAG = "PartlySelectMenActivity";
	public static final String SELECT_TYPE = "select_type";
	public static final String SELECT_TYPE_MYDEPART = "select_type_mydepart";
	public static final String SELECT_TYPE_TOPCONTACT = "select_type_topcontact";
	public static final String DEPART_VALUE = "depart_value";

	private LinearLayout rl_sendmessage, rl_creategroup, rl_createmeeting;
	private ImageView iv_sendmessage, iv_createmeeting, tb_check;
	private String selectType;
	/**
	 * Nothing in this class adds to this list; it is sent as the local-member extra when creating
	 * a meeting.
	 */
	private ArrayList<String> selectedlocal = new ArrayList<String>();
	/**
	 * Holds the SIP IDs of checked members; the adapter gets this same list, and both outgoing
	 * intents send it.
	 */
	private ArrayList<String> selected;
	private TitleBar tb;
	private ListView lv_member;
	private List<EmployeeMO> allMembers;
	private TextView tv_create, tv_float;
	/**
	 * Records whether the select-all image currently shows checked, so updataTitileText swaps the
	 * image only when the count crosses the all-selected boundary.
	 */
	private boolean hasAllSelected = false;

	private SelectMemberEnterpriseAdapter adapter;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_top_choose);
		// initView must run first because initData binds the adapter to lv_member. initData also
		// sets selectType, so the intent must carry SELECT_TYPE or the equals calls below throw.
		initView();
		initData();

		if (selectType.equals(SELECT_TYPE_TOPCONTACT)) {
			tv_float.setText(getString(R.string.tab_topcontact));
			tb_check.setVisibility(View.VISIBLE);
			//刷新最新数据
			EnterpriseBookService.restoreTopContacts(this.obv);
		} else if (selectType.equals(SELECT_TYPE_MYDEPART)) {
			tv_float.setText(getString(R.string.tab_mydepart));
			tb_check.setVisibility(View.GONE);
			EmployeeMO depart = (EmployeeMO) getIntent().getSerializableExtra(
					DEPART_VALUE);
			if (depart != null) {
				// The department itself becomes the single root row; its stored versions go to
				// checkDepartUpdate, and the replies are handled in onNotify.
				allMembers.add(depart);
				EnterpriseBookService.checkDepartUpdate(depart.getDepId(),
						depart.getDeptVersion(), depart.getEmpVersion(), obv);
			}
		}
	}

	private void initData() {
		selectType = this.getIntent().getStringExtra(SELECT_TYPE);
		allMembers = new ArrayList<EmployeeMO>();
		selected = new ArrayList<String>();// 选中的成员
		// obv and delSelectListener are field initializers, so they are already set here even
		// though they are declared lower in the class.
		adapter = new SelectMemberEnterpriseAdapter(PartlySelectMenActivity.this, selected, null,
				allMembers, lv_member, delSelectListener, "TOP_CONTACTS_MAIN", obv);
		lv_member.setAdapter(adapter);
		lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.itemOnClick(position);
			}
		});
	}

	private void initView() {
		tb = new TitleBar(this);
		tb.setTitleText(R.string.smsmms_select_contatcts);
		tb.setLeftBackgroundResource(R.drawable.icon_back);
		tb.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				PartlySelectMenActivity.this.finish();
			}

			@Override
			public void OnClickRightButton() {

			}
		});
		lv_member = (ListView) findViewById(R.id.lv_member);
		rl_sendmessage = (LinearLayout) findViewById(R.id.ll_sendmessage);
		rl_createmeeting = (LinearLayout) findViewById(R.id.ll_createmeeting);
		iv_createmeeting = (ImageView) findViewById(R.id.iv_meeting);
		iv_createmeeting.setImageResource(R.drawable.icon_faqihuiyi_gray);
		iv_sendmessage = (ImageView) findViewById(R.id.iv_sendmessage);
		iv_sendmessage.setImageResource(R.drawable.icon_mianfeiduanxin_gray);
		tv_float = (TextView) findViewById(R.id.tv_float);
		tb_check = (ImageView) findViewById(R.id.tb_check);
		rl_createmeeting.setOnClickListener(this);
		rl_sendmessage.setOnClickListener(this);
		tb_check.setOnClickListener(this);
	}

	@SuppressLint("ResourceAsColor")
	private void updataTitileText() {
		if (selected != null) {
			int choicemen = selected.size();
			if (choicemen == 0) {
				iv_sendmessage
						.setImageResource(R.drawable.icon_mianfeiduanxin_gray);
			} else {
				iv_sendmessage
						.setImageResource(R.drawable.icon_mianfeiduanxin_blue);
			}
			if (choicemen > 30 || choicemen == 0) {
				iv_createmeeting
						.setImageResource(R.drawable.icon_faqihuiyi_gray);
			} else {
				iv_createmeeting
						.setImageResource(R.drawable.icon_faqihuiyi_blue);
			}
			String temptitile;
			if (selectType.equals(SELECT_TYPE_TOPCONTACT)) {
				if (choicemen == 0) {

					temptitile = getString(R.string.smsmms_select_contatcts);
				} else {
					temptitile = String.format(
							getString(R.string.choose_member), choicemen,
							allMembers.size());
				}
				// Only transitions change the check image: with 5 members, reaching 5 sets
				// checked_true and the flag, and dropping to 4 sets checked_false and clears it.
				if (choicemen == allMembers.size() && hasAllSelected == false) {
					tb_check.setImageResource(R.drawable.checked_true);
					hasAllSelected = true;
				} else if (choicemen != allMembers.size() && hasAllSelected) {
					tb_check.setImageResource(R.drawable.checked_false);
					hasAllSelected = false;
				}

			} else {
				// Department mode shows only the selected count, not a count out of allMembers.
				if (choicemen == 0) {
					temptitile = getString(R.string.smsmms_select_contatcts);
				} else {
					temptitile = String.format(
							getString(R.string.select_joinmeeting_member),
							choicemen);
				}
			}
			tb.setTitleText(temptitile);
		}
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		 String cmd = bundle.getString("FUNC");
		 String[] params = bundle.getStringArray("PARAMS");

		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			// A successful delete closes the screen, and either result stops the shared progress
			// spinner.
			if (cmd.equals("TOP_CONTACTS_DELSUCCESS")) {
				ProgressShower.get_instance().StopCircling();
				finish();
			} else if (cmd.equals("TOP_CONTACTS_DELFAILED")) {
				ProgressShower.get_instance().StopCircling();
			}
		}

	}
	
	
	protected void onNotify(Object[] params) {
		// params[0] names the event, and the other fields sit at different indexes for each event,
		// as read below.
		if (((String) params[0]).compareTo("Work_CommonBuddyListDownloaded") == 0) {
			if(selectType.equals(SELECT_TYPE_TOPCONTACT)){
				// Passes the adapter's own allMembers list to the service, then redraws.
				EnterpriseBookService.getTopContactsList(false, allMembers);
                adapter.notifyDataSetChanged();
			}
		} else if (((String) params[0]).compareTo("EnterpriseDepart_Restored") == 0) {
			if (selectType.equals(SELECT_TYPE_MYDEPART)) {
				String deptid = (String) params[3];
				String workId = (String) params[2];
				LogTools.i(TAG, "EnterpriseDepart_Restored, deptid:" + deptid
						+ "..workId:" + workId);
				adapter.showItems(deptid, workId);
				// The work ID is released only after showItems has used it.
				Efetion.get_Efetion().ReleaseByRootString(workId);
			}
		} else if (((String) params[0]).compareTo("EnterpriseEmp_Update") == 0) {
			if (selectType.equals(SELECT_TYPE_MYDEPART)) {
				String deptid = (String) params[3];
				String hasUpdate = (String) params[4];
				LogTools.i(TAG, "EnterpriseEmp_Update,deptid : " + deptid
						+ "..hasUpdate: " + hasUpdate);
				// Only a flag of "1" marks the department for the download icon.
				if ("1".equals(hasUpdate)) {
					adapter.showDownIcon(deptid);
				}
			}
		} else if (((String) params[0]).compareTo("EnterpriseEmp_Downloaded") == 0) {
			if (selectType.equals(SELECT_TYPE_MYDEPART)) {
				String deptId = (String) params[3];
				String workId = (String) params[5];
				String newEmpVersion = (String) params[4];
				adapter.onDeptUpdate(deptId, workId, newEmpVersion);
				LogTools.i(TAG, "EnterpriseEmp_Downloaded,deptid : " + deptId
						+ "..newEmpVersion: " + newEmpVersion + "..workId: "
						+ workId);
				// Re-broadcasts the whole parameter array as a string so other listeners on this
				// action see the download.
				Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
						"SELECT_Mydepart_Downloaded", Tools.objToStr(params));
			}
		}
	}
	

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void finish() {
		// Detaching obv stops further notifications from reaching onNotify after the screen
		// closes.
		Efetion.get_Efetion().RemoveObviser(obv);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_check:
			// An empty list makes the toggle do nothing. Otherwise it either clears the selection
			// or replaces it with every member's SIP ID, and updataTitileText then flips
			// hasAllSelected and the image.
			if (allMembers.size() > 0) {
				if (hasAllSelected) {
					selected.clear();
					adapter.notifyDataSetChanged();
					updataTitileText();
				} else {
					selected.clear();
					for (EmployeeMO emp : allMembers) {
						selected.add(emp.getSipID());
					}
					adapter.notifyDataSetChanged();
					updataTitileText();
				}
			}
			break;
		case R.id.ll_sendmessage:
			if (selected.size() == 0) {
				ToastUtils.showShortToast(this, "请选择收信人");
				return;
			}
			Intent smsIntent = new Intent(this, SMSActivity.class);
			smsIntent.putExtra("CONTACTS_EDITABLE", true);
			smsIntent.putStringArrayListExtra("CONTACTS_EMP", selected);
			startActivity(smsIntent);
			break;
		case R.id.ll_createmeeting:
			// Checks run in order: no meeting while GloabData reports one in progress, then no
			// empty selection, then no more than 30 members.
			if (GloabData.IS_ENTERMEETING == true) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您正在视频会议，不能创建会议", this, null, null,
						"提示");
				return;
			}
			if (selected.size() == 0) {
				ToastUtils.showShortToast(this, "请选择参会人");
				return;
			}
			if (selected.size() > 30) {
				ToastUtils.showShortToast(this, "会议人数上限为30人");
				return;
			}
			Intent intent = new Intent(this, CreateMeetingActivity.class);
			intent.putStringArrayListExtra(
					CreateMeetingActivity.FILTED_ENTERPRISE_MEM, selected);
			intent.putStringArrayListExtra(
					CreateMeetingActivity.FILTED_LOCAL_MEM, selectedlocal);
			intent.putExtra(
					"FLAG_JUMP_TO_CREATEMEETING_ACTIVITY",
					"CREATEMEETING_FROM_CONTACT");
			LogTools.d(TAG, "selectmember in PartlySelectMenActivity is "
					+ selected.size());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public interface OnDelSelectListener {
		public void onSelect();
	}

	private SelectMemberActivity.OnFragmentListViewItemClickListener delSelectListener = new SelectMemberActivity.OnFragmentListViewItemClickListener() {
		@Override
		public void onListViewClick() {
			updataTitileText();
		}
	};
	
	/**
	 * Decodes each raw notification string into a parameter array and hands it to onNotify.
	 */
	private IObviser obv = new IObviser() {
		
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			PartlySelectMenActivity.this.onNotify(params);
		}
	};
}
