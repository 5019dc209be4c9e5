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
 * title, email, office_tel, other_tel, home_tel. A person's sip id is "+86" + mobile + "_e@" +
 * the domain of profile 1 sipstack/DOM.
 */
public class Directory {
	private static final String KEYS = "22233344455566677778889999";

	private final Engine e;
	private List<Map<String, String>> depts;
	private List<Map<String, String>> emps;
	private int lookups;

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

	/** A person as a data item, from the rows of the person's posts (titles and paths joined by ','). */
	Data employee(List<Map<String, String>> rows) {
		Map<String, String> r = rows.get(0);
		List<String> titles = new ArrayList<String>();
		List<String> paths = new ArrayList<String>();
		for (Map<String, String> post : rows) {
			titles.add(post.get("title"));
			paths.add(deptPath(post.get("deptid")));
		}
		Data d = e.tree.node(sip(r.get("mobile")));
		d.set(DataProp.DM_ID, d.id).set(DataProp.DM_SERINUM, r.get("uid")).set(DataProp.DM_NAME, r.get("name"))
				.set(DataProp.DM_MOBILE_PHONE, r.get("mobile")).set(DataProp.DM_EMAIL, r.get("email"))
				.set(DataProp.DM_OFFICE_TEL, r.get("office_tel")).set(DataProp.DM_OTHER_TEL, r.get("other_tel"))
				.set(DataProp.DM_HOME_TEL, r.get("home_tel")).set(DataProp.DM_TITLE, String.join(",", titles))
				.set(DataProp.DM_DEPART, String.join(",", paths)).set(DataProp.DM_DEPARTID, r.get("deptid"))
				.set(DataProp.DM_PIN_YIN, pinyin(r.get("name"))).set(DataProp.DM_IS_DETAIL_DOWNLOADED, "0")
				.set(DataProp.DM_PORTRAIT_CRC, "").set(DataProp.DM_BASIC_STATE, "0").set(DataProp.DM_EXTENT_STATE, "0");
		return d;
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

	public long SearchEmployee(long hOrg, String strFilter, long nFlagFrom) {
		return 0;
	}

	public long[] SearchEmployeeListPinyin(long hOrg, String strFilter, long nFlagFrom, String pinyin) {
		return new long[0];
	}

	public Object[] SearchEmployeeList(long hOrg, String strFilter, long nFlagFrom) {
		return new Object[] { new long[0], new String[0], new long[0] };
	}

	public void StopSearchEmployeeListPinyin(long hOrg) {
	}

	/** Whether the person is among the top contacts (root "CDataEnterprise:CWorkCommonBuddyList"). */
	public boolean GetIsCommonBuddy(String strSID) {
		Data root = e.tree.root("CDataEnterprise:CWorkCommonBuddyList");
		if (root != null) {
			for (Data d : Tree.all(root, new ArrayList<Data>())) {
				if (!d.dept && d.id != null && d.id.equals(strSID)) {
					return true;
				}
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
