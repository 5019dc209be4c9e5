/*
 * Edits a group notice in one of two modes, picked by the static style string from the launching
 * intent: as a step in creating a group, or as a change to an existing group's notice. onCreate
 * reads the intent, builds the title bar, then the limited edit view. The right title button calls
 * changeGroupNotice, which validates the text, sends a command through callRemoteService and
 * finishes without waiting for a reply.
 */
package com.chinamobile.uc.activity.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.serverservice.ActivityCommand;
import com.chinamobile.uc.view.LimitEditNumberView;
import com.chinamobile.uc.view.TitleBar;

import seldano.LogTools;
import seldano.Tools;

/**
 * 添加群公告的页面
 */
public class AddGroupNoticeActivity extends BaseActivity {

	private static final String TAG = "AddGroupNoticeActivity";
	
	private String name;
	private String notice;
	private LimitEditNumberView limitView;
	
	/**
	 * Static, so it is shared by all instances; it holds the launching screen's simple class name.
	 */
	private static String style = "";

	TitleBar titleBar;
	private Intent intent;
	
	/** 设置右按钮  */
	TextView right;
	/**
	 * Original notice from the intent, loaded only in detail mode and compared with the edited
	 * text to detect no change.
	 */
	private String group_notice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_groupnotice);

		try {
			initIntentData();
			initTitleView();
			initEditText();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化 Intent  data
	 */
	private void initIntentData(){
		intent =  getIntent();
		style = intent.getStringExtra(AddGroupNoticeActivity.class.getSimpleName());
	}
	
	/**
	 * 改变群公告
	 */
	private void changeGroupNotice(){
		if(!TextUtils.isEmpty(style)){
			if(style.equals(AddGroupNameActivity.class.getSimpleName())){
				// This extra is keyed by the full class name, unlike style, which uses the simple
				// name.
				name = getIntent().getStringExtra(
						AddGroupNameActivity.class.getName());
				notice = limitView.getEditTextContent();
				// Text containing emoji only gets a toast; otherwise the create request is sent
				// with the name and the notice.
				if (Tools.containsEmoji(notice)) {
					Tools.showToast(this,R.string.do_not_contain_emoji);
				}else{
					sendCreateGroup();
				}
			}else if(style.equals(GrouperDetailActivity.class.getSimpleName())){
				String m_handle = intent.getStringExtra("m_handle");
				String groupName = intent.getStringExtra("group_name");
				String noticeContent = limitView.getEditTextContent();
				LogTools.i(TAG, "AddGroupNotice changeGroupNotice TextUtils.isEmpty(noticeContent) value ===>"+TextUtils.isEmpty(noticeContent));
				LogTools.i(TAG, "AddGroupNotice changeGroupNotice noticeContent value ===>"+noticeContent);
				if(!TextUtils.isEmpty(noticeContent)){// 不为空说明有改动
					if (Tools.containsEmoji(noticeContent)) {
						Tools.showToast(this,R.string.do_not_contain_emoji);
					}else{
						// Unchanged text only shows a toast and keeps the screen open.
						if(!TextUtils.isEmpty(group_notice) && group_notice.equals(noticeContent)){
							Tools.showToast(this,R.string.no_notify_your_notice);
						}else{
							callRemoteService(new String[] { ActivityCommand.MODIFY_GROUP_NOTICE, "GROUP_MODIFY_NOTICE", noticeContent,
									groupName, m_handle });
							finish();
						}
					}			
				}else{
					// An empty field sends the default no-notice text when the group had no
					// notice. When it had one, an empty string is sent so the notice is cleared.
					if(TextUtils.isEmpty(group_notice)){
						callRemoteService(new String[] { ActivityCommand.MODIFY_GROUP_NOTICE, "GROUP_MODIFY_NOTICE",  Tools.getStringFormRes(this, R.string.no_notise_grouper),
								groupName, m_handle });
					}else{// 放空也送出去，群公告以用户放空为准
						callRemoteService(new String[] { ActivityCommand.MODIFY_GROUP_NOTICE, "GROUP_MODIFY_NOTICE", "",
							groupName, m_handle });
					}
					finish();
				}
			}				
		}
	}


	private void initEditText() {
		limitView = (LimitEditNumberView) findViewById(R.id.limit_edit_number_view);
		limitView.setLimitNumber("200");
		limitView.setEditTextHeight(250);
		// Reads titleBar, so initTitleView must run before this method.
		limitView.addViewListener(right,titleBar.getRightLlinearLayout());
		if(GrouperDetailActivity.class.getSimpleName().equals(style)){
			group_notice = intent.getStringExtra("group_notice");
			LogTools.i(TAG, "AddGroupNotice initEditText TextUtils.isEmpty(group_notice) value ===>"+TextUtils.isEmpty(group_notice));
			LogTools.i(TAG, "AddGroupNotice initEditText group_notice value ===>"+group_notice);
			// With no stored notice, the default text is only a hint, so the field stays empty and
			// changeGroupNotice takes its empty-content branch.
			if(TextUtils.isEmpty(group_notice)){
				limitView.getEditText().setHint(Tools.getStringFormRes(this, R.string.no_notise_grouper));
			}else{
				limitView.getEditText().setText(group_notice);
			}
		}
	}

	private void initTitleView() {
		titleBar = new TitleBar(this);
		titleBar.setTitleText(R.string.edit_groupnotice_titlebar);
		titleBar.setLeftBackgroundResource(R.drawable.icon_back);
		right = titleBar.getRightTextView();
		// The right button starts unclickable and is handed to limitView.addViewListener in
		// initEditText.
		right.setClickable(false);
		titleBar.setRightText(R.string.OK);
		titleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				onBackPressed();
			}

			@Override
			public void OnClickRightButton() {
				changeGroupNotice();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 发送创建群组请求
	 */
	private void sendCreateGroup() {
		callRemoteService(new String[] { ActivityCommand.CREATE_GROUP_ACTIVITY,
				"GROUP_CREATE_NEW", name, notice });

		// RESULT_OK is set as soon as the request is sent, before any reply arrives.
		setResult(RESULT_OK);

		finish();
	}
	
	@Override
	protected void setBroadcaseFilter(IntentFilter mBCActionFilter) {
		mBCActionFilter.addAction("BC_CHINAMOBILE_UC_CMD");
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle extras) {
		// Has no broadcast handling of its own and passes every action to BaseActivity.
		super.onReceive(action, resultCode, extras);
	}
	
	/**
	 * 页面销毁的时候
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		android.util.Log.i(TAG, "AddGroupNoticeActivity===>onDestroy");
	}
}
