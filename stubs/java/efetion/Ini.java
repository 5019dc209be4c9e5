// Stand-in for the native engine libefetion: one of its profile files.
package efetion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import seldano.LogTools;

/**
 * Sections of key = value in the order they were first written, kept (when it has a file) as
 * lines "section TAB key TAB value" with backslash, tab, newline and carriage return escaped.
 */
final class Ini {
	private static final String TAG = "Ini";

	private final File file;
	private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	Ini(File file) {
		this.file = file;
		if (file != null && file.isFile()) {
			try {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					String[] f = line.split("\t", -1);
					if (f.length == 3) {
						section(unescape(f[0])).put(unescape(f[1]), unescape(f[2]));
					}
				}
			} catch (Exception e) {
				LogTools.e(TAG, "read " + file, e);
			}
		}
	}

	private Map<String, String> section(String sec) {
		Map<String, String> m = sections.get(sec);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			sections.put(sec, m);
		}
		return m;
	}

	String get(String sec, String key) {
		Map<String, String> m = sections.get(sec);
		return m == null ? null : m.get(key);
	}

	void put(String sec, String key, String val) {
		section(sec).put(key, val);
		save();
	}

	void remove(String sec, String key) {
		Map<String, String> m = sections.get(sec);
		if (m != null && m.remove(key) != null) {
			save();
		}
	}

	List<String> keys(String sec) {
		Map<String, String> m = sections.get(sec);
		return m == null ? new ArrayList<String>() : new ArrayList<String>(m.keySet());
	}

	private void save() {
		if (file == null) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Map<String, String>> s : sections.entrySet()) {
			for (Map.Entry<String, String> e : s.getValue().entrySet()) {
				sb.append(escape(s.getKey())).append('\t').append(escape(e.getKey())).append('\t')
						.append(escape(e.getValue())).append('\n');
			}
		}
		file.getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			w.write(sb.toString());
		} catch (Exception e) {
			LogTools.e(TAG, "write " + file, e);
		}
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				char x = s.charAt(++i);
				sb.append(x == 't' ? '\t' : x == 'n' ? '\n' : x == 'r' ? '\r' : x);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
