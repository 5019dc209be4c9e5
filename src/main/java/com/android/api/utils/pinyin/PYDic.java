/*
 * Maps single characters to pinyin through a table of short keys, indexed by each character's
 * offset from unicodeStartIndex. Either init overload fills the table once from records of
 * dicBlock bytes, each a big-endian char followed by a big-endian short key. Later calls do
 * nothing while dic is set. A key splits into a PYCode index (key / 10) and a tone (key % 10).
 * getPinyin turns a whole string into capitalised syllables and copies through any character
 * without a key.
 */
package com.android.api.utils.pinyin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * PYCOde格式
 * <p/>
 * unicode|pyCode
 */
public class PYDic {

    private final static int dicLength = 83612;
    private final static int dicBlock = 4;
    private final static int unicodeStartIndex = 19968;
    private final static int dicSize = 20903;
    private final static int dicArraySize = 20976;
    private final static Short maxPYKey = 4070;
    /**
     * Null until an init creates it; each slot starts as maxPYKey before the records are applied.
     */
    private static Short[] dic;

    public static Short getKey(Character charValue) {
        // Characters outside the table range get maxPYKey. If init never ran, dic is null and an
        // in-range character throws here, which getPinyin catches.
        int index = charValue - unicodeStartIndex;
        if (index < dicArraySize && index >= 0) {
            return dic[charValue - unicodeStartIndex];
        } else {
            return maxPYKey;
        }
    }

    public static String getPY(short key) {
        // Example: key 1234 gives PYCode index 123, and getTone gives tone 4.
        int index = key / 10;
        return PYCode.get(index);
    }

    public static int getTone(short key) {
        return key % 10;
    }

    public static void init(String path) throws IOException {
        if (dic == null) {
            System.currentTimeMillis();
            PYCode.init();

            dic = new Short[dicArraySize];

            FileInputStream fis = new FileInputStream(path + "py.db");

            // dicLength is 83612 bytes, which at 4 bytes per record is 20903 entries, matching
            // dicSize.
            byte[] b = new byte[dicLength];
            fis.read(b, 0, dicLength);

            for (int i = 0; i < dicArraySize; i++) {
                dic[i] = maxPYKey;
            }

            for (int i = 0; i < b.length; i += dicBlock) {
                char c = ByteBuffer.wrap(b, i, 2).getChar();
                short s = ByteBuffer.wrap(b, i + 2, 2).getShort();
                int index = c - unicodeStartIndex;
                // Records whose character falls outside the table are skipped.
                if (index < dicArraySize && index >= 0) {
                    dic[index] = s;
                }
            }

            fis.close();
        }
    }

    public static String getPinyin(String name) {
        StringBuffer sb = new StringBuffer();
        for (char c : name.toCharArray()) {
            Short key;
            try {
                key = getKey(c);
            } catch (Exception e) {
                e.printStackTrace();
                sb.append(c);
                continue;
            }
            if (key != null) {
                // Unfilled slots and getKey's out-of-range result are the maxPYKey object itself,
                // so this identity test matches them and the character is copied unchanged.
                if (key == maxPYKey) {
                    sb.append(c);
                } else {
                    String pinYin = getPY(key);
                    char firstChar = pinYin.charAt(0);
                    // Only the first letter is raised to upper case, e.g. "zhong" becomes "Zhong".
                    // Syllables are appended without separators, giving forms like "ZhongGuo".
                    if (isLetter(firstChar)) {
                        pinYin = pinYin.replaceFirst(String.valueOf(firstChar),
                                String.valueOf(Character.toUpperCase(firstChar)));
                    }
                    sb.append(pinYin);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isLetter(char letter) {
        if ((letter >= 'A' && letter <= 'Z') || (letter >= 'a' && letter <= 'z')) {
            return true;
        }
        return false;
    }

    /**
     * Does the same parsing as init(String) but from an open stream, which it closes on success.
     * Any exception is printed and swallowed.
     */
    public static void init(InputStream fis) {
        if (dic == null) {
            try {
                PYCode.init();

                dic = new Short[dicArraySize];

                byte[] b = new byte[dicLength];
                fis.read(b, 0, dicLength);

                for (int i = 0; i < dicArraySize; i++) {
                    dic[i] = maxPYKey;
                }

                for (int i = 0; i < b.length; i += dicBlock) {
                    char c = ByteBuffer.wrap(b, i, 2).getChar();
                    short s = ByteBuffer.wrap(b, i + 2, 2).getShort();
                    int index = c - unicodeStartIndex;
                    if (index < dicArraySize && index >= 0) {
                        dic[index] = s;
                    }
                }

                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
