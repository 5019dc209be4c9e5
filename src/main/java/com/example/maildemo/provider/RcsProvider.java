/*
 * Routes mail, account, attachment and contact URIs to four tables in a per-user SQLite database,
 * serving query, insert, update, delete, batch and bulk calls. The database helper is static, so
 * every provider instance and the static helpers such as rawQuery share it. setupUser must run
 * before any data call does work; until then those calls return null, 0 or -1. A URI with a
 * trailing numeric segment maps to the same table as the bare path, narrowed to that rowid.
 * applyBatch and bulkInsert wrap the single-row calls in one transaction on the same writable
 * database.
 */
package com.example.maildemo.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RcsProvider extends ContentProvider {

	/**
	 * Null until setupUser builds it and again after close; every data method checks it first and
	 * returns early when it is null.
	 */
	private static RcsDbHelper mDbHelper;
	/**
	 * Both the bare path and the "/#" form of each table map to one code, so each method tells
	 * them apart by path segment count, not by match code.
	 */
	private static final UriMatcher sUriMatcher;
	private static final int URI_MAIL = 10;
	private static final int URI_MAIL_ACCOUNT = 11;
	private static final int URI_MAIL_ATTACH = 12;
	private static final int URI_MAIL_CONTACT = 13;
	/**
	 * Set in onCreate; its content resolver is what a cursor would be registered with for change
	 * notifications.
	 */
	private static Context sContext = null;	
	/**
	 * User whose database the helper currently opens; setupUser compares against it to decide
	 * whether to reopen.
	 */
	private static String sCurrentUserName = null;

	public static RcsDbHelper getmDbHelper(){
		return mDbHelper;
	}
	
	static {
		// NO_MATCH makes an unregistered URI return -1 from match, which lands in each switch's
		// default branch.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail", URI_MAIL);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail/#", URI_MAIL);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_account", URI_MAIL_ACCOUNT);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_account/#", URI_MAIL_ACCOUNT);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_attach", URI_MAIL_ATTACH);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_attach/#", URI_MAIL_ATTACH);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_contact", URI_MAIL_CONTACT);
		sUriMatcher.addURI("com.example.maildemo.provider", "mail_contact/#", URI_MAIL_CONTACT);
	}

	@Override
	public String getType(Uri uri) {
		String strType = null;
		// One item type per table, the same for bare and id paths; an unknown URI yields null.
		switch (sUriMatcher.match(uri)) {
		case URI_MAIL:
			strType = "vnd.android.cursor.item/mail";
			break;
		case URI_MAIL_ACCOUNT:
			strType = "vnd.android.cursor.item/mail_account";
			break;
		case URI_MAIL_ATTACH:
			strType = "vnd.android.cursor.item/mail_attach";
			break;
		case URI_MAIL_CONTACT:
			strType = "vnd.android.cursor.item/mail_contact";
			break;
		default:
			break;
		}
		return strType;
	}
	
	/**
	 * Null user or context leaves the current helper and user untouched.
	 */
	public static void setupUser(String strUserByName,Context context){
		if(strUserByName == null || context == null){
			return;
		}
		
		// Reopens only when there is no helper or the user changed, so a repeat call for the same
		// user keeps the open database.
		if(mDbHelper == null || !strUserByName.equals(sCurrentUserName)){
			sCurrentUserName = strUserByName;			
			// The file name is the user name with a "hy_" prefix, e.g. "u1" gives "hy_u1".
			String strDatebaseName = "hy_" + strUserByName;
			mDbHelper = new RcsDbHelper(context, strDatebaseName, null, 1);
		}
		return;
	}
	
	/**
	 * Counts sqlite_master rows of type 'table' with the trimmed name; the result is true only for
	 * a count above zero, and any exception gives false.
	 */
	public static boolean tabIsExist(SQLiteDatabase db,String tabName){
	    boolean result = false;
	    if(tabName == null){
	        return false;
	    }
	    Cursor cursor = null;
	    try {
	        String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
	        cursor = db.rawQuery(sql, new String[] { tabName.trim() });
	        if(cursor.moveToNext()){
	            int count = cursor.getInt(0);
	            if(count>0){
	                result = true;
	            }
	        }
	            
	    } catch (Exception e) {
	    }                
	    return result;
	}
	
	/**
	 * Matches rows in sqlite_master whose name equals the table and whose CREATE sql contains the
	 * field text anywhere, so the test is a substring match on the statement; exceptions give
	 * false.
	 */
	private static boolean isExistField(SQLiteDatabase db, String strTableName, String strFieldName) {
			
		StringBuilder buff = new StringBuilder();
		buff.append("name = ? AND sql LIKE ?");
		String sql = buff.toString();
		Cursor c = null;
		try {
			c = db.query("sqlite_master", null, sql,
					new String[] { String.valueOf(strTableName), "%" + strFieldName + "%" }, null, null, null);
			if (c.getCount() > 0) {
				return true;
	}
		} catch (Exception e) {}
		finally {
			if (c != null) {
				c.close();
			}
		}
	return false;
	}
	
	/**
	 * Clearing the user name as well means the next setupUser reopens even for the same user.
	 */
	public static void close(){
		sCurrentUserName = null;
		if(null != mDbHelper){
			mDbHelper.close();
			mDbHelper = null;
		}
	}
	
	@Override
	public boolean onCreate() {
		sContext = getContext();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Before setupUser there is no database, so callers get a null cursor.
		if (null == mDbHelper) {
		    return null;
		}
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		boolean bNotifyRegister = false;
		boolean bRawQuery = false;
		String strRawSql = "";
		Cursor cursor = null;
		// Paths with a trailing id match the same code as the bare table, limited to that row.
		if (uri.getPathSegments().size() > 1) {
			// concatenateWhere ANDs the rowid test onto the caller's selection, e.g. "mail/5" with
			// "isRead=0" becomes "(isRead=0) AND (rowid=?)" with "5" appended to the args.
			selection = DatabaseUtils.concatenateWhere(selection, "rowid=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		switch (sUriMatcher.match(uri)) {
		case URI_MAIL: {
			qb.setTables("mail");
			break;
		}
		case URI_MAIL_ACCOUNT: {
			qb.setTables("mail_account");
			break;
		}
		case URI_MAIL_ATTACH: {
			qb.setTables("mail_attach");
			break;
		}
		case URI_MAIL_CONTACT: {
			qb.setTables("mail_contact");
			break;
		}
		default: {
			throw new IllegalArgumentException("Query unknown uri: " + uri);
		}
		}
		if (bRawQuery) {
			cursor = mDbHelper.getReadableDatabase().rawQuery(strRawSql, selectionArgs);
		} 
		else {
			// No GROUP BY or HAVING is applied; the projection and sort order pass through
			// unchanged.
			cursor = qb.query(mDbHelper.getReadableDatabase(), projection, 
					selection, selectionArgs, null, null, sortOrder);
		}
		if (bNotifyRegister) {
			cursor.setNotificationUri(sContext.getContentResolver(), uri);
		}
		return cursor;
	}

	/**
	 * Runs the SQL text exactly as given with no bound arguments; returns null before setupUser,
	 * and the caller owns and must close the cursor.
	 */
	public static Cursor rawQuery(String strSql) {
		if (null != mDbHelper) {
			return mDbHelper.getReadableDatabase().rawQuery(strSql, null);
		}
		else {
			return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (null == mDbHelper) {
		    return null;
		}
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		long rowId = 0;
		Uri retUri = null;
		switch (sUriMatcher.match(uri)) {
		case URI_MAIL: {
			// The trailing id of an insert URI is ignored, since only the match code picks the
			// table; the new row id is appended to that table's content URI.
			rowId = db.insert("mail", null, values);
			retUri = ContentUris.withAppendedId(RcsContract.Mail.CONTENT_URI, rowId);
			break;
		}
		case URI_MAIL_ACCOUNT: {
			rowId = db.insert("mail_account", null, values);
			retUri = ContentUris.withAppendedId(RcsContract.MailAccount.CONTENT_URI, rowId);
			break;
		}
		case URI_MAIL_ATTACH: {
			rowId = db.insert("mail_attach", null, values);
			retUri = ContentUris.withAppendedId(RcsContract.MailAttach.CONTENT_URI, rowId);
			break;
		}
		case URI_MAIL_CONTACT: {
			rowId = db.insert("mail_contact", null, values);
			retUri = ContentUris.withAppendedId(RcsContract.MailContact.CONTENT_URI, rowId);
			break;
		}
		default: {
			throw new IllegalArgumentException("Insert unknown uri: " + uri);
		}
		}
		
		return retUri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (null == mDbHelper) {
		    return 0;
		}
		int nCount = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		StringBuilder whereClause = new StringBuilder();
		// Same rowid narrowing as query, so "mail_contact/3" deletes only rowid 3 within the
		// caller's selection.
		if (uri.getPathSegments().size() > 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "rowid=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		switch (sUriMatcher.match(uri)) {
		case URI_MAIL: {
			// With a null selection on a bare path, SQLiteDatabase.delete removes every row in the
			// table.
			nCount = db.delete("mail", selection, selectionArgs);
			break;
		}
		case URI_MAIL_ACCOUNT: {
			nCount = db.delete("mail_account", selection, selectionArgs);
			break;
		}
		case URI_MAIL_ATTACH: {
			nCount = db.delete("mail_attach", selection, selectionArgs);
			break;
		}
		case URI_MAIL_CONTACT: {
			nCount = db.delete("mail_contact", selection, selectionArgs);
			break;
		}
		default: {
			throw new IllegalArgumentException("Delete unknown uri: " + uri);
		}
		}
		return nCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (null == mDbHelper) {
		    return 0;
		}
		int nCount = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if (uri.getPathSegments().size() > 1) {
			selection = DatabaseUtils.concatenateWhere(selection, "rowid=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		switch (sUriMatcher.match(uri)) {
		case URI_MAIL: {
			// Returns the number of rows changed, 0 when nothing matched.
			nCount = db.update("mail", values, selection, selectionArgs);
			break;
		}
		case URI_MAIL_ACCOUNT: {
			nCount = db.update("mail_account", values, selection, selectionArgs);
			break;
		}
		case URI_MAIL_ATTACH: {
			nCount = db.update("mail_attach", values, selection, selectionArgs);
			break;
		}
		case URI_MAIL_CONTACT: {
			nCount = db.update("mail_contact", values, selection, selectionArgs);
			break;
		}
		default: {
			throw new IllegalArgumentException("Update unknown uri: " + uri);
		}
		}
		return nCount;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		if (null == mDbHelper) {
		    return null;
		}
		ContentProviderResult[] result = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// super.applyBatch calls this provider's insert, update and delete, which reuse this
		// writable database, so every operation joins this transaction; an exception skips
		// setTransactionSuccessful and endTransaction rolls all of them back.
		db.beginTransaction();
		try {
			result = super.applyBatch(operations);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (null == mDbHelper) {
		    return -1;
		}
		int nCount = -1;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The count is the array length, not the number of rows inserted; an empty array
			// returns 0, and an unknown URI throws from insert and rolls back every row.
			nCount = values.length;
			for (int i = 0; i < nCount; i++) {
				insert(uri, values[i]);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return nCount;
	}

	/**
	 * Opens the named per-user database at version 1; onCreate builds the tables on the first open
	 * of a new file.
	 */
	private static class RcsDbHelper extends SQLiteOpenHelper{

		public RcsDbHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.e("how","RcsProvider onCreate");
			// mailLocalId is an INTEGER PRIMARY KEY and so aliases rowid, making "mail/5" select
			// the row with mailLocalId 5.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "mail"
					+ " ("
					+ "mailLocalId" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "mailRemoteId" + " TEXT,"
					+ "mailUid" + " TEXT,"
					+ "mailMessageID" + " TEXT,"
					+ "mailType" + " INTEGER,"
					+ "isRead" + " INTEGER,"
        			+ "isStar" + " INTEGER,"
        			+ "isReplied" + " INTEGER,"
        			+ "isForwarded" + " INTEGER,"
					+ "isDelete" + " INTEGER,"
					+ "isLocal" + " INTEGER,"
					+ "isReceived" + " INTEGER,"
					+ "mailFrom" + " TEXT,"
					+ "mailTo" + " TEXT,"
					+ "cc" + " TEXT,"
					+ "subject" + " TEXT,"
					+ "textbody" + " TEXT,"
					+ "htmlbody" + " TEXT,"
					+ "attachPath" + " TEXT,"
					+ "attachSize" + " TEXT,"
					+ "attachflag" + " INTEGER,"
					+ "time" + " TEXT, "
					+ "bodySummary" + " TEXT, "
					+ "mailState" + " INTEGER"
					+ ");");
			
			// uuid is a TEXT primary key, so the rowid used by id URIs is SQLite's hidden rowid,
			// not uuid.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "mail_account"
					+ " ("
					+ "uuid" + " TEXT PRIMARY KEY,"
					+ "user" + " TEXT,"
					+ "pwd" + " TEXT,"
					+ "by_name" + " TEXT,"
					+ "receive_and_delete" + " INTEGER,"
					+ "syn_delete" + " INTEGER,"         
					+ "signature" + " TEXT,"     
					+ "mail_name" + " TEXT,"
					+ "mail_address" + " TEXT,"
					+ "receive_host" + " TEXT,"
					+ "receive_port" + " INTEGER,"        
					+ "receive_use_ssl" + " INTEGER,"
					+ "receive_type" + " TEXT,"
					+ "smtp_host" + " TEXT,"
					+ "smtp_port" + " INTEGER,"
					+ "smtp_use_ssl" + " INTEGER,"
					+ "smtp_use_starttls" + " INTEGER,"
					+ "socket_factory_port" + " INTEGER, "
					+ "folder_name" + " TEXT, "
					+ "folder_index" + " TEXT"
					+ ");");
			
			// id aliases rowid, so an id URI addresses this column directly; the same holds for
			// mail_contact below.
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "mail_attach"
					+ " ("
					+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "uuid" + " TEXT,"
					+ "mail_id" + " TEXT,"
					+ "name" + " TEXT,"
					+ "path" + " TEXT,"
					+ "size" + " INTEGER"
					+ ");");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "
					+ "mail_contact"
					+ " ("
					+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "uuid" + " TEXT,"
					+ "mail_name" + " TEXT,"
					+ "mail_address" + " TEXT"
					+ ");");
		}
	
		/**
		 * Reads one row of each table only to learn the column names, then copies every row
		 * through the columns both tables share; any exception is swallowed and both cursors are
		 * still closed.
		 */
		private void copyTable(SQLiteDatabase db, String strFromTable, String strToTable){
			Cursor curFrom = null;
			Cursor curTo = null;		
			try 
			{
				curFrom = db.rawQuery("select * from " + strFromTable + " limit 1", null);
				curTo = db.rawQuery("select * from " + strToTable + " limit 1", null);
				String[] strFromColumnNames = curFrom.getColumnNames();
				String[] strToColumnNames = curTo.getColumnNames();
				List<String> listColumns  = new ArrayList<String>();
				for (int i = 0 ; i < strToColumnNames.length ; i++){
					listColumns.add(strToColumnNames[i]);
				}
				// only columns present in both tables are copied
				List<String> listNewColumns = new ArrayList<String>();
				// Keeps source column order, e.g. source a,b,c and target b,c,d give "insert into
				// T (b,c) select b,c from T_tmp".
				for (int i = 0 ; i < strFromColumnNames.length ; i++){
					if (listColumns.contains(strFromColumnNames[i])){
						listNewColumns.add(strFromColumnNames[i]);
					}
				}
				
				String strSql = "insert into " + strToTable + " (";
				String strPara = "";
				for (int i = 0 ; i < listNewColumns.size(); i++){
					if (i != 0){
						strPara += ",";
					}
					strPara += listNewColumns.get(i);
				}

				strSql += strPara + ") select " + strPara + " from " + strFromTable;
				
				db.execSQL(strSql);
			} 
			catch (Exception e) {}
			finally {
				if (null != curFrom){
					curFrom.close();
				}	
				if (null != curTo){
					curTo.close();
				}
			}
		}
		
		private void copyTables(SQLiteDatabase db, List<String> lFrom){
			for (int i=0 ; i < lFrom.size(); i++ ){
				// Copies from each "<name>_tmp" backup into the freshly created table of the same
				// name.
				copyTable(db, lFrom.get(i) + "_tmp", lFrom.get(i));
			}
		}
			
		private void renameTables(SQLiteDatabase db, List<String> lFrom){
			for (int i=0 ; i < lFrom.size(); i++ ){
				String strTab = lFrom.get(i);
				// Dropping a leftover backup first lets the rename succeed when an earlier run
				// left a "_tmp" table.
				db.execSQL("DROP TABLE IF EXISTS " + strTab + "_tmp;");
				db.execSQL("ALTER TABLE " + strTab + " RENAME TO " + strTab + "_tmp;");
			}
		}
			
		private void dropTables(SQLiteDatabase db, List<String> lFrom){
			for (int i=0 ; i < lFrom.size(); i++ ){
				String strTab = lFrom.get(i);
				db.execSQL("DROP TABLE IF EXISTS " + strTab + "_tmp;");
			}
		}
			
		/**
		 * Only tables that exist are handled; the order is rename to backup, recreate with
		 * onCreate, copy shared columns back, then drop the backups, so data survives a changed
		 * column set.
		 */
		private void updateTables(SQLiteDatabase db,List<String> lFrom){
			List<String> lFromT = new ArrayList<String>();
			for (int i=0 ; i < lFrom.size(); i++ ){
				String strTab = lFrom.get(i);
				if (tabIsExist(db,strTab)){
					lFromT.add(strTab);
				}
			}
			renameTables(db, lFromT);
			onCreate(db);
			copyTables(db, lFromT);
			dropTables(db, lFromT);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + "mail");
			db.execSQL("DROP TABLE IF EXISTS " + "mail_account");
			db.execSQL("DROP TABLE IF EXISTS " + "mail_attach");
			db.execSQL("DROP TABLE IF EXISTS " + "mail_contact");
		}
		
	}

	/**
	 * Null input gives an empty string.
	 */
	public static String escapeSqliteContent(String strInput)
	{
	    if(strInput == null)
	    {
	        return "";
	    }
	    
	    // Slashes are doubled first so the slashes added by the later replacements are not doubled
	    // again; e.g. "a_b'c" becomes "a/_b''c".
	    strInput = strInput.replace("/", "//");
	    strInput = strInput.replace("'", "''");
	    strInput = strInput.replace("[", "/[");
	    strInput = strInput.replace("]", "/]");
	    strInput = strInput.replace("%", "/%");
	    strInput = strInput.replace("&", "/&");
	    strInput = strInput.replace("_", "/_");
	    strInput = strInput.replace("(", "/(");
	    strInput = strInput.replace(")", "/)");
		return strInput;
	}
}
