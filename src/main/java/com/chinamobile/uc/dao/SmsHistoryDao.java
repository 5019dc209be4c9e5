/*
 * Reads and deletes rows of the PLATFORM_SMS table in the database named by DBTools. getSmsHistory
 * walks messages newest first and collects up to size distinct recipients into the shared
 * mSmsEntitys list. It uses checkIsRepeat to skip repeated numbers and getNewSmsReceiverMO to
 * build each entry. getSMSByMsgid and getSMSByNum map rows to SmsInfoMO objects, and deleteByMsgId
 * removes one message. Each of these three builds its SQL text with escapeSql around the quoted
 * value.
 */
package com.chinamobile.uc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.chinamobile.uc.vo.SmsInfoMO;
import com.chinamobile.uc.vo.SmsReceiverMO;

import seldano.DBTools;
import seldano.Tools;

import java.util.ArrayList;

/**
 * 短信界面的历史接口
 * <p>
 * 
 * 
 */
public class SmsHistoryDao {
	private static final String TAG = "SmsHistoryDao";
	private Context context;
	/**
	 * This is the shared result list. getSmsHistory clears it, fills it and returns this same
	 * object, and checkIsRepeat scans it for duplicates, so a later call changes a list returned
	 * earlier.
	 */
	public ArrayList<SmsReceiverMO> mSmsEntitys = new ArrayList<SmsReceiverMO>();
	private static final String SMS_HISTORY = "SELECT * FROM PLATFORM_SMS ORDER BY sendTime desc";

	public SmsHistoryDao(Context ctx) {
		this.context = ctx;
	}

	/**
	 * 读取最近的短信收件人数据
	 * 
	 * @param size
	 *            最多读取的号码数量
	 */
	public ArrayList<SmsReceiverMO> getSmsHistory(int size) {
		try {
			mSmsEntitys.clear();
			String DBName = DBTools.get_inst().getDBName();
			// Mode 0 is Context.MODE_PRIVATE. The database is opened on every call and is closed
			// at the end of the normal path.
			SQLiteDatabase db = context.openOrCreateDatabase(DBName, 0, null);
			
			

			Cursor cursor = db.rawQuery(SMS_HISTORY, null);
			while (cursor.moveToNext()) {
				// 只保留size数量的号码
				if (mSmsEntitys.size() < size) {
					SmsReceiverMO mSmsEntity = null;
					// Columns are read by position, 1 for the phone numbers and 8 for the names,
					// so this depends on the table's column order.
					String phonNumbers = cursor.getString(1);
					String names = cursor.getString(8);
					// When both columns hold comma-joined lists, numbers and names are paired by
					// index; otherwise the whole phone string and whole name string make one
					// recipient.
					if (phonNumbers.contains(",") && names.contains(",")) {
						String[] phoNumbSplit = phonNumbers.split(",");
						String[] nameSplit = names.split(",");
						// Lists of unequal length can't be paired, so the row is logged and
						// nothing from it is added.
						if (phoNumbSplit.length == nameSplit.length) {
							for (int i = 0; i < nameSplit.length; i++) {
								// 数量已满或遇到重复号码时停止
								if (mSmsEntitys.size() < size
										&& checkIsRepeat(phoNumbSplit[i]) == false) {
									mSmsEntity = getNewSmsReceiverMO(
											"",
											phoNumbSplit[i],
											nameSplit[i],
											SmsReceiverMO.TYPE_SELF_EDIT);
									mSmsEntitys.add(mSmsEntity);
								} else {
									break;
								}
							}
						} else {
							Log.d("数据库", "读取最近短信联系人数据有误！");
						}
					} else {
						if (mSmsEntitys.size() < size) {
							if (checkIsRepeat(phonNumbers) == false) {
								mSmsEntity = getNewSmsReceiverMO("",
										phonNumbers, names,
										SmsReceiverMO.TYPE_SELF_EDIT);
								mSmsEntitys.add(mSmsEntity);
							}
						}
					}
				} else {
					// Once the list holds size entries, no further rows are read.
					if (mSmsEntitys.size() == size) {
						break;
					}
				}
			}
			cursor.close();
			db.close();
			Log.i(TAG, "读取十条最近的短信联系人完毕 === " + mSmsEntitys.toString());
			return mSmsEntitys;
		} catch (Exception ex) {
			Log.d("数据库", "执行SQL读取失败！" + ex.toString());
			return null;
		}
	}

	/**
	 * 检测当前号码是否与之前添加的号码重复
	 * 
	 * @param number
	 *            true 重复 false 不重复
	 */
	private boolean checkIsRepeat(String number) {
		boolean result = false;
		if (mSmsEntitys.size() > 0) {
			for (int i = 0; i < mSmsEntitys.size(); i++) {
				if (number.equals(mSmsEntitys.get(i).getNumber())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 新建smsEntity对象
	 * 
	 * @param sipid
	 * @param number
	 * @param name
	 * @param type
	 * @return
	 */
	public SmsReceiverMO getNewSmsReceiverMO(String sipid, String number,
			String name, int type) {
		SmsReceiverMO mSmsEntity = new SmsReceiverMO();
		mSmsEntity.setSipid(sipid);
		mSmsEntity.setNumber(number);
		mSmsEntity.setName(name);
		mSmsEntity.setType(type);
		return mSmsEntity;
	}

	public SmsInfoMO getSMSByMsgid(String msgid) {
		String sql_messages = "SELECT * FROM PLATFORM_SMS WHERE mid = '" + escapeSql(msgid) + "'";
		String DBName = DBTools.get_inst().getDBName();
		SQLiteDatabase db = context.openOrCreateDatabase(DBName, 0, null);
		Cursor cursor = db.rawQuery(sql_messages, null);

		SmsInfoMO smsEntity = null;
		// Only the first matching row is used; with no match the method returns null.
		if (cursor.moveToNext()) {
			String content = cursor.getString(cursor
					.getColumnIndex("smsContent"));
			String time = cursor.getString(cursor
					.getColumnIndex("sendTime"));
			long longtime = Tools.getTimeFromStr(time, "");
			int timeDelivery = cursor.getInt(cursor
					.getColumnIndex("isTimed"));
			// A nonzero isTimed marks a scheduled message. Only then is timedDate parsed;
			// otherwise timeBook stays 0.
			boolean isTimeDelivery = timeDelivery == 0 ? false : true;
			String deliveryDate = cursor.getString(cursor
					.getColumnIndex("timedDate"));
			long timeBook = 0;
			if (isTimeDelivery)
				timeBook = Tools.getTimeFromGMTStr(deliveryDate);

			int state = cursor.getInt(cursor
					.getColumnIndex("sendState"));
			String telNums = cursor.getString(cursor
					.getColumnIndex("destPhone"));
			String names = cursor.getString(cursor
					.getColumnIndex("name"));

			smsEntity = new SmsInfoMO(content, msgid, longtime, timeBook,
					isTimeDelivery, state, names, telNums);
		}
		cursor.close();
		db.close();
		return smsEntity;
	}

	/**
	 * 根据号码获取短信
	 */
	public ArrayList<SmsInfoMO> getSMSByNum(String number) {
		// destPhone must equal the number exactly, so a row holding a comma-joined list matches
		// only that whole list. LIMIT 0,15 keeps the 15 oldest matches in ascending send time.
		String sql_messages = "SELECT * FROM PLATFORM_SMS WHERE destPhone = '"
				+ escapeSql(number) + "' ORDER BY sendTime asc LIMIT 0,15";
		String DBName = DBTools.get_inst().getDBName();
		SQLiteDatabase db = context.openOrCreateDatabase(DBName, 0, null);
		Cursor cursor = db.rawQuery(sql_messages, null);

		ArrayList<SmsInfoMO> smsinfos = new ArrayList<SmsInfoMO>();
		while (cursor.moveToNext()) {
			String content = cursor.getString(cursor
					.getColumnIndex("smsContent"));
			String time = cursor.getString(cursor
					.getColumnIndex("sendTime"));
			long longtime = Tools.getTimeFromStr(time, "");
			int timeDelivery = cursor.getInt(cursor
					.getColumnIndex("isTimed"));
			boolean isTimeDelivery = timeDelivery == 0 ? false : true;
			String deliveryDate = cursor.getString(cursor
					.getColumnIndex("timedDate"));
			long timeBook = 0;
			if (isTimeDelivery)
				timeBook =  Tools.getTimeFromGMTStr(deliveryDate);
			int state = cursor.getInt(cursor
					.getColumnIndex("sendState"));
			String msgid = cursor.getString(cursor
					.getColumnIndex("mid"));
			String telNums = cursor.getString(cursor
					.getColumnIndex("destPhone"));
			String names = cursor.getString(cursor
					.getColumnIndex("name"));

			SmsInfoMO smsEntity = new SmsInfoMO(content, msgid, longtime,
					timeBook, isTimeDelivery, state, names, telNums);
			smsinfos.add(smsEntity);
		}
		cursor.close();
		db.close();
		return smsinfos;
	}

	/**
	 * 删除数据库中的短信
	 * 
	 * @param msgid
	 */
	public static void deleteByMsgId(String msgid) {
		// The method is static and needs no Context, because the delete runs through
		// DBTools.ExecuteSQL instead of opening the database here.
		String sql = "DELETE FROM PLATFORM_SMS WHERE mid = '" + escapeSql(msgid) + "'";
		DBTools.get_inst().ExecuteSQL(sql);
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside the quoted literal: it's becomes
		// it''s. String.valueOf turns null into the text "null".
		return String.valueOf(value).replace("'", "''");
	}
}
