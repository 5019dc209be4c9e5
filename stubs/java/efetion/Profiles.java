// Stand-in for the native engine libefetion: its profiles (ReadProfile, WriteProfile, RemoveProfile, ReadProfileSec, ReadUserRuntime).
package efetion;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Part 1 static config, 2 app-global, 3 and 4 per user (the user that DF_UserChange or Register
 * chose last), 5 this session. Parts 1 to 4 are files in the stand-in's folder (config.txt,
 * app.txt, users/ID/user.txt and users/ID/secret.txt), so they last across restarts; part 5 is
 * kept in memory.
 */
public class Profiles {
	private final File dir;
	private final Map<String, Ini> files = new HashMap<String, Ini>();
	private final Ini session = new Ini(null);
	private String user = "";

	Profiles(File dir) {
		this.dir = dir;
	}

	void user(String id) {
		user = id == null ? "" : id;
	}

	String user() {
		return user;
	}

	Ini part(int n) {
		return part(n, user);
	}

	Ini part(int n, String id) {
		if (n == 5) {
			return session;
		}
		String user = id.length() == 0 ? "_" : id.replaceAll("[^A-Za-z0-9+_.@-]", "_");
		String name = n == 1 ? "config.txt" : n == 2 ? "app.txt"
				: n == 3 ? "users/" + user + "/user.txt" : n == 4 ? "users/" + user + "/secret.txt"
				: "part" + n + ".txt";
		Ini ini = files.get(name);
		if (ini == null) {
			ini = new Ini(new File(dir, name));
			files.put(name, ini);
		}
		return ini;
	}

	String read(int part, String sec, String key) {
		return part(part).get(s(sec), s(key));
	}

	void write(int part, String sec, String key, String val) {
		part(part).put(s(sec), s(key), s(val));
	}

	void remove(int part, String sec, String key) {
		part(part).remove(s(sec), s(key));
	}

	private static String s(String v) {
		return v == null ? "" : v;
	}

	// ----------------------------------------------------------------------------------------
	// Natives

	public String ReadProfile(int nPart, String strSection, String strKey, String strDefault) {
		String v = read(nPart, strSection, strKey);
		return v != null ? v : s(strDefault);
	}

	public void WriteProfile(int nPart, String strSection, String strKey, String strVal) {
		write(nPart, strSection, strKey, strVal);
	}

	public void RemoveProfile(int nPart, String strSection, String strKey) {
		remove(nPart, strSection, strKey);
	}

	/** The keys of a section, separated by spaces. */
	public String ReadProfileSec(int nPart, String strSection) {
		return String.join(" ", part(nPart).keys(s(strSection)));
	}

	/** Part 3 of another user, named by the login id or its sip id ("+86" + id + "_e@..."). */
	public String ReadUserRuntime(String sipId, String strSection, String strKey) {
		String id = s(sipId).replaceAll("^(sip:)?\\+86(\\d+)_e@.*$", "$2");
		String v = part(3, id).get(s(strSection), s(strKey));
		return v == null ? "" : v;
	}
}
