/*
 * Defines database access over xUtils Selector and WhereBuilder, with every operation reporting
 * failures as DbException; DbDaoImpl implements it by delegation.
 */
package cn.com.e.community.store.engine.provider;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 数据库帮助接口
 */
public interface DbDao {

    /**
     * Deletes only the rows of clazz's table that match whereBuilder.
     */
    public abstract <T> void delete(Class<T> clazz, WhereBuilder whereBuilder) throws DbException;

    public abstract <T> void saveOrUpdate(T entity) throws DbException;

    public abstract <T> List<T> findAll(Selector selector) throws DbException;

    public abstract <T> T findFirst(Selector selector) throws DbException;
    
    public abstract <T> void deleteAll(Class clazz) throws DbException;

}
