// Stand-in for the native engine libefetion: the VoIP calls of its servers: placing (Call_New), answering (Call_Accept), hanging up or refusing (Call_Bye), calls coming in (input "Call"), and the call log rows.
package efetion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A call is a work session "CWorkCall:#n" that the stand-in hands out: by work_id_changed for a
 * call placed (the page placed it on "CWorkCall:" + number and hears on both), by
 * BC_ShowersOper_EnsureOpen [4] for one coming in. Whether the person called answers is in
 * calls.txt of the data folder (number, answer: "answer", "refuse" or "noanswer"); a number not
 * listed answers at once. The media go to the stand-in's relay on this machine. Each call that
 * ends leaves a v_call_log row and a RECENT_COMMUNICATION row (ctype 8 audio, 9 video) through
 * the app's SQL callbacks, then db_table_changed [2] "v_call_log" to the observers of
 * Engine.WATCHER. The peer stands in them as the app names it: "number@domain" for audio,
 * "+86number_e@domain" (the sip id) for video.
 */
public class Calls {
	private static final String RELAY = "127.0.0.1";

	private final Engine e;
	private final List<Call> calls = new ArrayList<Call>();
	private int seq;

	private static class Call {
		String work;
		String[] sids;
		String number;
		boolean video;
		boolean out;
		String start;
		/** When the call was answered (ms), 0 while it rings. */
		long talking;
		int port;
	}

	Calls(Engine e) {
		this.e = e;
	}

	private Call call(String sid) {
		for (Call c : calls) {
			for (String s : c.sids) {
				if (s.equals(sid)) {
					return c;
				}
			}
		}
		return null;
	}

	private Call open(boolean out, String number, boolean video, String... sids) {
		Call c = new Call();
		c.work = "CWorkCall:#" + (++seq);
		c.out = out;
		c.number = number;
		c.video = video;
		c.start = Engine.now();
		c.port = 20000 + 8 * (seq % 1000);
		c.sids = new String[sids.length + 1];
		c.sids[0] = c.work;
		System.arraycopy(sids, 0, c.sids, 1, sids.length);
		calls.add(c);
		return c;
	}

	/** "answer", "refuse" or "noanswer" for a number, from calls.txt. */
	private String answer(String number) {
		for (Map<String, String> r : Table.read(new File(e.data, "calls.txt"))) {
			if (Directory.number(r.get("number")).equals(number)) {
				return r.get("answer");
			}
		}
		return "answer";
	}

	/** The digits of a number or a sip id as the app dials it ("139...@dom", "+86139..._e@dom"). */
	private static String number(String dialled) {
		String s = dialled.indexOf('@') > 0 ? dialled.substring(0, dialled.indexOf('@')) : dialled;
		return Directory.number(s.endsWith("_e") ? s.substring(0, s.length() - 2) : s);
	}

	private String dom() {
		return e.profiles.ReadProfile(1, "sipstack", "DOM", "");
	}

	/** The peer as the call log and recent list name it for this medium. */
	private String peer(String number, boolean video) {
		return video ? e.directory.sip(number) : number + "@" + dom();
	}

	private String name(String number) {
		List<Map<String, String>> rows = e.directory.byPhone(number);
		return rows.isEmpty() ? "" : rows.get(0).get("name");
	}

	private void talk(Call c) {
		c.talking = System.currentTimeMillis();
		String video = c.video ? "1" : "0";
		e.event(c.sids, "AVUI_CALL_TALKING", e.directory.sip(c.number), video);
		e.event(c.sids, "open_audio", "8", "PCMA", "8000", String.valueOf(c.port), RELAY, String.valueOf(c.port + 4));
		if (c.video) {
			e.event(c.sids, "open_video", "100", "VP8", "90000", String.valueOf(c.port + 2), RELAY,
					String.valueOf(c.port + 6), "15", "512000");
		}
	}

	/** Ends a call: its v_call_log and RECENT_COMMUNICATION rows, then db_table_changed. */
	private void end(Call c) {
		calls.remove(c);
		long secs = c.talking == 0 ? 0 : (System.currentTimeMillis() - c.talking + 999) / 1000;
		String type = c.out ? "CallOut" : c.talking != 0 ? "CallIn" : "MissedCall";
		String peer = peer(c.number, c.video);
		String self = peer(Directory.number(e.account.online == null ? "" : e.account.online), c.video);
		String name = name(c.number);
		e.sql("INSERT INTO v_call_log (dest_sipid, dest_display_name, from_phone, to_phone, call_date_time, duration, "
				+ "call_type, state) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", peer, name, c.out ? self : peer, c.out ? peer : self,
				c.start, secs, type, c.video ? "VIDIO" : "AUDIO");
		String read = "MissedCall".equals(type) ? "0" : "1";
		e.sql("INSERT INTO RECENT_COMMUNICATION (msg_id, other_uri, name, content, time_stamp, ctype, reserved1, "
				+ "reserved2, is_readed) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", "call" + System.currentTimeMillis() + c.work,
				peer, name, "", Engine.now(), c.video ? 9 : 8, "", read, read);
		e.event(Engine.WATCHER, "db_table_changed", "v_call_log");
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["Call_New", "", sip, video "1"/"0", ...] on "CWorkCall:" + number: work_id_changed [2] the
	 * call's session, AVUI_CALL_RINGING, then as calls.txt says: AVUI_CALL_TALKING [3] video and
	 * open_audio [2] payload [3] name [4] clock [5] local port [6] relay [7] its port (open_video
	 * alike, [8] frame rate [9] max bit rate), or AVUI_INVITE_FAILED (refused, or offline), or
	 * AVUI_INVITE_NOANSWER.
	 */
	public void Call_New(Cmd c) {
		String number = number(c.arg(2));
		Call call = open(true, number, "1".equals(c.arg(3)), c.sid);
		if (e.account.online == null || number.length() == 0) {
			e.event(call.sids, "AVUI_INVITE_FAILED", c.arg(2));
			end(call);
			return;
		}
		e.event(call.sids, "work_id_changed", call.work);
		e.event(call.sids, "AVUI_CALL_RINGING", c.arg(2));
		String answer = answer(number);
		if ("refuse".equals(answer)) {
			e.event(call.sids, "AVUI_INVITE_FAILED", c.arg(2));
			end(call);
		} else if ("noanswer".equals(answer)) {
			e.event(call.sids, "AVUI_INVITE_NOANSWER", c.arg(2));
			end(call);
		} else {
			talk(call);
		}
	}

	/** ["Call_Accept", "", video "1"/"0"] on a call coming in that rings: it talks (video only if both want it). */
	public void Call_Accept(Cmd c) {
		Call call = call(c.sid);
		if (call != null && !call.out && call.talking == 0) {
			call.video = call.video && "1".equals(c.arg(2));
			talk(call);
		}
	}

	/** ["Call_Bye", ""]: hangs up, refuses or cancels: close_media while talking, then AVUI_CALL_CLOSED. */
	public void Call_Bye(Cmd c) {
		Call call = call(c.sid);
		if (call == null) {
			return;
		}
		if (call.talking != 0) {
			e.event(call.sids, "close_media");
		}
		e.event(call.sids, "AVUI_CALL_CLOSED", call.work);
		end(call);
	}

	/** A page that opens on a call coming in that rings hears its AVUI_INVITE [2] sip [3] number [4] video. */
	public void Observed(Cmd c) {
		Call call = call(c.sid);
		if (call != null && !call.out && call.talking == 0) {
			c.reply("AVUI_INVITE", e.directory.sip(call.number), call.number, call.video ? "1" : "0");
		}
	}

	// ----------------------------------------------------------------------------------------
	// Input

	/**
	 * ["Call", number(, video "1")]: that number calls the account logged in: BC_ShowersOper_EnsureOpen
	 * [2] "CALL::" [3] sip [4] the call's session [5] number [6] sip [7] video to the observers
	 * of Engine.WATCHER. It rings until answered or refused.
	 */
	public void inCall(String[] in) {
		String number = Directory.number(in.length > 1 ? in[1] : "");
		if (e.account.online == null || number.length() == 0) {
			return;
		}
		Call call = open(false, number, in.length > 2 && "1".equals(in[2]));
		String sip = e.directory.sip(number);
		e.event(Engine.WATCHER, "BC_ShowersOper_EnsureOpen", "CALL::", sip, call.work, number, sip,
				call.video ? "1" : "0");
	}
}
