/*
 * Orders GroupMO groups by plain String comparison of their getPinYin values.
 */
package com.chinamobile.uc.collectionsort;

import com.chinamobile.uc.vo.GroupMO;

import java.util.Comparator;

/**
 * TODO 群组拼音比较（哪个汉字在前，哪个汉字在后）
 *
 */

public class GroupPinYinComparator implements Comparator<GroupMO>
{
	@Override
	public int compare(GroupMO group1, GroupMO group2)
	{
		return group1.getPinYin().compareTo(group2.getPinYin());
	}
}
