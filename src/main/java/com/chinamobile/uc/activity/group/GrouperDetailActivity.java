/*
 * Shows one group's detail screen. It resolves the group's native handle from the "sipId" extra,
 * fills in the name, portrait, member grid and member count, and lets the user rename the group,
 * edit its notice, open a chat, SMS or meeting with the members, toggle notifications, clear
 * history, and delete or quit the group. Actions that change the group go out through
 * callRemoteService as string-array commands. Their results come back as "BC_CHINAMOBILE_UC_CMD"
 * broadcasts, which onReceive handles by reloading data, refreshing the grid or finishing.
 * allGrouperMemList is shared by the grid adapter and the click handlers, which treat the owner's
 * trailing grid cells as invite and remove buttons.
 */
package com.chinamobile.uc.activity.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.enterprise.EmpDetailActivity;
import com.chinamobile.uc.activity.enterprise.SelfinfoDetailActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.adapter.EnterpriseGroupEmpAdapter;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.bservice.sessions.SessionService;
import com.chinamobile.uc.datafactory.SessionFactory;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.view.CustomDialog;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.GroupImageView;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.view.TitleBar.OnTitleBarClickListener;
import com.chinamobile.uc.vo.GroupEmployeeMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import dalrevo.ndk_interface.DataProp;
import dalrevo.ndk_interface.Efetion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrouperDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * Tag used by the Log and LogTools calls in this class.
	 */
	private static String TAG = GrouperDetailActivity.class.getSimpleName();
	private ImageView btn_back;
	private TextView tv_grouper_count, tv_name, tv_modifyname;
	private GroupImageView ivGPPortrait;
	private EnterpriseGroupEmpAdapter adapter;
	private Intent intent;
	private Button clear_group_im_history, bt_exist_del;
	private ImageView msgSendSMS, msgToggle, iv_modifyname;
	private TitleBar tb;
	private String group_name;
	private String group_bulleftn;
	/**
	 * Maximum member count, parsed from the DM_MAX property in init. It stays 0 when that property
	 * is null, and the invite handler compares it against adapter.getCount() - 2.
	 */
	private int max;

	private String m_dst_id;

	/**
	 * Native group handle from GroupService.getGroupHandleByID. When it is 0, init skips reading
	 * group properties, but the grid is still built with it.
	 */
	private long m_handle;
	private GridView gv;

	private TextView tv_num;

	/**
	 * Ties the SelectMemberActivity result to the branch in onActivityResult.
	 */
	private static final int REQUEST_CODE = 2;
	private String sipId = "";
	private String groupOwerSipId = "";
	/**
	 * Reassigned in initListView to the list loadGroupEmp returns. refreshEmpList then changes it
	 * in place, so the reference handed to the adapter stays the one that gets updated.
	 */
	private List<GroupEmployeeMO> allGrouperMemList = new ArrayList<GroupEmployeeMO>();
	Efetion efetion = Efetion.get_Efetion();

	/**
	 * Created during activity construction, so it handles messages on the main thread. It receives
	 * the Boolean result from DelSessionHistoryThread and shows the matching toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Boolean, since this cast unboxes it directly.
			boolean isSuccess = (Boolean) msg.obj;
			if (isSuccess) {
				// The same CMD_CLEAN_HISTORY command goes out on two broadcast actions, so
				// receivers of either action learn that this group's "GIM" history was deleted.
				Tools.broadcast(
						"BC_CHINAMOBILE_UC_CMD",
						"CMD_CLEAN_HISTORY",
						new String[] { sipId,
								GloabData.GIM });
				Tools.broadcast(
						"BC_SESSIONS_RECORDED",
						"CMD_CLEAN_HISTORY",
						new String[] { sipId,
								GloabData.GIM });
				Toast.makeText(GrouperDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(GrouperDetailActivity.this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Handles the buttons of mDialog. Whichever button is tapped, the dialog is dismissed first.
	 * Confirm then sends the delete-group command and shows progress, which onReceive closes on
	 * GROUP_DELETE_OLD.
	 */
	public OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			if (v.getId() == mDialog.getCancelButton()) {
				mDialog.dismiss();
			} else if (v.getId() == mDialog.getConfirmButton()) {
				delGroupCommand(m_handle);
				showProgress(R.string.group_deling);
			}
		}
	};
	/**
	 * Dialog whose buttons mListener compares against the clicked view's id.
	 */
	CustomDialog mDialog = null;

	private RelativeLayout sendMessage, send_netcall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grouper_detail);
		createView();
		Intent intent = getIntent();
		init(intent);
		addListener();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		init(intent);
	}

	private void init(Intent intent) {
		if (intent != null) {
			sipId = intent.getStringExtra("sipId");
			m_handle = GroupService.getGroupHandleByID(sipId);
			Log.i(TAG, "GrouperHandle = " + m_handle + "---groupSipid = " + sipId);
			// With a handle of 0, the name, portrait and delete/quit label keep whatever they
			// showed before.
			if (m_handle != 0) {
				groupOwerSipId = GroupService.getCreateGroupOwner(m_handle);
				m_dst_id = Efetion.get_Efetion().GetID(m_handle);
				group_name = Tools.get_data_prop(m_handle, (short) DataProp.DM_DISPLAY_NAME);
				group_bulleftn = Tools.get_data_prop(m_handle, (short) DataProp.DM_GM_BRIEF);
				// DM_MAX arrives as a string. Integer.valueOf throws NumberFormatException if it
				// is not numeric.
				String data_prop = Tools.get_data_prop(m_handle, (short) DataProp.DM_MAX);
				if (data_prop != null) {
					max = Integer.valueOf(data_prop);
				}

				tv_name.setText(group_name);

				ivGPPortrait.showPortrait(m_handle);
				// The same button serves both roles. onClick checks ownership again to choose
				// between the delete dialog and the quit dialog.
				if (GroupService.isGroupOwner(m_handle)) { // group master
					bt_exist_del.setText(R.string.enterprise_group_del);
				} else { // group member
					bt_exist_del.setText(R.string.enterprise_group_quit);
				}
			}
			initListView();

			// Only a group manager or the owner sees the rename text and icon.
			if (GroupService.isGroupManager(m_handle) || GroupService.isGroupOwner(m_handle)) {
				tv_modifyname.setVisibility(View.VISIBLE);
				iv_modifyname.setVisibility(View.VISIBLE);
			} else {
				tv_modifyname.setVisibility(View.GONE);
				iv_modifyname.setVisibility(View.GONE);
			}
			iv_modifyname.setOnClickListener(this);
			tv_modifyname.setOnClickListener(this);

			// The toggle's selected state mirrors the stored notice setting for this sipId.
			msgToggle.setSelected(SessionService.isOpenNotice(sipId));
			msgToggle.setOnClickListener(this);

		}
	}

	private void addListener() {
		msgSendSMS.setOnClickListener(this);
		sendMessage.setOnClickListener(this);

	}

	/**
	 * Adds the members picked in SelectMemberActivity. Each non-empty entry not already among the
	 * members' sip IDs gets one GROUP_ADD_MEMBER command, and map.put keeps repeats in the
	 * selection from being sent twice. For example, with members {a,b} and selection [b,c,c,""],
	 * only c is sent. The toast shows whenever selectedEnterpriseMem is present, even if nothing
	 * was sent.
	 */
	private void checkIsFromSelectMemActivity(Intent data) {
		List<String> filtedEnterpriseMem = new ArrayList<String>();
		List<String> selectedEnterpriseMem = data
				.getStringArrayListExtra("selectedEnterpriseMem");
		List<String> selectedLocalMem = data.getStringArrayListExtra("selectedLocalMem");
		if (selectedLocalMem == null) {
			selectedLocalMem = new ArrayList<String>();
		}
		// Add commands are sent only when the picker supplied selectedEnterpriseMem.
		if (selectedEnterpriseMem != null) {// 从选择成员界面进入的回调
			String gpath = GroupService.getGroupPath(m_handle);
			List<GroupEmployeeMO> templists = GroupService.loadGroupEmp(m_handle);
			Map<String, String> map = transListToMap(templists);

			List<String> uidlists = selectedEnterpriseMem;
			for (int i = 0; i < uidlists.size(); i++) {
				if (!TextUtils.isEmpty(uidlists.get(i)) && map.get(uidlists.get(i)) == null) {
					callRemoteService(new String[] { ActivityCommand.ADD_MEMBER_ACTIVITY,
							"GROUP_ADD_MEMBER", gpath, uidlists.get(i) });
					map.put(uidlists.get(i), uidlists.get(i));
				}
			}
			templists.clear();
			ToastUtils.showShortToast(GrouperDetailActivity.this,
					getResources().getString(R.string.join_group));
		}
	}

	/**
	 * Binds the grid to a freshly loaded member list. The count label is set before the adapter is
	 * built, and the adapter receives sipId and max.
	 */
	private void initListView() {
		allGrouperMemList.clear();
		gv = (GridView) findViewById(R.id.group_list);
		gv.setFocusable(false);

		allGrouperMemList = GroupService.loadGroupEmp(m_handle);
		// setgroupnum reads allGrouperMemList, so it must run after the reload above.
		setgroupnum();
		adapter = new EnterpriseGroupEmpAdapter(this, allGrouperMemList, gv, sipId, max);
		gv.setAdapter(adapter);
		setGVlongClickListener(gv);
		setGVItemClickListener(gv);
	}

	/**
	 * Builds the title bar, whose left button finishes the screen, and binds the views. It
	 * registers this activity as click listener for clear history, delete/quit, meeting and
	 * notice. The SMS and chat listeners are added in addListener, and the toggle and rename
	 * listeners in init.
	 */
	private void createView() {

		tb = new TitleBar(this);
		tb.setLeftBackgroundResource(R.drawable.back);
		tb.setTitleText(Tools.getStringFormRes(this, R.string.group_detail_titlebar));
		tb.setOnTileClickListener(new OnTitleBarClickListener() {
			@Override
			public void onClickLeftButton() {
				finish();
			}

			@Override
			public void OnClickRightButton() {

			}
		});

		msgToggle = (ImageView) findViewById(R.id.session_on_off_toggle);
		msgSendSMS = (ImageView)findViewById(R.id.iv_send_sms);
		sendMessage = (RelativeLayout) findViewById(R.id.send_message);
		send_netcall = (RelativeLayout) findViewById(R.id.send_netcall);
		tv_num = (TextView) findViewById(R.id.tv_num);// 群人数
		tv_grouper_count = (TextView) findViewById(R.id.tv_grouper_count);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_modifyname = (TextView) findViewById(R.id.tv_modifyname);
		ivGPPortrait = (GroupImageView) findViewById(R.id.iv_group_photo);
		clear_group_im_history = (Button) findViewById(R.id.bt_clear_group_im_history);
		bt_exist_del = (Button) findViewById(R.id.tv_del_exist_group);
		iv_modifyname = (ImageView) findViewById(R.id.iv_modifyname);
		clear_group_im_history.setOnClickListener(this);
		bt_exist_del.setOnClickListener(this);
		send_netcall.setOnClickListener(this);
		findViewById(R.id.tv_gnotise).setOnClickListener(this);
	}

	/**
	 * A long press opens the remove dialog only for the owner, only when the grid is not in its
	 * two-cell layout, and never on position 0 or the last two cells. For example, with 6 cells
	 * only positions 1 to 3 qualify. It always returns true, so the press is consumed.
	 */
	private void setGVlongClickListener(GridView gv) {
		gv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if (GroupService.isGroupOwner(m_handle) && (parent.getCount() != 2) && (position != 0)
						&& (position != parent.getCount() - 1) && (position != parent.getCount() - 2)) {
					final GroupEmployeeMO groupEmployeeMO = allGrouperMemList.get(position);
					showDialog(groupEmployeeMO);
				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				if (data.hasExtra(GloabData.TO_FINISH)) {
					finish();
				} else {
					if (!data.getBooleanExtra("IS_ON_BACK_EVENT", true)) {
						checkIsFromSelectMemActivity(data);
					}
				}
			}
		}
	};

	/**
	 * Non-owners always open the tapped member's profile. For the owner with exactly 2 cells, the
	 * last cell opens the picker. With more cells, the last cell opens removal and the
	 * second-to-last opens the picker unless the limit is reached. For example, max 10 and 12
	 * adapter cells give 12 - 2 = 10 >= 10, so a toast is shown instead.
	 */
	private void setGVItemClickListener(GridView gv) {
		gv.setOnItemClickListener(new OnItemClickListener() {

			// 单击的时候判断当前是不是群主 ，人的个数等于二
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast runs before the position checks, so button cells go through it too.
				GroupEmployeeMO member = (GroupEmployeeMO) parent.getItemAtPosition(position);
				ArrayList<String> filtedLocalMem = new ArrayList<String>();
				ArrayList<String> selectedLocalMem = new ArrayList<String>();
				ArrayList<String> temp = new ArrayList<String>();

				if (GroupService.isGroupOwner(m_handle)) {
					if (parent.getCount() == 2) {// 如果是群主，且只有邀请按钮
						if ((parent.getCount() - 1) == position) {// 如果是邀请按钮
							gotoSelectMemberActivity(filtedLocalMem, selectedLocalMem, temp);
						} else {
							jumpActivity(member);
						}
					} else {// 如果不是只有邀请按钮，但是包含邀请按钮和移除按钮
						if ((parent.getCount() - 1) == position) {// 当前点击的是移除按钮
							gotoRemoveContactActivity();

						} else if ((parent.getCount() - 2) == position) {// 当前点击的是邀请按钮
							if ((adapter.getCount() - 2) >= max) {
								Tools.showToast(GrouperDetailActivity.this, getResources().getString(
										R.string.add_member_show_max_num));
							} else {
								gotoSelectMemberActivity(filtedLocalMem, selectedLocalMem, temp);
							}
						} else {
							jumpActivity(member);
						}
					}
				} else {
					jumpActivity(member);
				}
			}

		});
	}

	/**
	 * Launches the enterprise member picker for a result. The current members' sip IDs are passed
	 * as filtedEnterpriseMem, and MAX_NUMBER comes from getGroupMaxMember(sipId). The returned
	 * selection is handled by checkIsFromSelectMemActivity.
	 */
	private void gotoSelectMemberActivity(ArrayList<String> filtedLocalMem, ArrayList<String> selectedLocalMem,
			ArrayList<String> temp) {
		Intent intent = new Intent(this, SelectMemberActivity.class);
		intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.edit_group_emp));
		intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.OK));
		intent.putExtra(SelectMemberActivity.SELECT_MODEL, SelectMemberActivity.SELECT_MODEL_ENTERPRISE);
		intent.putExtra("isSetResultOnBack", false);
		intent.putExtra("nextAction", "");
		List<String> currentGempList = getGempSipIdList(GroupService.getAllGroupEmp(m_handle));

		intent.putStringArrayListExtra("filtedEnterpriseMem",
				(ArrayList<String>) currentGempList);
		intent.putStringArrayListExtra("selectedEnterpriseMem", temp);
		intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
		intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
		intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "GROUPER_DETAIL_ACTIVITY");
		intent.putExtra("MAX_NUMBER", GroupService.getGroupMaxMember(sipId));
		intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Maps the member's sip ID to a uid. If it equals the user's own uid, the self-info screen
	 * opens; otherwise EmpDetailActivity opens with "emp_uid".
	 */
	private void jumpActivity(GroupEmployeeMO vp) {
		if (EnterpriseBookService.getUidBySipId(vp.getSipID()).equals(Tools.getOwnUID())) {
			Intent intent = new Intent(GrouperDetailActivity.this, SelfinfoDetailActivity.class);
			startActivity(intent);
		} else {
			String userid = EnterpriseBookService.getUidBySipId(vp.getSipID());
			Intent intent_ = new Intent(GrouperDetailActivity.this, EmpDetailActivity.class);
			intent_.putExtra("emp_uid", userid);
			startActivity(intent_);
		}
	}

	/**
	 * Copies the members, skipping index 0 and the last two entries. With size 6, indices 1 to 3
	 * are copied. The result is passed as a Serializable under RemoveContactActivity's simple
	 * name, together with the handle.
	 */
	private void gotoRemoveContactActivity() {
		List<GroupEmployeeMO> member = new ArrayList<GroupEmployeeMO>();
		for (int i = 0; i < allGrouperMemList.size(); i++) {
			if ((i != 0) && (i != allGrouperMemList.size() - 1) && (i != allGrouperMemList.size() - 2)) {
				member.add(allGrouperMemList.get(i));
				LogTools.d("TAG", "添加了一条 ");
			}
			if (allGrouperMemList.get(i).getName() != null) {

				LogTools.d("TAG", allGrouperMemList.get(i).getName());
			}
		}
		intent = new Intent(this, RemoveContactActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(RemoveContactActivity.class.getSimpleName(), (Serializable) member);
		bundle.putLong("handle", m_handle);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Joins the IDs with a trailing comma each: ["a","b"] gives "a,b,", and an empty list gives
	 * "".
	 */
	private String getIdsStr(List<String> sipIds) {
		String str = "";
		for (int i = 0; i < sipIds.size(); i++) {
			str += sipIds.get(i) + ",";
		}
		return str;
	}

	/**
	 * Shows a dialog whose tv_infore text is labelled remove. Tapping it sends GROUP_REMOVE for
	 * the member path gpath + "/" + sipID and closes the dialog. The result arrives later as a
	 * GROUP_REMOVE broadcast.
	 */
	private void showDialog(final GroupEmployeeMO groupEmployeeMO) {
		String message = groupEmployeeMO.getName();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_or_delete_groupmanager, null);
		TextView tv_infore;
		TextView cancle;

		tv_infore = (TextView) view.findViewById(R.id.tv_infore);
		cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_infore.setText(R.string.remove);
		builder.setView(view);
		final Dialog d = builder.show();

		tv_infore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String gpath = GroupService.getGroupPath(m_handle);
				String path = gpath + "/" + groupEmployeeMO.getSipID();
				delGroupEmp(path);
				d.dismiss();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});

	}

	/**
	 * 1.设置或取消群成员的管理员身份
	 * 
	 * @param groupEmployeeMO
	 * @param operation
	 */
	protected void setManager(GroupEmployeeMO groupEmployeeMO, String operation) {
		// The member path has the same gpath + "/" + sipID form used for removal.
		String gpath = GroupService.getGroupPath(m_handle);
		String gemppath = gpath + "/" + groupEmployeeMO.getSipID();

		callRemoteService(new String[] { ActivityCommand.SET_OR_CANCEL_MANAGER,
				"GROUP_SET_OR_CANCEL_MANAGER", operation, gemppath });
	}

	/**
	 * Confirming sends GROUP_DELETE_OLD with the handle and shows progress. onReceive closes the
	 * progress and the screen when that command comes back.
	 */
	private void delGroupDiaShow() {
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.setBtn_ok_text(Tools.getStringFormRes(this, R.string.enterprise_group_del));
		dlg.setBtn_cancle_text(Tools.getStringFormRes(this, R.string.delete_operation));
		dlg.show(Tools.getStringFormRes(this, R.string.group_delete), this, new Integer(0),
				new DialogPageStandard.IDialogCallBack() {
					@Override
					public void onok(boolean ok, Object tag) {
						if (ok) {
							delGroupCommand(m_handle);
							showProgress(R.string.group_deling);
						}
					}
				}, null);
	}

	/**
	 * Confirming sends GROUP_QUIT with the group path. quitGroupCommand then closes the screen.
	 */
	private void quitGroupDialogShow() {
		DialogPageStandard dlg = new DialogPageStandard();
		dlg.setBtn_ok_text(Tools.getStringFormRes(this, R.string.enterprise_group_quit));
		dlg.setBtn_cancle_text(Tools.getStringFormRes(this, R.string.delete_operation));
		dlg.show(Tools.getStringFormRes(this, R.string.is_or_not_quit_group), this, new Integer(0),
				new DialogPageStandard.IDialogCallBack() {
					@Override
					public void onok(boolean ok, Object tag) {
						if (ok) {
							String path = GroupService.getGroupPath(m_handle);
							quitGroupCommand(path);
						}
					}
				}, null);
	}

	/**
	 * 1.移除成员，点击移除成员按钮，其后出现dialog
	 * 2.点击确定后，调动callRemoteService(String[]cmd)方法，表示移除的方法
	 * 
	 */
	private void delGroupEmp(String memberPath) {
		callRemoteService(new String[] { ActivityCommand.REMOVE_FROM_GROUP, "GROUP_REMOVE",
				memberPath });
	}

	/**
	 * 1.群主或管理员显示成员列表，否则隐藏
	 */
	private void initEditState() {

		if (GroupService.isGroupOwner(m_handle) || GroupService.isGroupManager(m_handle)) {
			gv.setVisibility(View.VISIBLE);
		} else {
			gv.setVisibility(View.GONE);
		}
	}

	/**
	 * 1.用界面发生变化如修改过群描述或群名，而需要进行从数据库中重新取数据并刷新页面的情况
	 */
	private void loadData() {
		// Rereads the name and brief from the native properties, so the rename and notice screens
		// opened later receive current values.
		String displayName = Tools.get_data_prop(m_handle, (short) DataProp.DM_DISPLAY_NAME);
		tv_name.setText(displayName);
		group_name = displayName;
		group_bulleftn = Tools.get_data_prop(m_handle, (short) DataProp.DM_GM_BRIEF);
	}

	/**
	 * 1.发送删除群组命令
	 */
	private void delGroupCommand(long m_handle) {
		// The handle is sent as its decimal string; for example, handle 42 becomes "42".
		callRemoteService(new String[] { ActivityCommand.DELETE_GROUP_ACTIVITY, "GROUP_DELETE_OLD",
				String.valueOf(m_handle) });
	}

	/**
	 * 1.执行退出群组的后台逻辑
	 * 
	 * @param path
	 */
	private void quitGroupCommand(String path) {
		callRemoteService(new String[] { ActivityCommand.QUIT_GROUP, "GROUP_QUIT", path });
		// Finishes right after sending, without waiting for the GROUP_QUIT broadcast, which would
		// also finish the screen.
		finish();
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
		// Subscribes only to this action, and onReceive checks the action again.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int flag, Bundle data) {
		super.onReceive(action, flag, data);
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			String cmd = data.getString("FUNC");
			String[] params = data.getStringArray("PARAMS");
			if ("GROUP_MODIFY_NOTICE".equals(cmd)) {
				loadData();
				Tools.showToast(this, R.string.modify_groupbulletin_succeed);
			}
			if ("GROUP_MODIFY_NAME".equals(cmd)) {
				loadData();
				Tools.showToast(this, R.string.modify_groupname_succeed);
			}
			if ("GROUP_MODIFY_FAIL".equals(cmd)) {
				// A short array or a non-numeric index is caught and printed. An index that
				// matches neither property shows no toast.
				try {
					int index = Integer.valueOf(params[3]);
					LogTools.i(TAG, "onReceive modify groupinfo fail param[3] value" + index);
					if (index == DataProp.DM_DISPLAY_NAME) {
						Tools.showToast(this, R.string.modify_groupname_failed);
						return;
					}
					if (index == DataProp.DM_GM_BRIEF) {
						Tools.showToast(this, R.string.modify_groupbulletin_failed);
						return;
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if ("GROUP_REMOVE".equals(cmd)) {
				String str = getResources().getString(R.string.removed_from_group);
				// The removed member's name fills the removed_from_group format string. The grid
				// and the portrait are then reloaded.
				String name = EnterpriseBookService.getEmployeeBySipid(params[3]).getName();
				Tools.showToast(this, String.format(str, name));
				refreshEmpList();
				refreshPortrait();
			}
			if ("GROUP_SET_OR_CANCEL_MANAGER".equals(cmd)) {
				LogTools.d(TAG, "===========");
			}
			if ("GROUP_QUIT".equals(cmd)) {
				finish();
			}
			if ("SMS_SEND_TYPE".equals(cmd)
					&& "SEND_SMS".equals(params[0])) {
				jumpToSmsActivity();
			}
			if ("GROUP_DELETE_OLD".equals(cmd)) {
				LogTools.d(TAG, "删除群组" + params[3]);
				disProgress();
				finish();
			}

			// A successful join reloads the name, the member grid and the portrait.
			if ("GROUP_JOIN_MEMBER_SUCCESS".equals(cmd)) {
				loadData();
				refreshEmpList();
				refreshPortrait();
			}

			if ("GROUP_INVITE_SOMEONE_FAIL".equals(cmd)) {
				String remind = params[2];
				Tools.showToast(this, remind);
			}

		}
	}

	/**
	 * Collects the sip IDs of members whose first phone number passes isMobileNO, including the
	 * user, and opens SMSActivity with them as editable contacts. It returns silently if the
	 * user's own id is empty and shows a toast if no member qualifies.
	 */
	private void jumpToSmsActivity() {

		List<GroupEmployeeMO> lists = GroupService.getAllGroupEmp(m_handle);
		ArrayList<String> ids = new ArrayList<String>();
		String own_id = Tools.get_own_id();
		if (TextUtils.isEmpty(own_id)) {
			return;
		}
		for (int i = 0; i < lists.size(); i++) {
			String[] tels = lists.get(i).getTelArray();
			if ((tels != null) && (tels.length > 0)) {
				String num = tels[0];
				if (Tools.isMobileNO(num)) {
					ids.add(lists.get(i).getSipID());
				}
			}
		}
		if (ids.size() <= 0) {
			Tools.showToast(this, R.string.all_member_tel);
			return;
		}
		Intent intent = new Intent(this, SMSActivity.class);
		intent.putStringArrayListExtra("CONTACTS_VALUE", ids);
		intent.putExtra("CONTACTS_EDITABLE", true);
		startActivity(intent);

	}

	/**
	 * Works like jumpToSmsActivity but leaves out the user's own id. If nothing qualifies, it
	 * still proceeds when the group has a single member whose first number is mobile. For example,
	 * a group holding only the user with a mobile number opens CreateMeetingActivity with an empty
	 * list; any other empty case shows a toast.
	 */
	private void jumptomeetingactivity() {
		List<GroupEmployeeMO> lists = GroupService.getAllGroupEmp(m_handle);
		ArrayList<String> ids = new ArrayList<String>();
		String own_id = Tools.get_own_id();
		if (TextUtils.isEmpty(own_id)) {
			return;
		}
		for (int i = 0; i < lists.size(); i++) {
			String[] tels = lists.get(i).getTelArray();
			if ((tels != null) && (tels.length > 0)) {
				String num = tels[0];
				String id = lists.get(i).getSipID();
				if (Tools.isMobileNO(num) && !(id.equals(own_id))) {
					ids.add(lists.get(i).getSipID());
				}
			}
		}
		if (ids.size() <= 0) {
			// With one member, the empty ids list can only mean that member was excluded as the
			// user or had no mobile first number, so the check below decides.
			if (lists.size() == 1) {// 只要你自己
				if ((lists.get(0).getTelArray() != null) && (lists.get(0).getTelArray().length > 0)
						&& Tools.isMobileNO(lists.get(0).getTelArray()[0])) {
					// 可以通话
				} else {
					Tools.showToast(this, R.string.all_member_tel);
					return;
				}
			} else {
				Tools.showToast(this, R.string.all_member_tel);
				return;
			}

		}
		Intent intent = new Intent(this, CreateMeetingActivity.class);
		intent.putStringArrayListExtra(CreateMeetingActivity.FILTED_ENTERPRISE_MEM, ids);
		intent.putExtra("FLAG_JUMP_TO_CREATEMEETING_ACTIVITY",
				"CREATEMEETING_FROM_GROUP_DETAIL");
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("GrouperDetailActivity", "GrouperDetailActivity===>onDestroy");
	}

	/**
	 * 1.刷新群号码列表数据
	 */
	private void refreshEmpList() {
		// Updates the list in place rather than replacing it, then tells the adapter to redraw.
		allGrouperMemList.clear();
		allGrouperMemList.addAll(GroupService.loadGroupEmp(m_handle));
		setgroupnum();
		adapter.notifyDataSetChanged();

	}

	/**
	 * For the owner, the label leaves out the cells treated as buttons: 2 when the list size is
	 * not 2, otherwise 1. For example, owner size 5 gives "3人" and owner size 2 gives "1人". A
	 * non-owner with size 4 gives "4人".
	 */
	private void setgroupnum() {
		if (GroupService.isGroupOwner(m_handle)) {
			if (allGrouperMemList.size() != 2) {
				tv_grouper_count.setText(new StringBuilder().append(allGrouperMemList.size() - 2).append("人").toString());
			} else {
				tv_grouper_count.setText(new StringBuilder().append(allGrouperMemList.size() - 1).append("人").toString());
			}

		} else {
			tv_grouper_count.setText(new StringBuilder().append(allGrouperMemList.size()).append("人").toString());
		}
	}

	/**
	 * 1.刷新群组头像
	 */
	private void refreshPortrait() {
		ivGPPortrait.showPortrait(m_handle);
	}

	/**
	 * Maps each sip ID to itself so the map acts as a membership set; duplicate IDs collapse into
	 * one key.
	 */
	private Map<String, String> transListToMap(List<GroupEmployeeMO> ls) {
		Map<String, String> map = new HashMap<String, String>();
		for (GroupEmployeeMO gmo : ls) {
			map.put(gmo.getSipID(), gmo.getSipID());
		}
		return map;
	}

	/**
	 * 1.将list类型数据写入到新list中，并return
	 * @param ls
	 * @return
	 */
	private ArrayList<String> getGempSipIdList(List<GroupEmployeeMO> ls) {
		ArrayList<String> list = new ArrayList<String>();
		for (GroupEmployeeMO gmo : ls) {
			LogTools.i(TAG, "GrouperDetailActivity : getGempSipIdList geo.getsipId === >" + gmo.getSipID());
			list.add(gmo.getSipID());
		}
		LogTools.i(TAG, "GrouperDetailActivity : getGempSipIdList Tools.getOwnid === >" + Tools.getOwnId());
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_modifyname:
		case R.id.iv_modifyname:
			intent = new Intent(this, AddGroupNameActivity.class);
			intent.putExtra(AddGroupNameActivity.class.getSimpleName(), GrouperDetailActivity.class.getSimpleName());
			intent.putExtra("m_notice", group_bulleftn);
			// The handle is passed as a string, and group_name + "" turns a null name into "null".
			intent.putExtra("m_handle", m_handle + "");
			intent.putExtra("group_name", group_name + "");
			startActivity(intent);
			break;
		case R.id.tv_gnotise:
			intent = new Intent(this, AddGroupNoticeActivity.class);
			intent.putExtra(AddGroupNoticeActivity.class.getSimpleName(), GrouperDetailActivity.class.getSimpleName());
			intent.putExtra("group_notice", group_bulleftn);
			intent.putExtra("m_handle", m_handle + "");
			intent.putExtra("group_name", group_name);
			startActivity(intent);
			break;
		case R.id.send_message:
			intent = new Intent(this, IMActivity.class);
			intent.putExtra("sessionType", "GIM");
			intent.putExtra("sipId", sipId);
			startActivity(intent);
			break;
		case R.id.send_netcall:
			// 正在视频会议时不能创建会议
			if (GloabData.IS_ENTERMEETING) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您正在视频会议，不能创建会议", this, null, null, "提示");
			} else {
				jumptomeetingactivity();
			}
			break;
		case R.id.iv_send_sms:
			jumpToSmsActivity();
			break;
		case R.id.session_on_off_toggle:
			// Flips the toggle and stores the "GIM" notice setting. initNoticeMap then rebuilds
			// the cached map, so getNoticeSetting reflects the change.
			if (msgToggle.isSelected()) {
				msgToggle.setSelected(false);
				SessionService.updateNoticeSetting(sipId, "GIM", false);
				SessionFactory.initNoticeMap();
			} else {
				msgToggle.setSelected(true);
				SessionService.updateNoticeSetting(sipId, "GIM", true);
				SessionFactory.initNoticeMap();
			}

			boolean isSet = SessionFactory.getNoticeSetting().containsKey(sipId);
			Log.i(TAG, "isSet===>" + isSet);
			break;
		case R.id.bt_clear_group_im_history:
			DialogPageStandard dlg = new DialogPageStandard();
			dlg.setBtn_ok_text(Tools.getStringFormRes(this, R.string.OK));
			dlg.show(Tools.getStringFormRes(this, R.string.group_delete_history), this, 0,
					new DialogPageStandard.IDialogCallBack() {

						@Override
						public void onok(boolean ok, Object tag) {
							if (ok) {
								// Deletion runs off the main thread, and its result returns
								// through handler.
								new DelSessionHistoryThread(sipId, GloabData.GIM).start();
							}
						}
					}, null);
			break;
		case R.id.tv_del_exist_group:
			// When the user is offline, a tip is shown and no dialog opens.
			if (!Tools.isOwnOnLine()) {

				Tools.showTips(this, getResources().getString(R.string.offLine_tips));
				return;
			}
			if (GroupService.isGroupOwner(m_handle)) {
				delGroupDiaShow();
			} else {
				quitGroupDialogShow();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps its own copies of sipId and the session type, taken at construction. It posts the
	 * Boolean result of deleteIMHistoryBySipid to handler.
	 */
	private class DelSessionHistoryThread extends Thread {
		private String sipId;
		private String sType;

		@Override
		public void run() {
			boolean issuccess = SessionService.deleteIMHistoryBySipid(sipId, sType);
			Message message = new Message();
			message.obj = issuccess;
			handler.sendMessage(message);
		}

		public DelSessionHistoryThread(String sipId, String sType) {
			this.sipId = sipId;
			this.sType = sType;
		}
	}

}
