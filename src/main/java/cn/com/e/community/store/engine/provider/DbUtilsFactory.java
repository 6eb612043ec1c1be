/*
 * Builds the xUtils DbUtils for community_store.db at dbVersion and registers DbUpgradeLogger;
 * errors during creation are printed and give null.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 数据库帮助类工厂
 */
public final class DbUtilsFactory {
    public static int dbVersion = 3;

    /**
     * Stays 1 unless DbUpgradeLogger runs during an upgrade and stores the old version here.
     */
    public static int lastOldVersion = 1;

    /**
     * 创建数据库
     */
    public static DbUtils createDbUtils(Context context) {
        DbUtils db = null;
        try {
            db = DbUtils.create(
                    context,
                    "community_store.db",
                    dbVersion,
                    new DbUpgradeLogger());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }
}
