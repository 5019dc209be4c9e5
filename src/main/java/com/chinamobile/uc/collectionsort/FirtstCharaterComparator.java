/*
 * Orders PrivMO entries by their pinyin strings. compare first checks each string for two or more
 * spaces (checkNullNum) and for any of a set of characters, and returns plain String.compareTo
 * when either check holds. Past those checks it splits each string on spaces. Single-part strings
 * compare by their first part. Two-part strings cut the first part into pieces guided by the
 * reversed second part (splitString, interceptString, descStrings), and compareStringArr compares
 * the piece arrays. Results pass through the shared result field.
 */
package com.chinamobile.uc.collectionsort;

import com.chinamobile.uc.vo.PrivMO;

import java.util.Comparator;

// 根据汉字的首字母进行排序
public class FirtstCharaterComparator implements Comparator<PrivMO> {
	private static final String TAG = "FirtstCharaterComparator";
	/**
	 * Holds the value compare returns. compareString and compareStringArr write it, so the
	 * single-part branches in compare depend on that side effect, not on the value the call
	 * returns. The value stays in the instance between comparisons.
	 */
	private int result;
	private static final String CODE_REGEX = "[0-9]";
	private static final String CODE_REGEX_MUL = "^[0-9]*$";

	@Override
	public int compare(PrivMO o1, PrivMO o2) {
		String o1Name = o1.getPinyin();
		String o2Name = o2.getPinyin();
		// Names with two or more spaces, such as "zhang san feng", are compared as whole strings
		// without being split into parts.
		if (checkNullNum(o1Name)||checkNullNum(o2Name)) {
			return o1Name.compareTo(o2Name);
		}
		if (o1Name.contains("-") || o2Name.contains("-") || o1Name.contains("")
				|| o2Name.contains("") || o1Name.contains(",")
				|| o1Name.contains(".") || o1Name.contains("*")
				|| o1Name.contains("#") || o1Name.contains("@")
				|| o1Name.contains("!") || o1Name.contains("'")
				|| o1Name.contains("$") || o1Name.contains("%")
				|| o1Name.contains("[") || o1Name.contains("]")
				|| o1Name.contains(";") || o1Name.contains(":")
				|| o1Name.contains("^") || o1Name.contains("&")
				|| o2Name.contains(",") || o2Name.contains(".")
				|| o2Name.contains("*") || o2Name.contains("#")
				|| o2Name.contains("@") || o2Name.contains("!")
				|| o2Name.contains("'") || o2Name.contains("$")
				|| o2Name.contains("%") || o2Name.contains("[")
				|| o2Name.contains("]") || o2Name.contains(";")
				|| o2Name.contains(":") || o2Name.contains("^")
				|| o2Name.contains("&")) {
			return o1Name.compareTo(o2Name);
		}

		// Splitting on a single space puts the leading text in part 0 and a tag in part 1; only
		// these two parts are used below.
		String[] o1Chars = o1Name.split(" ");
		String[] o2Chars = o2Name.split(" ");
		int o1Len = o1Chars.length;
		int o2Len = o2Chars.length;
		String o1Str = o1Chars[0];
		String o2Str = o2Chars[0];
		// When either side has one part, only the leading parts are compared; compareString leaves
		// its answer in result, which the final return hands back.
		if (o1Len == 1 && o2Len == 1) {
			compareString(o1Str, o2Str);
		} else if (o1Len == 1 && o2Len != 1) {
			compareString(o1Str, o2Str);
		} else if (o1Len != 1 && o2Len == 1) {
			compareString(o1Str, o2Str);
		} else {
			String o1Tag = o1Chars[1];
			String o2Tag = o2Chars[1];
			// Each tag is reversed so interceptString can cut the leading text from its end
			// backwards, one tag character per cut.
			char[] o1CharArr = splitString(o1Tag);
			char[] o2CharArr = splitString(o2Tag);
			String[] o1StrArr = interceptString(o1Str, o1CharArr);
			String[] o2StrArr = interceptString(o2Str, o2CharArr);
			result = compareStringArr(o1StrArr, o2StrArr);
		}
        return result;
	}

    /**
     * Counts space characters in the string and answers true once the count is two or more.
     */
    private boolean checkNullNum(String o1Name)
    {
        int str_length=o1Name.length();
        int nullNum=0;
        for (int i = 0; i < str_length; i++) {
            if(o1Name.charAt(i)==' ')
            {
                nullNum++;
            }
        }
        if(nullNum>=2)
        {
            return true;
        }else
        {
            return false;
        }
    }

	// 比较两个字符串的大小
	public int compareString(String s, String t) {
		result = 0;
		result = s.compareTo(t);
		return result;
	}

	// 比较两个字符串数组的大小
	public int compareStringArr(String[] s, String[] t) {
		result = 0;
		int sLen = s.length;
		int tLen = t.length;
		int mathLen = 0;
		if (sLen > tLen) {
			mathLen = tLen;
		} else {
			mathLen = sLen;
		}
		// Compares element by element up to the shorter length, and the first unequal pair
		// decides. If all shared elements match, the longer array is greater: ["a","b"] against
		// ["a"] gives 1.
		for (int i = 0; i < mathLen; i++) {
			result = s[i].compareTo(t[i]);
			if (result == 0 && i != mathLen) {
				continue;
			} else {
				return result;
			}
		}

		if (sLen > tLen) {
			result = 1;
		} else if (sLen < tLen) {
			result = -1;
		} else {
			result = 0;
		}
		return result;
	}

	// 将字符串反转为字符数组
	public char[] splitString(String s) {
		char tempChar[] = s.toCharArray();
		int tempCharLen = tempChar.length;
		char desc[] = new char[tempCharLen];

		for (int i = 0; i < tempCharLen; i++) {
			desc[i] = tempChar[tempCharLen - i - 1];
		}
		return desc;
	}

	// 截取字符串
	public String[] interceptString(String s, char[] charArr) {
		int charLen = charArr.length;
		String[] result = new String[charLen];
        int index=0;
		// Each character is searched from the end of what remains, and the piece from that
		// position onward is stored and cut off. For example, "zhangsan" with ['s','z'] gives
		// "san" and then "zhang", which descStrings turns into ["zhang","san"]. A character that
		// isn't found ends the loop, and the slots after it stay null.
		for (int i = 0; i < charLen; i++) {
            index= s.lastIndexOf(charArr[i]);
			if (index != -1&&s.length()!=0) {
				result[i] = s.substring(index);
				s = s.substring(0, index);
			} else {
				break;
			}
		}
		return descStrings(result);
	}

	// 将数组倒序
	public String[] descStrings(String[] source) {
		int sourceLen = source.length;
		String[] result = new String[sourceLen];
		for (int i = 0; i < sourceLen; i++) {
			result[i] = source[sourceLen - i - 1];
		}
		return result;
	}
}
