/*
 * Collects a group name and asks the remote service either to create a group or to rename one. The
 * mode comes from the static style string read from the launching intent. onCreate reads the
 * intent, builds the title bar, then the edit view. The right title button validates the text and
 * sends the command. Creation keeps a progress dialog up until onReceive gets a GROUP_CREATE_NEW
 * broadcast, which on success opens the group chat and on failure shows a toast. Renaming sends
 * its command and finishes at once.
 */
package com.chinamobile.uc.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.api.utils.android.ToastUtils;
import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.bservice.group.GroupService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.LimitEditNumberView;
import com.chinamobile.uc.view.TitleBar;

import seldano.Tools;

import dalrevo.ndk_interface.DataProp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddGroupNameActivity extends BaseActivity {
	public static final int REQUEST_CODE = 0x123;
	private String name;
	private LimitEditNumberView limitView;
	/**
	 * Number of parameters a successful GROUP_CREATE_NEW broadcast must carry; index 3 then holds
	 * the group SIP id and index 4 the name.
	 */
	private static int proactiveParaCount = 5;
	/**
	 * Static, so the value set in initIntentData is shared by all instances; it holds the
	 * launching screen's simple class name and picks create or rename mode.
	 */
	public static String style = "";

	TitleBar titleBar;
	/** 设置右按钮 */
	TextView right;
	LinearLayout rightLl;
	private Intent intent;
	/** 群组路径 */
	private String gpath = null;
	/** 判断群名称是否正确的正则 */
	public static final String GROUPNAME_REGEX = "^[a-zA-Z0-9_\u4e00-\u9fa5]+$";
	
	private String groupName;
	
	/***加载等待条***/
	private DialogPageStandard dialogTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_groupname);

		// Order matters: initTitleView picks its texts from groupName read from the intent, and
		// initEditText hands the title bar's right views to limitView.
		try {
			initIntentData();
			initTitleView();
			initEditText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * intent  data  初始化
	 */
	private void initIntentData(){
		intent =  getIntent();
		style = intent.getStringExtra(AddGroupNameActivity.class.getSimpleName());
		groupName = intent.getStringExtra("group_name");
	}
	
	
	private void initEditText() {
		// The owner's display name is looked up by their own SIP id; when it is empty, only the
		// plain hint is set and no mode-specific setup runs.
		name = Tools.getNameBySipid(Tools.get_own_id());
		limitView = (LimitEditNumberView) findViewById(R.id.limit_edit_number_view);
		limitView.setLimitNumber("20");
		limitView.setEditTextHeight(356);
		limitView.addViewListener(right, rightLl);
		
		String hint = getResources().getString(R.string.create_new_group);
		if(TextUtils.isEmpty(name)){
			limitView.setHint(hint);
			return;
		}
		// In create mode the hint becomes the owner's name followed by the create_new_group text,
		// and a blank field later falls back to it; in rename mode the current name is prefilled.
		if (style.equals(GroupListActivity.class.getSimpleName())) {
			limitView.setHint(new StringBuilder(name).append(hint).toString());
		} else if (style.equals(GrouperDetailActivity.class.getSimpleName())) {
			if (!TextUtils.isEmpty(groupName)) {
				limitView.getEditText().setText(groupName);
			}
		}
	}
	
	
	
	
	
	/**
	 * 判断改群名称是否合法
	 * @return
	 */
	private boolean isRightGroupName(String trim) {
		// Because of the +, an empty string fails; for example "Team_1" matches, while "Team 1"
		// fails on the space.
		Pattern pattern = Pattern.compile(GROUPNAME_REGEX);
		Matcher matcher = pattern.matcher(trim);
		return matcher.matches();
	}

	private void initTitleView() {
		titleBar = new TitleBar(this);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		right = titleBar.getRightTextView();
		rightLl = titleBar.getRightLlinearLayout();
		// The right button starts unclickable and is passed with its layout to
		// limitView.addViewListener in initEditText.
		right.setClickable(false);
		// An empty group_name extra gives the create-mode wording; a present one gives the rename
		// wording.
		if(TextUtils.isEmpty(groupName)){
			right.setText(getResources().getString(R.string.commit_group));
			titleBar.setTitleText(R.string.edit_groupname_titlebar);
		}else{
			right.setText(getResources().getString(R.string.OK));
			titleBar.setTitleText(R.string.edit_groupname_titlebar1);
		}
		
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				AddGroupNameActivity.this.finish();
			}

			@Override
			public void OnClickRightButton() {
				if (!TextUtils.isEmpty(style)) {
					/**由群列表页面跳至此页面**/
					if (style.equals(GroupListActivity.class.getSimpleName())) {
						// Emptiness is checked on the trimmed text, but the regex gets the
						// untrimmed text, so leading or trailing spaces are rejected.
						if (!TextUtils.isEmpty(limitView.getEditTextContent().trim())) {
							if(!isRightGroupName(limitView.getEditTextContent())){
								ToastUtils.showShortToast(AddGroupNameActivity.this, "群组名称只能为汉字、数字、字母或下划线");
								return;
							}		
							groupName = limitView.getEditTextContent();
						} else {
							// A blank field falls back to the hint, so the group is created under
							// the suggested default name.
							if(TextUtils.isEmpty(limitView.getEditText().getHint())){
								Tools.showToast(AddGroupNameActivity.this, R.string.please_write_your_groupname);
								return;
							}
							groupName = limitView.getHint();
						}
						sendCreateGroup(groupName);
					}
					/**由群详情页面跳至此页面**/
					else if (style.equals(GrouperDetailActivity.class.getSimpleName())) {
						String newContent = limitView.getEditTextContent();
						// Renaming needs both the typed name and the original groupName from the
						// intent.
						if(TextUtils.isEmpty(newContent) || TextUtils.isEmpty(groupName)){
							Tools.showToast(AddGroupNameActivity.this, Tools.getStringRes(AddGroupNameActivity.this, R.string.please_write_your_groupname));
							return;
						}
						if(!isRightGroupName(newContent)){
							ToastUtils.showShortToast(AddGroupNameActivity.this, "群组名称只能为汉字、数字、字母或下划线");
							return;
						}
						// An unchanged name only shows a toast and keeps the screen open.
						if(newContent.equals(groupName)){
							Tools.showToast(AddGroupNameActivity.this, R.string.no_notify_your_groupname);
						}else{
							// m_handle is parsed as a long to read the group's DM_GM_BRIEF
							// property, which is sent along with the new name and the handle
							// string.
							String m_handle = intent.getStringExtra("m_handle");
							String group_bulleftn = Tools.get_data_prop(Long.valueOf(m_handle), (short) DataProp.DM_GM_BRIEF);
							callRemoteService(new String[] { ActivityCommand.MODIFY_GROUP_NAME, "GROUP_MODIFY_NAME",
									group_bulleftn, limitView.getEditTextContent(), m_handle });
							// Finishes without waiting for a reply to the rename.
							finish();
						}
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 发送创建群组请求
	 * 
	 * @param name
	 */
	private void sendCreateGroup(String name) {
		// Sends the create command with an empty fourth parameter; the screen stays open behind
		// the progress dialog until onReceive handles the result.
		callRemoteService(new String[] { ActivityCommand.CREATE_GROUP_ACTIVITY,
				"GROUP_CREATE_NEW", name, "" });
		/**加载等待条**/
	    dialogTool = new DialogPageStandard();
	    dialogTool.showProgressCircleWithoutButton("群组创建中...",this);
	    //创建群
		AcUploadUtils acUploadUtils = AcUploadUtils.getInstence();
		// Reports the creation through AcUploadUtils with fixed codes and the current time in
		// milliseconds as text.
		acUploadUtils.actionUpload("1012", "1012001", System.currentTimeMillis()+"","", "", AddGroupNameActivity.this); 
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter mBCActionFilter) {
		// Registers the single broadcast action that onReceive handles.
		mBCActionFilter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle extras) {
		if ("BC_CHINAMOBILE_UC_CMD".equals(action)) {
			String cmds = extras.getString("FUNC");
			String[] para_list = extras.getStringArray("PARAMS");
			if ("GROUP_CREATE_NEW".equals(cmds)) {
				if (para_list[0].compareTo("PUBLIC_GROUP_Created") == 0) {

					// A success broadcast with any other parameter count is ignored, which leaves
					// the progress dialog open.
					if (para_list.length == proactiveParaCount) {
						/**消除等待条**/
						dialogTool.close_ProgressBar();
						String groupName;
						// 取得群名称
						if (!TextUtils.isEmpty(para_list[4].toString())) {
							groupName = para_list[4].toString();
						} else {
							groupName = "自定义";
						}
						// 取得群SipId
						String groupSipId = para_list[3].toString();
						// 显示群组创建成功
						Tools.showToast(this,R.string.group_create_success);
						// 获取群路径，传给消息界面
						gpath = GroupService.getGroupPath(GroupService
								.getGroupHandleByID(groupSipId));
						// Opens the group chat in group-IM mode, flagged for adding members. It
						// passes the SIP id, the name and the path resolved from the id's handle,
						// then closes this screen.
						Intent intent = new Intent(this, IMActivity.class);
						intent.putExtra("sessionType", "GIM");
						intent.putExtra("sessionTypeAdd", "GroupAddMember");
						intent.putExtra("groupSipId", groupSipId);
						intent.putExtra("groupName", groupName);
						intent.putExtra("gpath", gpath);

						startActivity(intent);
						finish();
					}
				}
				// On failure, index 2 carries the message; an empty one falls back to the
				// create_group_failed string.
				if (para_list[0].compareTo("CREATE_PUBLIC_GROUP_FAILED") == 0) {
					String fail_text = para_list[2];
					dialogTool.close_ProgressBar();
					if (TextUtils.isEmpty(fail_text))
					{
						Tools.showToast(this, Tools.getStringFormRes(this, R.string.create_group_failed));
					} 
					else 
					{
						Tools.showToast(this, fail_text);
					}
				}
			}
		}
	}

}
