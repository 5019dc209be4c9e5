// Stand-in for the native engine libefetion: the account jobs of its servers: login (Register), the user switch, logout and reconnect, SMS login codes, password reset and change, and being kicked off by another login.
package efetion;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import dalrevo.ndk_interface.DataProp;

/**
 * The accounts are the rows of accounts.txt in the data folder (id = the login number, password,
 * eid); the own profile is the person in the directory whose mobile is the id. A password set here
 * (reset or change) is kept in the stand-in's own store and wins over the file. A code for an SMS
 * login or a reset is six digits, sent to the number as a line of outbox.txt in the stand-in's
 * folder; the latest code of a number is accepted once, the one it replaced answers "500".
 * server.txt may name a min_version: a login from an older app (profile 1 gd/app_version) answers
 * "-8"; its keys "section/key" are the session values (profile 5) a login gives. Registration
 * events go to the observers of Engine.WATCHER.
 */
public class Account {
	private final Engine e;
	private final Random random = new Random();
	/** The account logged in and its password, null while offline. */
	String online;
	private String password;

	Account(Engine e) {
		this.e = e;
	}

	Map<String, String> account(String id) {
		for (Map<String, String> r : Table.read(new File(e.data, "accounts.txt"))) {
			if (id.length() > 0 && Directory.number(r.get("id")).equals(Directory.number(id))) {
				return r;
			}
		}
		return null;
	}

	String password(String id) {
		String pw = e.store.get("password", Directory.number(id));
		return pw != null ? pw : account(id).get("password");
	}

	private List<Map<String, String>> server() {
		return Table.read(new File(e.data, "server.txt"));
	}

	/** Whether the app's version is older than server.txt's min_version. */
	private boolean tooOld() {
		String min = "";
		for (Map<String, String> r : server()) {
			if ("min_version".equals(r.get("key"))) {
				min = r.get("value");
			}
		}
		String[] have = e.profiles.read(1, "gd", "app_version") == null ? new String[0]
				: e.profiles.read(1, "gd", "app_version").split("\\.");
		String[] need = min.length() == 0 ? new String[0] : min.split("\\.");
		for (int i = 0; i < Math.max(have.length, need.length); i++) {
			int h = i < have.length ? toInt(have[i]) : 0;
			int n = i < need.length ? toInt(need[i]) : 0;
			if (h != n) {
				return h < n;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.length() == 0 || d.length() > 9 ? 0 : Integer.parseInt(d);
	}

	/** Issues a new code of that kind ("login", "reset") for the number and texts it there. */
	private void issue(String kind, String number) {
		String n = Directory.number(number);
		String code = String.format("%06d", random.nextInt(1000000));
		String old = e.store.get(kind, n);
		if (old != null) {
			e.store.put(kind + "_old", n, old);
		}
		e.store.put(kind, n, code);
		e.sendSms(n, code);
	}

	/** "200" for the latest code (then used up), "500" for the one it replaced, else "401". */
	private String check(String kind, String number, String code) {
		String n = Directory.number(number);
		if (code.equals(e.store.get(kind, n))) {
			e.store.remove(kind, n);
			e.store.remove(kind + "_old", n);
			return "200";
		}
		return code.equals(e.store.get(kind + "_old", n)) ? "500" : "401";
	}

	private void setPassword(String id, String pw) {
		e.store.put("password", Directory.number(id), pw);
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["Register", "", id, pw, "", "1", remember, "1"(, "", fast)]: WA_Registing, then
	 * WB_GDLogined [2] id, WA_Registed, BC_PrivInfor_Downloaded [2] sip id, or WA_RegistFailure
	 * with profile 5 GD/Service_Result "-4" (no such account, wrong password) or "-8" (app too old).
	 */
	public void Register(Cmd c) {
		String id = c.arg(2);
		String pw = c.arg(3);
		Profiles p = e.profiles;
		p.user(id);
		e.event(Engine.WATCHER, "WA_Registing", id);
		Map<String, String> acc = account(id);
		String result = acc == null || !pw.equals(password(id)) ? "-4" : tooOld() ? "-8" : "200";
		p.write(5, "GD", "Service_Result", result);
		if (!"200".equals(result)) {
			online = null;
			p.write(5, "GD", "Service_Errinfo", acc == null ? "no such account"
					: "-4".equals(result) ? "wrong password" : "a newer version of the app is needed");
			if ("-8".equals(result)) e.part(Version.class).offer();
			e.event(Engine.WATCHER, "WA_RegistFailure", id, result);
			return;
		}
		p.remove(5, "GD", "Service_Errinfo");

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : e.directory.employees()) {
			if (Directory.number(r.get("mobile")).equals(Directory.number(id))) {
				rows.add(r);
			}
		}
		Data self;
		if (rows.isEmpty()) {
			self = e.tree.node(e.directory.sip(id));
			self.set(DataProp.DM_NAME, id).set(DataProp.DM_MOBILE_PHONE, id).set(DataProp.DM_SERINUM, "0");
		} else {
			self = e.directory.employee(rows);
		}
		self.set(DataProp.DM_EID, acc.get("eid"));
		e.tree.putRoot("CDataPrivInfor:", self);

		String last = e.store.get("lastlogin", id);
		e.store.put("lastlogin", id, Engine.now());
		p.write(2, "last_reg_id", "id", id);
		p.write(2, "history_reg_id", id, id);
		p.write(3, "ui_runtime", "CK_REG_SAVE_PW", c.arg(6));
		p.write(3, "GD", "Per_Uri", self.id);
		p.write(3, "setting", "portrait", self.id);
		if ("1".equals(c.arg(6))) {
			p.write(4, "setting", "password", pw);
		} else {
			p.remove(4, "setting", "password");
		}
		p.write(5, "GD", "Per_Uid", self.get(DataProp.DM_SERINUM));
		p.write(5, "GD", "Per_Eid", acc.get("eid"));
		p.write(5, "GD", "Last_Logintime", last == null ? "" : last);
		p.write(5, "reg_infor", "reg_id", id);
		p.write(5, "reg_infor", "sip_id", self.id);
		p.write(5, "reg_infor", "sip_dom", p.ReadProfile(1, "sipstack", "DOM", ""));
		for (Map<String, String> r : server()) {
			int slash = r.get("key").indexOf('/');
			if (slash > 0) {
				p.write(5, r.get("key").substring(0, slash), r.get("key").substring(slash + 1), r.get("value"));
			}
		}
		online = id;
		password = pw;
		e.event(Engine.WATCHER, "WB_GDLogined", id);
		e.event(Engine.WATCHER, "WA_Registed", id);
		e.event(Engine.WATCHER, "BC_PrivInfor_Downloaded", self.id);
		e.part(Groups.class).login(self.id);
	}

	/** ["DF_UserChange", "", id, "0"]: profile parts 3 and 4 are now that user's. */
	public void DF_UserChange(Cmd c) {
		e.profiles.user(c.arg(2));
	}

	/** Drops a login in progress or done, before a new Register. */
	public void WR_RegisterCancel(Cmd c) {
		online = null;
	}

	/** The network broke: offline until the next Register. */
	public void OnNetBreakClose(Cmd c) {
		online = null;
	}

	/** Log out: WA_AppClosing, WA_UnregistSuccess. */
	public void OnClose(Cmd c) {
		String id = online == null ? "" : online;
		online = null;
		e.event(Engine.WATCHER, "WA_AppClosing", id);
		e.event(Engine.WATCHER, "WA_UnregistSuccess", id);
	}

	/** Publishes the presence again: WP_Published while logged in. */
	public void rePublish(Cmd c) {
		if (online != null) {
			e.event(Engine.WATCHER, "WP_Published", online);
		}
	}

	/** ["GetSmsPassword", "", number, number]: GetSmsPasswordDone [2] "Success"/"Fail" [3] code [4] number [5] why. */
	public void GetSmsPassword(Cmd c) {
		String num = c.arg(2);
		if (account(num) == null) {
			c.reply("GetSmsPasswordDone", "Fail", "403", num, "no such account");
			return;
		}
		issue("login", num);
		c.reply("GetSmsPasswordDone", "Success", "200", num, "");
	}

	/**
	 * ["CheckSmsPassword", "", number, code]: CheckSmsPasswordDone [2] "Success" [3] "200" [4]
	 * number [5] the password to log in with, or [2] "Fail" [3] "401" wrong, "500" replaced,
	 * "403" no such account.
	 */
	public void CheckSmsPassword(Cmd c) {
		String num = c.arg(2);
		String r = account(num) == null ? "403" : check("login", num, c.arg(3));
		if ("200".equals(r)) {
			c.reply("CheckSmsPasswordDone", "Success", r, num, password(num));
		} else {
			c.reply("CheckSmsPasswordDone", "Fail", r, num, "");
		}
	}

	/** ["ResetPwdGetCode", "", number, number]: ResetPwdGetCodeDone [2] "Success"/"Fail" [3] "200"/"404". */
	public void ResetPwdGetCode(Cmd c) {
		String num = c.arg(2);
		if (account(num) == null) {
			c.reply("ResetPwdGetCodeDone", "Fail", "404", num);
			return;
		}
		issue("reset", num);
		c.reply("ResetPwdGetCodeDone", "Success", "200", num);
	}

	/** ["ResetPwdCheckCode", "", number, code, number]: ResetPwdCheckCodeDone [3] "200", "401", "500" or "404". */
	public void ResetPwdCheckCode(Cmd c) {
		String num = c.arg(2);
		String r = account(num) == null ? "404" : check("reset", num, c.arg(3));
		if ("200".equals(r)) {
			e.store.put("reset_checked", Directory.number(num), "1");
		}
		c.reply("ResetPwdCheckCodeDone", "200".equals(r) ? "Success" : "Fail", r, num);
	}

	/** ["ResetPwdSetNew", "", number, password, number]: after a checked code, ResetPwdSetNewDone [3] "200", else "403". */
	public void ResetPwdSetNew(Cmd c) {
		String num = c.arg(2);
		boolean ok = account(num) != null && "1".equals(e.store.get("reset_checked", Directory.number(num)));
		if (ok) {
			e.store.remove("reset_checked", Directory.number(num));
			setPassword(num, c.arg(3));
		}
		c.reply("ResetPwdSetNewDone", ok ? "Success" : "Fail", ok ? "200" : "403", num);
	}

	/** ["ModifyLoginPassword", "", old, new]: ModifyLoginPasswordDone [2] "Success" when old is the password. */
	public void ModifyLoginPassword(Cmd c) {
		boolean ok = online != null && c.arg(2).equals(password(online));
		if (ok) {
			setPassword(online, c.arg(3));
			password = c.arg(3);
		}
		c.reply("ModifyLoginPasswordDone", ok ? "Success" : "Fail");
	}

	// ----------------------------------------------------------------------------------------
	// Input

	/** ["Kick"(, id)]: the account logged in somewhere else: offline, SHOW_KICK_MSG [2] id. */
	public void inKick(String[] in) {
		if (online != null && (in.length < 2 || in[1].length() == 0
				|| Directory.number(in[1]).equals(Directory.number(online)))) {
			String id = online;
			online = null;
			e.event(Engine.WATCHER, "SHOW_KICK_MSG", id);
		}
	}

	// ----------------------------------------------------------------------------------------
	// Natives

	/**
	 * "GetLoginBaseInfo": while logged in, ["LoginBaseInfo", "", "sip:" + sip id, password, local
	 * ip, local port, proxy ip, proxy port, route, realm] from profile 1 sipstack; "Init": "0".
	 */
	public String MediaXConfSipStackSet(String value) {
		Profiles p = e.profiles;
		if ("GetLoginBaseInfo".equals(value) && online != null) {
			String ip = p.ReadProfile(1, "sipstack", "ProxyIp", "127.0.0.1");
			String port = p.ReadProfile(1, "sipstack", "ProxyPort", "5060");
			return CmdLine.encode(new String[] { "LoginBaseInfo", "", "sip:" + p.read(5, "reg_infor", "sip_id"),
					password, "127.0.0.1", p.ReadProfile(1, "sipstack", "LocalPort", "5060"), ip, port,
					"sip:" + ip + ":" + port + ";lr", p.ReadProfile(1, "sipstack", "DOM", "") });
		}
		return "Init".equals(value) ? "0" : "";
	}
}
