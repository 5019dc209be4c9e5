/*
 * Orders EmployeeMO contacts, with the desc flag choosing the direction. compare asks the native
 * Efetion interface whether each handle is a department and keeps departments and non-departments
 * apart. Two departments go by orderNumber and then pinyin (orderNumSort, pinyinCompare). Two
 * non-departments go by orderNumber and then pinyin, with numeric pinyin kept apart from letters
 * (orderNumPinyinSort, pinyinAndAllNumberSort, ASCSort). The result1/result2 pair set in the
 * constructor supplies the fixed signs, so each rule reverses when desc changes.
 */
package com.chinamobile.uc.collectionsort;

import com.chinamobile.uc.tools.StringTools;
import com.chinamobile.uc.vo.EmployeeMO;
import com.chinamobile.uc.vo.OnlineState;

import dalrevo.ndk_interface.Efetion;

import java.util.Comparator;

/**
 * TODO 联系人排序策略（部门 > 排序号 > 拼音）
 *
 */

public class StateLevelPinyinComparator implements Comparator<EmployeeMO> {
	/**
	 * These are the signs for the fixed cases: 1 and -1 when desc is true. The constructor swaps
	 * them when desc is false.
	 */
	private int result1 = 1;
	private int result2 = -1;
	private boolean desc = false;

	public StateLevelPinyinComparator(boolean desc) {
		this.desc = desc;
		if (!desc) {
			result1 = -1;
			result2 = 1;
		}
	}

	@Override
	public int compare(EmployeeMO o1, EmployeeMO o2) {
		int result = 0;
		boolean isDepartment1 = false;
		boolean isDepartment2 = false;
		// A nonzero IsDepartment answer for the handle marks the entry as a department.
		if (Efetion.get_Efetion().IsDepartment(o1.getHandle()) != 0) {
			isDepartment1 = true;
		}
		if (Efetion.get_Efetion().IsDepartment(o2.getHandle()) != 0) {
			isDepartment2 = true;
		}

		// o1和o2都是部门
		if (isDepartment1 && isDepartment2) {
			result = orderNumSort(o1, o2);
		}
		// o1为部门，o2不是部门
		else if (isDepartment1 && !isDepartment2) {
			result = result2;
		}
		// o2为部门，o1不是部门
		else if (!isDepartment1 && isDepartment2) {
			result = result1;
		} else {
			result = orderNumPinyinSort(o1, o2);
		}
		return result;
	}

	private int onlineStateCompare(EmployeeMO o1, EmployeeMO o2) {
		int pinyinResult = 0;
		if (o1.getOnLineState().getOnline_state() != OnlineState.OnlineStateEnum.OffineLine
				&& o2.getOnLineState().getOnline_state() != OnlineState.OnlineStateEnum.OffineLine) {
			pinyinResult = pinyinCompare(o1, o2);
		} else if (o1.getOnLineState().getOnline_state() == OnlineState.OnlineStateEnum.OffineLine
				&& o2.getOnLineState().getOnline_state() == OnlineState.OnlineStateEnum.OffineLine) {
			pinyinResult = pinyinCompare(o1, o2);
		} else if (o1.getOnLineState().getOnline_state() != OnlineState.OnlineStateEnum.OffineLine
				&& o2.getOnLineState().getOnline_state() == OnlineState.OnlineStateEnum.OffineLine) {
			pinyinResult = result1;
		} else if (o1.getOnLineState().getOnline_state() == OnlineState.OnlineStateEnum.OffineLine
				&& o2.getOnLineState().getOnline_state() != OnlineState.OnlineStateEnum.OffineLine) {
			pinyinResult = result2;
		}
		return pinyinResult;
	}

	/**
	 * TODO 比较拼音
	 */
	private int pinyinCompare(EmployeeMO o1, EmployeeMO o2) {
		int pinyinResult = 0;
		// Only the first space-separated segment is compared. A null pinyin sorts after a non-null
		// one when desc is false (result2 is 1) and before it when desc is true.
		if (o2.pinyin != null && o1.pinyin != null) {
			String[] o2Chars = o2.pinyin.split(" ");
			String[] o1Chars = o1.pinyin.split(" ");

			// 拼音数组为空时，按是否为空排序
			if ((o2Chars.length == 0 || o1Chars.length == 0)) {
				if (o1Chars.length != o2Chars.length) {
					pinyinResult = o1Chars.length == 0 ? result2 : result1;
				}
			} else {
				String o1String = o1Chars[0];
				String o2String = o2Chars[0];
				// 比较拼音的第一段
				if (desc) {
					pinyinResult = o2String.compareTo(o1String);
				} else {
					// Ascending mode maps the string order onto result1/result2: o1 "li" against
					// o2 "wang" gives result1, which is -1, so "li" sorts first.
					if (o2String.compareTo(o1String) != 0) {
						if (o2String.compareTo(o1String) > 0) {
							pinyinResult = result1;
						} else if (o2String.compareTo(o1String) < 0) {
							pinyinResult = result2;
						}
					}
				}
			}
		} else {
			// 名字相同（都为null）的话，不动位置
			if (o1.pinyin == o2.pinyin) {
				pinyinResult = 0;
			} else {
				pinyinResult = o1.pinyin == null ? result2 : result1;
			}
		}
		return pinyinResult;
	}

	public int orderNumSort(EmployeeMO o1, EmployeeMO o2) {
		// 排序，按order_num大小
		if (o1.orderNumber > o2.orderNumber) {
			return result2;
		} else if (o1.orderNumber == o2.orderNumber) {
			return pinyinCompare(o1, o2);
		} else if (o1.orderNumber < o2.orderNumber) {
			return result1;
		}
		return 0;
	}

	public int orderNumPinyinSort(EmployeeMO o1, EmployeeMO o2) {
		// 排序，按order_num大小
		if (o1.orderNumber > o2.orderNumber) {
			return result2;
		} else if (o1.orderNumber == o2.orderNumber) {
			return pinyinAndAllNumberSort(o1, o2);
		} else if (o1.orderNumber < o2.orderNumber) {
			return result1;
		}
		return 0;
	}

	/**
	 * TODO 比较拼音所有全是数字的也根据拼音的ASC码从小打大排序
	 * @param o1
	 * @param o2
	 * @return
	 */
	private int pinyinAndAllNumberSort(EmployeeMO o1, EmployeeMO o2) {
		int pinyinResult = 0;
		if (o2.pinyin != null && o1.pinyin != null) {
			String[] o2Chars = o2.pinyin.split(" ");
			String[] o1Chars = o1.pinyin.split(" ");

			// 拼音数组为空时，按是否为空排序
			if ((o2Chars.length == 0 || o1Chars.length == 0)) {
				if (o1Chars.length != o2Chars.length) {
					pinyinResult = o1Chars.length == 0 ? result2 : result1;
				}
			} else {
				String o1Py = o1Chars[0];
				String o2Py = o2Chars[0];
				// A segment that StringTools.isNumeric accepts goes after a non-numeric one when
				// desc is false and before it when desc is true; two segments of the same kind go
				// to ASCSort.
				if (StringTools.isNumeric(o1Py)) {
					if (StringTools.isNumeric(o2Py)) {
						pinyinResult = ASCSort(o1Py, o2Py);
					} else {
						pinyinResult = result2;
					}
				} else {
					if (StringTools.isNumeric(o2Py)) {
						pinyinResult = result1;
					} else {
						pinyinResult = ASCSort(o1Py, o2Py);
					}

				}
			}
		} else {
			// 名字相同（都为null）的话，不动位置
			if (o1.pinyin == o2.pinyin) {
				pinyinResult = 0;
			} else {
				pinyinResult = o1.pinyin == null ? result2 : result1;
			}
		}
		return pinyinResult;
	}

	/**
	 * TODO 将数字与数字之间，字母与字母之间，以ASC码的顺序从小打大排序。
	 * @param o1Py
	 * @param o2Py
	 * @return
	 */
	private int ASCSort(String o1Py, String o2Py) {
		int result = 0;
		// Descending mode returns the reversed string comparison directly, so its value can be
		// larger than 1 in magnitude; ascending mode returns only -1, 0 or 1.
		if (desc) {
			result = o2Py.compareTo(o1Py);
		} else {
			if (o2Py.compareTo(o1Py) != 0) {
				if (o2Py.compareTo(o1Py) > 0) {
					result = result1;
				} else if (o2Py.compareTo(o1Py) < 0) {
					result = result2;
				}
			}
		}
		return result;
	}
}
