// Stand-in for the native engine libefetion: its data items and their handles (FindData, GetDataProp, GetDataChild, ...).
package efetion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dalrevo.ndk_interface.DataProp;

/**
 * Items hang under roots found by name, FindData(0, "CDataPrivInfor:"); a name may go on with
 * "/" and the path ids (DM_PATH_ID, else GetID) of the children below ("CDataPublicGroup:/1/2").
 * A handle stays valid until its root is released (ReleaseByRootString, or a new root of that
 * name) and no lock (AddLock) holds it, or until FreeEnterpriseItem / NativeFree. Handle 0 is no
 * item: every call takes it and answers null, 0 or "".
 */
public class Tree {
	private final Map<Long, Data> handles = new HashMap<Long, Data>();
	private final Map<String, Data> roots = new LinkedHashMap<String, Data>();
	private long next = 1;

	/** A new item, not yet under any root. */
	public Data node(String id) {
		Data d = new Data(next++, id);
		handles.put(d.handle, d);
		return d;
	}

	public Data root(String name) {
		return roots.get(name);
	}

	/** Makes d the root of that name, releasing the one it replaces. */
	public Data putRoot(String name, Data d) {
		release(name);
		roots.put(name, d);
		return d;
	}

	public Data get(long h) {
		return h == 0 ? null : handles.get(h);
	}

	boolean release(String name) {
		Data d = roots.remove(name);
		if (d != null) {
			drop(d);
		}
		return d != null;
	}

	private void drop(Data d) {
		d.dropped = true;
		if (d.locks <= 0) {
			handles.remove(d.handle);
		}
		for (Data c : d.children) {
			drop(c);
		}
	}

	/** d and everything below it, depth first. */
	static List<Data> all(Data d, List<Data> out) {
		out.add(d);
		for (Data c : d.children) {
			all(c, out);
		}
		return out;
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	/** The department path of d: the names from below the root down to d, or to d's department. */
	private static String path(Data d) {
		List<String> names = new ArrayList<String>();
		for (Data p = d.dept ? d : d.parent; p != null && p.parent != null; p = p.parent) {
			names.add(0, p.name());
		}
		return String.join("/", names);
	}

	// ----------------------------------------------------------------------------------------
	// Natives

	public long FindData(long hOrg, String strName, boolean bLogin) {
		String name = s(strName);
		Data d = null;
		if (hOrg == 0) {
			d = roots.get(name);
			int at = name.indexOf(":/");
			if (d == null && at >= 0) {
				d = roots.get(name.substring(0, at + 1));
				for (String seg : name.substring(at + 2).split("/")) {
					Data found = null;
					for (int i = 0; d != null && i < d.children.size() && found == null; i++) {
						Data c = d.children.get(i);
						if (seg.equals(c.get(DataProp.DM_PATH_ID)) || seg.equals(c.id)) {
							found = c;
						}
					}
					d = seg.length() == 0 ? d : found;
				}
			}
		} else if (get(hOrg) != null) {
			for (Data c : all(get(hOrg), new ArrayList<Data>())) {
				if (d == null && name.equals(c.id)) {
					d = c;
				}
			}
		}
		return d == null || get(d.handle) == null ? 0 : d.handle;
	}

	public String GetDataProp(long h, short prop_id) {
		Data d = get(h);
		return d == null ? null : d.get(prop_id);
	}

	public String GetID(long h) {
		Data d = get(h);
		return d == null ? null : d.id;
	}

	public long GetDataChildrenSize(long hDataSeq) {
		Data d = get(hDataSeq);
		return d == null ? 0 : d.children.size();
	}

	public long GetDataChild(long hDataSeq, int nIndex) {
		Data d = get(hDataSeq);
		return d == null || nIndex < 0 || nIndex >= d.children.size() ? 0 : d.children.get(nIndex).handle;
	}

	public long GetDepartChild(long hDataSeq, int nIndex) {
		return GetDataChild(hDataSeq, nIndex);
	}

	public long NewEnterpriseItem() {
		return node(null).handle;
	}

	public void SetEnterpriseItem(long h, int nPropId, String strData) {
		Data d = get(h);
		if (d != null) {
			d.set(nPropId, strData);
		}
	}

	public void FreeEnterpriseItem(long h) {
		handles.remove(h);
	}

	public void NativeFree(long h) {
		handles.remove(h);
	}

	public void AddLock(long lockHandle, boolean isChecked) {
		Data d = get(lockHandle);
		if (d != null) {
			d.locks++;
		}
	}

	public void ReleaseLock(long lockHandle, boolean isChecked) {
		Data d = get(lockHandle);
		if (d != null && --d.locks <= 0 && d.dropped) {
			handles.remove(lockHandle);
		}
	}

	public boolean ReleaseByRootString(String strRootClue) {
		return release(s(strRootClue));
	}

	public long IsDepartment(long h) {
		Data d = get(h);
		return d != null && d.dept ? 1 : 0;
	}

	public String GetEnterpriseName(long h) {
		Data d = get(h);
		return d == null ? null : d.name();
	}

	public String GetEnterpriseMobilePhone(long h) {
		return GetDataProp(h, (short) DataProp.DM_MOBILE_PHONE);
	}

	public String GetEnterprisePortrait(long h) {
		return GetDataProp(h, (short) DataProp.DM_PORTRAIT);
	}

	/**
	 * The department paths of item h in the tree of hPathSeq, "Company/Dept;Company/Other" for one
	 * person under two departments; an item outside a department tree gives its DM_DEPART.
	 */
	public String GetPathName(long hPathSeq, long hDataBase) {
		Data d = get(hDataBase);
		if (d == null) {
			return "";
		}
		List<String> paths = new ArrayList<String>();
		Data top = get(hPathSeq);
		for (Data c : top == null ? all(d, new ArrayList<Data>()) : all(top, new ArrayList<Data>())) {
			if (c == d || (d.id != null && d.id.equals(c.id))) {
				String p = path(c);
				for (String one : (p.length() > 0 ? p : s(c.get(DataProp.DM_DEPART))).split(",")) {
					if (one.length() > 0 && !paths.contains(one)) {
						paths.add(one);
					}
				}
			}
		}
		return String.join(";", paths);
	}

	/** The item of that sip id under a root, else the directory's item for that person, else 0. */
	public long GetHandlerBySipId(String strSID) {
		for (Data r : roots.values()) {
			for (Data c : all(r, new ArrayList<Data>())) {
				if (c.id != null && c.id.equals(strSID) && get(c.handle) != null) {
					return c.handle;
				}
			}
		}
		List<Map<String, String>> rows = Engine.g_engine.directory.byId(strSID);
		return rows.isEmpty() ? 0 : Engine.g_engine.directory.employee(rows).handle;
	}

	/** Changes whenever the portrait's checksum does. */
	public int GetDataPortraitVersion(long h) {
		return s(GetDataProp(h, (short) DataProp.DM_PORTRAIT_CRC)).hashCode();
	}

	/** Changes whenever the presence (basic and extended state) does. */
	public int GetDataStateVersion(long h) {
		return (s(GetDataProp(h, (short) DataProp.DM_BASIC_STATE)) + "/"
				+ s(GetDataProp(h, (short) DataProp.DM_EXTENT_STATE))).hashCode();
	}
}
