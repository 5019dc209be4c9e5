// Stand-in for the native engine libefetion: one of its data items (a department, an employee, a group, the own profile...), behind a handle.
package efetion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalrevo.ndk_interface.DataProp;

public class Data {
	/** Non-zero while the item is reachable or locked; 0 is no item. */
	public final long handle;
	/** What GetID gives: a sip id for people, an id for departments and groups. */
	public String id;
	/** Departments and roots (IsDepartment). */
	public boolean dept;
	public final Map<Integer, String> props = new HashMap<Integer, String>();
	public final List<Data> children = new ArrayList<Data>();
	public Data parent;
	int locks;
	boolean dropped;

	Data(long handle, String id) {
		this.handle = handle;
		this.id = id;
	}

	/** A property by its DataProp id; DM_ID falls back to the id. */
	public String get(int prop) {
		String v = props.get(prop);
		return v == null && prop == DataProp.DM_ID ? id : v;
	}

	public Data set(int prop, String value) {
		props.put(prop, value);
		return this;
	}

	public Data add(Data child) {
		child.parent = this;
		children.add(child);
		return child;
	}

	/** The name shown for it: DM_NAME, else DM_DISPLAY_NAME, else the id. */
	public String name() {
		String n = get(DataProp.DM_NAME);
		if (n == null || n.length() == 0) {
			n = get(DataProp.DM_DISPLAY_NAME);
		}
		return n == null || n.length() == 0 ? id : n;
	}
}
