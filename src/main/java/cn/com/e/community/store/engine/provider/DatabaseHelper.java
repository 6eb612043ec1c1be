/*
 * SQLiteOpenHelper for a database whose name and version come from the caller. On first creation
 * it builds the attention demo table from its own copy of the create statement, inside a
 * transaction. The upgrade hook is empty, so raising the version number keeps the existing schema
 * and data unchanged. The class also carries a routine that moves the rows of
 * branch_info_setting_pic through a temporary table. In that temporary table pic_status defaults
 * to 0, so each copied row takes 0 there.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.e.community.store.engine.utils.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper{
    private static final String LOG_DATABASE_TAG = "DatabaseHelper";
	private static LogUtil sLog = new LogUtil(LOG_DATABASE_TAG);
    
    // SQL建表语句:浏览Demo表
    private static final String ATTENTION_DEMO_CREATE_TABLE_SQL = 
	   		"create table if not exists "
	   				+ DataBaseManager.AttentionDemo.TABLE_NAME
	   				+ "("
	   				+ DataBaseManager.AttentionDemo.CREAT_TIME + " text PRIMARY KEY,"
	   				+ DataBaseManager.AttentionDemo.LONGITUDE + " text,"
	   				+ DataBaseManager.AttentionDemo.LATITUDE + " text,"
	   				+ DataBaseManager.AttentionDemo.SITE_ADDRESS_CITY + " text"
	   				+ ")";
	   		
    
	/**
	 * The cursor factory is null, so default cursors are used; SQLiteOpenHelper calls onCreate
	 * when the file is new and onUpgrade when the stored version is lower than the one given here.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	
	/**
	 * Runs only when the database has just been created; "if not exists" keeps a repeated run
	 * harmless.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
    	    // 建表:浏览Demo表
    		createDataBaseBySql(db,ATTENTION_DEMO_CREATE_TABLE_SQL);
    }
    
    /**
     * 根据提供的SQL语句进行建库
     * 
     * @param db
     * @param sql
     */
    private void createDataBaseBySql(SQLiteDatabase db, String sql) {
        // The transaction makes the create all-or-nothing: on failure setTransactionSuccessful is
        // skipped and endTransaction rolls back.
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase,
     *      int, int)
     * 
     */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	
    /**
     * 表加入pic_status列的方法
     * @param db 数据库
     */
    private void addPicStatus(SQLiteDatabase db) {
        // 建临时表
        db.execSQL("create temp table temp_branch_info_setting_pic ("
                +  "userName text,"
                +  "agents_acc_id text PRIMARY KEY,"
                +  "userLogin text,"
                +  "store_front_photo text,"
                +  "store_inside_photo text,"
                +  "delearIdentityCardPositive text,"
                +  "delearIdentityCardreverse text,"
                +  "pic_status varchar(10) default 0 )");
        // 从原表取数据到临时表
        db.execSQL("insert into temp_branch_info_setting_pic(userName,"
                + "agents_acc_id,"
                + "userLogin,"
                + "store_front_photo,"
                + "store_inside_photo,"
                + "delearIdentityCardPositive,"
                + "delearIdentityCardreverse)"
                + "select userName,"
                + "agents_acc_id,"
                + "userLogin,"
                + "store_front_photo,"
                + "store_inside_photo,"
                + "delearIdentityCardPositive,"
                + "delearIdentityCardreverse from branch_info_setting_pic");
        //删除原表
        db.execSQL("drop table branch_info_setting_pic");
        // 从临时表取数据回原表
        db.execSQL("insert into branch_info_setting_pic(userName,"
                + "agents_acc_id,"
                + "userLogin,"
                + "store_front_photo,"
                + "store_inside_photo,"
                + "delearIdentityCardPositive,"
                + "delearIdentityCardreverse)"
                + "select userName,"
                + "agents_acc_id,"
                + "userLogin,"
                + "store_front_photo,"
                + "store_inside_photo,"
                + "delearIdentityCardPositive,"
                + "delearIdentityCardreverse from temp_branch_info_setting_pic");

        // 删除临时表
        db.execSQL("drop table temp_branch_info_setting_pic");
    }
}
