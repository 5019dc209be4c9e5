/*
 * Looks up the user's own ID through the native Efetion interface. FindData locates the
 * personal-information record and GetID reads its ID; the result is an empty string when the
 * handle is 0 or the ID is null.
 */
package com.chinamobile.uc.dao;

import dalrevo.ndk_interface.Efetion;

/**
 * TODO 用户帐号查询类
 * <p>
 * 
 * 
 */

public class UserAccountDao
{
	/**
	 * 获取用户自己的ID
	 * 
	 * @return
	 */
	public static String getOwnId()
	{
		String strShowName = "";
		long prif_data;
		Efetion efetion = Efetion.get_Efetion();
		// 获取个人信息的handle
		prif_data = efetion.FindData(0, "CDataPrivInfor:", false);
		if (prif_data != 0 && efetion.GetID(prif_data) != null)
		{
			strShowName = efetion.GetID(prif_data);
		}
		return strShowName;
	}
}
