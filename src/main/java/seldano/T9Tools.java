package seldano;

/**
 * Turns pinyin into the digits of a phone keypad (abc 2, def 3, ghi 4, jkl 5, mno 6, pqrs 7,
 * tuv 8, wxyz 9), one digit per letter; other characters, such as the space between quanpin and
 * jianpin, stay as they are, so positions match the pinyin.
 */
public class T9Tools {

	private static T9Tools instance;

	private final char[] keys = new char[26];

	private T9Tools() {
		String[] groups = { "abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz" };
		for (int i = 0; i < groups.length; i++) {
			for (char c : groups[i].toCharArray()) {
				keys[c - 'a'] = (char) ('2' + i);
			}
		}
	}

	public static synchronized T9Tools getInstance() {
		if (instance == null) {
			instance = new T9Tools();
		}
		return instance;
	}

	public static String changePinYinToKeyValue(String pinyin) {
		if (pinyin == null) {
			return "";
		}
		char[] keys = getInstance().keys;
		StringBuilder sb = new StringBuilder(pinyin.length());
		for (char c : pinyin.toLowerCase().toCharArray()) {
			sb.append(c >= 'a' && c <= 'z' ? keys[c - 'a'] : c);
		}
		return sb.toString();
	}
}
