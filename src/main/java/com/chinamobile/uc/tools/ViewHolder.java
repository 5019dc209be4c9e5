package com.chinamobile.uc.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them in the row's tag, so a recycled row is not
 * searched again.
 */
public class ViewHolder {

	public static <T extends View> T get(View view, int id) {
		@SuppressWarnings("unchecked")
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		return find(view, id, holder);
	}

	/**
	 * The same, with the views kept under the tag key, which also marks the layout the row was
	 * inflated from.
	 */
	public static <T extends View> T get(View view, int id, int key) {
		@SuppressWarnings("unchecked")
		SparseArray<View> holder = (SparseArray<View>) view.getTag(key);
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(key, holder);
		}
		return find(view, id, holder);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, int id, SparseArray<View> holder) {
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
