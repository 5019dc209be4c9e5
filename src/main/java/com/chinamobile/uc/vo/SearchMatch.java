package com.chinamobile.uc.vo;

/**
 * Describes one search hit: the matched data, its position string, phone, the quanpinyin and
 * jianpinyin strings, and a MatchingType naming which of four match kinds produced it. Every field
 * is null until set.
 */
public class SearchMatch {
	public enum MatchingType {
		QuanPinMatch, JianPinYinMatch, NumMatch, PinYinMatch

	};

	private String data;
	private String positionStr;
	private String phone;
	private String quanpinyin;
	private String jianpinyin;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getPositionStr() {
		return positionStr;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getQuanpinyin() {
		return quanpinyin;
	}

	public void setQuanpinyin(String quanpinyin) {
		this.quanpinyin = quanpinyin;
	}

	public String getJianpinyin() {
		return jianpinyin;
	}

	public void setJianpinyin(String jianpinyin) {
		this.jianpinyin = jianpinyin;
	}

	public void setPositionStr(String positionStr) {
		this.positionStr = positionStr;
	}

	/**
	 * Only records the kind of match; nothing in this class checks it against the stored strings.
	 */
	private MatchingType matchType;

	public MatchingType getMatchType() {
		return matchType;
	}

	public void setMatchType(MatchingType matchType) {
		this.matchType = matchType;
	}

}
