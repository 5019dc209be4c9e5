/*
 * Converts Chinese names to full pinyin strings. initPinYinData must run first: it loads the
 * character table into PYDic from the raw py resource and prepares the surname table in DuoYinZi.
 * getPinYin swaps a leading polyphonic surname for its stored pinyin and passes the rest to
 * toHanyuPinyinString. That method asks PYDic and, if that fails, returns an empty result while
 * closeSysPinyin stays true.
 */
package com.android.api.utils.pinyin;

import android.content.Context;
import android.text.TextUtils;

import com.android.api.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 中文到拼音的转换类
 */
public final class ChineseToPinyinResource {

    public static ChineseToPinyinResource instance;

    private boolean closeSysPinyin = true;

    private ChineseToPinyinResource() {

    }

    public static void initPinYinData(Context context) {
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.py);
            // Failures are only printed. Later lookups then see either an unloaded PYDic or an
            // empty surname list.
            PYDic.init(is);
            DuoYinZi.initDuoYinZi(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ChineseToPinyinResource getInstance() {
        if (instance == null) {
            synchronized (ChineseToPinyinResource.class) {
                if (instance == null) {
                    instance = new ChineseToPinyinResource();
                }
            }
        }
        return instance;
    }

    /**
     * 获取拼音，此方法可以区分多音字
     * 多音字姓氏的数据来自DuoYinZi
     */
    public String getPinYin(String conName) {

        String newName = conName;

        List<DuoYinStruct> list = DuoYinZi.getDuoYinZi();


        // An empty or null name returns null. Only the first surname in table order that begins
        // the name is used. A name equal to that surname returns the stored pinyin as it is,
        // without going through PYDic. Example: for an entry whose pinYin is "Shan", a
        // two-character name starting with that surname becomes "Shan" plus the second character.
        // The Latin letters then pass through PYDic unchanged, because they fall outside its
        // table.
        if (!TextUtils.isEmpty(conName)) {

            for (DuoYinStruct item : list) {
                if (conName.indexOf(item.xing) == 0) {
                    if (conName.length() <= item.xing.length()) {
                        return item.pinYin;
                    }
                    newName = item.pinYin + conName.substring(item.xing.length(), conName.length());
                    break;
                }
            }

            String py = toHanyuPinyinString(newName);

            return py;

        }

        return null;
    }

    /***
     * 转换为汉语拼音全拼
     */
    private  String toHanyuPinyinString(String conName) {
        String py = null;
        try {
            py = PYDic.getPinyin(conName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (py != null) {
            return py;
        }

        StringBuffer sb = new StringBuffer("");
        // closeSysPinyin starts true and nothing shown clears it, so a failed PYDic lookup ends
        // here with an empty result. The HanziToPinyin path below runs only if the flag is
        // cleared.
        if (closeSysPinyin) {
            return sb.toString();
        }

        final String noSpaceName = conName.replaceAll("\\-", "").replaceAll("\\ ", "").replaceAll("\\　", ""); // 去掉连字符和空格
        if (noSpaceName.length() == 0) {
            return sb.toString();
        }

        final ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(noSpaceName);
        // With no tokens the stripped name itself is returned; otherwise the token targets are
        // joined with no separator.
        if (tokens == null || tokens.size() == 0) {
            return noSpaceName;
        }

        final int size = tokens.size();
        for (int i = 0; i < size; i++) {
            final HanziToPinyin.Token token = tokens.get(i);
            String pinyin;
            pinyin = token.target;
            sb.append(pinyin);
        }

        return sb.toString();
    }
}
