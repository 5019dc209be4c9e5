/*
 * Public-field record of one contact: name, company, address, email, pinyin, photo, three phone
 * slots, and flags marking which fields were set.
 */
package com.chinamobile.uc.vo;

import android.graphics.Bitmap;

public class BuddyDetailMO {
	public String name = null, company = null, homeAddress, email = null,
			other = null, contact_id = null, pinyin = null, photo_id = null,
			t9AllPinYin = null;
	public String[] phone = new String[3];
	public Bitmap photoBMP = null;
	public boolean phone_set = false, company_set = false, homeAddr_set = false,
			email_set = false;
	public boolean splitter = false, is_enterprise_emp = false;
}
