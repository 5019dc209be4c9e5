/*
 * Displays one notice passed in by NoticeListActivity, as either a meeting invitation or plain
 * text. onCreate runs initTitle, initView and initData in that order, because initData writes into
 * the views that initView looks up. initData reads the NoticeMO extra stored under
 * NoticeListActivity's simple name. When the title is exactly the join-meeting notice text,
 * NoticeService parses the content into a NoticeMeetingMO that fills the meeting rows. Otherwise
 * the meeting layout and type icon are hidden and the raw content is shown. Any exception during
 * setup is printed, and the screen stays as far as it got.
 */
package com.chinamobile.uc.activity.notice;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.uc.BaseActivity;
import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.notice.NoticeService;
import com.chinamobile.uc.view.TitleBar;
import com.chinamobile.uc.vo.NoticeMO;
import com.chinamobile.uc.vo.NoticeMeetingMO;

/**
 * 代表显示一个通知的消息
 */
public class ShowSingleNoticeActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private TextView title;
	private TextView date;

	private TextView createrTV;
	private TextView topicTV;
	private TextView beginTimeTv;
	private TextView durationTV;
	private TextView ownerPswTV;
	private TextView intoWayTV;
	private TextView meetingNumTV;
	private NoticeMO notice;
	private ImageView iv_typeIcon;
	private TextView typeTV;
	/**
	 * 普通通知的内容
	 */
	private TextView tv_cancelNotice;
	/**
	 * 参加会议通知的整个布局，普通通知时隐藏
	 */
	private LinearLayout ll_joinNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_single_notice);
		try {
			// 定义标题
			initTitle();

			// 初始化 view对象
			initView();

			// 初始化需要显示的数据信息
			initData();

		} catch (Exception e) {
			e.printStackTrace();
		}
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

	/**
	 * 显示一个通知的内容
	 */
	private void initData() {
		// The key must match the one NoticeListActivity passes to putExtra; with no extra the
		// method does nothing and the views keep their layout defaults.
		notice = (NoticeMO) getIntent().getSerializableExtra(
				NoticeListActivity.class.getSimpleName());
		if (notice != null) {
			title.setText(notice.getTitle());
			date.setText(notice.getDate());
			String content = notice.getContent();
			// The branch depends only on the exact title text, so a meeting notice with any other
			// title falls through to the plain-text branch.
			if ("参加会议通知".equals(notice.getTitle())) {
				// 参加会议通知
				NoticeMeetingMO nmMO = NoticeService
						.getNoticeMeeMoByContent(content);
				createrTV.setText(nmMO.getCreater());
				topicTV.setText(nmMO.getTopic());
				beginTimeTv.setText(nmMO.getBeginTime());
				durationTV.setText(nmMO.getDuration());
				intoWayTV.setText(nmMO.getIntoWay());
				ownerPswTV.setText(nmMO.getOwnerPsw());
				meetingNumTV.setText(nmMO.getMeetingNum());
				typeTV.setText(nmMO.getType());
				// Only the exact audio type text picks the voice icon; every other type value gets
				// the video icon.
				if (nmMO.getType().equals("音频")) {
					iv_typeIcon.setImageResource(R.drawable.meeting_icon_voice_press);
				}else{
					iv_typeIcon.setImageResource(R.drawable.meeting_icon_video_press);
				}
			} else {
				// After hiding both, only the title, date and plain content remain visible.
				iv_typeIcon.setVisibility(View.GONE);
				ll_joinNotice.setVisibility(View.GONE);
				tv_cancelNotice.setText(content);
			}
		}
	}

	/**
	 * 初始化view对象
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.tv_noticeTitle);
		date = (TextView) findViewById(R.id.tv_noticeDate);
		// 发起者
		createrTV = (TextView) findViewById(R.id.tv_creater);
		// 会议主题
		topicTV = (TextView) findViewById(R.id.tv_topic);
		// 会议开始时间
		beginTimeTv = (TextView) findViewById(R.id.tv_beginTime);
		// 会议时长
		durationTV = (TextView) findViewById(R.id.tv_duration);
		// 主持人密码
		ownerPswTV = (TextView) findViewById(R.id.tv_ownerPsw);
		// 接入方式
		intoWayTV = (TextView) findViewById(R.id.tv_intoWay);
		// 会议号
		meetingNumTV = (TextView) findViewById(R.id.tv_meetingNum);
		// 类型 音频 视频
		typeTV = (TextView) findViewById(R.id.tv_type);
		iv_typeIcon = (ImageView) findViewById(R.id.iv_typeIcon);

		// 参加会议通知布局与普通通知内容
		ll_joinNotice = (LinearLayout) findViewById(R.id.ll_joinNotice);
		tv_cancelNotice = (TextView) findViewById(R.id.tv_cancelNotice);
	}

	@Override
	protected void setBroadcaseFilter(IntentFilter filter) {
	}
}
