/*
 * Callback receiving a check box's new checked state with an associated object.
 */
package com.chinamobile.uc.interfaces;

/**
 * 全选按钮
 * @ClassName: ICheckBoxOnClick 
 *
 */
public interface ICheckBoxOnClick {
    void checkBoxOnClick(boolean isChecked, Object object);    
}
