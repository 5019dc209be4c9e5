/*
 * Holds one child row of a grouped contact list in public fields. m_type marks the row as an end
 * marker, splitter, enterprise employee or private address-book entry.
 */
package com.chinamobile.uc.vo;

import android.graphics.Bitmap;
import android.view.View;

public class priv_group_child_infor {
	public enum TYPE {
		LIST_ITEM_END, 
		SPLITTER,
		ENTERPRISE, 
		PRIV_ADDRBOOK
	}
	public priv_group_child_infor() {
		
	}
	public TYPE m_type;
	public String m_name;//发布时，显示收件人
	public String m_pinyin;
	public long m_handle;
	public EmployeeMO enterprise_emp;
	public View m_v;
	public String m_raw_contact_id;
	public String m_content_uri;
	public boolean m_selected = false;
	public Bitmap photoBMP = null;
	public String phone_id = null;
	/**
	 * Always a three-slot array whose entries start null; m_selected starts false and photoBMP
	 * starts null.
	 */
	public String[] phone = new String[3];

    //头像地址
    public String m_path;
	
	//对应sipid，人员唯一标识
	public String sipID;
}
