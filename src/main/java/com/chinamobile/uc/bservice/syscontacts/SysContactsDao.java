/*
 * Reads the Android system contacts through a ContentResolver and turns them into the app's PrivMO
 * and BuddyDetailMO objects. getContacts builds the full list, one entry per contact ID with all
 * its numbers plus pinyin, T9 and first-letter index values, then sorts it. fill_detail_infor tops
 * up a BuddyDetailMO for one PrivMO, using per-section flags so a filled section is not queried
 * again. getBuddyDetailByPhone and isContactsByPhoneNum look up one number, matching it with and
 * without a +86 prefix against both the stored and the normalized number columns.
 */
package com.chinamobile.uc.bservice.syscontacts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.uc.R;
import com.chinamobile.uc.collectionsort.FirtstCharaterComparator;
import com.chinamobile.uc.tools.ImageCacheUtil;
import com.chinamobile.uc.vo.BuddyDetailMO;
import com.chinamobile.uc.vo.PrivMO;

import seldano.LogTools;
import seldano.T9Tools;
import seldano.Tools;

import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类描述：系统通讯录 DAO
 * 
 */

public class SysContactsDao {
	private static String TAG = SysContactsDao.class.getSimpleName();

	/**
	 * 获取通讯录列表
	 * */
	public synchronized static List<PrivMO> getContacts(Context cxt) {
		// Synchronized on the class, so two callers never build the list at the same time.
		LogTools.d(TAG, "getContacts() begintime=" + Tools.getTimeString2());
		Cursor phone = null;
		List<PrivMO> lst=new ArrayList<PrivMO>();
		try {
			// The phone table has one row per number, so this map folds rows sharing a contact ID
			// into one PrivMO. A contact with two numbers gives one list entry whose tel list
			// holds both.
			HashMap<String, PrivMO> mMap=new HashMap<String, PrivMO>();
			ContentResolver resolver = cxt.getContentResolver();

			// 获取手机联系人
			phone = resolver.query(Phone.CONTENT_URI, new String[] {
					Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null,
					null, null);
			// The pinyin table handle is loaded once per call and reused for every name passed to
			// BuildPinYin.
			long table=Efetion.get_Efetion().LoadPinYinTable();
			// 联系人无名称时沿用上一次的T9值
			String allpingying="";
			while (phone.moveToNext()) {
				// 得到联系人ID
				String contactId = phone.getString(phone
						.getColumnIndex(Phone.CONTACT_ID));

				// 得到联系人名称
				String contactName = phone.getString(phone
						.getColumnIndex(Phone.DISPLAY_NAME));

				// 得到联系人号码
				String contactTel = phone.getString(
						phone.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
				PrivMO pmo=mMap.get(contactId);
				if(pmo!=null){
					pmo.getTelList().add(contactTel);
					continue;
				}else{
					pmo=new PrivMO();
					pmo.setContactID(contactId);
					// With no display name, the pinyin falls back to the number itself, so
					// parseFirstLetter sees a digit and files the contact under "#".
					String pinying=contactTel;
					if(!TextUtils.isEmpty(contactName)){
						pinying=Efetion.get_Efetion().BuildPinYin(table, contactName);
						allpingying=T9Tools.changePinYinToKeyValue(pinying);
					}
					pmo.setName(contactName);
					pmo.setPinyin(pinying);
					pmo.setT9allpinyin(allpingying);
					pmo.setFirstCharater(parseFirstLetter(pinying));
					pmo.getTelList().add(contactTel);
					mMap.put(contactId, pmo);
					lst.add(pmo);
				}
			}

			
			
		} catch (Exception e) {
		} finally {
			// The cursor is closed whether the loop ends or an exception stops it. Any exception
			// is swallowed, and the entries built so far are still sorted and returned.
			if (phone != null) {
				phone.close();
			}
		}
		FirtstCharaterComparator fccomparator=new FirtstCharaterComparator ();
		Collections.sort(lst, fccomparator);
		LogTools.d(TAG, "getContacts() endtime=" + Tools.getTimeString2()+"||size="+lst.size());


		return lst;
	}
	
	/**
	 * Returns the upper-cased first character when it is a Latin letter, otherwise "#". For
	 * example "zhangsan" gives "Z" and "138..." gives "#". The input must be non-empty, since
	 * substring(0, 1) throws on an empty string.
	 */
	private static  String parseFirstLetter(String input){
		String first=input.substring(0, 1).toUpperCase();
		if(!first.matches("[A-Z]"))
			first="#";
		return first;
		
	}

	/**
	 * 
	 * 方法描述：填充联系人详情
	 */
	public static void fill_detail_infor(Activity owner, PrivMO privMO,
			BuddyDetailMO bd) {
		// Each block runs only while its *_set flag is false, so repeated calls skip the lookups
		// already done. The address flag is set only when a row is found, so a contact with no
		// address is queried again on every call.
		ContentResolver cr = owner.getContentResolver();

		// 读取通讯录的电话号码
		if (!bd.phone_set) {
			Cursor csPhone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
					+ " = ?", new String[] { privMO.getContactID() }, null);
			// Stores at most three non-empty numbers in phone[0..2]; empty numbers do not advance
			// i. The name ends up as the last non-empty display name seen.
			int i = 0;
			while (csPhone.moveToNext() && i < 3) {
				String contactTel = csPhone.getString(
						csPhone.getColumnIndex(Phone.NUMBER)).replaceAll(" ",
						"");

				// 得到联系人名称
				String contactName = csPhone.getString(csPhone
						.getColumnIndex(Phone.DISPLAY_NAME));
				
				if (contactTel != null && contactTel.length() > 0) {
					bd.phone[i] = contactTel;
					i++;
				}
				
				if (!TextUtils.isEmpty(contactName)) {
					bd.name = contactName;
				}
			}
			csPhone.close();
			bd.phone_set = true;
		}

		// 获取电子邮件
		if (!bd.email_set) {
			Cursor csEmail = cr.query(Email.CONTENT_URI, null, Email.CONTACT_ID
					+ " = ?", new String[] { privMO.getContactID() }, null);
			// Stops at the first non-empty address. If there is none, email keeps the last row's
			// value, or stays unchanged when there are no rows.
			while (csEmail.moveToNext()) {
				bd.email = csEmail.getString(csEmail
						.getColumnIndex(Email.DATA1));
				if (bd.email != null && bd.email.length() > 0) {
					break;
				}
			}
			csEmail.close();
			bd.email_set = true;
		}
		if (!bd.homeAddr_set) {
			Cursor csHomeAddress = cr.query(StructuredPostal.CONTENT_URI, null,
					StructuredPostal.CONTACT_ID + " = ?",
					new String[] { privMO.getContactID() }, null);
			// Only the first postal row is read.
			if (csHomeAddress.moveToFirst()) {
				bd.homeAddress = csHomeAddress.getString(csHomeAddress
						.getColumnIndex(StructuredPostal.DATA));
				Log.i(TAG, "home address : " + bd.homeAddress);
				bd.homeAddr_set = true;
			}
			csHomeAddress.close();
		}
		if (!bd.company_set) {
			// The generic Data table is filtered by contact ID and the organization MIME type to
			// reach the company row.
			String where = Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?";
			Cursor csCompany = cr.query(Data.CONTENT_URI, null, where,
					new String[] { privMO.getContactID(),
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);
			while (csCompany.moveToNext()) {
				bd.company = csCompany.getString(csCompany
						.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA));
				if (bd.company != null && bd.company.length() > 0) {
					break;
				}
			}
			csCompany.close();
			bd.company_set = true;
		}
	}

	/**
	 * 通过号码取出用户信息
	 */
	public static BuddyDetailMO getBuddyDetailByPhone(Context context,
			String phoneNum) {
		BuddyDetailMO result = new BuddyDetailMO();
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID, Phone.DATA4 };
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = null;
		String tmpNum = null;
		String tmpNum2 = null;
		// Builds both forms of the number. "+86123" gives "+86123" and "123", and "123" gives
		// "+86123" and "123". substring(3) drops the first three characters, which are the prefix
		// when the number starts with +86.
		if (phoneNum.contains("+86")) {
			tmpNum = phoneNum;
			tmpNum2 = phoneNum.substring(3);
		} else {
			tmpNum = "+86" + phoneNum;
			tmpNum2 = phoneNum;
		}

		try {
						// DATA4 is the normalized-number column of the phone table, so each form
						// is tried against both the stored and the normalized value.
						phoneCursor = resolver.query(
								Phone.CONTENT_URI,
								PHONES_PROJECTION,
								Phone.NUMBER + "=? or " + Phone.NUMBER
										+ "=? or " + Phone.DATA4 + "=? or "
										+ Phone.DATA4 + "=?", new String[] {
										tmpNum, tmpNum2, tmpNum, tmpNum2 }, null);

			// Only the first matching row is used. Column indices follow PHONES_PROJECTION: 0
			// name, 1 number, 2 photo id, 3 contact id, 4 normalized number.
			if (phoneCursor != null && phoneCursor.moveToNext()) {
				String phoneNumber = phoneCursor.getString(1);
				String phoneNumber2 = phoneCursor.getString(4);
				String contactName = phoneCursor.getString(0);
				// 获取联系人ID
				Long contactid = phoneCursor.getLong(3);
				// 获取头像ID
				Long photoid = phoneCursor.getLong(2);
				phoneCursor.getString(4);
				LogTools.d(TAG,"getPhotoAndNameByPhoneNUm() contactName="+contactName+" photoid="+photoid+"  phoneNum="+phoneNum);
				Bitmap photo = null;
				// With a photo id, the cache is looked up by the number, then by the normalized
				// number, which replaces the first result when non-empty. Without one, the default
				// drawable is used.
				if (photoid > 0) {
					// 获取头像照片
					
					if(!TextUtils.isEmpty(phoneNumber)) {
						photo = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPhone(
								phoneNumber, context);
					} 
					if(!TextUtils.isEmpty(phoneNumber2)) {
						photo = ImageCacheUtil.getLruCacheImageUtil().getBitmapFromMemCacheByPhone(
								phoneNumber2, context);
					}
				} else {
					photo = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.def_photo_online);
				}
				
				
				
				// 获取电子邮件
				if (!result.email_set) {
					// The numeric contact id is placed straight into the selection string rather
					// than passed as an argument.
					Cursor csEmail = resolver.query(Email.CONTENT_URI, null,
							Email.CONTACT_ID + " = " + contactid, null, null);
					while (csEmail.moveToNext()) {
						result.email = csEmail.getString(csEmail
								.getColumnIndex(Email.DATA1));
						if (result.email != null && result.email.length() > 0) {
							break;
						}
					}
					csEmail.close();
					result.email_set = true;
				}

				result.name = contactName;
				result.photo_id = String.valueOf(photoid);
				result.contact_id = String.valueOf(contactid);
				result.photoBMP = photo;
			}

		} catch (Exception e) {
			// On any exception, the fields set so far are kept and the possibly empty result is
			// still returned.
			LogTools.d(TAG, "getPhotoAndNameByPhoneNUm()");
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}

		return result;
	}

	/**
	 * 判断号码是否在系统通讯录中
	 */
	public static boolean isContactsByPhoneNum(Context context, String phoneNum) {
		BuddyDetailMO result = new BuddyDetailMO();
		String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME,
				Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID, Phone.DATA4 };
		ContentResolver resolver = context.getContentResolver();
		Cursor phoneCursor = null;
		String tmpNum = null;
		String tmpNum2 = null;
		if (phoneNum.contains("+86")) {
			tmpNum = phoneNum;
			tmpNum2 = phoneNum.substring(3);
		} else {
			tmpNum = "+86" + phoneNum;
			tmpNum2 = phoneNum;
		}

		try {
						phoneCursor = resolver.query(
								Phone.CONTENT_URI,
								PHONES_PROJECTION,
								Phone.NUMBER + "=? or " + Phone.NUMBER
										+ "=? or " + Phone.DATA4 + "=? or "
										+ Phone.DATA4 + "=?", new String[] {
										tmpNum, tmpNum2, tmpNum, tmpNum2 }, null);

			// A null cursor, no matching row, or an exception all give false; true needs at least
			// one row.
			if(phoneCursor == null) {
				return false;
			}

			if (phoneCursor.moveToNext()) {
				return true;
			}

		} catch (Exception e) {
			LogTools.d(TAG, "isContactsByPhoneNum()");
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return false;
	}
}
