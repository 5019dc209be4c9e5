// Stand-in for the native engine libefetion: the enterprise directory its servers hold (departments.txt and employees.txt in the data folder), the employee look-up WM_GetEmpInfo, pinyin, and the directory's natives.
package efetion;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import dalrevo.ndk_interface.DataProp;

/**
 * departments.txt: deptid, parent (0 for the company), name, order. employees.txt: one row per
 * post, so a person in two departments has two rows with the same uid: uid, deptid, name, mobile,
 * title, email, office_tel, other_tel, home_tel, portrait (an image file in the data folder, or
 * empty). A person's sip id is "+86" + mobile + "_e@" + the domain of profile 1 sipstack/DOM.
 */
public class Directory {
	private static final String KEYS = "22233344455566677778889999";

	private final Engine e;
	private List<Map<String, String>> depts;
	private List<Map<String, String>> emps;
	private int lookups;
	/** The word of the last server search of people, which later pages (per enterprise) go on with. */
	private String searchWord = "";

	Directory(Engine e) {
		this.e = e;
	}

	List<Map<String, String>> departments() {
		if (depts == null) {
			depts = Table.read(new File(e.data, "departments.txt"));
		}
		return depts;
	}

	List<Map<String, String>> employees() {
		if (emps == null) {
			emps = Table.read(new File(e.data, "employees.txt"));
		}
		return emps;
	}

	Map<String, String> dept(String id) {
		for (Map<String, String> d : departments()) {
			if (d.get("deptid").equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** "Company/Dept/Sub" for a department id. */
	String deptPath(String id) {
		String path = "";
		Map<String, String> d = dept(id);
		for (int depth = 0; d != null && depth < 64; depth++) {
			path = path.length() == 0 ? d.get("name") : d.get("name") + "/" + path;
			d = dept(d.get("parent"));
		}
		return path;
	}

	String sip(String mobile) {
		return "+86" + mobile + "_e@" + e.profiles.ReadProfile(1, "sipstack", "DOM", "");
	}

	/** The digits of a number, without the country code: "+86 138-0000-0001" gives "13800000001". */
	static String number(String s) {
		String n = s == null ? "" : s.replaceAll("[^0-9]", "");
		return n.length() == 13 && n.startsWith("86") ? n.substring(2) : n;
	}

	/** The rows of the person with that phone number (any of the person's numbers). */
	List<Map<String, String>> byPhone(String num) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String n = number(num);
		for (Map<String, String> r : employees()) {
			for (String col : new String[] { "mobile", "office_tel", "other_tel", "home_tel" }) {
				if (n.length() > 0 && n.equals(number(r.get(col))) && !rows.contains(r)) {
					rows.add(r);
				}
			}
		}
		return rows;
	}

	/** The rows of the person with that uid or sip id. */
	List<Map<String, String>> byId(String id) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : employees()) {
			String sip = sip(r.get("mobile"));
			if (r.get("uid").equals(id) || sip.equals(id) || ("sip:" + sip).equals(id)) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** A person as a data item, from the rows of the person's posts (titles, paths and department ids joined by ','). */
	Data employee(List<Map<String, String>> rows) {
		Map<String, String> r = rows.get(0);
		List<String> titles = new ArrayList<String>();
		List<String> paths = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> post : rows) {
			titles.add(post.get("title"));
			paths.add(deptPath(post.get("deptid")));
			ids.add(post.get("deptid"));
		}
		Data d = e.tree.node(sip(r.get("mobile")));
		d.set(DataProp.DM_ID, d.id).set(DataProp.DM_SERINUM, r.get("uid")).set(DataProp.DM_NAME, r.get("name"))
				.set(DataProp.DM_MOBILE_PHONE, r.get("mobile")).set(DataProp.DM_EMAIL, r.get("email"))
				.set(DataProp.DM_OFFICE_TEL, r.get("office_tel")).set(DataProp.DM_OTHER_TEL, r.get("other_tel"))
				.set(DataProp.DM_HOME_TEL, r.get("home_tel")).set(DataProp.DM_TITLE, String.join(",", titles))
				.set(DataProp.DM_DEPART, String.join(",", paths)).set(DataProp.DM_DEPARTID, String.join(",", ids))
				.set(DataProp.DM_PIN_YIN, pinyin(r.get("name"))).set(DataProp.DM_IS_DETAIL_DOWNLOADED, "0")
				.set(DataProp.DM_PORTRAIT_CRC, crc(r)).set(DataProp.DM_BASIC_STATE, "0").set(DataProp.DM_EXTENT_STATE, "0");
		return d;
	}

	/** The checksum of the person's portrait on the servers (CRC32 in hex), or "" for none. */
	String crc(Map<String, String> r) {
		String name = r.get("portrait");
		File f = new File(e.data, name == null ? "" : name);
		if (name == null || name.length() == 0 || !f.isFile()) {
			return "";
		}
		try {
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			crc.update(java.nio.file.Files.readAllBytes(f.toPath()));
			return Long.toHexString(crc.getValue());
		} catch (java.io.IOException x) {
			return "";
		}
	}

	/** "quanpin jianpin" in lower case: "张三" gives "zhangsan zs", "Tom Lee" gives "tomlee tl". */
	static String pinyin(String s) {
		HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
		f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		f.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder full = new StringBuilder();
		StringBuilder first = new StringBuilder();
		boolean inWord = false;
		for (char ch : (s == null ? "" : s).toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(ch, f);
			} catch (BadHanyuPinyinOutputFormatCombination x) {
			}
			if (py != null && py.length > 0) {
				full.append(py[0]);
				first.append(py[0].charAt(0));
				inWord = false;
			} else if (Character.isLetterOrDigit(ch)) {
				char l = Character.toLowerCase(ch);
				full.append(l);
				if (!inWord) {
					first.append(l);
				}
				inWord = true;
			} else {
				inWord = false;
			}
		}
		return full.length() == 0 ? (s == null ? "" : s.toLowerCase()) : full + " " + first;
	}

	/** The keypad digits of a pinyin: "zhangsan zs" gives "94264726 97". */
	static String t9(String py) {
		StringBuilder sb = new StringBuilder();
		for (char ch : py.toCharArray()) {
			sb.append(ch >= 'a' && ch <= 'z' ? KEYS.charAt(ch - 'a') : ch);
		}
		return sb.toString();
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["WM_GetEmpInfo", "", "local"|"server", key, "fullMp"?]: the person a phone number (with
	 * "fullMp") or a uid / sip id belongs to, one item per post under a root; "local" looks only
	 * when the directory was downloaded (profile 3 enterpriseBook/downloaded "1") and answers in
	 * the root "CDataEnterprise:CWorkSearchList". GetEmpInfo_Success [2] type [3] key [4] root, or
	 * GetEmpInfo_Failure [2] type [3] key.
	 */
	public void WM_GetEmpInfo(Cmd c) {
		String type = c.arg(2);
		String key = c.arg(3);
		boolean local = "local".equals(type);
		List<Map<String, String>> rows = "fullMp".equals(c.arg(4)) ? byPhone(key) : byId(key);
		if (local && !"1".equals(e.profiles.read(3, "enterpriseBook", "downloaded"))) {
			rows = Collections.emptyList();
		}
		if (rows.isEmpty()) {
			c.reply("GetEmpInfo_Failure", type, key);
			return;
		}
		String name = local ? "CDataEnterprise:CWorkSearchList" : "CDataEnterprise:CWorkGetEmpInfo" + (++lookups);
		Data root = e.tree.putRoot(name, e.tree.node(name));
		root.dept = true;
		for (Map<String, String> r : rows) {
			root.add(employee(Collections.singletonList(r)));
		}
		c.reply("GetEmpInfo_Success", type, key, name);
	}

	/** ["WP_Get", ""] on CWorkEnterpriseBook:: the whole directory, see download(). */
	public void WP_Get(Cmd c) {
		download(c);
	}

	/**
	 * The directory from the servers: DRATIO_COMPANY [2] percent to the session's observers, the
	 * ent_department rows and the ent_employees rows of what is downloaded (the people of a leaf
	 * department come with downloadEmps), the root "CDataEnterprise:" (child 0 the company),
	 * profile 3 enterpriseBook/downloaded "1", EnterpriseList_Downloaded [2] "server".
	 */
	private void download(Cmd c) {
		final String sid = c.sid;
		e.event(sid, "DRATIO_COMPANY", "50");
		e.event(sid, "DRATIO_COMPANY", "100");
		e.post(() -> {
			synchronized (e.efetion) {
				e.sql("delete from ent_department");
				e.sql("delete from ent_employees");
				for (Map<String, String> d : departments()) {
					e.sql("insert into ent_department(deptid,parentid,deptname,initials,dorgversion,empversion,"
							+ "membernum,deptorder,leafflag,depth,depthname,depturi) values(?,?,?,?,1,?,?,?,?,?,?,?)",
							d.get("deptid"), d.get("parent"), d.get("name"), pinyin(d.get("name")).replaceAll(".* ", ""),
							loaded(d) ? 1 : 0, staff(d.get("deptid")).size(), d.get("order"), leaf(d) ? 1 : 0,
							deptPath(d.get("deptid")).split("/").length, deptPath(d.get("deptid")), d.get("deptid"));
					if (loaded(d)) {
						writeEmployees(d.get("deptid"));
					}
				}
				e.tree.putRoot("CDataEnterprise:", book("CDataEnterprise:"));
				e.profiles.write(3, "enterpriseBook", "downloaded", "1");
			}
		});
		e.event(sid, "EnterpriseList_Downloaded", "server");
	}

	/**
	 * ["restore", "", deptid, tag] on CWorkEnterpriseBook:deptid: the saved directory below that
	 * department ("0": the company) under a new root, EnterpriseList_Downloaded [2] "local" [3]
	 * root [4] deptid [5] tag; or ["restore"] on CWorkCommonBuddyList:.
	 */
	public void restore(Cmd c) {
		if (c.sid != null && c.sid.startsWith("CWorkCommonBuddyList:")) {
			commonBuddies();
			c.reply("Work_CommonBuddyListDownloaded", "local");
		} else if (!"1".equals(e.profiles.read(3, "enterpriseBook", "downloaded"))) {
			c.reply("EnterpriseList_Restore_Failed", c.arg(2), c.arg(3));
		} else {
			String root = "CDataEnterprise:CWorkRestore" + c.arg(2);
			String top = c.arg(2);
			for (Map<String, String> d : departments()) {
				top = "0".equals(top) && "0".equals(d.get("parent")) ? d.get("deptid") : top;
			}
			Data n = e.tree.putRoot(root, e.tree.node(root));
			n.dept = true;
			children(n, top, true);
			c.reply("EnterpriseList_Downloaded", "local", root, c.arg(2), c.arg(3));
		}
	}

	/**
	 * ["restoreDepart", "", deptid, fold] on CWorkEnterpriseBook:deptid: the department's children
	 * from the downloaded directory ("0": the company) under a new root, EnterpriseList_Restored
	 * [2] root [3] deptid, or EnterpriseList_Restore_Failed [2] deptid before the download.
	 */
	public void restoreDepart(Cmd c) {
		if (!"1".equals(e.profiles.read(3, "enterpriseBook", "downloaded"))) {
			c.reply("EnterpriseList_Restore_Failed", c.arg(2));
			return;
		}
		String root = "CDataEnterprise:CWorkRestoreDepart" + (++lookups);
		Data n = e.tree.putRoot(root, e.tree.node(root));
		n.dept = true;
		children(n, c.arg(2), false);
		c.reply("EnterpriseList_Restored", root, c.arg(2));
	}

	/** What was saved is kept already: nothing to do. */
	public void save(Cmd c) {
	}

	/**
	 * ["updateDepart", "", isLeaf, deptid, version, empVersion]: the department's children (its
	 * sub-departments and people, downloaded first for a leaf) under a new root,
	 * EnterpriseDepart_Restored [2] root [3] deptid.
	 */
	public void updateDepart(Cmd c) {
		Map<String, String> d = dept(c.arg(3));
		if (d == null) {
			c.reply("EnterpriseDepart_DownloadFailed", c.arg(3));
			return;
		}
		if ("1".equals(c.arg(2)) && !loaded(d)) {
			loadStaff(d);
		}
		String root = "CDataEnterprise:CWorkDepart" + (++lookups);
		e.tree.putRoot(root, children(deptNode(d), d.get("deptid"), false));
		c.reply("EnterpriseDepart_Restored", root, d.get("deptid"));
	}

	/**
	 * ["downloadEmps", "", deptid, empVersion]: the people of a leaf department, written to
	 * ent_employees and put under a new root: EnterpriseEmp_Downloaded [2] "server" [3] deptid [4]
	 * the new version [5] root.
	 */
	public void downloadEmps(Cmd c) {
		Map<String, String> d = dept(c.arg(2));
		if (d == null) {
			c.reply("EnterpriseEmp_DownloadFailed", "server", c.arg(2));
			return;
		}
		if (!loaded(d)) {
			loadStaff(d);
		}
		String root = "CDataEnterprise:CWorkDeptEmps" + (++lookups);
		e.tree.putRoot(root, children(deptNode(d), d.get("deptid"), false));
		c.reply("EnterpriseEmp_Downloaded", "server", d.get("deptid"), "1", root);
	}

	/**
	 * ["WM_GetUserInfo", ""]: the company the own account belongs to, GetUserInfo_Success [2] "200"
	 * [3] "name,id" (the directory's top department), or GetUserInfo_Failed [2] "404".
	 */
	public void WM_GetUserInfo(Cmd c) {
		for (Map<String, String> d : departments()) {
			if ("0".equals(d.get("parent"))) {
				c.reply("GetUserInfo_Success", "200", d.get("name") + "," + d.get("deptid"));
				return;
			}
		}
		c.reply("GetUserInfo_Failed", "404");
	}

	/** ["WP_Get_G", ""] on CWorkCommonBuddyList:: the own top contacts, Work_CommonBuddyListDownloaded [2] "server". */
	public void WP_Get_G(Cmd c) {
		commonBuddies();
		e.profiles.write(3, "CommonBuddyList", "downloaded", "1");
		c.reply("Work_CommonBuddyListDownloaded", "server");
	}

	/**
	 * ["AddComBuddy", "", uids, phones, names] (','-joined): WCB_AddComSuccessed [2] "server" [3]
	 * uids [4] phones [5] a root holding the people added; WCB_AddComFailed when none is known.
	 */
	public void AddComBuddy(Cmd c) {
		String root = "CDataEnterprise:CWorkComAdded" + (++lookups);
		Data added = e.tree.putRoot(root, e.tree.node(root));
		added.dept = true;
		for (String uid : c.arg(2).split(",")) {
			if (!byId(uid).isEmpty() && !GetIsCommonBuddy(uid)) {
				e.store.put(comKey(), uid, "1");
				added.add(employee(byId(uid)));
			}
		}
		if (added.children.isEmpty()) {
			c.reply("WCB_AddComFailed", "server", c.arg(2), c.arg(3));
			return;
		}
		commonBuddies();
		c.reply("WCB_AddComSuccessed", "server", c.arg(2), c.arg(3), root);
	}

	/** ["DelComBuddy", "", uids, phones]: WCB_DelComSuccessed [2] "server" [3] uids [4] phones. */
	public void DelComBuddy(Cmd c) {
		for (String uid : c.arg(2).split(",")) {
			e.store.remove(comKey(), uid);
		}
		commonBuddies();
		c.reply("WCB_DelComSuccessed", "server", c.arg(2), c.arg(3));
	}

	/**
	 * ["WM_Search_Employees", "", "1", word]: the people the servers find for the word, by
	 * enterprise (the directory's top departments): ModifySearchEmployees_Success [2] "200" [3]
	 * the ids of the enterprises holding any '#'-joined [4] a root holding those of the first;
	 * ["WM_Search_Employees", "", "0", enterprise id]: those of the last word in that one.
	 * ModifySearchEmployees_Faild [2] "404" when none is found.
	 */
	public void WM_Search_Employees(Cmd c) {
		if (!"0".equals(c.arg(2))) {
			searchWord = c.arg(3);
		}
		List<Data> hits = findEmployees(searchWord);
		List<String> ids = new ArrayList<String>();
		for (Data d : hits) {
			if (!ids.contains(enterprise(d))) {
				ids.add(enterprise(d));
			}
		}
		String id = "0".equals(c.arg(2)) ? c.arg(3) : ids.isEmpty() ? "" : ids.get(0);
		String root = "CDataEnterprise:CWorkSearchEmps" + (++lookups);
		Data r = e.tree.putRoot(root, e.tree.node(root));
		r.dept = true;
		for (Data d : hits) {
			if (enterprise(d).equals(id)) {
				r.add(d).locks++;
			}
		}
		if (r.children.isEmpty()) {
			c.reply("ModifySearchEmployees_Faild", "404", c.arg(3));
		} else {
			c.reply("ModifySearchEmployees_Success", "200", String.join("#", ids), root);
		}
	}

	/** The top department (the enterprise) of a person's first post. */
	private String enterprise(Data person) {
		Map<String, String> d = dept(person.get(DataProp.DM_DEPARTID).split(",")[0]);
		for (int depth = 0; d != null && !"0".equals(d.get("parent")) && depth < 64; depth++) {
			d = dept(d.get("parent"));
		}
		return d == null ? "" : d.get("deptid");
	}

	/**
	 * ["WP_DownLoadHDIcon", "", sip id, crc]: the person's portrait from the servers (when not kept
	 * yet) as the app keeps it: DownloadHDPortrait_Success [2] sip id [3] path, or
	 * DownloadHDPortrait_Failed [2] sip id.
	 */
	public void WP_DownLoadHDIcon(Cmd c) {
		List<Map<String, String>> rows = byId(c.arg(2));
		File to = new File(e.dir.getParentFile(), "users/" + e.profiles.user() + "/portraits/" + c.arg(2) + ".dat");
		if (!rows.isEmpty() && crc(rows.get(0)).length() > 0 && !to.isFile()) {
			try {
				to.getParentFile().mkdirs();
				java.nio.file.Files.copy(new File(e.data, rows.get(0).get("portrait")).toPath(), to.toPath());
			} catch (java.io.IOException x) {
				c.reply("DownloadHDPortrait_Failed", c.arg(2));
				return;
			}
		}
		String path = GetEmployeePortraitPath(c.arg(2), e.profiles.user());
		if (path.length() == 0) {
			c.reply("DownloadHDPortrait_Failed", c.arg(2));
		} else {
			c.reply("DownloadHDPortrait_Success", c.arg(2), path);
		}
	}

	/**
	 * ["WP_SwitchIcon", "", image file]: the own portrait becomes that image (kept where
	 * GetEmployeePortraitPath finds it, a new DM_PORTRAIT_CRC): WLP_ModifyPrivPortrait_Success, or
	 * WLP_ModifyPrivPortrait_Failure when the file can't be read.
	 */
	public void WP_SwitchIcon(Cmd c) {
		Data self = e.tree.root("CDataPrivInfor:");
		File from = new File(c.arg(2));
		try {
			byte[] img = java.nio.file.Files.readAllBytes(from.toPath());
			File to = new File(e.dir.getParentFile(), "users/" + e.profiles.user() + "/portraits/" + self.id + ".dat");
			to.getParentFile().mkdirs();
			java.nio.file.Files.write(to.toPath(), img);
			self.set(DataProp.DM_PORTRAIT_CRC, Integer.toHexString(java.util.Arrays.hashCode(img)));
			c.reply("WLP_ModifyPrivPortrait_Success", self.id);
		} catch (Exception x) {
			c.reply("WLP_ModifyPrivPortrait_Failure", c.arg(2));
		}
	}

	// ----------------------------------------------------------------------------------------
	// The directory as the app sees it

	private String comKey() {
		return "combuddy " + Directory.number(e.profiles.user());
	}

	/** The root CDataEnterprise:CWorkCommonBuddyList: one group holding the own top contacts, and their ent_comlinkman rows. */
	private void commonBuddies() {
		String name = "CDataEnterprise:CWorkCommonBuddyList";
		Data root = e.tree.putRoot(name, e.tree.node(name));
		root.dept = true;
		Data group = root.add(e.tree.node("CWorkCommonBuddyList"));
		group.dept = true;
		e.sql("delete from ent_comlinkman");
		for (String uid : e.store.keys(comKey())) {
			List<Map<String, String>> rows = byId(uid);
			if (!rows.isEmpty()) {
				Data d = group.add(employee(rows));
				e.sql("insert into ent_comlinkman(linkmanid,userid,username,sip,email,version,dmlflag,mp) values(?,?,?,?,?,1,0,?)",
						uid, uid, d.name(), d.id, d.get(DataProp.DM_EMAIL), d.get(DataProp.DM_MOBILE_PHONE));
			}
		}
	}

	boolean leaf(Map<String, String> d) {
		for (Map<String, String> c : departments()) {
			if (c.get("parent").equals(d.get("deptid"))) {
				return false;
			}
		}
		return true;
	}

	/** Whether the department's people are downloaded: always, except for a leaf until downloadEmps. */
	boolean loaded(Map<String, String> d) {
		return !leaf(d) || "1".equals(e.profiles.read(3, "enterpriseBook", "emps_" + d.get("deptid")));
	}

	/** The rows of the people of one department. */
	List<Map<String, String>> staff(String deptid) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : employees()) {
			if (r.get("deptid").equals(deptid)) {
				rows.add(r);
			}
		}
		return rows;
	}

	/** Downloads the people of a leaf department: their ent_employees rows, its empversion 1. */
	private void loadStaff(Map<String, String> d) {
		e.profiles.write(3, "enterpriseBook", "emps_" + d.get("deptid"), "1");
		e.sql("update ent_department set empversion=1 where deptid=?", d.get("deptid"));
		writeEmployees(d.get("deptid"));
	}

	private void writeEmployees(String deptid) {
		String dom = e.profiles.ReadProfile(1, "sipstack", "DOM", "");
		int order = 0;
		for (Map<String, String> r : staff(deptid)) {
			String py = pinyin(r.get("name"));
			String full = py.replaceAll(" .*", "");
			e.sql("insert into ent_employees(deptid,userid,username,domain,realname,initials,fnspell,fullspell,t9spell,"
					+ "emporder,mp,email,title,portrait,version,pgmuserid,detailversion,rank,ishide) "
					+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,1,?,1,'','0')",
					deptid, r.get("uid"), "+86" + r.get("mobile") + "_e", dom, r.get("name"), py.replaceAll(".* ", ""),
					full.substring(0, Math.min(1, full.length())), full, t9(full), ++order, r.get("mobile"),
					r.get("email"), r.get("title"), crc(r), r.get("uid"));
		}
	}

	Data deptNode(Map<String, String> d) {
		Data n = e.tree.node(d.get("deptid"));
		n.dept = true;
		n.set(DataProp.DM_NAME, d.get("name")).set(DataProp.DM_DISPLAY_NAME, d.get("name"))
				.set(DataProp.DM_SERINUM, d.get("deptid")).set(DataProp.DM_VERSION, "1")
				.set(DataProp.DM_EMPVSERSION, loaded(d) ? "1" : "0").set(DataProp.DM_SEX, leaf(d) ? "1" : "0")
				.set(DataProp.DM_DEPARTID, d.get("parent")).set(DataProp.DM_ORDER, d.get("order"))
				.set(DataProp.DM_PIN_YIN, pinyin(d.get("name"))).set(DataProp.DM_PARENT, "0");
		return n;
	}

	/** Below n: the sub-departments of deptid (filled too when deep) and, when downloaded, its people. */
	private Data children(Data n, String deptid, boolean deep) {
		for (Map<String, String> d : departments()) {
			if (d.get("parent").equals(deptid)) {
				Data c = n.add(deptNode(d));
				c.set(DataProp.DM_PARENT, String.valueOf(n.handle));
				if (deep) {
					children(c, d.get("deptid"), true);
				}
			}
		}
		Map<String, String> self = dept(deptid);
		if (self == null || loaded(self)) {
			for (Map<String, String> r : staff(deptid)) {
				n.add(employee(byId(r.get("uid")))).set(DataProp.DM_PARENT, String.valueOf(n.handle));
			}
		}
		return n;
	}

	/** A root named name holding the whole downloaded directory: child 0 the company. */
	private Data book(String name) {
		Data root = e.tree.node(name);
		root.dept = true;
		return children(root, "0", true);
	}

	// ----------------------------------------------------------------------------------------
	// Natives

	/** The pinyin table is built in: its handle is 1. */
	public long LoadPinYinTable() {
		return 1;
	}

	public String BuildPinYin(long h, String pinyin) {
		return pinyin(pinyin);
	}

	public String GetPinYin(long h) {
		Data d = e.tree.get(h);
		if (d == null) {
			return "";
		}
		String py = d.get(DataProp.DM_PIN_YIN);
		return py != null && py.length() > 0 ? py : pinyin(d.name());
	}

	public String GetPinYinT9(long h) {
		return t9(GetPinYin(h));
	}

	/** The downloaded directory (root "CDataEnterprise:") is searched as it is: nothing to cache. */
	public void SearchEmployeeByNumsCache(long hChange) {
	}

	/** The first person in the downloaded directory with one of the numbers, else 0. */
	public long SearchEmployeeByNums(Object[] vals, long hChange) {
		Data root = e.tree.root("CDataEnterprise:");
		if (root == null || vals == null) {
			return 0;
		}
		for (Data d : Tree.all(root, new ArrayList<Data>())) {
			for (Object v : vals) {
				String n = number(v == null ? null : v.toString());
				for (int prop : new int[] { DataProp.DM_MOBILE_PHONE, DataProp.DM_OFFICE_TEL, DataProp.DM_OTHER_TEL }) {
					if (!d.dept && n.length() > 0 && n.equals(number(d.get(prop)))) {
						return d.handle;
					}
				}
			}
		}
		return 0;
	}

	/** The first person whose name, pinyin or number matches, else 0. */
	public long SearchEmployee(long hOrg, String strFilter, long nFlagFrom) {
		List<Data> hits = findEmployees(strFilter);
		return hits.isEmpty() ? 0 : hits.get(0).handle;
	}

	/**
	 * Type 1: the people whose name, quanpin, jianpin or number holds the word; type 2: the
	 * departments whose name or pinyin holds it, or with hOrg the groups under that root. The hits
	 * hang under the root of the name given, locked (callers read them after releasing the root);
	 * their handles are returned.
	 */
	public long[] SearchEmployeeListPinyin(long hOrg, String strFilter, long nFlagFrom, String pinyin) {
		List<Data> hits = new ArrayList<Data>();
		String w = strFilter == null ? "" : strFilter.toLowerCase();
		if (hOrg != 0) {
			Data org = e.tree.get(hOrg);
			for (Data d : org == null ? new ArrayList<Data>() : Tree.all(org, new ArrayList<Data>())) {
				if (d != org && w.length() > 0 && (d.name().toLowerCase().contains(w) || pinyin(d.name()).contains(w))) {
					hits.add(copy(d));
				}
			}
		} else if (nFlagFrom == 2) {
			for (Map<String, String> d : departments()) {
				if (w.length() > 0 && (d.get("name").toLowerCase().contains(w) || pinyin(d.get("name")).contains(w))) {
					hits.add(deptNode(d));
				}
			}
		} else {
			hits = findEmployees(strFilter);
		}
		Data root = e.tree.putRoot(pinyin, e.tree.node(pinyin));
		root.dept = true;
		long[] handles = new long[hits.size()];
		for (int i = 0; i < hits.size(); i++) {
			handles[i] = root.add(hits.get(i)).handle;
			hits.get(i).locks++;
		}
		return handles;
	}

	/**
	 * The people whose pinyin (or its keypad digits) or numbers match the key, under the root
	 * "CDataEnterprise:" + key: {handles, pinyin, flags}, bit 31 of a flag set for a number match.
	 */
	public Object[] SearchEmployeeList(long hOrg, String strFilter, long nFlagFrom) {
		String key = strFilter == null ? "" : strFilter;
		List<Data> hits = findEmployees(key);
		Data root = e.tree.putRoot("CDataEnterprise:" + key, e.tree.node("CDataEnterprise:" + key));
		root.dept = true;
		long[] handles = new long[hits.size()];
		String[] py = new String[hits.size()];
		long[] flags = new long[hits.size()];
		for (int i = 0; i < hits.size(); i++) {
			Data d = root.add(hits.get(i));
			d.locks++;
			handles[i] = d.handle;
			py[i] = d.get(DataProp.DM_PIN_YIN);
			flags[i] = matchesPinyin(d, key.toLowerCase()) ? 0 : 0x80000000L;
		}
		return new Object[] { handles, py, flags };
	}

	private static boolean matchesPinyin(Data d, String w) {
		String py = d.get(DataProp.DM_PIN_YIN);
		return w.length() > 0 && (d.name().toLowerCase().contains(w) || py.contains(w) || t9(py).contains(w));
	}

	/** One item per person whose name, pinyin, keypad pinyin or a number holds the key. */
	List<Data> findEmployees(String key) {
		List<Data> hits = new ArrayList<Data>();
		List<String> seen = new ArrayList<String>();
		String w = key == null ? "" : key.toLowerCase();
		for (Map<String, String> r : employees()) {
			if (w.length() == 0 || seen.contains(r.get("uid"))) {
				continue;
			}
			Data d = employee(byId(r.get("uid")));
			boolean number = false;
			for (int prop : new int[] { DataProp.DM_MOBILE_PHONE, DataProp.DM_OFFICE_TEL, DataProp.DM_OTHER_TEL }) {
				String n = d.get(prop);
				number |= n != null && n.length() > 0 && n.replaceAll("[^0-9]", "").contains(w);
			}
			if (number || matchesPinyin(d, w)) {
				seen.add(r.get("uid"));
				hits.add(d);
			}
		}
		return hits;
	}

	private Data copy(Data d) {
		Data c = e.tree.node(d.id);
		c.dept = d.dept;
		c.props.putAll(d.props);
		return c;
	}

	/** Whether the person (uid or sip id) is among the own top contacts. */
	public boolean GetIsCommonBuddy(String strSID) {
		for (String uid : e.store.keys(comKey())) {
			List<Map<String, String>> rows = byId(uid);
			if (uid.equals(strSID) || (!rows.isEmpty() && sip(rows.get(0).get("mobile")).equals(strSID))) {
				return true;
			}
		}
		return false;
	}

	/** The portrait file of a person, as the app keeps it (files/users/OWN_ID/portraits/SIP.dat), or "". */
	public String GetEmployeePortraitPath(String sipId, String ownId) {
		File f = new File(e.dir.getParentFile(), "users/" + ownId + "/portraits/" + sipId + ".dat");
		return f.isFile() ? f.getPath() : "";
	}
}
