/*
 * Runs timed update checks for the address book and the app when the network and the own
 * connection are up. transForm and NotLoginGd read the stored new version and, if one exists, open
 * an upgrade prompt and record the check time. transForm also refreshes the address book when
 * isOverLimit finds its stored timestamp too old.
 */
package com.chinamobile.uc.bservice.version;

import android.app.Activity;

import com.chinamobile.uc.R;
import com.chinamobile.uc.bservice.enterprise.AddressUpdate;

import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.text.SimpleDateFormat;
import java.util.Date;

public class versionOp {
	/**
	 * Profile type used both to read and to write the timestamps.
	 */
	private int type = 2;
	/**
	 * Fallback passed to ReadProfile in isOverLimit; a stored value equal to it counts as over the
	 * limit without any date arithmetic.
	 */
	private String defaultTime = "2012-12-20 00:00:01";
	private static int OTHERAGE=2;
	private String key_time_stamp_client = "time_stamp";
	private String key_time_stamp_address = "time_stamp_address";
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Activity m_owner;
	public versionOp(Activity m_owner){
		this.m_owner=m_owner;
	}
	public void transForm() {
		if (Tools.is_net_on(m_owner)&&Tools.isOwnOnLine()) {// 如果有网络
			if(isOverLimit(key_time_stamp_address)){
				AddressUpdate.inst().QueryForUpdate(m_owner, true, false, OTHERAGE,true);
			}
			// 1 判断版本是否有最新版本，如果有，提示升级
			if (Tools.calTimeInterval()) {// 符合时间间隔条件
				String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
				if (strNewVersion != null && !"".equals(strNewVersion)) {
					APKUpdate update = new APKUpdate();
					update.setOption(m_owner, true, true, false);
					update.QueryForUpdate();
					// Records the check time under key_time_stamp_client, in the df format.
					Efetion.get_Efetion().WriteProfile(type, "", key_time_stamp_client, df.format(new Date()));
				}
			}
		}
	}

	/**
	 * 登录后调用
	 */
	public void loginGd() {
		if (!Tools.is_net_on(m_owner) || Tools.isOwnOnLine()) {
		}
	}

	/**
	 * 非登录时调用
	 */
	public void NotLoginGd() {
		//判断是否需要升级
		if (Tools.is_net_on(m_owner) && Tools.isOwnOnLine()) {// 有网络，且我方网络通
			if (Tools.calTimeInterval()) {// 符合时间间隔条件
				String strNewVersion = Efetion.get_Efetion().ReadProfile(5, "GD", "lv_newversion", "");
				if (strNewVersion != null && !"".equals(strNewVersion)) {
					APKUpdate update = new APKUpdate();
					update.setOption(m_owner, true, true, false);
					update.QueryForUpdate();
					Efetion.get_Efetion().WriteProfile(type, "", key_time_stamp_client, df.format(new Date()));
				}
			}
		}
	}

	/**
	 * 判断时间间隔是否超过限制
	 * 
	 * @return
	 */
	public boolean isOverLimit(String key_time_stamp) {
		boolean flag = false;
		try {
			String pre_time_value = Efetion.get_Efetion().ReadProfile(type, "", key_time_stamp, defaultTime);
			if (pre_time_value.equalsIgnoreCase(defaultTime)) {
				flag = true;
			}else{
			// Formatting the current time and parsing it back drops the milliseconds, so both
			// dates have second precision.
			Date d1 = df.parse(df.format(new Date()));
			Date d2 = df.parse(pre_time_value);
			long diff = d1.getTime() - d2.getTime();
			// Dividing milliseconds by 3,600,000 gives hours: two days apart is 172,800,000 /
			// 3.6E06 = 48.0, which is then compared with the limit read from a string resource.
			double days = diff / 3.6E06;
			long limit = Long.parseLong(Tools.getStringFormRes(m_owner, R.string.enterprise_book_update_time_limit));
			if (days > limit) {
				flag = true;
			}
			}
		} catch (Exception e) {
			// A parse error or a bad limit number is printed, and the method returns false.
			e.printStackTrace();
		}
		return flag;
	}

	public String getKey_time_stamp_address() {
		return key_time_stamp_address;
	}

	public void setKey_time_stamp_address(String key_time_stamp_address) {
		this.key_time_stamp_address = key_time_stamp_address;
	}

}
