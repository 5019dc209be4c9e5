/*
 * Represents one selectable search result. searchStyle names its source with one of the four
 * SEARCH_* codes, handle and privMO point at the matched entry, position holds the match location
 * and isSelected tracks selection.
 */
package com.chinamobile.uc.vo;

public class SearchResultMO {
	/**
	 * Codes run from 1 to 4, so the default searchStyle of 0 matches none of them until it is set.
	 */
	public final static int SEARCH_DEPARTMENT = 1;
	public final static int SEARCH_ENTERPRISE_CONTACTS = 2;
	public final static int SEARCH_LOCAL_CONTACTS = 3;
	public final static int SEARCH_GROUP_INFO = 4;
	private String position;// 匹配位置
	private int searchStyle;
	private long handle;
	private PrivMO privMO;
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public PrivMO getPrivMO() {
		return privMO;
	}

	public void setPrivMO(PrivMO privMO) {
		this.privMO = privMO;
	}

	public long getHandle() {
		return handle;
	}

	public void setHandle(long handle) {
		this.handle = handle;
	}

	public int getSearchStyle() {
		return searchStyle;
	}

	public void setSearchStyle(int searchStyle) {
		this.searchStyle = searchStyle;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public String toString() {
		// Prints only handle and searchStyle; position, privMO and the selection flag are left
		// out.
		return "SearchResultMO [handle=" + handle + ", searchStyle=" + searchStyle + "]";
	}

}
