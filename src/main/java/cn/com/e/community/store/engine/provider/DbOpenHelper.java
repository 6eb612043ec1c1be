/*
 * Manages the database at schema version 11; onCreate makes the attention_info_setting table
 * inside a transaction. onUpgrade is empty, so raising the version changes no existing table.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.e.community.store.engine.utils.FlaggedString;

/**
 * sqlite数据库帮助类
 */
public final class DbOpenHelper extends SQLiteOpenHelper {
    private static FlaggedString logger = new FlaggedString("DatabaseHelper");

    // 数据库版本
    private static final int DATABASE_VERSION = 11;

    /**
     * The name selects the database file; the null factory means the default cursor factory is
     * used.
     */
    public DbOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * 创建表的操作
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        // createTime is the primary key, so two rows with the same creation-time text cannot both
        // be stored; "if not exists" turns a repeated create into a no-op.
        try {
            // 创建关注信息设置表
            db.execSQL("create table if not exists attention_info_setting(" +
                    "createTime text PRIMARY KEY," +
                    "longitude text," +
                    "latitude text," +
                    "siteAddressCity text" +
                    ")");

            db.setTransactionSuccessful();// 设置事务标志为成功
        } finally {
            db.endTransaction();// 当事务标志为成功时提交事务，否则事务回滚
        }
    }

    /**
     * 升级表的操作
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
