// Stand-in for the native engine libefetion: the system notices its servers push, kept in the app's SYS_NOTIFY through its SQL callbacks.
package efetion;

public class Notices {
	private final Engine e;

	Notices(Engine e) {
		this.e = e;
	}

	/**
	 * ["Notice", subject, content]: a SYS_NOTIFY row (ntype 1, unread: field2 "0"), then SysBC_Come
	 * [2] subject [3] content to the watchers.
	 */
	public void inNotice(String[] in) {
		e.sql("INSERT INTO SYS_NOTIFY (ntype, subject, content, dtime, field2) VALUES (?,?,?,?,?)", 1, in[1], in[2],
				Engine.now(), "0");
		e.event(Engine.WATCHER, "SysBC_Come", in[1], in[2]);
	}
}
