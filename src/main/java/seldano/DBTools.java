/*
 * Manages one SQLite database file per account. getDBName builds the file name from
 * GloabData.LastLoginAccount and GloabData.DBName, so the account must be set before anything
 * opens the file. init creates the shared g_db instance if needed and then runs init_db on it,
 * which stores the Context in m_owner, creates the tables and adds the is_readed column to
 * HISTORY_IMS when it is missing. ExecuteSQL and QuerySQL use m_owner to open the file on each
 * call, run one statement and close it, so they need init to have run on the same instance first.
 */
package seldano;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class DBTools
{
    /**
     * Tag for the android Log calls; the LogTools calls pass the same tag.
     */
    private static String TAG = "DBTools";

    /**
     * Shared instance, created lazily by get_inst or init. close sets it back to null, so the next
     * get_inst builds a fresh instance whose m_owner stays null until init runs again.
     */
    static DBTools g_db = null;

    /**
     * Context used to open the database in ExecuteSQL and QuerySQL; only init_db assigns it.
     */
    Context m_owner;

    /**
     * Works on the shared g_db, not on the receiver: it creates g_db if needed, then runs init_db
     * on it. It always returns true, because init_db logs its own failures instead of throwing.
     */
    public boolean init(Context app)
    {
        if (g_db == null)
        {
            g_db = new DBTools();
        }

        g_db.init_db(app);

        return true;
    }

    /**
     * Only drops the shared reference; it closes no database handle.
     */
    public static void close()
    {
        g_db = null;
    }

    public static DBTools get_inst()
    {
        if (g_db == null)
        {
            g_db = new DBTools();
        }

        return g_db;
    }

    /**
     * Opens the account's database file on every call, runs one statement through SafeDBExecute
     * and closes the file again. Returns false when the statement fails or when opening throws,
     * for example because m_owner is still null when init was never run. The method is
     * synchronized on the instance, so calls made through get_inst run one at a time.
     */
    public synchronized boolean ExecuteSQL(String sql)
    {
        boolean ok = true;
        try
        {
            String DBName = getDBName();
            SQLiteDatabase eTableCPDatabases = m_owner.openOrCreateDatabase(
                    DBName, Context.MODE_PRIVATE, null);
            // SafeDBExecute discards the SQL error and reports only false, so the log below shows
            // the statement text but not the cause.
            ok = SafeDBExecute(eTableCPDatabases, sql);
            if (ok)
            {
                Log.d(TAG, "执行SQL成功！" + sql);
            }
            else
            {
                Log.d(TAG, "执行SQL失败！" + sql);
            }
            eTableCPDatabases.close();
        }
        catch (Exception e)
        {
            ok = false;
            Log.d(TAG, "执行SQL失败！" + e.getMessage());
        }

        return ok;
    }

    /**
     * As ExecuteSQL, with args bound to the statement's ? marks.
     */
    public synchronized boolean ExecuteSQL(String sql, Object[] args)
    {
        try
        {
            SQLiteDatabase eTableCPDatabases = m_owner.openOrCreateDatabase(
                    getDBName(), Context.MODE_PRIVATE, null);
            // Calls execSQL directly instead of going through SafeDBExecute, so a failing
            // statement throws into the catch and the method returns false. The bound args carry
            // values such as text containing quotes without any escaping in the SQL.
            eTableCPDatabases.execSQL(sql, args);
            eTableCPDatabases.close();
            return true;
        }
        catch (Exception e)
        {
            Log.d(TAG, "执行SQL失败！" + e.getMessage());
            return false;
        }
    }

    /**
     * Reads every column of every row with getString, so numbers come back as text and SQL NULL
     * comes back as a null entry. For example, "select msg_id, is_readed from HISTORY_IMS" over
     * three rows yields three arrays of length 2. The result is never null: on any exception it
     * holds the rows gathered so far. When the query itself fails, SafeQuery returns null, the
     * first moveToNext throws, and the list comes back empty.
     */
    public synchronized ArrayList<String[]> QuerySQL(String sql)
    {
        ArrayList<String[]> ret_rows = new ArrayList<String[]>();
        Cursor c = null;
        try
        {
            String DBName = getDBName();
            SQLiteDatabase eTableCPDatabases = m_owner.openOrCreateDatabase(
                    DBName, Context.MODE_PRIVATE, null);
            String[] row = null;
            c = SafeQuery(eTableCPDatabases, sql);
            while (c.moveToNext())
            {
                int count = c.getColumnCount();
                // A new array for each row, sized from that row's column count, so the entries in
                // the list never share storage.
                row = new String[count];
                for (int i = 0; i < count; i++)
                {
                    row[i] = c.getString(i);
                }
                ret_rows.add(row);
            }

            c.close();
            eTableCPDatabases.close();
            Log.i("DBTools", "sql :" + sql + "...size : " + ret_rows.size());
        }
        catch (Exception e)
        {
            Log.d(TAG, "执行SQL读取失败！" + e.toString());
        }

        return ret_rows;
    }

    // 初始化数据库
    protected void init_db(Context app)
    {
        // The name is derived at call time from LastLoginAccount, so each account gets its own
        // file, e.g. account "user01" opens "user01efetion.db".
        String DBName = getDBName();
        // Stored so that later ExecuteSQL and QuerySQL calls on this instance open the same
        // Context's database.
        m_owner = app;
        LogTools.d(TAG, "init_db() DBName=" + DBName + "-------begin");
        final SQLiteDatabase db = app.openOrCreateDatabase(DBName,
                Context.MODE_PRIVATE, null);
        String s = null;
        try
        {
            // 创建历史记录表
            s = "CREATE TABLE IF NOT EXISTS HISTORY_IMS "
                    + "(msg_id VARCHAR PRIMARY KEY,"
                    + " subject VARCHAR, from_uri VARCHAR,"
                    + " to_uri VARCHAR, time_stamp DATETIME,"
                    + " msg_report VARCHAR, msg_type VARCHAR,"
                    + " msg_body VARCHAR, msg_body_type VARCHAR(4), is_readed integer, sendResult integer, sec_id integer default 0, play_state integer default 1)";
            // Every table here uses IF NOT EXISTS and goes through SafeDBExecute. A rerun against
            // an existing file therefore changes nothing, and one failed statement does not stop
            // the ones after it. msg_id is the primary key, so a second insert with the same
            // msg_id fails.
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS SYS_NOTIFY (" + "id integer PRIMARY KEY AUTOINCREMENT, " + "ntype integer,"
                    + " subject  VARCHAR,"
                    + "content VARCHAR," + "  dtime  DATETIME,"
                    + "field1 VARCHAR,"
                    + "field2 VARCHAR,"
                    + "field3 VARCHAR,"
                    + "field4 VARCHAR)";
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS ENTERPRISE_BULLETIN (" + "id integer PRIMARY KEY AUTOINCREMENT, " + "ntype integer,"
                    + " subject  VARCHAR,"
                    + "content VARCHAR," + "  dtime  DATETIME," + "isread integer)";
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS v_call_log ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "dest_sipid VARCHAR, " + "dest_display_name VARCHAR, "
                    + "from_phone VARCHAR, " + "to_phone VARCHAR, "
                    + "call_date_time DATETIME, " + "duration INTEGER, "
                    + "call_type VARCHAR, " + "state VARCHAR" + ")";
            SafeDBExecute(db, s);

            // 创建接收文件表
            s = "CREATE TABLE IF NOT EXISTS recv_files ("
                    + "md5_code VARCHAR PRIMARY KEY, " + "path VARCHAR, "
                    + "type VARCHAR, fileProgress integer, workid VARCHAR, downLoadState integer)";
            // md5_code is the primary key, so the table holds at most one row per md5_code value.
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS LATEST_HISTORY_IMS " + "(msg_id VARCHAR , other_uri VARCHAR PRIMARY KEY," + " time_stamp DATETIME)";
            // other_uri is the primary key, so the table keeps at most one row per other_uri
            // value, and inserting a second row for the same value fails.
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS RECENT_COMMUNICATION "
                    + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "msg_id VARCHAR , other_uri VARCHAR,"
                    + "name VARCHAR ,"
                    + "content VARCHAR ,"
                    + "time_stamp DATETIME,"
                    + "ctype VARCHAR," + "reserved1 VARCHAR,"
                    + "reserved2 VARCHAR," +
                    " is_readed integer)";
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS PLATFORM_SMS (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "destPhone VARCHAR , " + "sendTime DATETIME," + "smsType VARCHAR ,"
                    + "smsContent VARCHAR," + " isTimed INTEGER ," + "timedDate DATETIME,"
                    + "sendState INTEGER," + "name VARCHAR," + "mid VARCHAR)";
            SafeDBExecute(db, s);

            // 存储会话消息的配置信息
            s = "CREATE TABLE IF NOT EXISTS SessionConfig (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                    + "destid VARCHAR , "
                    + "stype VARCHAR, isopen INTEGER)";
            SafeDBExecute(db, s);

            // 存储未发送的信息
            s = "CREATE TABLE IF NOT EXISTS UnsendMsg (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , "
                    + "destid VARCHAR , "
                    + "stype VARCHAR, unsend_msg VARCHAR)";
            SafeDBExecute(db, s);

            // 组织结构的建立
            s = "CREATE TABLE IF NOT EXISTS ent_department("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "deptid BIGINT(11) , "
                    + "parentid BIGINT(11), "
                    + "deptname VARCHAR(128), "
                    + "initials VARCHAR(64), "
                    + "dorgversion BIGINT(10), "
                    + "empversion BIGINT(10),"
                    + "membernum BIGINT(11),"
                    + "deptorder BIGINT(11)," + "leafflag TINYINT(4)," + "depth SMALLINT(6)," + " depthname VARCHAR(128)," + " depturi VARCHAR(64)" + ")";
            SafeDBExecute(db, s);

            // 组织结构的建立
            s = "CREATE TABLE IF NOT EXISTS ent_employees("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "deptid BIGINT(11) , "
                    + "userid BIGINT(11), "
                    + "username VARCHAR(64), "
                    + "domain VARCHAR(128), "
                    + "realname VARCHAR(32), "
                    + "initials VARCHAR(64), "
                    + "fnspell VARCHAR(16),"
                    + "fullspell VARCHAR(256)," + "t9spell VARCHAR(256)," + "emporder SMALLINT(6)," + "mp BIGINT(20)," + " email VARCHAR(128),"
                    + "title VARCHAR(64)," + "portrait VARCHAR(64)," + "version BIGINT(11)," + "pgmuserid VARCHAR(64)," + "detailversion BIGINT(11)," + "rank VARCHAR(4)," + "ishide SMALLINT(2)" + ")";
            SafeDBExecute(db, s);

            s = "CREATE TABLE IF NOT EXISTS ent_comlinkman("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "linkmanid BIGINT(11) , "
                    + "userid BIGINT(11), "
                    + "username VARCHAR(64), "
                    + "sip VARCHAR(64), "
                    + "email VARCHAR(64), "
                    + "version BIGINT(11)," + "dmlflag SMALLINT(2)," + "mp VARCHAR(32)" + ")";
            SafeDBExecute(db, s);

            // 以下建表语句只被赋值，并未执行
            s = "CREATE TABLE IF NOT EXISTS Conferences (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "conferenceId VARCHAR," + "title VARCHAR," + "acceptTime DATETIME,"
                    + " chairmanid VARCHAR," + "createTime DATETIME ," + "chairmanPWD VARCHAR,"
                    + " startTime DATETIME ," + "participantsPWD VARCHAR ,"
                    + "isRead INTEGER, "
                    + "isOrder INTEGER," + "duration VARCHAR" + ")";

            s = "CREATE TABLE IF NOT EXISTS Conferences_Participants (_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + "conferenceId VARCHAR," + " name VARCHAR,"
                    + "sipID VARCHAR,"
                    + "isChairman INTEGER " + ")";

            // 员工调查表
            s = "CREATE TABLE IF NOT EXISTS E_Survey (_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "eid VARCHAR , " + "etitle VARCHAR ,"
                    + "deptName VARCHAR ,"
                    + "httpurl VARCHAR," + "isEnd INTEGER," + "isRead INTEGER" + ")";

            // E信头条表
            s = "CREATE TABLE IF NOT EXISTS CNews (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "nid VARCHAR , " + "ctitle VARCHAR ,"
                    + "imagurl VARCHAR,"
                    + "contenthttpurl VARCHAR" + ")";

            // 会话消息配置表
            s = "CREATE TABLE IF NOT EXISTS SessionConfig(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT , " + "destid VARCHAR , "
                    + "stype VARCHAR,isopen INTEGER" + ")";

            // Runs last, after the tables exist, because its column check reads the CREATE text of
            // HISTORY_IMS from sqlite_master.
            updateDB(app, db);
        }
        catch (Exception ex)
        {
            // s still holds the most recently assigned statement, so the log shows how far the
            // setup got.
            LogTools.e(TAG, " init_db is error :sql=" + s, ex);
        }
        finally
        {
            if (db != null)
            {
                // Closing in finally releases the handle even when updateDB throws.
                db.close();
                LogTools.d(TAG, "init_db() DBName=" + DBName + "-------end");
            }
        }
    }

    /**
     * Returns true only when execSQL completes. Any exception is discarded without logging, so a
     * caller learns of a failure only through the false result.
     */
    public boolean SafeDBExecute(SQLiteDatabase db, String sql)
    {
        boolean ret = false;
        try
        {
            db.execSQL(sql);
            ret = true;
        }
        catch (Exception e)
        {

        }
        return ret;
    }

    protected Cursor SafeQuery(SQLiteDatabase db, String sql)
    {
        // Holds the cursor from rawQuery, or stays null when the query throws. Callers receive
        // either a cursor they must close or null.
        Cursor ret = null;
        try
        {
            ret = db.rawQuery(sql, null);
        }
        catch (Exception e)
        {

        }
        return ret;
    }

    /**
     * 安全关闭查询游标
     * 
     * @param cursor
     */
    public static void CloseCursor(Cursor cursor)
    {
        try
        {
            // Skips null and already closed cursors, so it can be called from any cleanup path.
            // Errors are logged, not thrown.
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "CloseCursor()error:" + e);
        }
    }

    /**
     * 获取数据库名称
     */
    public String getDBName()
    {
        // Plain concatenation with no separator: account "user01" plus DBName "efetion.db" gives
        // "user01efetion.db".
        String dbName = GloabData.LastLoginAccount;
        dbName = dbName + GloabData.DBName;
        return dbName;
    }

    private void updateTable(SQLiteDatabase db)
    {
        // Adds is_readed as an integer column only when the stored CREATE text of HISTORY_IMS
        // lacks that name. A table created by init_db already declares it, so the ALTER applies
        // only to a HISTORY_IMS with a different definition.
        final String TABLENAME = "HISTORY_IMS";
        final String is_readed = "is_readed";
        if (!this.isExistsColumn(db, TABLENAME, is_readed))
        {
            this.updateColumn(db, TABLENAME, is_readed, "integer");
        }
    }

    private boolean isExistsColumn(SQLiteDatabase db, String tableName, String columnName)
    {
        boolean haveValue = false;
        Cursor cursor = null;
        try
        {

            // Looks up the sqlite_master row whose name equals tableName and whose CREATE text
            // matches %columnName% with LIKE. The column counts as present when its name occurs
            // anywhere in that text, ignoring ASCII case. For example, HISTORY_IMS with
            // "is_readed" finds the row and yields true.
            String sql = "select * from sqlite_master where name = ? and sql like ?";
            String[] params = new String[ ] { tableName, "%" + columnName + "%" };

            cursor = db.rawQuery(sql, params);
            if (cursor != null && cursor.moveToFirst())
            {
                haveValue = true;
            }
        }
        catch (Exception e)
        {
            LogTools.e(TAG, "isExistsColumn...", e);
            // Errors and a missing row both give false, so the caller will attempt the ALTER.
            haveValue = false;
        }
        finally
        {
            // The cursor is closed whether the lookup succeeded or threw.
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
                cursor = null;
            }
        }
        return haveValue;
    }

    /**
     * 给表添加一列
     * @param db
     * @param tableName
     * @param columnName
     * @param DBType 列的类型，如 integer
     */
    private void updateColumn(SQLiteDatabase db, String tableName, String columnName, String DBType)
    {
        // Builds, for example, "ALTER TABLE HISTORY_IMS ADD is_readed integer". The names are
        // joined straight into the SQL, so only fixed identifiers belong here. Existing rows get
        // NULL in the new column.
        final String sql = "ALTER TABLE " + tableName + " ADD " + columnName + " " + DBType;
        LogTools.i(TAG, " updateColumn() sql=" + sql);
        try
        {
            db.execSQL(sql);
        }
        catch (Exception e)
        {
            // The failure is logged and not rethrown, so init_db carries on to close the database.
            LogTools.e(TAG, " updateTable is error :sql=" + sql, e);
        }
    }

    /**
     * 读取应用的版本信息并升级数据库表结构
     * @param context 上下文
     * @param db SQLiteDatabase
     */
    private void updateDB(Context context, SQLiteDatabase db)
    {
        // 获取应用版本信息
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = null;
        try
        {
            // If the package named by GloabData.pkg is not found, the method returns below and
            // updateTable never runs, leaving HISTORY_IMS as it is.
            pkgInfo = pm.getPackageInfo(GloabData.pkg, PackageManager.GET_CONFIGURATIONS);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogTools.e(TAG, "updateDB() not get pkgInfo info", e);
            return;
        }

        // Appending "" turns a null versionName into the text "null" instead of a null reference.
        String versionName = pkgInfo.versionName + "";
        LogTools.d(TAG, "versionName=" + versionName);
        // 按Point分割版本信息
        String[] versionArray = versionName.split("\\.");
        // split takes a regex, hence the escaped dot: "2.1.0" gives ["2","1","0"], length 3. The
        // parts are only logged, and the column upgrade does not depend on them.
        LogTools.d(TAG, "versionArray length=" + versionArray.length);
        LogTools.d(TAG, "versionArray[0]=" + versionArray[0] + "||versionArray[1]=" + versionArray[1] + "||");
        // The column upgrade runs for any version once the package info has been found.
        updateTable(db);
    }
    

}
