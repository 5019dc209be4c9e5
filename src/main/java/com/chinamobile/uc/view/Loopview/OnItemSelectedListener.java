/*
 * Callback interface that receives the integer index of a selected item.
 */
package com.chinamobile.uc.view.Loopview;

public interface OnItemSelectedListener {
	void onItemSelected(int index);

}
