// Stand-in for the native engine libefetion: what stubs/efetion/efetion.c hands every native method of dalrevo.ndk_interface.Efetion to.
package efetion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import seldano.LogTools;

import dalrevo.ndk_interface.Efetion;

/**
 * One engine per InitEfetion. A native call runs, under the lock of the Efetion it was started
 * on, the method of the same name in one of the parts (this class, Profiles, Tree, Directory,
 * Account; a later area adds its part to the list in the constructor). A command line (element 0
 * the command) runs, on the caller's thread, the part's method of that name that takes a Cmd;
 * answers and every other event go out in order from the engine's own thread through
 * Efetion.NotifyHelper, as [name, session, payload...]. An answer goes to the observer passed
 * with the command, or without one to the observers of its session, or for ExecuteCmd to those
 * of WATCHER; event() reaches the observers of any sessions, each observer once. Input that a run
 * gives (a kick, later messages and calls) goes through input(name, fields...) to the part's
 * method "in" + name taking a String[]: a test calls it, or a run appends tab-separated lines to
 * the file that the system property efetion.inbox names.
 */
public class Engine {
	private static final String TAG = "Engine";

	/** The session CoreService watches for registration events, and where ExecuteCmd answers go. */
	public static final String WATCHER = "CWorkWatcher:";

	static Engine g_engine;

	final Efetion efetion;
	/** The stand-in's folder in the app's files dir: profiles, its own store, the outbox. */
	final File dir;
	/** The data it serves: stubs/data, or the folder the system property efetion.data names. */
	final File data;
	/** What the stand-in's servers keep (changed passwords, issued codes, login times). */
	final Ini store;
	final Profiles profiles;
	final Tree tree = new Tree();
	final Directory directory;
	final Account account;

	private final Map<String, List<Object>> sessions = new HashMap<String, List<Object>>();
	private final Map<String, Object[]> calls = new HashMap<String, Object[]>();
	private final Map<String, Object[]> commands = new HashMap<String, Object[]>();
	private final ScheduledExecutorService worker;
	private final AtomicInteger pending = new AtomicInteger();
	private volatile boolean closed;

	Engine(Efetion efetion, String path) {
		this.efetion = efetion;
		File base = path != null && path.length() > 0 ? new File(path) : filesDir(efetion);
		dir = new File(base, "efetion");
		data = new File(System.getProperty("efetion.data", "stubs/data"));
		store = new Ini(new File(dir, "server.txt"));
		profiles = new Profiles(dir);
		directory = new Directory(this);
		account = new Account(this);
		worker = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "efetion");
			t.setDaemon(true);
			return t;
		});
		for (Object part : new Object[] { this, profiles, tree, directory, account, new Version(this), new Im(this), new Meetings(this), new Groups(this), new Sms(this), new Notices(this), new Calls(this) }) {
			for (Method m : part.getClass().getDeclaredMethods()) {
				if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers()))
					continue;
				Class<?>[] p = m.getParameterTypes();
				(p.length == 1 && p[0] == Cmd.class ? commands : calls).put(m.getName(),
						new Object[] { part, m });
			}
		}
		final String inbox = System.getProperty("efetion.inbox");
		if (inbox != null) {
			worker.scheduleWithFixedDelay(() -> readInbox(new File(inbox)), 200, 200,
					TimeUnit.MILLISECONDS);
		}
	}

	/** The part of that class in the parts list (one that has commands), or null. */
	<T> T part(Class<T> cls) {
		for (Object[] target : commands.values()) {
			if (cls.isInstance(target[0])) {
				return cls.cast(target[0]);
			}
		}
		return null;
	}

	/** The app's files dir, from the Context the Efetion holds (InitEfetion is given no path). */
	private static File filesDir(Efetion efetion) {
		try {
			java.lang.reflect.Field f = Efetion.class.getDeclaredField("m_owner");
			f.setAccessible(true);
			Object owner = f.get(efetion);
			return (File) owner.getClass().getMethod("getFilesDir").invoke(owner);
		} catch (Exception e) {
			return new File(System.getProperty("java.io.tmpdir"));
		}
	}

	/** Entry of every native call of Efetion (from efetion.c): self is the Efetion called. */
	public static Object call(Object self, String name, Object[] args) {
		boolean init = "InitEfetion".equals(name);
		if (init || g_engine == null) {
			synchronized (Engine.class) {
				if (init || g_engine == null) {
					if (g_engine != null) {
						g_engine.close();
					}
					g_engine = new Engine((Efetion) self, init ? (String) args[0] : null);
				}
			}
			if (init) {
				return null;
			}
		}
		return g_engine.invoke(name, args);
	}

	private Object invoke(String name, Object[] args) {
		Object[] target = calls.get(name);
		if (target == null) {
			LogTools.e(TAG, "no such native: " + name);
			return null;
		}
		synchronized (efetion) {
			try {
				return ((Method) target[1]).invoke(target[0], args);
			} catch (InvocationTargetException e) {
				LogTools.e(TAG, name + Arrays.toString(args), cause(e));
			} catch (Exception e) {
				LogTools.e(TAG, name + Arrays.toString(args), e);
			}
			return null;
		}
	}

	private static Exception cause(InvocationTargetException e) {
		return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
	}

	void close() {
		closed = true;
		worker.shutdownNow();
	}

	// ----------------------------------------------------------------------------------------
	// Input from a run or test

	/**
	 * Gives the engine of this process an input, e.g. input("Kick"): runs the part's method "in" +
	 * name with the fields (name first). False when there is no engine or no such input.
	 */
	public static boolean input(String name, String... fields) {
		Engine e = g_engine;
		String[] in = new String[fields.length + 1];
		in[0] = name;
		System.arraycopy(fields, 0, in, 1, fields.length);
		if (e == null || !e.calls.containsKey("in" + name)) {
			return false;
		}
		e.invoke("in" + name, new Object[] { in });
		return true;
	}

	/** True while events are waiting to be delivered (a host idles the main looper meanwhile). */
	public static boolean busy() {
		Engine e = g_engine;
		return e != null && e.pending.get() > 0;
	}

	private void readInbox(File inbox) {
		File taken = new File(inbox.getPath() + ".taken");
		if (!inbox.isFile() || !inbox.renameTo(taken)) {
			return;
		}
		try {
			for (String line : Files.readAllLines(taken.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0) {
					String[] f = line.split("\t", -1);
					input(f[0], Arrays.copyOfRange(f, 1, f.length));
				}
			}
		} catch (Exception e) {
			LogTools.e(TAG, "inbox " + inbox, e);
		}
		taken.delete();
	}

	// ----------------------------------------------------------------------------------------
	// Sessions, commands and events

	private List<Object> observers(String sid) {
		List<Object> l = sessions.get(sid);
		if (l == null) {
			l = new ArrayList<Object>();
			sessions.put(sid, l);
		}
		return l;
	}

	private void attach(String sid, Object obv) {
		if (obv != null && !has(observers(sid), obv)) {
			observers(sid).add(obv);
		}
	}

	private static boolean has(List<Object> l, Object o) {
		for (Object x : l) {
			if (x == o) {
				return true;
			}
		}
		return false;
	}

	private boolean attached(Object obv) {
		for (List<Object> l : sessions.values()) {
			if (has(l, obv)) {
				return true;
			}
		}
		return false;
	}

	/** Runs a command line: false when it is empty or names no command. */
	boolean run(String sid, Object obv, String line) {
		String[] a = CmdLine.decode(line);
		Object[] target = a.length > 0 ? commands.get(a[0]) : null;
		if (target == null) {
			LogTools.i(TAG, "no such command: " + line);
			return false;
		}
		LogTools.i(TAG, "command " + sid + " " + Arrays.toString(a));
		try {
			((Method) target[1]).invoke(target[0], new Cmd(this, sid, obv, a));
		} catch (InvocationTargetException e) {
			LogTools.e(TAG, "command " + a[0], cause(e));
		} catch (Exception e) {
			LogTools.e(TAG, "command " + a[0], e);
		}
		return true;
	}

	/** Sends an event to the observers of the given sessions (each once), [name, sids[0], payload...]. */
	public void event(String[] sids, String name, String... payload) {
		deliver(null, sids, line(name, sids[0], payload));
	}

	public void event(String sid, String name, String... payload) {
		event(new String[] { sid }, name, payload);
	}

	static String line(String name, String sid, String[] payload) {
		String[] ev = new String[payload.length + 2];
		ev[0] = name;
		ev[1] = sid == null ? "" : sid;
		System.arraycopy(payload, 0, ev, 2, payload.length);
		return CmdLine.encode(ev);
	}

	/** To obv if it is still attached, else to the observers of sids, from the engine's thread. */
	void deliver(final Object obv, final String[] sids, final String line) {
		post(() -> {
			List<Object> to = new ArrayList<Object>();
			synchronized (efetion) {
				if (obv != null) {
					if (attached(obv)) {
						to.add(obv);
					}
				} else {
					for (String sid : sids) {
						for (Object o : observers(sid)) {
							if (!has(to, o)) {
								to.add(o);
							}
						}
					}
				}
			}
			for (Object o : to) {
				if (closed) {
					return;
				}
				LogTools.i(TAG, "event " + line);
				efetion.NotifyHelper(o, 0, line);
			}
		});
	}

	/** Runs r on the engine's thread, after what is already queued. */
	public void post(Runnable r) {
		postDelayed(0, r);
	}

	public void postDelayed(long ms, final Runnable r) {
		pending.incrementAndGet();
		worker.schedule(() -> {
			try {
				r.run();
			} catch (RuntimeException e) {
				LogTools.e(TAG, "task", e);
			} finally {
				pending.decrementAndGet();
			}
		}, ms, TimeUnit.MILLISECONDS);
	}

	// ----------------------------------------------------------------------------------------
	// What the stand-in's servers do outside the app

	/** A database write through Efetion.ExecuteSQL, each ? taking the next value as a literal. */
	public boolean sql(String sql, Object... values) {
		StringBuilder sb = new StringBuilder();
		int v = 0;
		for (char ch : sql.toCharArray()) {
			if (ch == '?' && v < values.length) {
				Object o = values[v++];
				sb.append(o == null ? "NULL" : o instanceof Number ? o.toString()
						: "'" + o.toString().replace("'", "''") + "'");
			} else {
				sb.append(ch);
			}
		}
		return efetion.ExecuteSQL(sb.toString()) == 1;
	}

	/**
	 * A text message the stand-in's servers send to a phone off the app (e.g. a login code): a
	 * line "time TAB number TAB text" appended to outbox.txt in the stand-in's folder.
	 */
	void sendSms(String number, String text) {
		String row = now() + "\t" + number + "\t" + text + "\n";
		dir.mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, "outbox.txt"), true),
				StandardCharsets.UTF_8)) {
			w.write(row);
		} catch (Exception e) {
			LogTools.e(TAG, "outbox", e);
		}
		LogTools.i(TAG, "sms to " + number + ": " + text);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ----------------------------------------------------------------------------------------
	// Natives

	public boolean ObviseTo(int nSrc, int nID, String strKey, Object p) {
		attach(strKey == null ? "" : strKey, p);
		return p != null;
	}

	public void RemoveObviser(Object p) {
		for (List<Object> l : sessions.values()) {
			for (int i = l.size() - 1; i >= 0; i--) {
				if (l.get(i) == p) {
					l.remove(i);
				}
			}
		}
	}

	public boolean ExecuteCmd(String line) {
		return run(null, null, line);
	}

	/** The stand-in keeps its own time; a tick only looks for input. */
	public void onTimer(long tick) {
		String inbox = System.getProperty("efetion.inbox");
		if (inbox != null) {
			readInbox(new File(inbox));
		}
	}

	public void FindSession(String sid, boolean bMobile, boolean bPre, Object obv, String line) {
		String s = sid == null ? "" : sid;
		attach(s, obv);
		if (line != null && line.length() > 0) {
			run(s, obv, line);
		} else if (obv != null && commands.containsKey("Observed")) {
			// a page opening on a session hears what the session has to tell (a call that rings)
			run(s, obv, CmdLine.encode(new String[] { "Observed", "" }));
		}
	}

	/** Like FindSession: commands run at once, answers always come from the engine's thread. */
	public void FindSessionAsync(String sid, boolean bMobile, boolean bPre, Object obv, String line) {
		FindSession(sid, bMobile, bPre, obv, line);
	}

	public Object[] DecodeCmdLine(String line) {
		String[] a = CmdLine.decode(line);
		return Arrays.copyOf(a, a.length, Object[].class);
	}

	public String EncodeCmdLine(Object[] vals) {
		return CmdLine.encode(vals);
	}

	/** The stand-in keeps the database in the clear: nothing to decode or encode. */
	public boolean DecodeDatabase(String file) {
		return true;
	}

	public boolean EncodeDatabase(String file) {
		return true;
	}
}
