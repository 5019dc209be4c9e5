package com.android.api.utils.pinyin;

import java.util.ArrayList;

/**
 * Splits a name into tokens: each Chinese character that PYDic knows becomes its own token with
 * its pinyin as target; runs of other characters stay one token with themselves as target.
 */
public class HanziToPinyin {

    private static final HanziToPinyin instance = new HanziToPinyin();

    public static class Token {
        public String source;
        public String target;

        Token(String source, String target) {
            this.source = source;
            this.target = target;
        }
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder other = new StringBuilder();
        for (char c : input.toCharArray()) {
            String source = String.valueOf(c);
            String pinyin = PYDic.getPinyin(source);
            if (pinyin.equals(source)) {
                other.append(c);
                continue;
            }
            if (other.length() > 0) {
                tokens.add(new Token(other.toString(), other.toString()));
                other.setLength(0);
            }
            tokens.add(new Token(source, pinyin));
        }
        if (other.length() > 0) {
            tokens.add(new Token(other.toString(), other.toString()));
        }
        return tokens;
    }
}
