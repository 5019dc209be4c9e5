// Stand-in for the native engine libefetion: one command line that the engine stand-in runs, and where its answers go.
package efetion;

public class Cmd {
	public final Engine engine;
	/** The work session it was run on, null for ExecuteCmd. */
	public final String sid;
	/** The observer passed with it, or null. */
	public final Object obv;
	/** The decoded line, element 0 the command. */
	public final String[] a;

	Cmd(Engine engine, String sid, Object obv, String[] a) {
		this.engine = engine;
		this.sid = sid;
		this.obv = obv;
		this.a = a;
	}

	/** Element i, "" when it is missing or null. */
	public String arg(int i) {
		return i < a.length && a[i] != null ? a[i] : "";
	}

	/**
	 * Answers [name, session, payload...]: to the observer passed with the command, or without one
	 * to the observers of its session, or for ExecuteCmd to those of Engine.WATCHER.
	 */
	public void reply(String name, String... payload) {
		String[] sids = { sid != null ? sid : Engine.WATCHER };
		engine.deliver(obv, sids, Engine.line(name, sids[0], payload));
	}
}
