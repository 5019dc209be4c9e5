package com.chinamobile.uc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.activity.detail.AudioCallDetailActivity;
import com.chinamobile.uc.activity.detail.VideoCallDetailActivity;
import com.chinamobile.uc.activity.mediax.conference.MeetingListActivity;
import com.chinamobile.uc.activity.sessions.IMActivity;
import com.chinamobile.uc.activity.sms.SMSActivity;
import com.chinamobile.uc.adapter.RecentCommunationAdapter;
import com.chinamobile.uc.bservice.recent.RecentCommunationDao;
import com.chinamobile.uc.bservice.recent.RecentCommunationService;
import com.chinamobile.uc.serverservice.MessageCommand;
import com.chinamobile.uc.vo.RecentCommunicatioinMO;

import seldano.GloabData;
import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's first tab: chats, group chats, SMS, calls and meetings, newest first, one row
 * per conversation. It reloads when a message comes, goes out or is read, when a draft changes,
 * when history is cleaned, when a group changes and when a call is logged, and each time tells the
 * main screen how many rows are unread (RECENT_COMMUNATION_UNREAD_COUNT) for the tab badge. A row
 * opens its chat, its SMS conversation, its call detail or the meeting list.
 */
public class RecentCommunationFragment extends BaseFragment {

	private static final String TAG = "RecentCommunationFragment";
	/** RecentCommunationDao reads this many rows a page. */
	private static final int PAGE_SIZE = 50;
	private static final List<String> REFRESH_COMMANDS = Arrays.asList(MessageCommand.CMD_SESSION_NOTIFY,
			MessageCommand.CMD_SESSIONS_SEND, MessageCommand.CMD_SESSIONS_UPDATE_READSTATE,
			MessageCommand.CMD_EDITING_NOTIFY, MessageCommand.CMD_NEW_CALL, MessageCommand.CMD_SMS_RECEIVE_NOTIFY,
			MessageCommand.CMD_SMS_SUCCESS_NOTIFY, MessageCommand.CMD_SMS_FAIL_NOTIFY);

	private ListView lv;
	private TextView tvNoData;
	private RecentCommunationAdapter adapter;
	private List<RecentCommunicatioinMO> list = new ArrayList<RecentCommunicatioinMO>();
	/** Table rows read so far; the next page starts there. */
	private int loadedRows;
	private boolean lastPageFull;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sessions, container, false);
		lv = (ListView) view.findViewById(R.id.lv_recent);
		tvNoData = (TextView) view.findViewById(R.id.tv_recent_nodata);
		adapter = new RecentCommunationAdapter(getActivity(), list);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openRow(adapter.getItem(position), position);
			}
		});
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && lastPageFull
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					loadPage();
					showList();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		refresh();
		return view;
	}

	@Override
	public void onReceive(String action, int type, Bundle bundle) {
		String cmd = bundle == null ? null : bundle.getString("FUNC");
		if (cmd != null && lv != null && (REFRESH_COMMANDS.contains(cmd) || cmd.startsWith("CMD_CLEAN_")
				|| cmd.startsWith("GROUP_"))) {
			LogTools.d(TAG, "refresh on " + cmd);
			refresh();
		}
	}

	/** Reads again from the newest row, as many rows as were shown (at least one page). */
	private void refresh() {
		int shown = loadedRows;
		list.clear();
		loadedRows = 0;
		do {
			loadPage();
		} while (loadedRows < shown && lastPageFull);
		showList();
	}

	/**
	 * Appends the next page. A row whose conversation already has a newer row shown is left out,
	 * so each conversation stands once, at its newest row.
	 */
	private void loadPage() {
		List<RecentCommunicatioinMO> page = RecentCommunationDao.getRecentCommunation(loadedRows);
		loadedRows += page.size();
		lastPageFull = page.size() >= PAGE_SIZE;
		for (RecentCommunicatioinMO row : page) {
			List<RecentCommunicatioinMO> one = new ArrayList<RecentCommunicatioinMO>();
			one.add(row);
			RecentCommunationService.deleteOldRecentCMO(one, list);
			list.addAll(one);
		}
	}

	private void showList() {
		adapter.notifyDataSetChanged();
		tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		int unread = 0;
		for (RecentCommunicatioinMO row : list) {
			if (!row.isIsread()) {
				unread++;
			}
		}
		Tools.broadcast("BC_CHINAMOBILE_UC_CMD", MessageCommand.RECENT_COMMUNATION_UNREAD_COUNT,
				new String[] { String.valueOf(unread) });
	}

	private void openRow(RecentCommunicatioinMO row, int position) {
		int ctype = row.getCtype();
		Intent intent;
		if (ctype == GloabData.CTYPE_SESSION_P2P_TXT || ctype == GloabData.CTYPE_SESSION_P2P_IMAGE
				|| ctype == GloabData.CTYPE_SESSION_P2P_AUDIO) {
			intent = new Intent(getActivity(), IMActivity.class);
			intent.putExtra(IMActivity.SESSION_TYPE, GloabData.IM);
			intent.putExtra(IMActivity.SIPID_NAME, row.getOtherid());
		} else if (ctype == GloabData.CTYPE_SESSION_GP_TXT || ctype == GloabData.CTYPE_SESSION_GP_IMAGE
				|| ctype == GloabData.CTYPE_SESSION_GP_AUDIO) {
			intent = new Intent(getActivity(), IMActivity.class);
			intent.putExtra(IMActivity.SESSION_TYPE, GloabData.GIM);
			intent.putExtra(IMActivity.SIPID_NAME, row.getOtherid());
		} else if (ctype == GloabData.CTYPE_SMS) {
			// An SMS row's peer is the receivers' numbers joined by commas.
			intent = new Intent(getActivity(), SMSActivity.class);
			intent.putStringArrayListExtra(SMSActivity.CONTACTS_LOCAL,
					new ArrayList<String>(Arrays.asList(row.getOtherid().split(","))));
			intent.putExtra(SMSActivity.RECEIVER_NUMBERS, row.getOtherid());
			intent.putExtra(SMSActivity.MESSAGE_ID, row.getMsgId());
			intent.putExtra(SMSActivity.CONTACTS_EDITABLE, false);
		} else if (ctype == GloabData.CTYPE_VOIP || ctype == GloabData.CTYPE_VIDEO) {
			intent = new Intent(getActivity(), ctype == GloabData.CTYPE_VOIP ? AudioCallDetailActivity.class
					: VideoCallDetailActivity.class);
			intent.putExtra("sipId", row.getOtherid());
			intent.putExtra("count", row.getCount());
		} else {
			// A meeting row: the meeting list marks the row read by its message id when it closes.
			intent = new Intent(getActivity(), MeetingListActivity.class);
			intent.putExtra("sipId", row.getMsgId());
			intent.putExtra("type", String.valueOf(ctype));
		}
		intent.putExtra("position", String.valueOf(position));
		startActivity(intent);
	}
}
