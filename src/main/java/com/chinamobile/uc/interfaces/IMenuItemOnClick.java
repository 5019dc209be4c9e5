/*
 * Callback for a menu list reporting a click or a delete by item position.
 */
package com.chinamobile.uc.interfaces;

/**
 * 
 * @ClassName: IMenuItemOnClick 
 *
 */
public interface IMenuItemOnClick {
    void ItemOnClick(int position);
    void OnClickDel(int position);
}
