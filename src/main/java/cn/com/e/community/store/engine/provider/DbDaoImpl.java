/*
 * Implements DbDao by forwarding each method straight to one xUtils DbUtils for
 * community_store.db, obtained from DbUtilsFactory. Behaviour and exceptions are therefore those
 * of DbUtils.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库帮助类
 */
public final class DbDaoImpl implements DbDao {
    private SQLiteDatabase database;
    private DbUtils dbUtils;

    /**
     * DbUtilsFactory returns null when creation fails, and getDatabase() then throws
     * NullPointerException here, so any constructed instance holds a DbUtils.
     */
    public DbDaoImpl(Context context) {
        dbUtils = DbUtilsFactory.createDbUtils(context);
        database = dbUtils.getDatabase();
    }

    /**
     * 删除指定表中所有数据
     */
    @Override
    public final <T> void deleteAll(Class clazz) throws DbException {
        dbUtils.deleteAll(clazz);
    }

    /**
     * 删除表中指定信息
     */
    @Override
    public final <T> void delete(Class<T> clazz, WhereBuilder whereBuilder) throws DbException {
        dbUtils.delete(clazz, whereBuilder);
    }

    /**
     * 插入对象到表中
     */
    @Override
    public final <T> void saveOrUpdate(T bean) throws DbException {
        // Inserts the entity, or updates the existing row when one with the same id is already
        // stored.
        dbUtils.saveOrUpdate(bean);
    }

    /**
     * 查询表中所有数据
     */
    @Override
    public final <T> List<T> findAll(Selector select) throws DbException {
        return dbUtils.findAll(select);
    }

    /**
     * 查询第一条数据
     */
    @Override
    public final <T> T findFirst(Selector select) throws DbException {
        return dbUtils.findFirst(select);
    }
}
