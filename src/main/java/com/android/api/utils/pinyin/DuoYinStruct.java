/*
 * Pairs a surname with the pinyin that getPinYin substitutes when a name starts with it.
 */
package com.android.api.utils.pinyin;

/**
 * 多音字结构类
 */
class DuoYinStruct {

    /**
     * 姓
     */
    public String xing;

    /**
     * 姓对应的拼音
     */
    public String pinYin;

    DuoYinStruct(String xing, String pinYin) {
        this.xing = xing;
        this.pinYin = pinYin;
    }
}
