// Stand-in for the native engine libefetion: its command lines (Efetion.EncodeCmdLine / DecodeCmdLine).
package efetion;

import java.util.ArrayList;
import java.util.List;

/**
 * Each element is written as its length, ':' and its text, or '~' for null, and the elements are
 * joined with ','. The lengths keep any text exact, an encoded line inside an element included:
 * {"Register", "", null} gives "8:Register,0:,~". decode is the exact inverse of encode; a line
 * that is not in this form decodes to itself as the only element.
 */
final class CmdLine {

	static String encode(Object[] vals) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; vals != null && i < vals.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			if (vals[i] == null) {
				sb.append('~');
			} else {
				String s = vals[i].toString();
				sb.append(s.length()).append(':').append(s);
			}
		}
		return sb.toString();
	}

	static String[] decode(String line) {
		List<String> out = new ArrayList<String>();
		if (line == null || line.length() == 0) {
			return new String[0];
		}
		int i = 0;
		int n = line.length();
		while (true) {
			if (i < n && line.charAt(i) == '~') {
				out.add(null);
				i++;
			} else {
				int colon = i;
				while (colon < n && colon - i < 10 && line.charAt(colon) >= '0' && line.charAt(colon) <= '9') {
					colon++;
				}
				if (colon == i || colon >= n || line.charAt(colon) != ':') {
					return new String[] { line };
				}
				long end = colon + 1 + Long.parseLong(line.substring(i, colon));
				if (end > n) {
					return new String[] { line };
				}
				out.add(line.substring(colon + 1, (int) end));
				i = (int) end;
			}
			if (i == n) {
				return out.toArray(new String[out.size()]);
			}
			if (line.charAt(i) != ',') {
				return new String[] { line };
			}
			i++;
		}
	}
}
