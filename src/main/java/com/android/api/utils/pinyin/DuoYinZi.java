/*
 * Holds polyphonic surnames and their pinyin in a SQLite database. initDuoYinZi copies the bundled
 * raw database into the app's files directory on first run and opens it. The first getDuoYinZi
 * call reads every row into a cached list and closes the database, and each later call returns
 * that same list. initDuoYinZi must therefore run before the first getDuoYinZi, or an empty list
 * is cached for the life of the process.
 */
package com.android.api.utils.pinyin;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.api.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 多音字存储库
 */
public class DuoYinZi {

    private final static String DB_NAME = "duoyinzi.db";
    private final static String DB_TABLE = "duoyinzi";
    private final static String DB_XINGFIELD = "xing";
    private final static String DB_FAMILY_NAME = "family_name";

    private static SQLiteDatabase dbase = null;
    private static List<DuoYinStruct> list = null;

    public static void initDuoYinZi(Context context) {
        try {
            String DB_PATH = context.getFilesDir() + "/" + DB_NAME;
            File file = new File(DB_PATH);
            boolean isExist = file.exists();
            // Only a missing file triggers the copy; an existing file is reused as it is.
            if (!isExist) {
                exportFile(context);
            }
            dbase = SQLiteDatabase.openDatabase(DB_PATH, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READWRITE); //打开数据库

        } catch (Exception e) {
            // A failed copy or open leaves dbase null, so getDuoYinZi then caches an empty list.
            dbase = null;
        }
    }

    public static List<DuoYinStruct> getDuoYinZi() {

        // The lock lets only one thread build the list; the others wait and then get the cached
        // one.
        synchronized (DuoYinStruct.class) {
            if (list != null) {
                return list;
            }

            list = new ArrayList<DuoYinStruct>();
            if (dbase != null) {

                Cursor cursor = dbase.query(DB_TABLE, null, null, null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        String xing = cursor.getString(cursor.getColumnIndex(DB_XINGFIELD));
                        // The pinyin comes from the family_name column, not from a column named
                        // for pinyin.
                        String pinyin = cursor.getString(cursor.getColumnIndex(DB_FAMILY_NAME));

                        DuoYinStruct item = new DuoYinStruct(xing, pinyin);
                        list.add(item);
                    }
                } finally {
                    cursor.close();
                    // The database is closed after this single read; from then on the cached list
                    // is the only source.
                    dbase.close();
                }
            }
        }


        return list;
    }

    /**
     * 导出raw资源文件数据到files目录
     *
     * @param context Context
     */
    private static void exportFile(Context context) throws IOException {
        InputStream inFile = null;
        FileOutputStream out = null;
        try {
            inFile = context.getResources().openRawResource(R.raw.duoyinzi);
            out = context.openFileOutput(DB_NAME, Context.MODE_PRIVATE);

            byte[] cache = new byte[1024];

            int size = -1;
            // Copies in 1024-byte chunks until read reports the end of the stream. MODE_PRIVATE
            // replaces any earlier content of the file.
            while ((size = inFile.read(cache)) > 0) {

                out.write(cache, 0, size);
            }

        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
            if (inFile != null) {
                inFile.close();
            }
        }
    }
}
