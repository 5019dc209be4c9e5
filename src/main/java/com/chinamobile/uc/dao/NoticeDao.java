package com.chinamobile.uc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.uc.vo.NoticeMO;

import seldano.DBTools;
import seldano.LogTools;

import java.util.ArrayList;

/**
 * 
 * TODO 消息盒子界面的根据不同类型的查询处理
 *
 */
public class NoticeDao
{
	private static final String TAG = "NoticeDao";
	/**
	 * These are values of the ntype column; the unread queries look only at 1.
	 */
	public static final int OTHER_NOTICE = 0;// 其他
	public static final int SYSTEM_NOTICE = 1;// 系统
	public static final int GROUP_NOTICE = 11;// 群组
	public static final int TEMP_NOTICE = 12;// 临时
	private Context mContext;

	public NoticeDao(Context context)
	{
		mContext = context;
	}

	/**
	 * TODO 获取所有的通知数据
	 * 
	 * @return
	 */
	public ArrayList<NoticeMO> getAllNoticeListData()
	{
		String sql_Query = "SELECT * FROM SYS_NOTIFY ORDER BY dtime DESC";
		ArrayList<String[]> list = DBTools.get_inst().QuerySQL(sql_Query);
		return getNoticeMOListData(list);
	}

	/**
	 * TODO 通知集合的处理
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<NoticeMO> getNoticeMOListData(ArrayList<String[]> list)
	{
		ArrayList<NoticeMO> arraylist = new ArrayList<NoticeMO>();
		for (int i = 0; i < list.size(); i++)
		{
			LogTools.i(TAG, "getNoticeMOListData list.get(" + i + ") ===>" + list.get(i));
			String[] strs = list.get(i);
			NoticeMO entity = new NoticeMO();
			for (int j = 0; j < strs.length; j++)
			{
				LogTools.i(TAG, "getNoticeMOListData strs[" + j + "] ===>" + strs[j]);
				entity.setId(strs[0]);
				try
				{
					entity.setType(Integer.valueOf(strs[1]));
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				entity.setTitle(strs[2]);
				entity.setContent(strs[3]);
				entity.setDate(strs[4]);
				entity.setState(strs[6]);
			}
			arraylist.add(entity);
		}
		return arraylist;
	}

	/**
	 * TODO 根据类型获取通知数据
	 * 
	 * @param type
	 * @return
	 */
	public ArrayList<NoticeMO> getNoticeListDataByType(int type)
	{
		// Rows come back newest first by dtime.
		String sql = "select * from SYS_NOTIFY WHERE ntype = " + type
				+ " ORDER BY dtime DESC";
		ArrayList<String[]> list = DBTools.get_inst().QuerySQL(sql);
		return getNoticeMOListData(list);
	}

	/**
	 * TODO 检查是否还有未读消息
	 * 
	 * @return
	 */
	public synchronized boolean checkIsHasNoRead()
	{
		try
		{
			String DBName = DBTools.get_inst().getDBName();
			SQLiteDatabase db = mContext.openOrCreateDatabase(DBName, 0, null);
			boolean hasTable = isExistTable(db);
			LogTools.i(TAG, "isExistTable SYS_NOTIFY value ===>" + hasTable);
			if (hasTable)
			{
				String sql = "SELECT * FROM SYS_NOTIFY WHERE ntype = 1";
				Cursor cs = db.rawQuery(sql, null);
				while (cs.moveToNext())
				{
					String state = cs.getString(6);
					LogTools.i(TAG, "checkIsHasNoRead state value ===>" + state);
					if ("0".equals(state) || TextUtils.isEmpty(state))
					{
						// The cursor and the database are both closed before the early return.
						cs.close();
						db.close();
						return true;
					}
				}
				cs.close();
				db.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * TODO 判断表是否存在
	 * 
	 * @param db
	 * @return
	 */
	public synchronized boolean isExistTable(SQLiteDatabase db)
	{
		try
		{
			String str = "SELECT name FROM sqlite_master WHERE type = 'table' ;";
			Cursor cs = db.rawQuery(str, null);
			boolean tableExist = false;
			while (cs.moveToNext())
			{
				String name = cs.getString(0);
				LogTools.i(TAG, "isExistTable tablename value ===>" + name);
				if ("SYS_NOTIFY".equals(name))
				{
					tableExist = true;
				}
			}
			return tableExist;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * TODO 将指定消息设为已读
	 * 
	 * @param id
	 * @return
	 */
	public synchronized boolean setHasReaded(int id)
	{
		// Writes 1 into field2, while the unread checks treat "0" or empty as unread.
		String sql = "UPDATE SYS_NOTIFY SET field2 = 1 where id =" + id;
		boolean isSuccess = DBTools.get_inst().ExecuteSQL(sql);
		LogTools.i(TAG, "setHasReaded ===>" + isSuccess);
		return isSuccess;
	}

	/**
	 * TODO 计算未读系统消息的数量
	 * 
	 * @return
	 */
	public synchronized int calculateNoReadedNumber()
	{
		int number = 0;
		String DBName = DBTools.get_inst().getDBName();
		SQLiteDatabase db = mContext.openOrCreateDatabase(DBName, 0, null);
		String sql = "SELECT * FROM SYS_NOTIFY WHERE ntype = 1";
		Cursor cs = db.rawQuery(sql, null);
		while (cs.moveToNext())
		{
			String state = cs.getString(6);
			LogTools.i(TAG, "checkIsHasNoRead state value ===>" + state);
			if ("0".equals(state) || TextUtils.isEmpty(state))
			{
				number++;
			}
		}
		cs.close();
		db.close();
		return number;
	}
}
