/*
 * Upgrade listener for xUtils that only stores the previous version in
 * DbUtilsFactory.lastOldVersion and logs both versions; it alters no tables.
 */
package cn.com.e.community.store.engine.provider;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;

/**
 * 数据库升级监听器
 */
final class DbUpgradeLogger implements DbUpgradeListener {

    @Override
    public final void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
        DbUtilsFactory.lastOldVersion = oldVersion;
        
        Log.i("XUtilsServer","oldVersion = "+oldVersion+" newVersion = "+newVersion);
    }
}
