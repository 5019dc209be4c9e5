/*
 * Shows the user's frequent contacts in a grid and sends taps to add, bulk-delete or view-detail
 * actions, keeping the grid in step with backend events. A single list, topContacts, is filled by
 * EnterpriseBookService and also given to the grid adapter; each update path hands that list to
 * the service or edits it, then calls notifyDataSetChanged and updateTitle. Updates arrive two
 * ways: the obv observer decodes native notifications into onCommonNotify, and onReceive handles
 * BC_CHINAMOBILE_UC_CMD broadcasts carrying add results, delete results and lists of SIP IDs to
 * add. Adding and bulk deletion first check Tools.isOwnOnLine, while the long-press removal does
 * not.
 */
package com.chinamobile.uc.activity.enterprise;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.TopContactAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.uitools.ProgressShower;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.Tools;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 常用联系人列表
 * 
 */
public class TopContactsListActivity extends BaseActivity {

	public static final String TAG = "TopContactsListActivity";
	public static final String DELETE_FLAG = "delete_flag";
	private GridView gv_contacts;
	private TopContactAdapter contactAdapter;
	private List<EmployeeMO> topContacts;
	private TitleBar titleBar;
	/**
	 * Set only by updateTitle; while true, the right title button does nothing.
	 */
	private boolean isEmpty;
	
	/**
	 * Turns each native notification's command line into an argument array for onCommonNotify;
	 * detached again in onStop.
	 */
	private IObviser obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			Efetion efetion = Efetion.get_Efetion();
			Object[] params = efetion.DecodeCmdLine(strMsg);
			onCommonNotify(params);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topcontacts);
		EnterpriseBookService.restoreTopContacts(obv);
		// The list must exist before initTitleBar, because updateTitle reads its size, and before
		// initView gives it to the adapter; getTopContacts fills it first so the grid opens
		// populated.
		topContacts = new ArrayList<EmployeeMO>();
		getTopContacts();
		initTitleBar();
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		gv_contacts = (GridView) findViewById(R.id.gv_contacts);
		contactAdapter = new TopContactAdapter(this, topContacts, 0);
		gv_contacts.setAdapter(contactAdapter);
		gv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Entries whose SIP ID is the literal DELETE or ADD act as action tiles; any other
				// entry is a real contact.
				EmployeeMO empMO = contactAdapter.getItem(position);
				if (empMO.getSipID().equals("DELETE")) {
					if (!Tools.isOwnOnLine()) {
						DialogPageStandard dd=new DialogPageStandard();
						dd.show_infor_not_cancel("您已经离线，不能使用该功能",
								TopContactsListActivity.this, null, null, "提示");
						return;
					}
					Intent intent = new Intent(TopContactsListActivity.this,
							TopDeletActivity.class);
					startActivity(intent);
				} else if(empMO.getSipID().equals("ADD")){
					// With 22 or more entries a toast reports the list as full instead of opening
					// the picker.
					if(topContacts.size() >= 22){
						ToastUtils.showShortToast(TopContactsListActivity.this, getResources().getString(R.string.top_conts_full));
					}else{
						gotoSelectMemberActivity();
					}
				} else {
					// The entry's getDepId value is sent as emp_uid, together with its SIP ID, to
					// the detail screen.
					String uID = empMO.getDepId();
					Intent intent = new Intent(TopContactsListActivity.this,
							EmpDetailActivity.class);
					intent.putExtra("emp_uid", uID);
					intent.putExtra("emp_sipid", empMO.getSipID());
					startActivity(intent);
				}
			}
		});
		
		gv_contacts.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final EmployeeMO emp = contactAdapter.getItem(position);
				// Only entries with a non-empty getDepId get the removal dialog; returning true
				// consumes the long press either way.
				if(!TextUtils.isEmpty(emp.getDepId())){
					showDialog(emp);
				}
				return true;
			}
		});
	}
	
	/**
	 * Init the TitleBar
	 */
	private void initTitleBar() {
		titleBar = new TitleBar(this);
		titleBar.setTitleText("常用联系人");
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setRightText("选择");
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {
				// The grey state from updateTitle blocks this action; otherwise the
				// partial-selection screen opens with select_type_topcontact.
				if(!isEmpty){
					Intent i = new Intent(TopContactsListActivity.this, PartlySelectMenActivity.class);
					i.putExtra("select_type", "select_type_topcontact");
					startActivity(i);
				}
			}
		});
		// Needs both titleBar and topContacts set, which is why onCreate creates the list before
		// calling initTitleBar.
		updateTitle();
	}
	
	
	/**
	 * 跳转选择成员界面，添加常用联系人
	 */
	private void gotoSelectMemberActivity() {
		if(Tools.isOwnOnLine()){

			// Collects the SIP IDs of entries with a non-empty getDepId and passes them as
			// filtedEnterpriseMem, with empty preselected and local lists.
			ArrayList<String> filterEmp = new ArrayList<String>();
			for (EmployeeMO emp : topContacts) {
				if(!TextUtils.isEmpty(emp.getDepId())){					
					filterEmp.add(emp.getSipID());
				}
			}
			Intent intent = new Intent(this, SelectMemberActivity.class);
			intent.putExtra(SelectMemberActivity.TITLE, "添加常用联系人");
			intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.OK));
			intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_TOPCONTACT);
			intent.putExtra("isSetResultOnBack", false);
			intent.putExtra("nextAction", "");
			intent.putStringArrayListExtra("filtedEnterpriseMem", filterEmp);
			intent.putStringArrayListExtra("selectedEnterpriseMem", new ArrayList<String>());
			intent.putStringArrayListExtra("filtedLocalMem", new ArrayList<String>());
			intent.putStringArrayListExtra("selectedLocalMem", new ArrayList<String>());
			intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "TOP_CONTACTS_ACTIVITY");
			intent.putExtra("toast_content", this.getResources().getString(R.string.choice_member_contacts));
			startActivityForResult(intent, 111);
		}else {
			DialogPageStandard dd=new DialogPageStandard();
			dd.show_infor_not_cancel("您已经离线，不能使用该功能",
					TopContactsListActivity.this, null, null, "提示");
		}
	}

	/**
	 * 长按删除常用联系人
	 * @param emp
	 */
	private void showDialog(final EmployeeMO emp) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_or_delete_groupmanager, null);
		TextView tv_infore = (TextView) view.findViewById(R.id.tv_infore);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
		
		tv_infore.setText(R.string.remove);
		builder.setView(view);
		final Dialog d = builder.show();
		
		// Confirming dismisses the dialog, asks the service to delete by getDepId and first phone
		// number, and starts a spinner; the grid itself is pruned when TOP_CONTACTS_DELSUCCESS
		// arrives in onReceive.
		tv_infore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				
				String uid = emp.getDepId();
				// Assumes getTelArray has at least one element; only the first number is sent.
				String phone = emp.getTelArray()[0];
				EnterpriseBookService.deleteTopConts(uid,phone);
				ProgressShower.get_instance().BeginCircling(TopContactsListActivity.this, 0, R.string.topdeleting);
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
	}
	
	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle.getString("FUNC");
		String params[] = bundle.getStringArray("PARAMS");
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			if (cmd.equals("TOP_CONTACTS_ADDSUCCESS")) {
				// The work ID is the sixth parameter; the service adds the new contacts into
				// topContacts from it.
				String workId = params[5];
				EnterpriseBookService.getAddedTopContacts(topContacts, workId);
				contactAdapter.notifyDataSetChanged();
				
				updateTitle();
			} else if (cmd.equals("TOP_CONTACTS_DELSUCCESS")) {
				String s = params[3];
				String phones = params[4];
				// Removes each entry whose first phone occurs anywhere in the comma-joined phones
				// parameter, matched with String.contains. For example, with phones
				// 13800000000,13900000000 an entry whose first phone is 13900000000 is removed,
				// and entries with an empty first phone are always kept.
				Iterator<EmployeeMO> iterator = topContacts.iterator();
			     while (iterator != null && iterator.hasNext()){
			    	 EmployeeMO emp = iterator.next();
				        String phone = emp.getTelArray()[0];
				        if(TextUtils.isEmpty(phone))
				        	continue;
				        if(phones.contains(phone)){
				        	iterator.remove();
				        }
				 }
				contactAdapter.notifyDataSetChanged();
				
				updateTitle();
			}else if(cmd.equals("TOP_CONTACTS_ADDMENBER_LIST")){
				// Here params are SIP IDs; each one resolved by getEmployeeBySipid adds its
				// getDepId, first phone and name to three parallel comma-joined strings, so two
				// hits give uids u1,u2 and phones p1,p2. An empty params array sends nothing and
				// shows no spinner.
				String uids = "", phones = "",names = "";
				if(params.length > 0){
					ProgressShower.get_instance().BeginCircling(this, 0, R.string.topadding);
					for(int i=0;i< params.length;i++){
						EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(params[i]);
						if(emp!=null){
							if(i==0){
								uids = emp.getDepId();
								phones = emp.getTelArray()[0];
								names = emp.getName();
							}else{
								uids += "," + emp.getDepId();
								phones += "," + emp.getTelArray()[0];
								names += "," + emp.getName();
							}
						}
					}
					EnterpriseBookService.addTopConts(uids, phones, names);
				}
				
			}
		}
	}

	protected void onCommonNotify(Object[] params) {
		String strFuncName = (String) params[0];
		// Only the buddy-list download event is handled; it reloads the list, then refreshes grid
		// and title.
		if (strFuncName.compareTo("Work_CommonBuddyListDownloaded") == 0) {
			getTopContacts();
			contactAdapter.notifyDataSetChanged();
			updateTitle();
		}
	}

	private void updateTitle() {
		// Two entries or fewer count as empty: the right title text turns grey and isEmpty blocks
		// its action, while more entries turn it blue.
		if(topContacts.size() <= 2){
			titleBar.setRightTextColor("#999999");
			isEmpty = true;
		}else{
			titleBar.setRightTextColor("#168edb");
			isEmpty = false;
		}
	}
	
	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}
	
	
	/**
	 * <p>method name : getTopContacts
	 * <p>method desc : 获取常用联系人
	 */
	private void getTopContacts() {
		if (topContacts == null) {
			topContacts = new ArrayList<EmployeeMO>();
		}
		// Fills the same list instance the adapter was built with, so callers follow it with
		// notifyDataSetChanged.
		EnterpriseBookService.getTopContactsList(true, topContacts);
	}

	
	/**
	 * 注册
	 */
	protected void Obvise(String work_id) {
		Efetion efetion = Efetion.get_Efetion();
		// Starts an asynchronous session lookup for work_id, with obv as the receiver of its
		// notifications.
		efetion.FindSessionAsync(work_id, true, true, obv, "");
	}
	
	@Override
	protected void onStop() {
		// Detaches obv when the screen stops, so native notifications stop reaching onCommonNotify
		// from then on.
		Efetion.get_Efetion().RemoveObviser(obv);
		super.onStop();
	}
}
