package com.chinamobile.uc.vo;

/**
 * An item of the main title bar's pop-up menu.
 */
public class MenuItemMO {

	private String title;
	private int id;

	public MenuItemMO(String title, int id) {
		this.title = title;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public int getId() {
		return id;
	}
}
