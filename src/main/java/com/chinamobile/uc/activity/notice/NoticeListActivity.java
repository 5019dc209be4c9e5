/*
 * Lists the stored notices of type 1 and opens the tapped one in ShowSingleNoticeActivity.
 * onCreate builds the title bar, reads the list through NoticeService and binds it to
 * NoticeListAdapter. Tapping an unread notice first marks it read, reloads the list through
 * updateUI and broadcasts a command so other screens can refresh. The NoticeMO is passed as an
 * intent extra keyed by this class's simple name, and the detail screen reads it back with that
 * same key.
 */
package com.chinamobile.uc.activity.notice;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.NoticeListAdapter;
import com.chinamobile.uc.bservice.notice.NoticeService;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.NoticeMO;

import seldano.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表通知列表
 */
public class NoticeListActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private ListView mLv;
	private List<NoticeMO> mNotices;
	private NoticeListAdapter mAdapter;
	private NoticeService mNoticeService;
	private TextView emptyTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_list);
		try {
			// 设置标题栏
			initTitle();

			// 加载数据
			emptyTv = (TextView) findViewById(R.id.tv_no_notice);
			// Kept in a field because the click listener and updateUI use it after onCreate
			// returns.
			mNoticeService = new NoticeService(this);
			// 从数据库读取类型为1的通知数据
			mNotices = mNoticeService.getNoticeListDataByType(1);
			mLv = (ListView) findViewById(R.id.lv_notice_list);
			// A null result becomes an empty list so the adapter always gets a list; null and
			// empty both show the no-notice text.
			if(mNotices==null){
				mNotices = new ArrayList<NoticeMO>();
				emptyTv.setVisibility(View.VISIBLE);
			}else if(mNotices.size()==0){
				emptyTv.setVisibility(View.VISIBLE);
			}
			mAdapter = new NoticeListAdapter(mNotices, this);
			mLv.setAdapter(mAdapter);
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					NoticeMO notice = (NoticeMO) parent
							.getItemAtPosition(position);
					// 首先点击的时候记录已经读取过了
					if ("0".equals(notice.getState())
							|| TextUtils.isEmpty(notice.getState())) {
						if (mNoticeService != null) {
							// The id string is parsed with Integer.valueOf, so it must hold a
							// decimal integer or a NumberFormatException is thrown from the
							// listener.
							mNoticeService.setHasReaded(Integer.valueOf(notice
									.getId()));
							// 重新从数据库读取数据
							updateUI();
							// 广播系统通知命令
							Tools.broadcast("BC_CHINAMOBILE_UC_CMD",
									"CMD_SYS_NOTIFY");
						}
					}
					Intent intent = new Intent(NoticeListActivity.this,
							ShowSingleNoticeActivity.class);
					intent.putExtra(NoticeListActivity.class.getSimpleName(),
							notice);
					startActivity(intent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 从数据库重新读取数据,并刷新UI
	 */
	protected void updateUI() {
		// Re-reads the type 1 notices so the adapter shows the new read state at once.
		mNotices = mNoticeService.getNoticeListDataByType(1);
		mAdapter.updateData(mNotices);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}

	/**
	 * 设置标题栏
	 */
	private void initTitle() {
		mTitleBar = new TitleBar(this);
		mTitleBar.setTitleText(R.string.titlebar_notice);
		mTitleBar.setLeftBackgroundResource(R.drawable.icon_back);
		mTitleBar.setOnTileClickListener(new TitleBar.OnTitleBarClickListener() {

			@Override
			public void onClickLeftButton() {
				// 类似于返回键返回
				onBackPressed();
			}

			@Override
			public void OnClickRightButton() {

			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	
}
