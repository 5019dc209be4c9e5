// Stand-in for the native engine libefetion: the meeting jobs of its conference server (session CWorkMediaXConfMgr:): booking, lists, details, members, and the meeting the app's call is in.
package efetion;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

import seldano.LogTools;

import dalrevo.ndk_interface.DataPropConference;

/**
 * The meetings live in the stand-in's own store (meetings.txt in its folder), a section per
 * meeting id: booker (sip uri), name, subject, max, begin (yyyy-MM-dd HH:mm:ss), duration
 * (seconds), type ("1000" audio, "1100" video), hostpwd, pwd, members (the app's member list:
 * fields joined by \u0002\u0004, each member ended by \u0001\u0003), and end once it was closed
 * early. An account is answered about the meetings it booked or is a member of. Answers go to the
 * observer passed with a command, else to the session's observers (ConferenceService's); meeting
 * manager answers carry [2] the echoed userData and [4] the result, conference control answers [2]
 * "200" and [4] the result ("0" ok, other codes those of meeting_manager_error_code). The meeting
 * the app's call is in (WC_Bind or an invitation) is the data item CDataMediaConf:, its attendees
 * the children; the server calls every member, and the stand-in's members answer.
 */
public class Meetings {
	private static final String TAG = "Meetings";
	static final String SID = "CWorkMediaXConfMgr:";
	static final String SEP = "\u0002\u0004";
	static final String END = "\u0001\u0003";
	static final String ONLINE = "OnLine";
	static final String OFFLINE = "OffLine";

	private final Engine e;
	private final Ini store;
	/** The meeting the app's call is in, null when none. */
	private String current;
	/** Its attendees by number (sip: or tel: uri): state, audio right, mute. */
	private final Map<String, String[]> attendees = new LinkedHashMap<String, String[]>();
	private boolean mute, lock, record;

	Meetings(Engine e) {
		this.e = e;
		store = new Ini(new File(e.dir, "meetings.txt"));
	}

	// ----------------------------------------------------------------------------------------
	// The store

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (Exception ex) {
			return 0;
		}
	}

	private String get(String id, String key) {
		String v = store.get(id, key);
		return v == null ? "" : v;
	}

	private boolean exists(String id) {
		return id.length() > 0 && !"_".equals(id) && store.get(id, "booker") != null;
	}

	private long begin(String id) {
		return time(get(id, "begin"));
	}

	private long end(String id) {
		String closed = get(id, "end");
		return closed.length() > 0 ? time(closed) : begin(id) + Long.parseLong(get(id, "duration")) * 1000;
	}

	/** "1" upcoming, "2" ongoing, "3" ended. */
	private String state(String id) {
		long now = System.currentTimeMillis();
		return now >= end(id) ? "3" : now >= begin(id) ? "2" : "1";
	}

	/** The own sip id (without "sip:"), "" while nobody is logged in. */
	private String own() {
		Data self = e.tree.root("CDataPrivInfor:");
		return self == null ? "" : self.id;
	}

	private static List<String[]> members(String list) {
		List<String[]> out = new ArrayList<String[]>();
		for (String m : list.split(END)) {
			if (m.length() > 0) {
				out.add(m.split(SEP, -1));
			}
		}
		return out;
	}

	/** Whether a member record (or a uri / number) names the person with sip id sip. */
	private boolean is(String[] member, String sip) {
		String mobile = mobile(sip);
		for (String f : new String[] { member[0], member.length > 4 ? member[4] : "" }) {
			if (f.equals(sip) || f.equals("sip:" + sip)
					|| mobile.length() > 0 && Directory.number(f).equals(mobile)) {
				return true;
			}
		}
		return false;
	}

	private String mobile(String sip) {
		List<Map<String, String>> rows = e.directory.byId(sip);
		return rows.isEmpty() ? "" : Directory.number(rows.get(0).get("mobile"));
	}

	private boolean mine(String id, String sip) {
		if (get(id, "booker").equals("sip:" + sip)) {
			return true;
		}
		for (String[] m : members(get(id, "members"))) {
			if (is(m, sip)) {
				return true;
			}
		}
		return false;
	}

	private String record(String id) {
		return id + SEP + get(id, "subject") + SEP + get(id, "begin") + SEP + get(id, "duration") + SEP
				+ get(id, "name") + SEP + state(id) + SEP + get(id, "booker") + SEP + get(id, "max") + SEP + ""
				+ SEP + get(id, "type") + END;
	}

	private String nextId() {
		String n = store.get("_", "next");
		int id = n == null ? 1001 : Integer.parseInt(n);
		store.put("_", "next", (id + 1) + "");
		return id + "";
	}

	private static String pwd(String id, String who) {
		return String.format("%06d", Math.abs((id + who).hashCode()) % 1000000);
	}

	private String ownMeeting(Cmd c, String id) {
		return !exists(id) ? "1" : !get(id, "booker").equals(c.arg(3)) ? "6" : "3".equals(state(id)) ? "2" : "0";
	}

	// ----------------------------------------------------------------------------------------
	// Meeting manager commands

	/**
	 * [2] "sip:" + own id, [3] page, [4] page size, [6] 3 ended ones, else the others: [3] "200",
	 * [4] "0", [5] the records of the page, [6] the total, earliest first.
	 */
	public void MediaConf_QueryListEx(Cmd c) {
		String sip = c.arg(2).startsWith("sip:") ? c.arg(2).substring(4) : c.arg(2);
		boolean ended = "3".equals(c.arg(6));
		List<String> ids = new ArrayList<String>();
		for (String id : get("_", "ids").split(",")) {
			if (exists(id) && mine(id, sip) && "3".equals(state(id)) == ended) {
				ids.add(id);
			}
		}
		Collections.sort(ids, (a, b) -> Long.compare(begin(a), begin(b)));
		int page = Math.max(1, toInt(c.arg(3), 1));
		int size = Math.max(1, toInt(c.arg(4), 20));
		StringBuilder list = new StringBuilder();
		for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
			list.append(record(ids.get(i)));
		}
		c.reply("WMC_MediaConf_QueryListExResp", "", "200", "0", list.toString(), ids.size() + "");
	}

	/**
	 * [2] id, [3] "sip:" + own id, [4] fromWhere: [2] fromWhere, [4] result ("1" no such meeting),
	 * [5] id, [7] booker, [8] booker name, [9] subject, [10] max, [11] host pwd, [12] attendee pwd,
	 * [13] begin, [14] duration, [16] type.
	 */
	public void MediaConf_QueryEx(Cmd c) {
		String id = c.arg(2);
		if (!exists(id)) {
			c.reply("WMC_MediaConf_QueryExResp", c.arg(4), "200", "1");
			return;
		}
		long duration = (end(id) - begin(id)) / 1000;
		c.reply("WMC_MediaConf_QueryExResp", c.arg(4), "200", "0", id, state(id), get(id, "booker"),
				get(id, "name"), get(id, "subject"), get(id, "max"), get(id, "hostpwd"), get(id, "pwd"),
				get(id, "begin"), duration + "", "", get(id, "type"));
	}

	/** [2] id, [3] "sip:" + own id: [4] result, [5] the member list. */
	public void MediaConf_QueryUserListEx(Cmd c) {
		String id = c.arg(2);
		c.reply("WMC_MediaConf_QueryUserListExResp", "", "200", exists(id) ? "0" : "1", get(id, "members"));
	}

	/**
	 * [2] "1" now or "0" booked, [3] booker, [4] booker name, [5] subject, [6] max, [7] members,
	 * [8] begin (booked), [9] duration (s), [10] flags, [11] type: [4] "0" and [5] the new id,
	 * "-1" when there are more members than the meeting holds (no resources), "3" for a bad
	 * subject, duration or time. A meeting that starts now calls the booker's phone.
	 */
	public void MediaConf_CreateEx(Cmd c) {
		boolean now = "1".equals(c.arg(2));
		int max = toInt(c.arg(6), 0);
		long duration = toInt(c.arg(9), 0);
		long begin = now ? System.currentTimeMillis() : time(c.arg(8));
		if (c.arg(5).length() == 0 || duration <= 0 || begin == 0) {
			c.reply("WMC_MediaConf_CreateExResp", "", "200", "3");
			return;
		}
		if (members(c.arg(7)).size() > max) {
			c.reply("WMC_MediaConf_CreateExResp", "", "200", "-1");
			return;
		}
		final String id = create(c.arg(3), c.arg(4), c.arg(5), max, begin, duration, c.arg(11), c.arg(7));
		c.reply("WMC_MediaConf_CreateExResp", "", "200", "0", id);
		if (now && ("sip:" + own()).equals(c.arg(3))) {
			e.post(() -> invite(id));
		}
	}

	private String create(String booker, String name, String subject, int max, long begin, long duration,
			String type, String members) {
		String id = nextId();
		store.put("_", "ids", get("_", "ids") + id + ",");
		store.put(id, "booker", booker);
		store.put(id, "name", name);
		store.put(id, "subject", subject);
		store.put(id, "max", max + "");
		store.put(id, "begin", time(begin));
		store.put(id, "duration", duration + "");
		store.put(id, "type", type.length() > 0 ? type : "1000");
		store.put(id, "hostpwd", pwd(id, "host"));
		store.put(id, "pwd", pwd(id, "attendee"));
		store.put(id, "members", members);
		return id;
	}

	/**
	 * [2] id, [3] "0", [4] "sip:" + own id, [5] name, [6] subject, [7] max, [8] begin, [9] duration,
	 * [10] mode, [11] type: [4] "0", "6" for one who didn't book it, "2" once it ended.
	 */
	public void MediaConf_ModifyEx(Cmd c) {
		String id = c.arg(2);
		String r = !exists(id) ? "1" : !get(id, "booker").equals(c.arg(4)) ? "6" : "3".equals(state(id)) ? "2" : "0";
		if ("0".equals(r) && (time(c.arg(8)) == 0 || toInt(c.arg(9), 0) <= 0 || toInt(c.arg(7), 0) <= 0)) {
			r = "3";
		}
		if ("0".equals(r)) {
			store.put(id, "subject", c.arg(6));
			store.put(id, "max", c.arg(7));
			store.put(id, "begin", c.arg(8));
			store.put(id, "duration", c.arg(9));
			if (c.arg(11).length() > 0) {
				store.put(id, "type", c.arg(11));
			}
		}
		c.reply("WMC_MediaConf_ModifyExResp", "", "200", r);
	}

	/**
	 * [2] id, [3] booker, [4] members, [5] "add" or "del", [6] userData: [2] userData, [4] "0", "8"
	 * when more members than the meeting holds.
	 */
	public void MediaConf_ModifyUserListEx(Cmd c) {
		String id = c.arg(2);
		String r = ownMeeting(c, id);
		if ("0".equals(r)) {
			List<String[]> now = members(get(id, "members"));
			for (String[] m : members(c.arg(4))) {
				boolean had = false;
				for (int i = now.size() - 1; i >= 0; i--) {
					if (same(now.get(i), m)) {
						had = true;
						if ("del".equals(c.arg(5))) {
							now.remove(i);
						}
					}
				}
				if (!had && "add".equals(c.arg(5))) {
					now.add(m);
				}
			}
			if (now.size() > toInt(get(id, "max"), 0)) {
				r = "8";
			} else {
				StringBuilder sb = new StringBuilder();
				for (String[] m : now) {
					sb.append(String.join(SEP, m)).append(END);
				}
				store.put(id, "members", sb.toString());
			}
		}
		c.reply("WMC_MediaConf_ModifyUserListExResp", c.arg(6), "200", r);
	}

	private static boolean same(String[] a, String[] b) {
		return a[0].equals(b[0]) || a.length > 4 && b.length > 4 && a[4].length() > 0
				&& Directory.number(a[4]).equals(Directory.number(b[4]));
	}

	/** [2] id, [3] booker, [4] userData: [2] userData, [4] "0" and the meeting is gone. */
	public void MediaConf_CancelConfEx(Cmd c) {
		String id = c.arg(2);
		String r = ownMeeting(c, id);
		if ("0".equals(r)) {
			for (String key : store.keys(id)) {
				store.remove(id, key);
			}
		}
		c.reply("WMC_MediaConf_CancelConfExResp", c.arg(4), "200", r);
	}

	// ----------------------------------------------------------------------------------------
	// The meeting the app's call is in

	/** The server calls the own phone into meeting id (the app's SDK raises INVITATION). */
	void invite(String id) {
		CallApi.receiveInvitation("tel:+86" + e.profiles.ReadProfile(5, "GD", "Public_conference_accessNum_mediax", "0"),
				id, "1100".equals(get(id, "type")) ? CallSession.TYPE_VIDEO : CallSession.TYPE_AUDIO);
	}

	/** ["WC_Bind", "", id]: the call the app made joins meeting id. */
	public void WC_Bind(Cmd c) {
		enter(c.arg(2));
	}

	private void enter(String id) {
		if (!id.equals(current)) {
			current = id;
			mute = lock = record = false;
			attendees.clear();
			for (String[] m : members(get(id, "members"))) {
				attendees.put(uri(m[0]), new String[] { ONLINE, "1", "0" });
			}
		}
	}

	private static String uri(String number) {
		return number.startsWith("sip:") || number.startsWith("tel:") ? number
				: "tel:+86" + Directory.number(number);
	}

	private String ownUri() {
		for (String uri : attendees.keySet()) {
			if (is(new String[] { uri }, own())) {
				return uri;
			}
		}
		String uri = "1100".equals(get(current, "type")) ? "sip:" + own() : "tel:+86" + mobile(own());
		attendees.put(uri, new String[] { OFFLINE, "1", "0" });
		return uri;
	}

	/**
	 * ["UI_SDK_CallBack", "", line] what the app's call did: WC_MEDIACONF_NEW [2] id (an
	 * invitation) -> WMC_MediaConferenceStart [2] id, [3] subject, [4] booker; WC_MEDIACONF_BUILD
	 * (connected) -> WMC_MediaConferenceBuild [2] id; WC_BYE (ended): the own attendee left.
	 */
	public void UI_SDK_CallBack(Cmd c) {
		String[] in = CmdLine.decode(c.arg(2));
		String what = in.length > 0 && in[0] != null ? in[0] : "";
		if ("WC_MEDIACONF_NEW".equals(what)) {
			String id = in.length > 2 && in[2] != null ? in[2] : "";
			enter(id);
			c.reply("WMC_MediaConferenceStart", id, get(id, "subject"), get(id, "booker"), get(id, "name"));
		} else if ("WC_MEDIACONF_BUILD".equals(what) && current != null) {
			attendees.get(ownUri())[0] = ONLINE;
			publish();
			c.reply("WMC_MediaConferenceBuild", current);
		} else if ("WC_BYE".equals(what) && current != null) {
			attendees.get(ownUri())[0] = OFFLINE;
			current = null;
		} else {
			LogTools.i(TAG, "call event " + what);
		}
	}

	/** The meeting in progress as CDataMediaConf:, its attendees the children. */
	private void publish() {
		if (current == null) {
			return;
		}
		String id = current;
		Data conf = e.tree.node(id);
		conf.set(DataPropConference.DM_CONF_ID, id).set(DataPropConference.DM_CHAIRMAN, get(id, "booker"))
				.set(DataPropConference.DM_SUBJECT, get(id, "subject"))
				.set(DataPropConference.DM_CONF_TYPE, get(id, "type"))
				.set(DataPropConference.DM_CONF_MUTE, mute ? "1" : "0")
				.set(DataPropConference.DM_CONF_LOCK, lock ? "1" : "0")
				.set(DataPropConference.DM_CONF_SIZE, get(id, "max"))
				.set(DataPropConference.DM_CONF_RECORD, record ? "start" : "stop")
				.set(DataPropConference.DM_CREATETIME, get(id, "begin"))
				.set(DataPropConference.DM_CONF_ENDTIME, time(end(id)));
		for (Map.Entry<String, String[]> a : attendees.entrySet()) {
			conf.add(e.tree.node(a.getKey())).set(DataPropConference.DM_NUMBER, a.getKey())
					.set(DataPropConference.DM_STATE, a.getValue()[0])
					.set(DataPropConference.DM_AUDIORIGHT, a.getValue()[1])
					.set(DataPropConference.DM_MUTE, a.getValue()[2]);
		}
		e.tree.putRoot("CDataMediaConf:", conf);
	}

	private boolean host() {
		return current != null && get(current, "booker").equals("sip:" + own());
	}

	/** A conference control answer [2] "200", [4] "0" (or "6" when only the host may). */
	private boolean control(Cmd c, String name, boolean hostOnly) {
		boolean ok = current != null && (!hostOnly || host());
		c.reply(name, "200", "", ok ? "0" : current == null ? "1" : "6");
		return ok;
	}

	private void changed(String event) {
		publish();
		e.event(SID, event, current == null ? "" : current);
	}

	/** The app accepts the invitation: its call is answered. */
	public void UI_AcceptMediaConf(Cmd c) {
		e.post(() -> e.efetion.inviteCallAccept());
	}

	/** The own attendee leaves (or refuses): its call ends. */
	public void UI_BYEMediaConf(Cmd c) {
		e.post(() -> e.efetion.terminateCallSession());
	}

	/** The host closes the meeting for all: WMC_CloseConfResp, then the call ends. */
	public void UI_TerminateMediaConf(Cmd c) {
		if (control(c, "WMC_CloseConfResp", true)) {
			store.put(current, "end", Engine.now());
			e.post(() -> e.efetion.terminateCallSession());
		}
	}

	/** ["UI_QueryConfInfo", ""]: CDataMediaConf: is brought up to date, WMC_QueryConfInfoResp. */
	public void UI_QueryConfInfo(Cmd c) {
		publish();
		c.reply("WMC_QueryConfInfoResp", "200", "", current == null ? "1" : "0");
	}

	/**
	 * [2] the state the app shows: "0" (not muted) mutes all, "1" unmutes: WMC_ConfMuteAllResp /
	 * WMC_ConfUnMuteAllResp [2] "success" or "fail".
	 */
	public void UI_ConfMute(Cmd c) {
		boolean on = "0".equals(c.arg(2));
		boolean ok = host();
		if (ok) {
			mute = on;
			for (Map.Entry<String, String[]> a : attendees.entrySet()) {
				if (!is(new String[] { a.getKey() }, own())) {
					a.getValue()[1] = on ? "0" : "1";
				}
			}
		}
		c.reply(on ? "WMC_ConfMuteAllResp" : "WMC_ConfUnMuteAllResp", ok ? "success" : "fail");
		if (ok) {
			changed("WMC_Meeting_Globle_Changed");
		}
	}

	/** [2] 1 lock, 0 unlock (the app sends 1 while the meeting shows unlocked). */
	public void UI_LockConf(Cmd c) {
		if (control(c, "WMC_LockConfResp", true)) {
			lock = "1".equals(c.arg(2));
			changed("WMC_Meeting_Globle_Changed");
		}
	}

	/** [2] 1 start recording, 0 stop (the app sends 1 while the meeting shows no recording). */
	public void UI_AppRecord(Cmd c) {
		if (control(c, "WMC_AppRecordResp", true)) {
			record = "1".equals(c.arg(2));
			publish();
		}
	}

	/** [2] minutes added to the meeting's end. */
	public void UI_ExtendConf(Cmd c) {
		if (control(c, "WMC_ExtendConfResp", true)) {
			long minutes = toInt(c.arg(2), 0);
			store.put(current, "duration", (toInt(get(current, "duration"), 0) + minutes * 60) + "");
			changed("WMC_Meeting_Globle_Changed");
		}
	}

	/** [2] the attendee (sip id or number) who becomes the host. */
	public void UI_ModChairman(Cmd c) {
		if (control(c, "WMC_ModChairmanResp", true)) {
			String who = c.arg(2);
			store.put(current, "booker", who.startsWith("sip:") || who.startsWith("tel:") ? who : "sip:" + who);
			changed("WMC_Meeting_Globle_Changed");
		}
	}

	private String[] attendee(String who) {
		for (Map.Entry<String, String[]> a : attendees.entrySet()) {
			if (a.getKey().equals(who) || is(new String[] { a.getKey() }, who)
					|| Directory.number(a.getKey()).equals(Directory.number(who)) && Directory.number(who).length() > 0) {
				return a.getValue();
			}
		}
		return null;
	}

	/** [2] attendee, [3] "1" may speak, "0" not. */
	public void UI_ModMuteStatus(Cmd c) {
		String[] a = attendee(c.arg(2));
		if (control(c, "WMC_ModMuteStatusResp", false) && a != null) {
			a[1] = "1".equals(c.arg(3)) ? "1" : "0";
			changed("WMC_Meeting_Member_Changed");
		}
	}

	/** [2] attendee, [3] "1" hears nothing, "0" hears. */
	public void UI_ModListenStatus(Cmd c) {
		String[] a = attendee(c.arg(2));
		if (control(c, "WMC_ModListenStatusResp", false) && a != null) {
			a[2] = "1".equals(c.arg(3)) ? "1" : "0";
			changed("WMC_Meeting_Member_Changed");
		}
	}

	/** [2] attendee: leaves the meeting, WMC_EXIT_MEMBER. */
	public void UI_KickAttendee(Cmd c) {
		String who = c.arg(2);
		if (control(c, "WMC_KickAttendeeResp", true)) {
			for (String uri : new ArrayList<String>(attendees.keySet())) {
				if (uri.equals(who) || attendee(who) == attendees.get(uri)) {
					attendees.remove(uri);
				}
			}
			changed("WMC_EXIT_MEMBER");
		}
	}

	/** [2] "number|2|1," each: the server calls them and they join. */
	public void UI_InviteAttendee(Cmd c) {
		if (control(c, "WMC_InviteAttendeeResp", false)) {
			for (String n : c.arg(2).split(",")) {
				String num = n.split("\\|")[0].trim();
				if (num.length() > 0 && attendee(num) == null) {
					attendees.put(num.contains("@") ? uri(num.startsWith("sip:") ? num : "sip:" + num) : uri(num),
							new String[] { ONLINE, mute ? "0" : "1", "0" });
				}
			}
			changed("WMC_Meeting_Member_Changed");
		}
	}

	/** [2] 1 asks to speak: the host hears of it (WMC_AS_AppVoiceReq). */
	public void UI_AppVoice(Cmd c) {
		if (control(c, "WMC_AppVoiceResp", false)) {
			e.event(SID, "WMC_AS_AppVoiceReq", "sip:" + own());
		}
	}

	/** [2] "1" agreed, "0" refused, [3] who asked: on agreement the attendee may speak. */
	public void UI_AgreeAppVoice(Cmd c) {
		String[] a = attendee(c.arg(3).startsWith("sip:") ? c.arg(3).substring(4) : c.arg(3));
		if (current != null && a != null && "1".equals(c.arg(2))) {
			a[1] = "1";
			changed("WMC_Meeting_Member_Changed");
		}
	}

	// ----------------------------------------------------------------------------------------
	// Input from a run

	/**
	 * ["Book", booker's mobile, subject, start in minutes from now (negative: started before),
	 * duration in minutes, "audio" or "video", the members' mobiles...]: another user books a
	 * meeting as the app would (members in the app's form).
	 */
	public void inBook(String[] in) {
		boolean video = "video".equals(in[5]);
		StringBuilder members = new StringBuilder();
		for (int i = 6; i < in.length; i++) {
			List<Map<String, String>> rows = e.directory.byPhone(in[i]);
			String name = rows.isEmpty() ? in[i] : rows.get(0).get("name");
			members.append(video ? "sip:" + e.directory.sip(in[i]) : in[i]).append(SEP)
					.append(video ? name : in[i]).append(SEP).append("2").append(SEP).append("0").append(SEP)
					.append(in[i]).append(END);
		}
		List<Map<String, String>> booker = e.directory.byPhone(in[1]);
		create("sip:" + e.directory.sip(in[1]), booker.isEmpty() ? in[1] : booker.get(0).get("name"), in[2],
				video ? 9 : 30, System.currentTimeMillis() + toInt(in[3], 0) * 60000L, toInt(in[4], 30) * 60L,
				video ? "1100" : "1000", members.toString());
	}

	/** ["Invite", id]: the server calls the own phone into a stored meeting. */
	public void inInvite(String[] in) {
		if (in.length > 1 && exists(in[1])) {
			e.post(() -> invite(in[1]));
		}
	}

	/** ["AppVoice", who]: an attendee of the meeting in progress asks the host to let them speak. */
	public void inAppVoice(String[] in) {
		if (current != null && in.length > 1) {
			e.event(SID, "WMC_AS_AppVoiceReq", in[1].startsWith("sip:") ? in[1] : "sip:" + in[1]);
		}
	}

	/**
	 * ["DataConference"]: the meeting in progress shares data: WMC_DataConferenceStart [2] id, [3]
	 * type, [5] participant type ("1" host, "0" attendee), [8] title, [10] token, [11] participant.
	 */
	public void inDataConference(String[] in) {
		if (current == null) {
			return;
		}
		String id = current;
		String token = pwd(id, "token" + own());
		e.event(SID, "WMC_DataConferenceStart", id, "1100".equals(get(id, "type")) ? "1" : "0", "", host() ? "1" : "0",
				"", "", get(id, "subject"), "", token, own());
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception ex) {
			return dflt;
		}
	}
}
