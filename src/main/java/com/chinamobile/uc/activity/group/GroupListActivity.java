/*
 * Shows the user's enterprise groups and keeps the list current. An AsyncTask loads the groups
 * from GroupService off the UI thread, then refills the shared `list`, rebinds the adapter and
 * switches between the list and the empty-tips view. Broadcasts with the command action carry a
 * FUNC name and PARAMS; most of them reload the list, and some also show a toast. Member invites
 * go through a picker screen started by gotoSelectMemberActivity. Its result arrives either
 * through onActivityResult or through a GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT broadcast, and each
 * new member becomes a GROUP_ADD_MEMBER remote command aimed at gpath.
 */
package com.chinamobile.uc.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.adapter.EnterpriseGroupAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.ToastUtils;
import com.chinamobile.uc.vo.GroupEmployeeMO;
import com.chinamobile.uc.vo.GroupMO;

import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 企业群组展示列表
 * 
 * 
 */
public class GroupListActivity extends BaseActivity{



	
	private static final String ACTION_MAIN_ACTIVITY = "Action_MainActivity";
	private static final String GROUP_MAX_MEMBER = "128";
	private static String TAG = GroupListActivity.class.getSimpleName();
    /**
     * Expected PARAMS lengths in a GROUP_CREATE_NEW broadcast: five means this user created the
     * group (group ID at index 3), and three means the user joined it passively.
     */
    private static int proactiveParaCount = 5;
    private static int passiveParaCount = 3;
    private TitleBar titleBar;
    private LinearLayout ll_loading, ll_content;
    private ListView lv_groupList;
    private EnterpriseGroupAdapter adapter;
    /**
     * Filled by addGrouperAndManagerId with the group's managers plus the user's own ID.
     */
    private List<String> managerSipIds;

    /**
     * Path of the most recently created group, used as the target of every GROUP_ADD_MEMBER
     * command; it stays null until a five-parameter creation broadcast arrives.
     */
    private String gpath = null;

	/**
	 * The same list object backs every adapter built here; onPostExecute clears and refills it in
	 * place rather than replacing it.
	 */
	private List<GroupMO> list = new ArrayList<GroupMO>();
	/**
	 * IDs already in the group or already picked. They are passed to the picker as filtered
	 * members, and new selections found here are skipped.
	 */
	private ArrayList<String> empIds = new ArrayList<String>();
	/**
	 * True from the moment the picker is launched until the first
	 * GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT broadcast; while false, that broadcast is ignored.
	 */
	private boolean isSelectingMember = false;
	private TextView tv_emptyTips;
	private List<GroupEmployeeMO> groupListData = new ArrayList<GroupEmployeeMO>();
	private int REQUEST_CODE = 2;
	private ArrayList<String> selectedEnterpriseMem = new ArrayList<String>();
	private ArrayList<String> filtedLocalMem = new ArrayList<String>();
	private ArrayList<String> selectedLocalMem = new ArrayList<String>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grouplist);
		initView();
		initData();

	}
	private void initView() {

		titleBar = new TitleBar(this);
		titleBar.setTitleText("群组");
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		titleBar.setRightBackgroundResource(R.drawable.new_group);
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {
			
			@Override
			public void onClickLeftButton() {
				GroupListActivity.this.finish();
			}
			
			@Override
			public void OnClickRightButton() {
				// Creating a group requires being online; when offline, a dialog that cannot be
				// cancelled is shown instead of the create screen.
				if (!Tools.isOwnOnLine()) {
					DialogPageStandard dd = new DialogPageStandard();
					dd.show_infor_not_cancel("您已经离线，不能创建群组", GroupListActivity.this, null, null, "提示");
				} else {
					Intent intent = new Intent(GroupListActivity.this, AddGroupNameActivity.class);
					intent.putExtra(AddGroupNameActivity.class.getSimpleName(), GroupListActivity.class.getSimpleName());
					GroupListActivity.this.startActivity(intent);
				}
			}
		});
		lv_groupList = (ListView) findViewById(R.id.lv_et_group);
		tv_emptyTips = (TextView) findViewById(R.id.tv_group_empty);
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}
	private void initData() {

		// The adapter is bound to the still-empty list so that item clicks resolve through
		// adapter.getItem; each load replaces it once data arrives.
		adapter = new EnterpriseGroupAdapter(this, list);
		lv_groupList.setAdapter(adapter);
		lv_groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				GroupMO gm = adapter.getItem(position);
				Intent intent = new Intent(GroupListActivity.this, GrouperDetailActivity.class);
				// The detail screen identifies the group by its SIP ID under the "sipId" key.
				intent.putExtra("sipId", gm.getSipID());
				GroupListActivity.this.startActivity(intent);
			}
		});
		loadData();
	}
	
	/**
	 * 异步加载数据
	 */
	private void loadData(){
		// A new task is created on every call because an AsyncTask instance can be executed only
		// once; the "" argument is ignored by doInBackground.
		AsyncDataLoader aLoader = new AsyncDataLoader();
		aLoader.execute("");
	}
	
	class AsyncDataLoader extends AsyncTask<Object, Void, List<GroupMO>>{

		@Override
		protected List<GroupMO> doInBackground(Object... params) {
			// Runs on a background thread, so the GroupService query does not block the UI.
			List<GroupMO> templist = GroupService.getGroupList();
			return templist;
		}

		@Override
		protected void onPostExecute(List<GroupMO> templist) {

			super.onPostExecute(templist);
			// Swaps the loading panel for the content panel on the first completed load; later
			// loads leave these settings unchanged.
			ll_loading.setVisibility(View.GONE);
			ll_content.setVisibility(View.VISIBLE);
			list.clear();
			list.addAll(templist);
			adapter = new EnterpriseGroupAdapter(GroupListActivity.this, list);
			lv_groupList.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Toggles the empty tips according to the freshly loaded size.
			groupListNullTips();
			
		}
	}
	  /** Broadcast Message back */
	/** Broadcast Message 反馈回调 */
    @Override
    public void onReceive(String action, int type, Bundle bundle) {
    	String[] params = null;
    	LogTools.i(TAG, "onReceive");
        // Only command broadcasts are processed; FUNC picks the branch and PARAMS supplies its
        // arguments.
        if ( "BC_CHINAMOBILE_UC_CMD".equals( action ) ) {
            String cmds = bundle.getString("FUNC");
            params = bundle.getStringArray("PARAMS");
            if ("GROUP_GET_LIST".equals(cmds)) {
            	// The list is reloaded only after the download reports PU_ListDownloaded.
            	if (params[0].compareTo("PU_ListDownloaded") ==0) { 
            		LogTools.d(TAG, "onReceive() PU_ListDownloaded");
            		 updateListData();
            	}
            } else if ("DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL".equals(cmds)) {
        		LogTools.d(TAG, "onReceive() CMD_DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL");
        		 updateListData();
        	} else if ("GROUP_CREATE_NEW".equals(cmds)) {
        		if (params[0].compareTo( "PUBLIC_GROUP_Created" ) == 0) {
        			if(params.length==proactiveParaCount){
        				  if(!TextUtils.isEmpty(params[4].toString())){
        		            	String gid= params[4].toString();
        		            }
               		    // The created group's ID is resolved to a handle, which then records the
               		    // managers and the group path used for later member invites.
               		    long h=GroupService.getGroupHandleByID(params[3].toString());
               		    addGrouperAndManagerId(h);
               		    updateListData();
               		// Saved for the invite commands sent from onReceive and onActivityResult.
               		gpath = GroupService.getGroupPath(h);
               	   
           		}
        			if(params.length==passiveParaCount){
        				updateListData();
                    	Toast.makeText(this, R.string.group_passive_join_success, Toast.LENGTH_SHORT).show();
        			}
        		}
        		if (params[0].compareTo("CREATE_PUBLIC_GROUP_FAILED" ) == 0) {
        			// A failure carries the server's text in params[2]; if that is empty, a
        			// generic resource message is shown instead.
        			String  fail_text=params[2];
        			if(TextUtils.isEmpty(fail_text)){
        				Tools.showToast(this, Tools.getStringFormRes(this, R.string.create_group_failed));
        			}else{
        				Tools.showToast(this, fail_text);
        			}
        		}
        	} else if ("GROUP_JOIN_MEMBER_SUCCESS".equals(cmds)) {
        		updateListData();
        		ToastUtils.toast(this, R.string.group_passive_join_success);
        	} else if ("GROUP_MODIFY_NOTICE".equals(cmds)) {
        		updateListData();
        	} else if ("GROUP_MODIFY_NAME".equals(cmds)) {
        		updateListData();
        	} else if ("GROUP_DELETE_OLD".equals(cmds)) {
        		updateListData();
        		Tools.showToast(GroupListActivity.this, R.string.group_dismiss_success);
        	}   else if (cmds.equals("GROUP_REMOVE")) {
        		updateListData();
        	} else if ("GROUP_QUIT".equals(cmds)) {
        		// On GROUP_QUIT, params[4] holds the message shown to the user before the reload.
        		String tips = params[4];
        		com.android.api.utils.android.ToastUtils.showShortToast(this, tips);
        		updateListData();
        	} else if ("GROUP_INVITE_SOMEONE_FAIL".equals(cmds)) {
        		String  remind=params[2];
        		Tools.showToast(this, remind);
        	} else if ("GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT".equals(cmds) && isSelectingMember) {
        		// Only the picker this screen opened is handled here; the chat that opened another
        		// one adds its members. Incoming IDs are merged into empIds without duplicates.
        		isSelectingMember = false;
        		if(params!=null && params.length > 0){
        			for (int i = 0; i < params.length; i++) {
						if (!empIds.contains(params[i])) {
							empIds.add(params[i]);
						}
					}
        			// The own ID may already be in empIds when the user is online. With empIds
        			// [own, A], the size 2 passes, own is removed, and one GROUP_ADD_MEMBER is
        			// sent for A; with a single entry, nothing is sent.
        			if(empIds != null && empIds.size() > 1){
        				if(empIds.contains(Tools.get_own_id())){
        					empIds.remove(Tools.get_own_id());	
        				}
        				LogTools.i(TAG, "GroupFragment onReceive after remove self empIds.size value ===>" + empIds.size());
        				for (int i = 0; i < empIds.size(); i++) {
        					String empId = empIds.get(i);
        					if(!TextUtils.isEmpty(empId)){
        						 // Each member gets a separate remote command carrying the group
        						 // path and that employee ID.
        						 callRemoteService(new String[]{ActivityCommand.ADD_MEMBER_ACTIVITY, "GROUP_ADD_MEMBER", gpath, empId});
        					}
				        }
        				 com.android.api.utils.android.ToastUtils.showShortToast(this, getResources().getString(R.string.join_group));          //加群提示语句
			                  
        			}
        		}
        		groupListNullTips();
        	} else if (cmds.equals(MessageCommand.CMD_ICON_CHANGE)) {
				// Icon changes only repaint the rows and do not trigger a reload.
				adapter.notifyDataSetChanged();
        	}
        }
    }
    private void updateListData() {
    	// Reloading always starts a new background fetch; the visible list changes only when it
    	// completes.
    	loadData();
    }
    /**
     * Replaces managerSipIds with the list returned by GroupService, then appends the user's own
     * ID to that same list.
     */
    private void addGrouperAndManagerId(long m_handle) {
		managerSipIds = GroupService.getGroupManagers(m_handle);//所有管理员
					String ower_id = Tools.get_own_id();//创建者自己
					managerSipIds.add(ower_id);
	}
	
	/**
	 * 邀请群成员对话框
	 * @param name
	 * @param gsipID
	 */
	private void openDialog(String name,final String gsipID) {
		// Resolved before the dialog opens and declared final so that the confirm callback can
		// pass it to addGrouperAndManagerId.
		final long handle = GroupService.getGroupHandleByID(gsipID);
		String max = EnterpriseBookService.get_data_prop(handle, (short) DataProp.DM_MAX);
		if(TextUtils.isEmpty(max)){
			
		}
		final String prefix = Tools.getStringFormRes(this, R.string.add_group_member_hint);
		
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.setBtn_cancle_text("以后再说");
		dlg.setBtn_ok_text("现在邀请");
		// The group SIP ID travels as the dialog tag and is read back in onok.
		dlg.show(prefix, this, gsipID,
			new DialogPageStandard.IDialogCallBack() {
					
				@Override
				public void onok(boolean ok, Object tag) {
						if (ok) {
							if (empIds != null) {
								// empIds is reset so the picker's filter starts fresh; when
								// online, the user's own ID is added so the user cannot pick
								// themself.
								empIds.clear();
							}
							String gsipID = (String) tag;
							if(Tools.isOwnOnLine()){
								empIds.add(Tools.get_own_id());
							}
							gotoSelectMemberActivity(gsipID);
							addGrouperAndManagerId(handle);
						}

					}
				}, null);
		}

	/**
	 * Sets isSelectingMember before launching the picker so its broadcast reply is accepted.
	 * Nothing starts out selected, and MAX_NUMBER caps selections at the group's maximum member
	 * count.
	 */
	protected void gotoSelectMemberActivity(String gsipId) {
		Intent intent = new Intent(this,SelectMemberActivity.class);
		intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.edit_group_emp));
		intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.OK));
		intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE);
		intent.putExtra("isSetResultOnBack", false);
		intent.putStringArrayListExtra("filtedEnterpriseMem", empIds);//群组所有成员
		intent.putStringArrayListExtra("selectedEnterpriseMem", new ArrayList<String>());
		LogTools.i(TAG, "请求联系人时 已经选择的企业联系人个数  ===>" + empIds.size());
		intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
		intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
		intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "GROUP_FRAGMENT");
		intent.putExtra("MAX_NUMBER", GroupService.getGroupMaxMember(gsipId));
		LogTools.i(TAG, "GroupFragment 跳转 选择企业联系人界面 的某群最大添加人数 === >" + GroupService.getGroupMaxMember(gsipId));
		intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
		isSelectingMember = true;
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	/**
	 * Shows the tips text instead of the list when there are no groups.
	 */
	private void groupListNullTips() {
		if(list == null || list.size() == 0){
			tv_emptyTips.setVisibility(View.VISIBLE);
			lv_groupList.setVisibility(View.GONE);
		} else {
			tv_emptyTips.setVisibility(View.GONE);
			lv_groupList.setVisibility(View.VISIBLE);
		}
	}
	

	/** callback */
	/** 回调方法 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogTools.i(TAG, "onActivityResult");
		if (requestCode == REQUEST_CODE) {
			if(data != null ){
				// The flag defaults to true when absent, so only a result that explicitly sets it
				// to false is processed.
				if(data.getBooleanExtra("IS_ON_BACK_EVENT", true)){
					return;	
				}
				selectedEnterpriseMem = data.getStringArrayListExtra("selectedEnterpriseMem");
			    LogTools.i(TAG, "GroupFragment onActivityResult selectedEnterpriseMem.size value ===>" + selectedEnterpriseMem.size()); 
				
				ArrayList<String> ids = new ArrayList<String>();
				if(selectedEnterpriseMem.size() > 0  && selectedEnterpriseMem != null){
					LogTools.i(TAG, "selectedEnterpriseMem size  value === >" + selectedEnterpriseMem.size());
					for (int i = 0; i < selectedEnterpriseMem.size(); i++) {
						if(!TextUtils.isEmpty(selectedEnterpriseMem.get(i))) {
							ids.add(selectedEnterpriseMem.get(i));
							// Only IDs not already in empIds are sent, each with its own toast;
							// for example, empIds [own, A] and a selection of [A, B] send one
							// command, for B.
							if(!empIds.contains(selectedEnterpriseMem.get(i))){
							     callRemoteService(new String[]{ActivityCommand.ADD_MEMBER_ACTIVITY, "GROUP_ADD_MEMBER", gpath, selectedEnterpriseMem.get(i)});
							     com.android.api.utils.android.ToastUtils.showShortToast(this, getResources().getString(R.string.join_group));
							}
						}
					}
				}
				
			} else {
				return;
			}
		} 
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// This is the only action registered, so onReceive only ever sees it.
		filter.addAction( "BC_CHINAMOBILE_UC_CMD" );
	}

	@Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "GroupListActivity-----onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "GroupListActivity-----onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "GroupListActivity-----onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "GroupListActivity-----onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "GroupListActivity-----onDestroy");
    }
}
