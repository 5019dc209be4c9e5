// Stand-in for the native engine libefetion: the public groups its servers keep (create, invite, rename, bulletin, remove a member, delete, quit, accept an invitation) and the group tree CDataPublicGroup: of the account logged in.
package efetion;

import java.io.File;
import java.util.List;
import java.util.Map;

import dalrevo.ndk_interface.DataProp;

/**
 * The groups are kept in groups.txt in the stand-in's folder (section "groups": number -> "1";
 * section "g/N": name, brief, max, creator; section "m/N": member sip id -> role "owner", "admin"
 * or "member"; section "invite": work id -> "N TAB invitee"), so each account sees, from its
 * login on, the groups it is a member of: root "CDataPublicGroup:" -> the list (DM_PATH_ID "1")
 * -> groups (GetID "PG" + N + "@" + domain, DM_PATH_ID N) -> members (GetID = sip id, DM_ROLE).
 * Changes to a group go to the session of the command and to the observers of Engine.WATCHER.
 */
public class Groups {
	static final String ROOT = "CDataPublicGroup:";
	static final String LIST = "1";
	private static final String MAX = "100";

	private final Engine e;
	private final Ini store;

	Groups(Engine e) {
		this.e = e;
		store = new Ini(new File(e.dir, "groups.txt"));
	}

	private String self() {
		String id = e.account.online == null ? null : e.profiles.read(5, "reg_infor", "sip_id");
		return id == null ? "" : id;
	}

	private String gid(String n) {
		return "PG" + n + "@" + e.profiles.ReadProfile(1, "sipstack", "DOM", "");
	}

	private String path(String n) {
		return ROOT + "/" + LIST + "/" + n;
	}

	private String role(String n, String sip) {
		return store.get("m/" + n, sip);
	}

	/** The group number of a group path ("CDataPublicGroup:/1/N", a member's path goes on with "/sip"). */
	private String number(String path) {
		String[] seg = path.startsWith(ROOT + "/") ? path.substring(ROOT.length() + 1).split("/", 3) : new String[0];
		return seg.length >= 2 && store.get("g/" + seg[1], "name") != null ? seg[1] : null;
	}

	private String byId(String gid) {
		for (String n : store.keys("groups")) {
			if (gid(n).equals(gid)) {
				return n;
			}
		}
		return null;
	}

	/** The name of a person in the directory, else the sip id. */
	private String person(String sip) {
		List<Map<String, String>> rows = e.directory.byId(sip);
		return rows.isEmpty() ? sip : rows.get(0).get("name");
	}

	/**
	 * The people rows (ent_employees) that the app reads a member's name and numbers from: the
	 * leaf departments of a member's posts come down with the group, as downloadEmps brings them.
	 */
	private void known(String sip) {
		for (Map<String, String> r : e.directory.byId(sip)) {
			Map<String, String> d = e.directory.dept(r.get("deptid"));
			if (d != null && !e.directory.loaded(d)) {
				String id = d.get("deptid");
				e.directory.downloadEmps(new Cmd(e, "CWorkEnterpriseBook:" + id, null,
						new String[] { "downloadEmps", "", id, "0" }));
			}
		}
	}

	private String newGroup(String name, String brief, String owner) {
		String n = String.valueOf(store.keys("groups").size() + 1);
		while (store.get("g/" + n, "name") != null) {
			n = String.valueOf(Integer.parseInt(n) + 1);
		}
		store.put("g/" + n, "name", name);
		store.put("g/" + n, "brief", brief == null ? "" : brief);
		store.put("g/" + n, "max", MAX);
		store.put("g/" + n, "creator", owner);
		store.put("m/" + n, owner, "owner");
		store.put("groups", n, "1");
		return n;
	}

	private void drop(String n) {
		store.remove("groups", n);
		store.remove("g/" + n, "name");
		for (String sip : store.keys("m/" + n)) {
			store.remove("m/" + n, sip);
		}
		Data g = node(n);
		if (g != null) {
			g.parent.children.remove(g);
		}
	}

	// ----------------------------------------------------------------------------------------
	// The tree of the account logged in

	private Data list() {
		Data root = e.tree.root(ROOT);
		return root == null || root.children.isEmpty() ? null : root.children.get(0);
	}

	private Data node(String n) {
		Data list = list();
		for (int i = 0; list != null && i < list.children.size(); i++) {
			if (n.equals(list.children.get(i).get(DataProp.DM_PATH_ID))) {
				return list.children.get(i);
			}
		}
		return null;
	}

	/** The group's item as the store holds it, updated in place so that the app's handles stay. */
	private Data show(String n) {
		Data list = list();
		if (list == null) {
			return null;
		}
		Data g = node(n);
		if (g == null) {
			g = list.add(e.tree.node(gid(n)));
		}
		String name = store.get("g/" + n, "name");
		String creator = store.get("g/" + n, "creator");
		g.set(DataProp.DM_ID, g.id).set(DataProp.DM_PATH_ID, n).set(DataProp.DM_DISPLAY_NAME, name)
				.set(DataProp.DM_NAME, name).set(DataProp.DM_GM_BRIEF, store.get("g/" + n, "brief"))
				.set(DataProp.DM_MAX, store.get("g/" + n, "max")).set(DataProp.DM_CREATOR, creator)
				.set(DataProp.DM_CREATOR_NAME, person(creator)).set(DataProp.DM_PIN_YIN, Directory.pinyin(name));
		List<String> members = store.keys("m/" + n);
		for (int i = g.children.size() - 1; i >= 0; i--) {
			if (!members.contains(g.children.get(i).id)) {
				g.children.remove(i);
			}
		}
		for (String sip : members) {
			Data m = null;
			for (Data c : g.children) {
				m = sip.equals(c.id) ? c : m;
			}
			if (m == null) {
				m = g.add(e.tree.node(sip));
			}
			known(sip);
			m.set(DataProp.DM_ID, sip).set(DataProp.DM_ROLE, role(n, sip)).set(DataProp.DM_DISPLAY_NAME, person(sip))
					.set(DataProp.DM_NAME, person(sip));
		}
		return g;
	}

	/** At login: the groups of the account, then PU_ListDownloaded to the watchers. */
	void login(String sip) {
		Data root = e.tree.putRoot(ROOT, e.tree.node(ROOT));
		root.dept = true;
		root.add(e.tree.node(LIST)).set(DataProp.DM_PATH_ID, LIST);
		for (String n : store.keys("groups")) {
			if (role(n, sip) != null) {
				show(n);
			}
		}
		e.event(Engine.WATCHER, "PU_ListDownloaded", LIST);
	}

	/** A change of a group: to the observers of the command's session and of the watcher, each once. */
	private void tell(Cmd c, String name, String... payload) {
		e.event(new String[] { c.sid == null ? Engine.WATCHER : c.sid, Engine.WATCHER }, name, payload);
	}

	// ----------------------------------------------------------------------------------------
	// Commands

	/**
	 * ["CreatePublicGroup", "", name, item handle (DM_GM_BRIEF), "2"]: PUBLIC_GROUP_Created [2]
	 * path [3] group id [4] name, the creator its owner; or CREATE_PUBLIC_GROUP_FAILED [2] why,
	 * offline or when the creator already owns a group of that name.
	 */
	public void CreatePublicGroup(Cmd c) {
		String owner = self();
		String name = c.arg(2).trim();
		String why = owner.length() == 0 ? "离线状态不能创建群组" : name.length() == 0 ? "群组名称不能为空" : null;
		for (String n : store.keys("groups")) {
			if (why == null && name.equals(store.get("g/" + n, "name")) && owner.equals(store.get("g/" + n, "creator"))) {
				why = "已有同名群组：" + name;
			}
		}
		if (why != null) {
			c.reply("CREATE_PUBLIC_GROUP_FAILED", why);
			return;
		}
		Data item = c.arg(3).matches("\\d+") ? e.tree.get(Long.parseLong(c.arg(3))) : null;
		String n = newGroup(name, item == null ? "" : item.get(DataProp.DM_GM_BRIEF), owner);
		show(n);
		c.reply("PUBLIC_GROUP_Created", path(n), gid(n), name);
	}

	/**
	 * ["AddGroupBuddy", "", group path, sip id]: a person of the directory joins the group
	 * (AddedNewBuddy [2] path [3] sip id [4] name), or INVITE_TO_JOIN_GROUP_FAILED [2] why.
	 */
	public void AddGroupBuddy(Cmd c) {
		String n = number(c.arg(2));
		String sip = c.arg(3);
		String why = n == null ? "群组不存在" : role(n, self()) == null ? "你不在该群组中"
				: e.directory.byId(sip).isEmpty() ? "没有这个人：" + sip
				: role(n, sip) != null ? person(sip) + "已在群组中"
				: store.keys("m/" + n).size() >= Integer.parseInt(store.get("g/" + n, "max")) ? "群组人数已满" : null;
		if (why != null) {
			tell(c, "INVITE_TO_JOIN_GROUP_FAILED", why, c.arg(2), sip);
			return;
		}
		store.put("m/" + n, sip, "member");
		show(n);
		tell(c, "AddedNewBuddy", path(n), sip, person(sip));
	}

	/**
	 * ["ModifyGroup", "", item handle]: the item's DM_ID names the group, DM_DISPLAY_NAME and
	 * DM_GM_BRIEF (when set) its new name and bulletin; the owner or an admin may:
	 * DisplayNameChanged / GroupBulletinModifySuccessed [2] group id [3] the new value, else
	 * MODIFY_GROUP_FAILED [2] group id [3] the DataProp id of what failed.
	 */
	public void ModifyGroup(Cmd c) {
		Data item = c.arg(2).matches("\\d+") ? e.tree.get(Long.parseLong(c.arg(2))) : null;
		String gid = item == null ? "" : item.get(DataProp.DM_ID);
		String n = gid == null ? null : byId(gid);
		String name = item == null ? null : item.get(DataProp.DM_DISPLAY_NAME);
		String brief = item == null ? null : item.get(DataProp.DM_GM_BRIEF);
		boolean rename = name != null && n != null && !name.equals(store.get("g/" + n, "name"));
		String r = n == null ? null : role(n, self());
		if (n == null || !("owner".equals(r) || "admin".equals(r)) || (rename && name.trim().length() == 0)) {
			tell(c, "MODIFY_GROUP_FAILED", gid, String.valueOf(rename || brief == null ? DataProp.DM_DISPLAY_NAME
					: DataProp.DM_GM_BRIEF));
			return;
		}
		if (rename) {
			store.put("g/" + n, "name", name);
		}
		boolean bulletin = brief != null && !brief.equals(store.get("g/" + n, "brief"));
		if (bulletin) {
			store.put("g/" + n, "brief", brief);
		}
		show(n);
		if (rename) {
			tell(c, "DisplayNameChanged", gid, name);
		}
		if (bulletin) {
			tell(c, "GroupBulletinModifySuccessed", gid, brief);
		}
	}

	/**
	 * ["DeletePublicMember", "", group path + "/" + sip id]: the owner or an admin removes a
	 * member: PUBLIC_BUDDY_Deleted [2] group path [3] sip id. Nothing when the member is gone.
	 */
	public void DeletePublicMember(Cmd c) {
		String n = number(c.arg(2));
		String sip = n == null ? "" : c.arg(2).substring(path(n).length() + 1);
		String r = n == null ? null : role(n, self());
		if (n == null || role(n, sip) == null || "owner".equals(role(n, sip))
				|| !("owner".equals(r) || "admin".equals(r))) {
			return;
		}
		store.remove("m/" + n, sip);
		show(n);
		tell(c, "PUBLIC_BUDDY_Deleted", path(n), sip, gid(n));
	}

	/** ["DeletePublicGroup", "", group path]: the owner dissolves it: PUBLIC_GROUP_Deleted [2] path [3] group id [4] name. */
	public void DeletePublicGroup(Cmd c) {
		String n = number(c.arg(2));
		if (n != null && "owner".equals(role(n, self()))) {
			String name = store.get("g/" + n, "name");
			drop(n);
			tell(c, "PUBLIC_GROUP_Deleted", path(n), gid(n), name);
		}
	}

	/** ["QuitPublicGroup", "", group path]: a member who is not the owner leaves: PUBLIC_GROUP_Quited [2] path [3] group id [4] what to tell. */
	public void QuitPublicGroup(Cmd c) {
		String n = number(c.arg(2));
		String r = n == null ? null : role(n, self());
		if (r != null && !"owner".equals(r)) {
			store.remove("m/" + n, self());
			Data g = node(n);
			if (g != null) {
				g.parent.children.remove(g);
			}
			tell(c, "PUBLIC_GROUP_Quited", path(n), gid(n), "你已退出群组" + store.get("g/" + n, "name"));
		}
	}

	/** ["Accept", "", "1"|"0"] on the work id of an invitation: "1" joins: PUBLIC_GROUP_Created [2] group id. */
	public void Accept(Cmd c) {
		String inv = store.get("invite", c.sid);
		if (inv == null) {
			return;
		}
		store.remove("invite", c.sid);
		String[] f = inv.split("\t");
		if ("1".equals(c.arg(2)) && store.get("g/" + f[0], "name") != null && f[1].equals(self())) {
			store.put("m/" + f[0], f[1], "member");
			show(f[0]);
			tell(c, "PUBLIC_GROUP_Created", gid(f[0]));
		}
	}

	// ----------------------------------------------------------------------------------------
	// Input

	/**
	 * ["GroupInvite", owner's number, group name]: that person invites the account logged in to
	 * the group of that name they own (made when there is none): RECV_GROUP_INVITE [2] work id
	 * [3] group id [4] name [5] owner's sip id [6] owner's name, to the watchers.
	 */
	public void inGroupInvite(String[] in) {
		List<Map<String, String>> rows = in.length > 2 ? e.directory.byPhone(in[1]) : null;
		if (rows == null || rows.isEmpty() || self().length() == 0) {
			return;
		}
		String owner = e.directory.sip(rows.get(0).get("mobile"));
		String n = null;
		for (String g : store.keys("groups")) {
			n = in[2].equals(store.get("g/" + g, "name")) && owner.equals(store.get("g/" + g, "creator")) ? g : n;
		}
		if (n == null) {
			n = newGroup(in[2], "", owner);
		}
		String work = "CWorkPublicGroupInvite:" + n + ":" + System.nanoTime();
		store.put("invite", work, n + "\t" + self());
		e.event(Engine.WATCHER, "RECV_GROUP_INVITE", work, gid(n), in[2], owner, person(owner));
	}
}
