// Stand-in for the native engine libefetion: the version check of its servers (GetVersion on a CWorkGD: session).
package efetion;

import java.io.File;
import java.util.Map;

/**
 * The newest version and where it is downloaded are the rows newest_version and download_url of
 * server.txt in the data folder; the app's version is profile 1 gd/app_version.
 */
public class Version {
	private final Engine e;

	Version(Engine e) {
		this.e = e;
	}

	/** server.txt's value of the key, "" when it has none. */
	private String server(String key) {
		String v = "";
		for (Map<String, String> r : Table.read(new File(e.data, "server.txt"))) {
			if (key.equals(r.get("key"))) {
				v = r.get("value");
			}
		}
		return v;
	}

	/** Whether version a is older than b, compared number by number ("1.0.9" before "1.0.10"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? number(x[i]) : 0;
			long q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}

	private static long number(String s) {
		String d = s.replaceAll("[^0-9]", "");
		return d.length() == 0 || d.length() > 18 ? 0 : Long.parseLong(d);
	}

	/**
	 * ["GetVersion", "", id, pw]: for an account whose password it is, GetVersionSuc after
	 * profile 5 GD/lv_newversion and GD/lv_downloadurl hold the newer version and its address, or
	 * are emptied when the app has the newest; else GetVersionFailed.
	 */
	public void GetVersion(Cmd c) {
		String id = c.arg(2);
		if (e.account.account(id) == null || !c.arg(3).equals(e.account.password(id))) {
			c.reply("GetVersionFailed", id);
			return;
		}
		c.reply("GetVersionSuc", id, offer());
	}

	/**
	 * Profile 5 GD/lv_newversion and GD/lv_downloadurl: the newer version and its address, or
	 * emptied when the app has the newest (a version check, and a login refused with "-8").
	 * Returns the newer version or "".
	 */
	String offer() {
		String have = e.profiles.read(1, "gd", "app_version");
		String newest = server("newest_version");
		boolean update = newest.length() > 0 && older(have == null ? "" : have, newest);
		e.profiles.write(5, "GD", "lv_newversion", update ? newest : "");
		e.profiles.write(5, "GD", "lv_downloadurl", update ? server("download_url") : "");
		return update ? newest : "";
	}
}
