/*
 * Opens the app's xUtils-managed SQLite database and holds a routine that adds a column to a table
 * by rebuilding it. getDbUtils creates the DbUtils handle at CURRENT_VERSION. Its upgrade listener
 * only copies the on-disk version into OLD_VERSION and logs both numbers, so no schema change
 * happens there. A creation failure is printed and yields null instead of a handle.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.DbUtils;

public class DBManager {
	public static final String DB_NAME = "19e_sdjb.db";
    /**
     * Shared and mutable: it starts at 1 and is overwritten with the previous version whenever the
     * upgrade listener below fires.
     */
    public static int OLD_VERSION = 1;                 // 数据库的老版本
    public static int CURRENT_VERSION = 3;             // 现在即将升级到得版本
    public static DbUtils getDbUtils(Context context){
    	DbUtils db = null;
    	try {
    		// Any exception while opening is printed and turns into a null return, so callers must
    		// check the handle before use.
    		db = DbUtils.create(context, DB_NAME,CURRENT_VERSION,new DbUtils.DbUpgradeListener() {	
    		    
                // Called by DbUtils on a version change; it records the old version but leaves
                // every table as it is.
                public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                    OLD_VERSION = oldVersion;
                    Log.i("XUtilsServer", "oldVersion = " + oldVersion + " newVersion = " + newVersion);
                }
            });
		} catch (Exception e) {
			db = null;
			e.printStackTrace();
		}
		return db;
    }
    
    /**
     * 给TestBean加入Sex列
     */
    private static void addSexStatus(SQLiteDatabase db) {
        // 建临时表
        db.execSQL("create temp table temp_com_example_bean_TestBean ("
                +  "id text  PRIMARY KEY,"
                +  "date text,"
                +  "name text,age text)");
        // 从原表取数据到临时表
        db.execSQL("insert into temp_com_example_bean_TestBean(id,date,name,age)select id,date,name,age from com_example_bean_TestBean");
        //删除原表
        db.execSQL("drop table com_example_bean_TestBean");
        // 新建表
        db.execSQL("create table com_example_bean_TestBean("
                +  "id text PRIMARY KEY,"
                +  "date text,"
                +  "name text,"
                +  "age text,"
                +  "sex text"
                +  ")");
        // 从临时表取数据到新表
        db.execSQL("insert into com_example_bean_TestBean(id,date,name,age)select id,date,name,age from temp_com_example_bean_TestBean");
        // 删除临时表
        db.execSQL("drop table temp_com_example_bean_TestBean");
    }
}
