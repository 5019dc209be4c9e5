/*
 * Comparator over T9 search results that ranks every pair as equal, so a stable sort keeps the
 * input order.
 */
package com.chinamobile.uc.uitools;

import com.chinamobile.uc.vo.T9ResultMO;

import java.util.Comparator;

public class DialSearchComparator implements Comparator<T9ResultMO> {

	@Override
	public int compare(T9ResultMO lhs, T9ResultMO rhs) {
		return 0;
	}
}
