/*
 * Shows the user's meetings in a pull-to-refresh expandable list and offers buttons to start an
 * audio or video meeting or to book one. Every list query goes through MeetingService, and its
 * reply comes back as a broadcast to MyReceiver1. The receiver passes the parsed meetings to
 * treatMeetingList and then sets the footer through initListViewFooterViewState. The paging fields
 * pageNo, isFresh and isLoadNext are shared by the refresh listener, the loading-layout click
 * handler and the receiver. Entering a meeting first asks for its details, and the matching detail
 * reply then calls joinMeeting.
 */
package com.chinamobile.uc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.SelectMemberActivity;
import com.chinamobile.uc.activity.mediax.conference.CreateMeetingActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingDetailActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingEndlistActivity;
import com.chinamobile.uc.adapter.MeetingListAdapter;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.serverservice.AcUploadUtils;
import com.chinamobile.uc.view.DialogPageStandard;
import com.chinamobile.uc.view.MeetingListListView;
import com.chinamobile.uc.vo.ConferenceRequestfulResultModel;
import com.chinamobile.uc.vo.MeetingMO;
import com.huawei.rcs.call.MeetingApi;

import seldano.GloabData;
import seldano.LogTools;
import seldano.MeetingConstant;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.List;

/**
 * Meeting list fragment
 */
public class MeetingFragment extends BaseFragment implements View.OnClickListener {
	private static String TAG = MeetingFragment.class.getSimpleName();
	/**
	 * Static, so it outlives this instance. It is set in onCreateView and returned by getContext,
	 * which means getContext gives null before the first view is created.
	 */
	private static Context ActivityContext;
	private View view;
	
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView loadStateTextView;

	/**
	 * Shared dialog helper. The progress circle shown when entering a meeting is closed by the
	 * receiver on a detail failure, a conference stop or a MEETING_CONNECTED broadcast.
	 */
	private DialogPageStandard dps;

	// layout file
	private TextView meetingnotice;
	private MeetingListAdapter adapter;
	private MeetingListListView meetingListView;
	private LinearLayout bookBtn;
	private LinearLayout vadiomeeting;
	private LinearLayout phonemeeting;
	private LinearLayout ceshi;
	private View headview;

	// page number
	private int pageNo = 1;
	// not start notice
	private List<MeetingMO> notStartItems = new ArrayList<MeetingMO>();
	// ended notice
	private List<MeetingMO> endedStartItems = new ArrayList<MeetingMO>();
	// processing notice
	private List<MeetingMO> processingItems = new ArrayList<MeetingMO>();
	// list three's notice
	private List<List<MeetingMO>> allItems = new ArrayList<List<MeetingMO>>();

	/**
	 * Set while a page-1 refresh is in flight, so repeated pull, meeting-end or meeting-change
	 * triggers do not send duplicate queries. The receiver clears it when the list reply arrives,
	 * whether the query succeeded or failed.
	 */
	private boolean isFresh = false;
	/**
	 * Total meeting count reported by the last successful list reply. It is compared with the
	 * number of loaded items to decide whether the "load more" footer is shown.
	 */
	private int size = 0;
	/**
	 * Set while a next-page query is in flight. It also tells the receiver to roll pageNo back if
	 * that page fails.
	 */
	private boolean isLoadNext = false;

	/**
	 * Lets refleshView query only once. After its first call, later registration-success events no
	 * longer trigger a reload.
	 */
	private boolean isrequestdata = true;
	/**
	 * True while the header notice is detached from the list. treatMeetingList re-adds it at the
	 * start of its next call.
	 */
	private boolean isShowheadview = false;
	private static final boolean is_open_check_lifecycle_log = false;
	/**
	 * Draft meeting that nextstep fills in before it is passed to the member-selection screen. The
	 * same instance is reused across button presses.
	 */
	private MeetingMO meetingMO = new MeetingMO();
	/**
	 * Media type used by the phone button. The video button sets the video type directly instead.
	 */
	private int mediaType = MeetingMO.MEDIA_TYPE_AUDIO;

	private int LOAD_ERROR = 1;
	private int LOAD_NULL = 2;
	private int REQUEST_CODE = 1;

	/**
	 * These four lists are handed to SelectMemberActivity. nextstep puts the user's own id at the
	 * front of selectedEnterpriseMem.
	 */
	private ArrayList<String> filtedEnterpriseMem = new ArrayList<String>();
	private ArrayList<String> selectedEnterpriseMem = new ArrayList<String>();
	private ArrayList<String> filtedLocalMem = new ArrayList<String>();
	private ArrayList<String> selectedLocalMem = new ArrayList<String>();

	public static String MEETINGEND = "meetingend";
	/**
	 * Makes setUserVisibleHint trigger its load at most once.
	 */
	private boolean hasLoaded = false;

	/**
	 * Called by the adapter when the user chooses to enter a meeting. It requests the meeting's
	 * details tagged with REQUEST_FROM_FRAGMENT and shows a progress circle; the receiver later
	 * joins the meeting when a detail reply with that tag arrives.
	 */
	private IEnterMeetingListener listener = new IEnterMeetingListener() {

		@Override
		public void enterMeeting(MeetingMO mo) {

			String id = mo.getMeetingId();
			LogTools.i(TAG, "IEnterMeetingListener enterMeeting mo.getMeetingId value ... " + id);
			MeetingService.getMeetingService().checkMeetingDetail(id, MeetingConstant.REQUEST_FROM_FRAGMENT);

			dps.showProgressCircleWithoutButton(getResources().getString(R.string.meeting_on_enter_meeting),
					getActivity());
		}

	};

	@Override
	public Context getContext() {
		return ActivityContext;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run before initdata, because the adapter is built with getContext(), which returns
		// this static field.
		ActivityContext = getActivity();

		initView(inflater, container);

		initReceiver();

		initdata();

		return view;
	}

	MyReceiver1 receiver;

	/**
	 * Listens for meeting service results, MEETING_CONNECTED and the meeting-end action.
	 * Registration is skipped when the fragment has no activity, and in that case no broadcasts
	 * arrive.
	 */
	private void initReceiver() {

		receiver = new MyReceiver1();
		IntentFilter filter = new IntentFilter();
		filter.addAction(MeetingConstant.MEETING_BORDCAST);
		filter.addAction(MeetingDetailActivity.MEETING_CONNECTED);
		filter.addAction(MEETINGEND);
		filter.setPriority(0);
		if (getActivity() != null) {
			getActivity().registerReceiver(receiver, filter);
		}

	}

	/**
	 * Inflates the fragment layout and a separate header view holding the notice text. The header
	 * is added to the list here, and treatMeetingList may later remove it or add it back.
	 */
	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_meeting, container, false);
		headview = View.inflate(getActivity(), R.layout.meetinglist_head, null);
		if (dps == null) {
			dps = new DialogPageStandard();
		}

		bookBtn = (LinearLayout) view.findViewById(R.id.ll_yuyue);
		bookBtn.setOnClickListener(this);

		meetingnotice = (TextView) headview.findViewById(R.id.tv_meeting_notice);
		meetingnotice.setText("您没有正在进行和即将开始的会议");

		phonemeeting = (LinearLayout) view.findViewById(R.id.ll_phone);
		vadiomeeting = (LinearLayout) view.findViewById(R.id.ll_video);
		meetingListView = (MeetingListListView) view.findViewById(R.id.frag_meetinglist);
		// remove default indecator
		meetingListView.setGroupIndicator(null);
		meetingListView.addHeaderView(headview);
		loadingLayout = (LinearLayout) view.findViewById(R.id.layout_loading);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		loadStateTextView = (TextView) view.findViewById(R.id.textView1);

		phonemeeting.setOnClickListener(this);
		vadiomeeting.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Sets up the meeting list adapter and listeners, and queries the meeting list when online.
	 */
	private void initdata() {
		// Group labels in display order: ongoing, upcoming, ended. Click handling depends on this
		// order, with group 2 being the ended group.
		String[] groups = { "进行中的会议", "即将开始的会议", "结束的会议" };
		adapter = new MeetingListAdapter(getContext(), notStartItems, endedStartItems, processingItems, groups,
				listener);
		if (meetingListView != null) {
			meetingListView.setAdapter(adapter);
		}

		// Groups 0 and 1 start expanded; the ended group stays collapsed.
		meetingListView.expandGroup(0);
		meetingListView.expandGroup(1);

		meetingListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		meetingListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});
		// Returning true consumes every group click, so the user cannot expand or collapse any
		// group. Clicking group 2 opens the separate ended-meetings screen instead.
		meetingListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (groupPosition == 2) {
					Intent intent = new Intent(getActivity(), MeetingEndlistActivity.class);
					startActivity(intent);
					return true;

				} else {
					return true;

				}
			}
		});

		/**
		 * Opens the detail screen of the clicked meeting
		 */
		meetingListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				LogTools.i(TAG, "meetingListView on ChildClick event");
				Intent intent = new Intent(getContext(), MeetingDetailActivity.class);
				// Looks the meeting up through allItems, whose index 0 is processingItems and
				// index 1 is notStartItems, as rebuilt by treatMeetingList.
				MeetingMO mMO = allItems.get(groupPosition).get(childPosition);
				intent.putExtra(MeetingConstant.MEETING_ID, mMO.getMeetingId());
				startActivityForResult(intent, REQUEST_CODE);

				return true;
			}
		});
		meetingListView.setonRefreshListener(new MeetingListListView.OnRefreshListener() {

			// Pull-to-refresh always restarts at page 1. treatMeetingList clears the old lists
			// when pageNo is 1.
			public void onRefresh() {
				if (!isFresh) {
					pageNo = 1;
					isFresh = true;
					LogTools.d(TAG, "meetingListView do reflesh event");
					MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
				}

			}

			// Increments pageNo before querying. If that page fails, the receiver decrements it
			// again; for example, a failed page 3 leaves pageNo at 2.
			public void loadNextPage() {
				if (!isLoadNext) {
					pageNo += 1;
					isLoadNext = true;
					LogTools.d(TAG, "meetingListView loadNextPage");
					MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
				}

			}

		});
		// Tapping the loading/error layout retries from page 1. It does not set isFresh, so the
		// receiver will not call onRefreshComplete for this retry.
		loadingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadingLayout();
				loadStateTextView.setText(getContext().getResources().getString(R.string.loading));
				pageNo = 1;
				LogTools.d(TAG, "click loadingLayout to reflesh");
				MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
			}
		});

		// Queries only when the user is online. Otherwise the list stays empty until a
		// registration or login event, or the first visible hint, triggers a load.
		if (Tools.isOwnOnLine()) {
			LogTools.d(TAG, "onCreate Tools.isOwnOnLine() value is ... " + Tools.isOwnOnLine());
			MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Unregisters the receiver and nulls it. Because of this, onDestroy's unregister is skipped
	 * whenever the view was destroyed first. Exceptions from unregistering are only logged.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
				LogTools.d(TAG, "meetingfragment unreisterReceiver recevier");
			}
			receiver = null;
		}
	}

	/**
	 * Second chance to unregister, used only if onDestroyView did not already clear the receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			try {
				getActivity().unregisterReceiver(receiver);
			} catch (Exception e) {
				LogTools.d(TAG, "meetingfragment unreisterReceiver recevier");
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * All three buttons refuse to act when the user is offline or GloabData.IS_ENTERMEETING is
	 * set. Each records an upload action whether or not it proceeded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone:
			if (!Tools.isOwnOnLine()) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您已经离线，不能使用该功能", getActivity(), null, null, "提示");
			} else if (GloabData.IS_ENTERMEETING) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您正在视频会议，不能创建会议", getActivity(), null, null, "提示");
			} else {
				// Sets the media type before nextstep, because nextstep chooses the meeting size
				// from it. That size is then sent as MAX_NUMBER.
				meetingMO.setMediaType(mediaType);
				nextstep();
				Intent intent = new Intent(getContext(), SelectMemberActivity.class);
				intent.putExtra(GloabData.MEETING_MO, meetingMO);
				intent.putExtra("VO_key", GloabData.MEETING_MO);
				intent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.meeting_select_member_audio));
				intent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.nextstep));
				intent.putExtra(SelectMemberActivity.SELECT_MODEL, 2);
				intent.putExtra("isSetResultOnBack", true);
				intent.putExtra("nextAction", GloabData.ACTION_CHECK_MEETING_MEMBER_ACTIVITY);
				// The later toast_content extra overwrites this one, so the member-contacts text
				// is what is sent.
				intent.putExtra("toast_content", getResources().getString(R.string.choice_join_meeting));
				intent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "MEETING_ACTIVITY");
				intent.putStringArrayListExtra("filtedEnterpriseMem", filtedEnterpriseMem);
				intent.putStringArrayListExtra("selectedEnterpriseMem", selectedEnterpriseMem);
				intent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
				intent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
				intent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
				intent.putExtra("MAX_NUMBER", meetingMO.getSize());
				startActivityForResult(intent, REQUEST_CODE);
			}
			AcUploadUtils.getInstence().actionUpload("1023", "1023002", System.currentTimeMillis() + "", "", "",
					getActivity());
			break;
		case R.id.ll_video:
			if (!Tools.isOwnOnLine()) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您已经离线，不能使用该功能", getActivity(), null, null, "提示");
			} else if (GloabData.IS_ENTERMEETING) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您正在视频会议，不能创建会议", getActivity(), null, null, "提示");
			} else {
				meetingMO.setMediaType(MeetingMO.MEDIA_TYPE_VIDEO);
				nextstep();
				Intent mintent = new Intent(getContext(), SelectMemberActivity.class);
				mintent.putExtra(GloabData.MEETING_MO, meetingMO);
				mintent.putExtra("VO_key", GloabData.MEETING_MO);
				mintent.putExtra(SelectMemberActivity.TITLE, getResources().getString(R.string.meeting_select_member_vedio));
				mintent.putExtra(SelectMemberActivity.TITLEBAR_RIGHT_TEXT, getResources().getString(R.string.nextstep));
				mintent.putExtra(SelectMemberActivity.SELECT_MODEL, 2);
				mintent.putExtra("isSetResultOnBack", true);
				mintent.putExtra("nextAction", GloabData.ACTION_CHECK_MEETING_MEMBER_ACTIVITY);
				mintent.putExtra("toast_content", getResources().getString(R.string.choice_join_meeting));
				mintent.putExtra("WHICH_ACTIVITY_TO_SELECTMEMBERACTIVITY", "MEETING_ACTIVITY");
				mintent.putStringArrayListExtra("filtedEnterpriseMem", filtedEnterpriseMem);
				LogTools.i(TAG, "filtedEnterpriseMem size ... " + filtedEnterpriseMem.size());
				mintent.putStringArrayListExtra("selectedEnterpriseMem", selectedEnterpriseMem);
				LogTools.i(TAG, "selectedEnterpriseMem size ... " + selectedEnterpriseMem.size());
				mintent.putStringArrayListExtra("filtedLocalMem", filtedLocalMem);
				mintent.putStringArrayListExtra("selectedLocalMem", selectedLocalMem);
				mintent.putExtra("toast_content", getResources().getString(R.string.choice_member_contacts));
				mintent.putExtra("MAX_NUMBER", meetingMO.getSize());
				startActivityForResult(mintent, REQUEST_CODE);
			}
			AcUploadUtils.getInstence().actionUpload("1023", "1023004", System.currentTimeMillis() + "", "", "",
					getActivity());

			break;
		case R.id.ll_yuyue:
			if (!Tools.isOwnOnLine()) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您已经离线，不能使用该功能", getActivity(), null, null, "提示");
			} else if (GloabData.IS_ENTERMEETING) {
				DialogPageStandard dd = new DialogPageStandard();
				dd.show_infor_not_cancel("您正在视频会议，不能创建会议", getActivity(), null, null, "提示");
			} else {
				Intent i = new Intent(getContext(), CreateMeetingActivity.class);
				i.putExtra("FLAG_JUMP_TO_CREATEMEETING_ACTIVITY", "CREATEMEETING_FROM_LIST");
				startActivity(i);
			}
			
			AcUploadUtils.getInstence().actionUpload("1023", "1023006", System.currentTimeMillis() + "", "", "",
					getActivity());
			break;
		default:
			break;
		}
	}

	/**
	 * Prepares meetingMO for a new instant meeting. It adds the user's own id to the front of the
	 * selected members, but only if the id is non-empty and not already there, so repeated presses
	 * do not duplicate it. It also sets a subject built from the user's name and a size picked by
	 * media type.
	 */
	private void nextstep() {
		String selfSipId = Tools.get_own_id();
		LogTools.i(TAG, "nestStep get own id value..." + selfSipId);
		if (!TextUtils.isEmpty(selfSipId) && !selectedEnterpriseMem.contains(selfSipId)) {
			selectedEnterpriseMem.add(0, selfSipId);
		}
		String myName = Tools.getOwnName(getActivity());
		meetingMO.setSubject(Tools.getFormatString(getActivity(), R.string.createmeeting_newmeering_name, myName));
		if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_AUDIO) {
			meetingMO.setSize(MeetingConstant.MEETING_SIZE_AUDIO);
		} else if (meetingMO.getMediaType() == MeetingMO.MEDIA_TYPE_VIDEO) {
			meetingMO.setSize(MeetingConstant.MEETING_SIZE_VIDEO);
		}
		// Duration in milliseconds: 1800000 / 60000 = 30 minutes.
		meetingMO.setTimeLong(1800000L);
	}

	/**
	 * Shows the loading layout in place of the list. The two layouts are always toggled together.
	 */
	private void showLoadingLayout() {
		progressBar.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		meetingListView.setVisibility(View.GONE);

	}

	private void hideLoadingLayout() {
		progressBar.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		meetingListView.setVisibility(View.VISIBLE);

	}

	/**
	 * Shows the loading layout as a status message with the spinner hidden. It shows the error
	 * text when type equals MeetingConstant.LOAD_ERROR and the empty-list text for any other
	 * value.
	 */
	private void loadingTextString(int type) {
		showLoadingLayout();
		progressBar.setVisibility(View.GONE);
		if (type == MeetingConstant.LOAD_ERROR) {
			loadStateTextView.setText(getResources().getString(R.string.load_error));
		} else {
			loadStateTextView.setText(getResources().getString(R.string.load_null));
		}
	}

	/**
	 * Shows the "load more" footer only when the server total exceeds the loaded ongoing plus
	 * upcoming count. For example, with size 45 and 20 items loaded, the footer is added once,
	 * guarded by the footer count, and made visible. With size 20 and 20 loaded, it is removed.
	 */
	private void initListViewFooterViewState() {
		if (size > processingItems.size() + notStartItems.size()) {
			meetingListView.footerProgressBar.setVisibility(View.GONE);
			if (meetingListView.getFooterViewsCount() == 0) {
				meetingListView.addFooterView(meetingListView.footerView);
			}
			meetingListView.footerStateTextView.setVisibility(View.VISIBLE);
			meetingListView.footerStateTextView.setText(getResources().getString(R.string.load_more));
		} else {
			meetingListView.removeFooterView(meetingListView.footerView);
		}
	}

	/**
	 * Sorts the received meetings into the processing and not-started groups.
	 */
	public void treatMeetingList(ArrayList<MeetingMO> meetingList) {
		// Restores the header that the previous call removed when both groups had items, so each
		// call starts from a state with the header attached.
		if (isShowheadview) {
			meetingListView.addHeaderView(headview);
			isShowheadview = false;
		}
		// An empty first page replaces the list with the empty-list message and leaves the
		// existing lists untouched.
		if (pageNo == 1 && meetingList.size() == 0) {
			loadingTextString(LOAD_NULL);
			return;

		}

		// Page 1 replaces the contents of the lists. Later pages append to them.
		if (pageNo == 1) {
			processingItems.clear();
			notStartItems.clear();
			endedStartItems.clear();
		}

		for (int i = 0; i < meetingList.size(); i++) {
			MeetingMO item = meetingList.get(i);
			int stateType = item.getStateType();
			// Only not-started and processing items are kept. Items in any other state are dropped
			// from these lists.
			if (MeetingMO.STATE_TYPE_NOTSTART == stateType) {
				notStartItems.add(item);
			} else if (MeetingMO.STATE_TYPE_PROCESSING == stateType) {
				processingItems.add(item);
			}
		}
		// The header notice explains which group is empty. When both groups have items, the header
		// is removed entirely and isShowheadview records this so the next call re-adds it.
		if (processingItems.size() == 0 && notStartItems.size() != 0) {
			meetingnotice.setText("您没有正在进行的会议");
		} else if (notStartItems.size() == 0 && processingItems.size() != 0) {
			meetingnotice.setText("您没有即将开始的会议");
		} else if (processingItems.size() == 0 && notStartItems.size() == 0) {
			meetingnotice.setText("您没有正在进行和即将开始的会议");
		} else if ((processingItems.size() != 0) && (notStartItems.size() != 0)) {
			meetingListView.removeHeaderView(headview);
			isShowheadview = true;
		}
		// Rebuilds allItems from the same list objects the adapter holds, so child-click lookups
		// match what the adapter shows.
		allItems.clear();
		allItems.add(processingItems);
		allItems.add(notStartItems);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onReceive(String actionName, int requestId, Bundle bundle) {

		String cmd = bundle.getString("FUNC");
		if (cmd.equals("CMD_REG_SUCCESS")) {
			LogTools.d(TAG, "onReceive reg success " + actionName);
			refleshView();

		} else if (cmd.equals("BACKROUND_LOGIN_SUCCESS")) {

			LogTools.d(TAG, "onReceive background login success");
			MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 10, 2, 0, "");

		}
	}

	@Override
	protected boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * Dispatches meeting service replies by request type. List replies update paging and the list;
	 * detail replies tagged for this fragment lead to joining; create, cancel and modify successes
	 * refresh from page 1.
	 */
	class MyReceiver1 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MeetingConstant.MEETING_BORDCAST.equals(action)) {
				ConferenceRequestfulResultModel requestfulResultModel = (ConferenceRequestfulResultModel) intent
						.getSerializableExtra(MeetingConstant.RESULTMODEL);
				ConferenceRequestfulResultModel.REQUEST_TYPE requestType = requestfulResultModel.getRequestType();
				String restfulCode = requestfulResultModel.getRestfulCode();
				String resultCode = requestfulResultModel.getResultCode();
				if (requestType == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_QueryListExResp) {
					// Success requires both restfulCode "200" and resultCode "0". A negative size
					// in the reply leaves the previous total in place.
					if ("200".equals(restfulCode) && "0".equals(resultCode)) {
						hideLoadingLayout();
						if (requestfulResultModel.getSize() >= 0) {
							size = requestfulResultModel.getSize();
						}
						String message = requestfulResultModel.getMessage();
						ArrayList<MeetingMO> meetingList = MeetingService.getMeetingList(message);
						treatMeetingList(meetingList);
						initListViewFooterViewState();
					} else {
						// A failure on page 1 shows the error message. A failure while loading a
						// later page only steps pageNo back so the same page is requested again
						// next time.
						if (pageNo == 1) {
							loadingTextString(LOAD_ERROR);
						} else if (isLoadNext) {
							pageNo--;
						}

					}
					// Both in-flight flags are cleared after every list reply, whatever the
					// outcome, so the next refresh or page load is allowed.
					if (isFresh) {
						isFresh = false;
						meetingListView.onRefreshComplete();
					}

					if (isLoadNext) {
						isLoadNext = false;
					}

				} else if (requestfulResultModel != null
						&& requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_QueryExResp) {
					// The restfulCode is matched against REQUEST_FROM_FRAGMENT, the tag the
					// enter-meeting listener passes to checkMeetingDetail. A detail reply with
					// result code "0" but a different tag is ignored here.
					if ("0".equals(requestfulResultModel.getResultCode())
							&& requestfulResultModel.getRestfulCode() != null
							&& MeetingConstant.REQUEST_FROM_FRAGMENT.equals(requestfulResultModel.getRestfulCode())) {
						MeetingMO meetingMO = (MeetingMO) intent
								.getSerializableExtra(MeetingConstant.CONF_DETAIL_INFO);
						LogTools.i(TAG, "meetingMO meetingId value ... " + meetingMO.getMeetingId());
						MeetingFragment.this.joinMeeting(meetingMO);
					} else if (!"0".equals(requestfulResultModel.getResultCode()) && dps != null) {
						dps.close_ProgressBar();
					}

				} else if (requestfulResultModel != null
						&& requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConferenceStop) {
					if (dps != null) {
						dps.close_ProgressBar();
					}
				} else if ((requestfulResultModel != null && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_CreateExResp)
						|| (requestfulResultModel != null && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_CancelConfExResp)
						|| (requestfulResultModel != null && requestfulResultModel.getRequestType() == ConferenceRequestfulResultModel.REQUEST_TYPE.WMC_MediaConf_ModifyExResp)) {
					// Any successful create, cancel or modify refreshes from page 1, unless a
					// refresh is already running.
					if ("0".equals(requestfulResultModel.getResultCode())) {
						if (!isFresh) {
							pageNo = 1;
							isFresh = true;
							LogTools.d(TAG, "create meeting success refresh list");
							MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
							MeetingFragment.this.meetingListView.updateViewState(2);

						}
					}
				}
			} else if (action.equals(MeetingDetailActivity.MEETING_CONNECTED)) {
				if (dps != null) {

					dps.close_ProgressBar();
				}
			} else if (action.equals(MEETINGEND)) {
				//回到fragment界面需要刷新会议列表显示状态
				if (!isFresh) {
					pageNo = 1;
					isFresh = true;
					LogTools.d(TAG, "meeting end reflesh list");
					MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
					MeetingFragment.this.meetingListView.updateViewState(2);
				}
			}
		}

	}

	/**
	 * Sends the page query with the current pageNo and shows the loading layout, but only on its
	 * first call. isrequestdata stays false afterwards.
	 */
	public void refleshView() {
		LogTools.d(TAG, "refleshView begin");
		if (isrequestdata) {
			MeetingService.getMeetingService().queryMeetingList(Tools.getOwnId(), pageNo, 20, 2, 0, "");
			showLoadingLayout();
			isrequestdata = false;
		}
		LogTools.d(TAG, "refleshView end");
	}

	/**
	 * Joins through MeetingApi using the access number stored in the profile, which defaults to
	 * "0", prefixed with "tel:+86". The host password is used when the booker id equals "sip:"
	 * plus the user's own id, and the attendee password otherwise. The global MeetingConstant
	 * fields are set before the join call.
	 */
	private void joinMeeting(MeetingMO mo) {
		String num = Efetion.get_Efetion().ReadProfile(5, "GD", "Public_conference_accessNum_mediax", "0");
		num = "tel:+86" + num;
		String meetingId = mo.getMeetingId(); // meetingid
		String hostId = mo.getBookerId(); // sip:12345
		String ownId = Tools.get_own_id(); // 12345
		String hostPwd = mo.getHostPwd();
		String attendeePwd = mo.getAttendeePwd();
		int confType = mo.getMediaType();
		Log.i("mediax", "一键入会, HostId : " + hostId);
		
		MeetingConstant.isPositiveMeet = true;
		MeetingConstant.meetId = meetingId;
		MeetingConstant.hostId = hostId;
		// Only the audio media type takes the audio path. Every other type joins as video.
		if (confType == MeetingMO.MEDIA_TYPE_AUDIO) {
			if (("sip:" + ownId).equals(hostId)) {
				MeetingApi.quickJoinAudioConf(num, meetingId, hostPwd);
				Log.i("mediax", "主动加入音频会议..SipUri : " + num + "..meetid :" + meetingId);
			} else {
				MeetingApi.quickJoinAudioConf(num, meetingId, attendeePwd);
				Log.i("mediax", "主动加入音频会议..SipUri :" + num + "..meetid :" + meetingId);
			}
		} else {

			if (("sip:" + ownId).equals(hostId)) {
				MeetingApi.quickJoinVideoConf(num, meetingId, hostPwd);
				Log.i("mediax", "主动加入视频会议..SipUri : " + num + "..meetid :" + meetingId);
			} else {
				MeetingApi.quickJoinVideoConf(num, meetingId, attendeePwd);
				Log.i("mediax", "主动加入视频会议..SipUri :" + num + "..meetid :" + meetingId);
			}

		}

	}

	/**
	 * Implemented by this fragment's listener and passed to MeetingListAdapter, which calls
	 * enterMeeting for the chosen meeting.
	 */
	public interface IEnterMeetingListener {
		public void enterMeeting(MeetingMO mo);
	}

	/**
	 * Loads the list the first time the fragment becomes visible with its adapter set up and
	 * allItems still empty. hasLoaded keeps this from happening again.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && (adapter != null)) {
			if ((allItems.size() <= 0) && !hasLoaded) {
				refleshView();
				hasLoaded = true;
			}
		}
	}
}
