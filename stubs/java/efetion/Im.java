// Stand-in for the native engine libefetion: instant messages (texts, pictures and voice clips, one-to-one and in groups), kept in the app's HISTORY_IMS, recv_files and RECENT_COMMUNICATION through its SQL callbacks.
package efetion;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A message goes out to a person the directory knows (by sip id) or to a group the tree holds
 * (root "CDataPublicGroup:", a group's id); to anyone else, or to a peer a run has made
 * unreachable (input Unreachable / Reachable), it fails. Each message is a HISTORY_IMS row
 * (sendResult 0 sending, 1 sent, 2 failed); a picture or clip also a recv_files row (md5_code =
 * the message id); and its conversation keeps one RECENT_COMMUNICATION row, the latest (ctype 0-2
 * one-to-one text/picture/clip, 3-5 group; is_readed 0 for what comes in). What comes in is a run's
 * input: PageMessage, MixMessage, GroupMessage, GroupMixMessage, GroupNotice; a received file is
 * "downloaded" by copying it to recv/ in the stand-in's folder.
 */
public class Im {
	private final Engine e;
	private final AtomicInteger seq = new AtomicInteger();
	private final Set<String> unreachable = new HashSet<String>();

	Im(Engine e) {
		this.e = e;
	}

	private String own() {
		Data self = e.tree.root("CDataPrivInfor:");
		return self == null ? "" : self.id;
	}

	/** The directory's rows of a person given by sip id, uid or phone number. */
	private List<Map<String, String>> person(String key) {
		List<Map<String, String>> rows = e.directory.byId(key);
		return rows.isEmpty() && key.matches("[+0-9 -]+") ? e.directory.byPhone(key) : rows;
	}

	private String sip(String key) {
		List<Map<String, String>> rows = person(key);
		return rows.isEmpty() ? key : e.directory.sip(rows.get(0).get("mobile"));
	}

	private String name(String sip) {
		List<Map<String, String>> rows = person(sip);
		return rows.isEmpty() ? "" : rows.get(0).get("name");
	}

	private Data group(String id) {
		Data root = e.tree.root("CDataPublicGroup:");
		if (root != null) {
			for (Data d : Tree.all(root, new ArrayList<Data>())) {
				if (d != root && id.equals(d.id)) {
					return d;
				}
			}
		}
		return null;
	}

	private boolean reachable(String to, boolean toGroup) {
		return !unreachable.contains(to) && (toGroup ? group(to) != null : !person(to).isEmpty());
	}

	private String newId() {
		return "im" + System.currentTimeMillis() + "_" + seq.incrementAndGet();
	}

	private static String type(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".amr") || p.endsWith(".wav") || p.endsWith(".3gp") ? "AUDIO" : "IMAGE";
	}

	private static int ctype(boolean toGroup, String bodyType) {
		return (toGroup ? 3 : 0) + ("IMAGE".equals(bodyType) ? 1 : "AUDIO".equals(bodyType) ? 2 : 0);
	}

	private void history(String msgId, String from, String to, String time, String msgType, String body,
			String bodyType, int read, int result) {
		e.sql("INSERT OR REPLACE INTO HISTORY_IMS (msg_id, from_uri, to_uri, time_stamp, msg_type, msg_body,"
				+ " msg_body_type, is_readed, sendResult) VALUES (?,?,?,?,?,?,?,?,?)", msgId, from, to, time, msgType,
				body, bodyType, read, result);
	}

	private void file(String msgId, String path, String type, String workId, int state) {
		e.sql("INSERT OR REPLACE INTO recv_files (md5_code, path, type, fileProgress, workid, downLoadState)"
				+ " VALUES (?,?,?,?,?,?)", msgId, path, type, state == 1 ? 100 : 0, workId, state);
	}

	/** The conversation's one recent row, replaced by this message. */
	private void recent(String other, String name, String content, int ctype, String msgId, String time,
			int read) {
		e.sql("DELETE FROM RECENT_COMMUNICATION WHERE other_uri = ? AND ctype IN " + (ctype < 3 ? "('0','1','2')"
				: "('3','4','5')"), other);
		e.sql("INSERT INTO RECENT_COMMUNICATION (msg_id, other_uri, name, content, time_stamp, ctype, is_readed)"
				+ " VALUES (?,?,?,?,?,?,?)", msgId, other, name, content, time, String.valueOf(ctype), read);
	}

	private String title(String to, boolean toGroup) {
		Data g = toGroup ? group(to) : null;
		return toGroup ? (g == null ? "" : g.name()) : name(to);
	}

	/** A text out: stored as sending, then sent or failed. */
	private void sendText(Cmd c, boolean toGroup) {
		String to = c.arg(2);
		String text = c.arg(3);
		String msgId = c.arg(6);
		String time = Engine.now();
		history(msgId, own(), to, time, toGroup ? "GIM" : "IM", text, "TEXT", 1, 0);
		recent(to, title(to, toGroup), text, ctype(toGroup, "TEXT"), msgId, time, 1);
		boolean ok = reachable(to, toGroup);
		e.sql("UPDATE HISTORY_IMS SET sendResult = ? WHERE msg_id = ?", ok ? 1 : 2, msgId);
		if (ok) {
			c.reply("WP_PageMessageSuccess", to, text, msgId);
		} else {
			c.reply("WP_PageMessageFailed", to, text, unreachable.contains(to) ? "408" : "404", msgId);
		}
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["PageMessage", "", peer, text, format, "IM", msgId, "0"]: WP_PageMessageSuccess [2] peer
	 * [3] text [4] msgId, or WP_PageMessageFailed [2] peer [3] text [4] code [5] msgId.
	 */
	public void PageMessage(Cmd c) {
		sendText(c, false);
	}

	/** ["SendGroupMessage", "", groupId, text, format, "IM", msgId, "0"]: answers as PageMessage. */
	public void SendGroupMessage(Cmd c) {
		sendText(c, true);
	}

	/**
	 * ["UI_SendMixMsg", "", to, path, "IMAGE"|"AUDIO", msgId, "0" first | "1" again] on
	 * CWorkMixedMessage:msgId: WMM_UPLOAD_SUCCESSED or WMM_UPLOAD_FAILED (no such file, or no such
	 * peer), [2] path [3] type [4] msgId.
	 */
	public void UI_SendMixMsg(Cmd c) {
		String to = c.arg(2);
		String path = c.arg(3);
		String type = c.arg(4);
		String msgId = c.arg(5);
		boolean toGroup = group(to) != null;
		String time = Engine.now();
		history(msgId, own(), to, time, toGroup ? "GIM" : "IM", "", type, 1, 0);
		file(msgId, path, type, c.sid, 0);
		recent(to, title(to, toGroup), "", ctype(toGroup, type), msgId, time, 1);
		boolean ok = new File(path).isFile() && reachable(to, toGroup);
		e.sql("UPDATE HISTORY_IMS SET sendResult = ? WHERE msg_id = ?", ok ? 1 : 2, msgId);
		e.sql("UPDATE recv_files SET downLoadState = ?, fileProgress = ? WHERE md5_code = ?", ok ? 1 : 2,
				ok ? 100 : 0, msgId);
		c.reply(ok ? "WMM_UPLOAD_SUCCESSED" : "WMM_UPLOAD_FAILED", path, type, msgId);
	}

	// ----------------------------------------------------------------------------------------
	// Input from a run: what others send to this account

	/** ["Unreachable", peer]: sends to that peer or group fail until ["Reachable", peer]. */
	public void inUnreachable(String[] in) {
		unreachable.add(in[1]);
	}

	public void inReachable(String[] in) {
		unreachable.remove(in[1]);
	}

	/**
	 * ["PageMessage", from, text]: WP_PageMessageRecv [2] from [3] text [4] format [5] "IM" [6]
	 * msgId [7] time.
	 */
	public void inPageMessage(String[] in) {
		String from = sip(in[1]);
		String msgId = newId();
		String time = Engine.now();
		history(msgId, from, own(), time, "IM", in[2], "TEXT", 0, 1);
		recent(from, name(from), in[2], 0, msgId, time, 0);
		e.event(Engine.WATCHER, "WP_PageMessageRecv", from, in[2], "", "IM", msgId, time);
	}

	/**
	 * ["MixMessage", from, file]: WMM_MixMsgPre [2] from [3] to [4] type [5] msgId [7] time [9]
	 * work id, then on that work session WMM_DownLoadSuccessed [2] from [3] path [4] msgId, or
	 * WMM_DownLoadFailed [2] from [3] msgId.
	 */
	public void inMixMessage(String[] in) {
		String from = sip(in[1]);
		String type = type(in[2]);
		String msgId = newId();
		String workId = "CWorkMixedMessage:" + msgId;
		String time = Engine.now();
		history(msgId, from, own(), time, "IM", "", type, 0, 1);
		file(msgId, "", type, workId, 0);
		recent(from, name(from), "", ctype(false, type), msgId, time, 0);
		e.event(Engine.WATCHER, "WMM_MixMsgPre", from, own(), type, msgId, "", time, "", workId);
		download(from, in[2], msgId, workId);
	}

	/**
	 * ["GroupMessage", groupId, from, text]: SESSION_RECV_DATA_TEXT [2] text [5] time [7] from [8]
	 * msgId [9] groupId.
	 */
	public void inGroupMessage(String[] in) {
		String gid = in[1];
		String from = sip(in[2]);
		String msgId = newId();
		String time = Engine.now();
		history(msgId, from, gid, time, "GIM", in[3], "TEXT", 0, 1);
		recent(gid, title(gid, true), in[3], 3, msgId, time, 0);
		e.event(Engine.WATCHER, "SESSION_RECV_DATA_TEXT", in[3], "", "", time, "", from, msgId, gid);
	}

	/**
	 * ["GroupMixMessage", groupId, from, file]: WMM_MixMsgGroup [2] from [3] groupId [5] type [6]
	 * msgId [8] time [10] work id, then the download as for MixMessage.
	 */
	public void inGroupMixMessage(String[] in) {
		String gid = in[1];
		String from = sip(in[2]);
		String type = type(in[3]);
		String msgId = newId();
		String workId = "CWorkMixedMessage:" + msgId;
		String time = Engine.now();
		history(msgId, from, gid, time, "GIM", "", type, 0, 1);
		file(msgId, "", type, workId, 0);
		recent(gid, title(gid, true), "", ctype(true, type), msgId, time, 0);
		e.event(Engine.WATCHER, "WMM_MixMsgGroup", from, gid, "", type, msgId, "", time, "", workId);
		download(from, in[3], msgId, workId);
	}

	/** ["GroupNotice", groupId, text]: GroupNoticeRecord [2] groupId [3] time [4] text. */
	public void inGroupNotice(String[] in) {
		String gid = in[1];
		String time = Engine.now();
		String msgId = newId();
		history(msgId, gid, gid, time, "GN", in[2], "TEXT", 0, 1);
		recent(gid, title(gid, true), in[2], 3, msgId, time, 0);
		e.event(Engine.WATCHER, "GroupNoticeRecord", gid, time, in[2]);
	}

	/**
	 * After the announcement has been handled (its delivery waits for the app), fetches the file
	 * into recv/ and tells the work session.
	 */
	private void download(final String from, final String source, final String msgId, final String workId) {
		e.post(() -> {
			File src = new File(source);
			String name = src.getName();
			File dst = new File(new File(e.dir, "recv"), msgId + name.substring(Math.max(0, name.lastIndexOf('.'))));
			try {
				dst.getParentFile().mkdirs();
				Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (Exception x) {
				e.sql("UPDATE recv_files SET downLoadState = 2 WHERE md5_code = ?", msgId);
				e.event(workId, "WMM_DownLoadFailed", from, msgId);
				return;
			}
			e.sql("UPDATE recv_files SET path = ?, downLoadState = 1, fileProgress = 100 WHERE md5_code = ?",
					dst.getPath(), msgId);
			e.event(workId, "WMM_DownLoadSuccessed", from, dst.getPath(), msgId);
		});
	}
}
