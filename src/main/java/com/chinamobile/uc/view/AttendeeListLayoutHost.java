/*
 * Shows a meeting's attendees in two grids, one for those who have joined and one for those who
 * have not, and handles the host's actions on them: adding people, opening a member's details,
 * extending the meeting, handing over the host role, and changing audio, mute, kick or invite
 * state. setState splits the incoming list into onLineAttendees and offLineAttendees, adjusts them
 * for the current mode, and freshAttendeeList pushes both into their adapters and updates the
 * counts. onTransHost and onDropOperator switch isSelectHost, which changes what is listed and
 * what a tap does. All bottom dialogs reuse one Dialog, and setParams reads the host Activity, so
 * setActivity must be called before any button, item or dialog action runs.
 */
package com.chinamobile.uc.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.uc.R;
import com.chinamobile.uc.adapter.MeetingAttendeeListAdapter;
import com.chinamobile.uc.bservice.conference.MeetingService;
import com.chinamobile.uc.bservice.enterprise.EnterpriseBookService;
import com.chinamobile.uc.interfaces.IMeetingAttendeeListOperatorListener;
import com.chinamobile.uc.tools.MeetingTools;
import com.chinamobile.uc.vo.AttendeeMO;
import com.chinamobile.uc.vo.EmployeeMO;

import seldano.LogTools;
import seldano.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class AttendeeListLayoutHost extends RelativeLayout {
	private static final String TAG = "AttendeeListLayoutHost";

	/**
	 * True while the user is choosing a new host. It makes item taps offer host transfer, turns
	 * off the long-press popup, hides the not-joined section and drops the add cell.
	 */
	private boolean isSelectHost = false;

	protected Context context;
	protected GridView attendeeListGV;
	private TextView noJoinTv, joinTv;
	protected GridView noAttendeelistGv;
	private LinearLayout noJoinLl, joinLl;
	private TextView extendTV, transHostTV, dropOperatorTV;
	private LinearLayout normalLL;
	/**
	 * Both lists are cleared and refilled on every setState, and the online list is later passed
	 * to join_adapter.setAttendees, so changes made here (adding or removing addIcon) show up on
	 * the next refresh.
	 */
	private LinkedList<AttendeeMO> offLineAttendees = new LinkedList<AttendeeMO>();
	private LinkedList<AttendeeMO> onLineAttendees = new LinkedList<AttendeeMO>();
	protected MeetingAttendeeListAdapter join_adapter;
	private CheckMemPopuwindow cmp;
	/**
	 * A sentinel cell flagged with setAddIcon(true) and appended last to the online list so the
	 * grid shows an add button. The same instance is reused, so remove(addIcon) and
	 * addLast(addIcon) always refer to one object.
	 */
	private AttendeeMO addIcon;
	protected MeetingAttendeeListAdapter noJoin_adapter;
	IMeetingAttendeeListOperatorListener operatorListener;
	private Activity activity;
	/**
	 * One dialog shared by the extend, transfer, state-tip and operator dialogs; each sets new
	 * content on it before show(). It is created in setActivity, not in the constructor.
	 */
	Dialog dialog;

	public AttendeeListLayoutHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the inflated children belong to this layout and the
		// findViewById calls in initView can find them.
		LayoutInflater.from(context).inflate(R.layout.layout_attendee_list_host, this, true);
		initView();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		dialog = new Dialog(activity, R.style.dialog_meeting_control_2);
	}

	protected void initView() {
		addIcon = new AttendeeMO();
		addIcon.setAddIcon(true);

		attendeeListGV = (GridView) findViewById(R.id.gv_attendee_list);
		noAttendeelistGv = (GridView) findViewById(R.id.gv_attendee_list_no);

		normalLL = (LinearLayout) findViewById(R.id.ll_normal);
		extendTV = (TextView) findViewById(R.id.tv_extend);
		transHostTV = (TextView) findViewById(R.id.tv_trans_host);
		dropOperatorTV = (TextView) findViewById(R.id.tv_drop_operator);
		joinLl = (LinearLayout) findViewById(R.id.ll_join_meeting);
		noJoinLl = (LinearLayout) findViewById(R.id.ll_no_join_meeting);
		joinTv = (TextView) findViewById(R.id.tv_join_meeting_member);
		noJoinTv = (TextView) findViewById(R.id.tv_no_join_meeting_member);

		extendTV.setOnClickListener(clickListener);
		transHostTV.setOnClickListener(clickListener);
		dropOperatorTV.setOnClickListener(clickListener);

		// Both grids share the same listeners; the handlers tell the grids apart by
		// parent.getId().
		attendeeListGV.setOnItemClickListener(itemClickListener);
		noAttendeelistGv.setOnItemClickListener(itemClickListener);
		attendeeListGV.setOnItemLongClickListener(longClickListener);
		noAttendeelistGv.setOnItemLongClickListener(longClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item is looked up in whichever adapter backs the tapped grid.
			AttendeeMO item = null;
			if (parent.getId() == R.id.gv_attendee_list) {
				item = join_adapter.getItem(position);
			} else if (parent.getId() == R.id.gv_attendee_list_no) {
				item = noJoin_adapter.getItem(position);
			}
			// In host-selection mode the current host is ignored. Only an attendee with audio
			// right who is not muted gets the transfer dialog; every other combination gets a tip
			// explaining why they cannot be chosen.
			if (isSelectHost) {
				if (!item.isHost()) {
					if (!item.isAudioRight() && !item.isMute()) {
						// The number is passed as the name, and showStateTipDialog tries to
						// resolve it to an employee name.
						String displayName = item.getNumber();
						showStateTipDialog(displayName, false, false);

					} else if (item.isAudioRight() && item.isMute()) {
						String displayName = item.getNumber();
						showStateTipDialog(displayName, true, true);

					} else if (item.isAudioRight() && !item.isMute()) {
						showTransHostDialog(item);
					}

					// This is a separate if, but its condition excludes the three above, so a tap
					// opens at most one dialog.
					if (!item.isAudioRight() && item.isMute()) {
						String displayName = item.getNumber();
						showStateTipDialog(displayName, false, true);
					}
				}
			} else {
				// The add cell asks the listener to add attendees. Any other cell opens the
				// member's details, which requires operatorListener to have been set.
				if (item.isAddIcon()) {// 添加按钮
					if (operatorListener != null)
						operatorListener.onAddAttendee();

				} else {
					operatorListener.gotoMemberDetailActivity(item);
				}
			}
		}
	};

	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning true marks the long press as consumed. The popup is only offered outside
			// host-selection mode and never for the add cell or the host; those cases return
			// false.
			boolean isConsum = false;
			AttendeeMO item = null;
			if (parent.getId() == R.id.gv_attendee_list) {
				item = join_adapter.getItem(position);
			} else if (parent.getId() == R.id.gv_attendee_list_no) {
				item = noJoin_adapter.getItem(position);
			}
			if (isSelectHost || item.isAddIcon() || item.isHost()) {
				isConsum = false;
			} else {
				isConsum = true;
				// The popup is anchored to the cell's icon, and its screen position decides where
				// the popup is placed.
				ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
				showPopupwindow(position, iv, item);
			}
			return isConsum;
		}
	};

	/**
	 * 防连续点击
	 * 
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {
		public static final int MIN_CLICK_DELAY_TIME = 500;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		public void onNoDoubleClick(View v) {
		};
	}

	/**
	 * One shared instance serves the extend, transfer and cancel-selection buttons, so a tap on
	 * any of them blocks all three for the delay window.
	 */
	NoDoubleClickListener clickListener = new NoDoubleClickListener() {
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
			case R.id.tv_drop_operator:
				onDropOperator();
				break;
			case R.id.tv_trans_host:
				onTransHost();
				break;
			case R.id.tv_extend:
				showExtendDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Each option sends its number of minutes to extendConf as a string. Any other id, such as the
	 * dialog's cancel button, falls to default, and every path ends by dismissing the dialog.
	 */
	View.OnClickListener extendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_fifteen:
				MeetingService.getMeetingService().extendConf("15");
				break;
			case R.id.tv_thirty:
				MeetingService.getMeetingService().extendConf("30");
				break;
			case R.id.tv_sixty:
				MeetingService.getMeetingService().extendConf("60");
				break;

			default:
				break;
			}
			if (dialog != null)
				dialog.dismiss();
		}
	};

	public void setOperatorListener(IMeetingAttendeeListOperatorListener listener) {
		this.operatorListener = listener;
	}

	/**
	 * Rebuilds both grids from a fresh attendee list. Any open long-press popup is dismissed first
	 * because it holds an AttendeeMO from the earlier data.
	 */
	public void setState(ArrayList<AttendeeMO> attendees) {
		if (cmp != null) {
			if (cmp.isShowing())
				cmp.dismiss();
			cmp = null;
		}

		onLineAttendees.clear();
		offLineAttendees.clear();
		// Each attendee ends up in exactly one list, decided by whether getOnLineState equals
		// STATE_ONLINE.
		divideJoinAndNoJoinMember(attendees);

		if (isSelectHost) {
			removeMobileFromOnline();
			noJoinLl.setVisibility(View.GONE);
		} else {

			noJoinLl.setVisibility(View.VISIBLE);
			onLineAttendees.addLast(addIcon);
		}
		// isHaveAddIcon mirrors whether addIcon was appended, so the joined count leaves out the
		// add cell.
		freshAttendeeList(onLineAttendees, offLineAttendees, !isSelectHost);
	}

	private void divideJoinAndNoJoinMember(ArrayList<AttendeeMO> attendees) {
		for (int i = 0; i < attendees.size(); i++) {
			AttendeeMO mo = attendees.get(i);
			if (AttendeeMO.STATE_ONLINE.equals(mo.getOnLineState())) {
				onLineAttendees.add(mo);
			} else if (!AttendeeMO.STATE_ONLINE.equals(mo.getOnLineState()) || mo.isMobileNO()) {
				offLineAttendees.add(mo);
			}
		}
	}

	/**
	 * Leaves host-selection mode and brings back the normal buttons and the not-joined section.
	 * addIcon is appended again because onTransHost removed it from onLineAttendees, so only one
	 * copy is ever present.
	 */
	private void onDropOperator() {
		normalLL.setVisibility(View.VISIBLE);
		dropOperatorTV.setVisibility(View.GONE);
		isSelectHost = false;
		noJoinLl.setVisibility(View.VISIBLE);
		onLineAttendees.addLast(addIcon);
		freshAttendeeList(onLineAttendees, offLineAttendees, true);
	}

	/**
	 * Enters host-selection mode. Mobile users are filtered into a separate list, temps, so
	 * onLineAttendees keeps them for when the mode ends. The adapter then shows the filtered list.
	 */
	private void onTransHost() {
		normalLL.setVisibility(View.GONE);
		dropOperatorTV.setVisibility(View.VISIBLE);
		noJoinLl.setVisibility(View.GONE);
		isSelectHost = true;

		onLineAttendees.remove(addIcon);

		LinkedList<AttendeeMO> temps = new LinkedList<AttendeeMO>();
		for (int i = 0; i < onLineAttendees.size(); i++) {
			AttendeeMO attendeeMO = (AttendeeMO) onLineAttendees.get(i);
			if (!attendeeMO.isMobileUser()) {
				temps.add(attendeeMO);
			}
		}

		freshAttendeeList(temps, offLineAttendees, false);
	}

	/**
	 * 非选择主持人时，第一行显示有addIcon传入isHaveAddIcon=true 选择主持人时，不传addIcon，移除手机用户在线widget数据 选择主持人时，第一行不显示addIcon传入isHaveAddIcon=false
	 */
	private void removeMobileFromOnline() {
		// Matches are collected first and removed afterwards, so the indexed loop never walks a
		// list that is shrinking.
		ArrayList<AttendeeMO> temps = new ArrayList<AttendeeMO>();
		for (int i = 0; i < onLineAttendees.size(); i++) {
			AttendeeMO attendeeMO = (AttendeeMO) onLineAttendees.get(i);
			if (attendeeMO.isMobileUser()) {
				temps.add(attendeeMO);
			}
		}
		for (int j = 0; j < temps.size(); j++) {
			onLineAttendees.remove(temps.get(j));
		}
	}

	/**
	 * 在线参会人员数据刷新
	 * 
	 * @param onLine
	 * @param isHaveAddIcon
	 */
	private void freshAttendeeList(LinkedList<AttendeeMO> onLine, LinkedList<AttendeeMO> offLine, boolean isHaveAddIcon) {
		// Moves the first host found to index 0, and the loop stops at once because the list has
		// just changed. Example: [A, H, B, add] becomes [H, A, B, add], and the add cell stays
		// last.
		for (int i = 0; i < onLine.size(); i++) {
			AttendeeMO attendeeMO = onLine.get(i);
			if (attendeeMO.isHost()) {
				onLine.remove(attendeeMO);
				onLine.add(0, attendeeMO);
				break;
			}
		}

		// Adapters are created on the first refresh only; later calls just swap in the new list
		// and notify.
		if (join_adapter == null) {
			join_adapter = new MeetingAttendeeListAdapter(context, onLine, 0);
			attendeeListGV.setAdapter(join_adapter);
		}

		join_adapter.setAttendees(onLine);
		join_adapter.notifyDataSetChanged();
		String result;
		// Example: three attendees plus the add cell give size 4, so the label shows 3.
		if (isHaveAddIcon) {
			result = Tools.getFormatString(context, R.string.join_meeting_member, "" + (onLine.size() - 1));
		} else {
			result = Tools.getFormatString(context, R.string.join_meeting_member, "" + onLine.size());
		}
		joinTv.setText(result);

		if (noJoin_adapter == null) {
			noJoin_adapter = new MeetingAttendeeListAdapter(context, offLine, 0);
			noAttendeelistGv.setAdapter(noJoin_adapter);
		}

		noJoin_adapter.setAttendees(offLine);
		noJoin_adapter.notifyDataSetChanged();

		// The not-joined section is only hidden here, never shown, so callers must make it visible
		// beforehand, as setState and onDropOperator do.
		if (offLine.size() == 0) {
			noJoinLl.setVisibility(View.GONE);
		} else {
			result = Tools.getFormatString(context, R.string.no_join_meeting_member, "" + offLine.size());
			noJoinTv.setText(result);
		}
	}

	/**
	 * Shows a confirm dialog for making this attendee host. The display name comes from sip id to
	 * uid to employee, and falls back to the attendee's number when no employee is found.
	 */
	protected void showTransHostDialog(final AttendeeMO attendee) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meeting_trans_host, null);
		TextView trans = (TextView) view.findViewById(R.id.tv_trans_host);
		TextView dropOperator = (TextView) view.findViewById(R.id.tv_drop_operator);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		String uid = EnterpriseBookService.getUidBySipId(attendee.getSipId());
		LogTools.i(TAG, "showTransHostDialog attendee.getNumber() value ... "+attendee.getNumber());
		EmployeeMO m = EnterpriseBookService.getEmpByUid(uid);
		String nameString;
		if (m != null) {
			nameString = m.getName();
		} else {
			nameString = attendee.getNumber();
		}
		name.setText("  " + nameString + "  ");
		trans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chairman change is sent as "sip:" plus the number, and then selection mode
				// is ended.
				MeetingService.getMeetingService().modChairman("sip:" + attendee.getNumber());
				onDropOperator();
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dropOperator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Offers 15, 30 or 60 minute extensions. All four buttons, cancel included, go to
	 * extendListener, which always dismisses the dialog.
	 */
	private void showExtendDialog() {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_extend_meeting, null);
		TextView fifteen = (TextView) view.findViewById(R.id.tv_fifteen);
		TextView thirty = (TextView) view.findViewById(R.id.tv_thirty);
		TextView sixty = (TextView) view.findViewById(R.id.tv_sixty);
		TextView dropOperator = (TextView) view.findViewById(R.id.tv_drop_operator);
		fifteen.setOnClickListener(extendListener);
		thirty.setOnClickListener(extendListener);
		sixty.setOnClickListener(extendListener);
		dropOperator.setOnClickListener(extendListener);

		dialog.setContentView(view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	/**
	 * Sets the dialog window width to the full display width in pixels. Each caller passes the
	 * window's attribute object and then sets bottom gravity and shows the dialog.
	 */
	private void setParams(WindowManager.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect rect = new Rect();
		View view = activity.getWindow().getDecorView();
		view.getWindowVisibleDisplayFrame(rect);
		lay.width = dm.widthPixels;
	}

	private void showOperatorSelectDialog(AttendeeMO attendee) {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meeting_long_click_attendee, null);
		TextView sound = (TextView) view.findViewById(R.id.tv_sound);
		TextView lisnten = (TextView) view.findViewById(R.id.tv_lisenten);
		TextView speaker = (TextView) view.findViewById(R.id.tv_speaker);
		TextView kick = (TextView) view.findViewById(R.id.tv_kick);
		// Each button carries the attendee as its tag, so the one shared listener can tell whom to
		// act on.
		sound.setTag(attendee);
		lisnten.setTag(attendee);
		speaker.setTag(attendee);
		kick.setTag(attendee);
		// For an online attendee, the labels show the action that would flip the current audio or
		// mute state. For anyone else, only the last button is shown and it is relabelled as
		// invite again, which matches kickOrInvite inviting attendees who are not online.
		if (AttendeeMO.STATE_ONLINE.equals(attendee.getOnLineState())) {
			speaker.setVisibility(View.GONE);
			lisnten.setText(attendee.isMute() ? R.string.meeting_could_liseten : R.string.meeting_forbiden_liseten);
			sound.setText(attendee.isAudioRight() ? R.string.meeting_close_sound : R.string.meeting_open_sound);
		} else {
			sound.setVisibility(View.GONE);
			lisnten.setVisibility(View.GONE);
			speaker.setVisibility(View.GONE);
			kick.setText(R.string.meeting_invite_oncemore);
		}
		sound.setOnClickListener(attendeeOperatorListener);
		lisnten.setOnClickListener(attendeeOperatorListener);
		speaker.setOnClickListener(attendeeOperatorListener);
		kick.setOnClickListener(attendeeOperatorListener);

		dialog.setContentView(view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	View.OnClickListener attendeeOperatorListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The speaker case does nothing, but the dialog is still dismissed after any button.
			AttendeeMO attendeeMO = (AttendeeMO) v.getTag();
			switch (v.getId()) {
			case R.id.tv_sound:
				modifyAttendeeAudioRight(attendeeMO);
				break;
			case R.id.tv_lisenten:
				modifyAttendeeMuteState(attendeeMO);
				break;
			case R.id.tv_speaker:
				break;
			case R.id.tv_kick:
				kickOrInvite(attendeeMO);
				break;
			default:
				break;
			}

			dialog.dismiss();
		}
	};

	/**
	 * 更改参会人发言权限
	 * 
	 * @param attendeeMO
	 */
	protected void modifyAttendeeAudioRight(final AttendeeMO attendeeMO) {
		// Toggles speaking rights: enableVoice is "0" when the attendee has them now and "1"
		// otherwise. Example: a sip user with number 1001 who has rights gets user "sip:1001" with
		// enableVoice "0".
		Map<String, String> params = new HashMap<String, String>();
		if (attendeeMO.isAudioRight()) {
			params.put("enableVoice", "0");
		} else {
			params.put("enableVoice", "1");
		}
		if (attendeeMO.isMobileNO()) {// 手机非智能
			// Numbers flagged isMobileNO get the tel:+86 form; all others get the sip form.
			params.put("user", "tel:+86" + attendeeMO.getNumber());
		} else {
			params.put("user", "sip:" + attendeeMO.getNumber());
		}

		MeetingService.getMeetingService().chengeAudioRight(params);

		// The tip uses the employee name when one is found and not empty, and the number
		// otherwise.
		String name = "";
		EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(attendeeMO.getSipId());
		if (emp != null) {
			name = emp.getName();
		}
		if (TextUtils.isEmpty(name)) {
			name = attendeeMO.getNumber();
		}
		String info = context.getResources().getString(R.string.modifing_speak, name);
		MeetingTools.getInstance().showTipDialog(info, context);
	}

	/**
	 * 踢出或者邀请与会人员
	 * 
	 * @param attendeeMO
	 */
	protected void kickOrInvite(final AttendeeMO attendeeMO) {
		// Online attendees are kicked, using the same tel or sip address form as the other
		// actions. Anyone else is invited again with the number followed by the fixed suffix
		// "|2|1,"; for example, 1001 becomes "1001|2|1,".
		if (AttendeeMO.STATE_ONLINE.equals(attendeeMO.getOnLineState())) {
			if (attendeeMO.isMobileNO()) {
				MeetingService.getMeetingService().kickAttendee("tel:+86" + attendeeMO.getNumber());
			} else {
				MeetingService.getMeetingService().kickAttendee("sip:" + attendeeMO.getNumber());
			}
		} else {
			String numList = new StringBuilder(String.valueOf(attendeeMO.getNumber())).append("|2|1,").toString();
			MeetingService.getMeetingService().inviteAttendee(numList);

			MeetingTools.getInstance().showTipDialog(R.string.meeting_inviting, context);
		}
	}

	/**
	 * 改变与会人员的静音状态
	 * 
	 * @param attendeeMO
	 */
	protected void modifyAttendeeMuteState(final AttendeeMO attendeeMO) {
		// The flag sent is the target state: "0" when the attendee is muted now, "1" when not. The
		// address uses the same tel or sip form.
		if (attendeeMO.isMute()) {
			if (attendeeMO.isMobileNO()) {// 手机非智能
				MeetingService.getMeetingService().modAttendeeMuteState("tel:+86" + attendeeMO.getNumber(), "0");
			} else {
				MeetingService.getMeetingService().modAttendeeMuteState("sip:" + attendeeMO.getNumber(), "0");
			}
		} else {
			if (attendeeMO.isMobileNO()) {// 手机非智能
				MeetingService.getMeetingService().modAttendeeMuteState("tel:+86" + attendeeMO.getNumber(), "1");
			} else {
				MeetingService.getMeetingService().modAttendeeMuteState("sip:" + attendeeMO.getNumber(), "1");

			}
		}
		String name = "";
		EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(attendeeMO.getSipId());
		if (emp != null) {
			name = emp.getName();
		}
		if (TextUtils.isEmpty(name)) {
			name = attendeeMO.getNumber();
		}
		String info = context.getResources().getString(R.string.modifing_mute, name);
		MeetingTools.getInstance().showTipDialog(info, context);
	}

	/*
	 * 非主持人点击所弹出的PopuWindow
	 */
	private void showPopupwindow(int position, View parent, AttendeeMO item) {
		// measure(0, 0) measures with unspecified specs, giving the content's natural width for
		// placing the popup to the left.
		View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_checkmember_popupwindow, null);
		v.measure(0, 0);
		// The popup is kept in cmp so setState can dismiss it when the data changes.
		cmp = new CheckMemPopuwindow(context, v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, item);
		int location[] = new int[2];
		parent.getLocationOnScreen(location);
		// Chooses which side of the icon the popup appears on. Example: position 2 (2 % 4 == 2)
		// and position 3 (3 % 5 == 3) open on the left with the right-pointing background, while
		// position 1 opens on the right.
		if ((position % 4 == 2) || (position % 5 == 3)) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.time_sms_right1);
			cmp.setBackgroundDrawable(drawable);
			// Gravity 0 places the popup at absolute screen coordinates: left of the icon by the
			// popup's measured width plus 5, and 12 pixels below the icon's top.
			cmp.showAtLocation(parent, 0, location[0] - cmp.getContentView().getMeasuredWidth() + 5, location[1] + 12);
			LogTools.i(TAG, "cmp.getWidth() value ..." + cmp.getWidth());
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.time_sms_left1);
			cmp.setBackgroundDrawable(drawable);
			cmp.showAtLocation(parent, 0, location[0] + parent.getWidth() + 10, location[1] + 12);
			LogTools.i(TAG, "cmp.getWidth() value ..." + cmp.getWidth());

		}
	}
	

	private void showStateTipDialog(String name, boolean isAudioRight, boolean isMute) {
		// The value passed in is a number, looked up as a sip id. If no employee matches, the raw
		// number is shown.
		EmployeeMO emp = EnterpriseBookService.getEmployeeBySipid(name);
		if (emp != null) {
			name = emp.getName();
		}
		String state = "";
		// The state text is chosen from the flags. The fourth case, audio right and not muted,
		// never reaches here from the item click, because that case opens the transfer dialog, and
		// it would leave the state empty.
		if (isAudioRight && isMute) {
			state = getResources().getString(R.string.meeting_forbiden_liseten);
		} else if (!isAudioRight && !isMute) {
			state = getResources().getString(R.string.meeting_shutup);
		} else if (!isAudioRight && isMute) {
			state = getResources().getString(R.string.meeting_close_sound_and_forbiden_liseten);
		}
		String tip = getResources().getString(R.string.meeting_transhost_state_tip, name, state);
		SpannableStringBuilder builder = new SpannableStringBuilder(tip);
		StyleSpan span = new StyleSpan(Typeface.BOLD);
		// The bold ranges assume the formatted tip starts with the name and the state begins two
		// characters after it. Example: a three-character name gives a state span starting at 5
		// and ending at 5 plus the state's length.
		builder.setSpan(span, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int stateStart = name.length() + 2;
		int stateEnd = name.length() + 2 + state.length();
		builder.setSpan(span, stateStart, stateEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_meeting_transhost_state_tip, null);

		TextView tipTV = (TextView) view.findViewById(R.id.tv_tip);
		TextView okTV = (TextView) view.findViewById(R.id.tv_trans_host);
		tipTV.setText(builder);
		okTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming the tip also ends host-selection mode, as the transfer confirm does.
				onDropOperator();
				if (dialog != null)
					dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
		setParams(lay);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
	
	
}
