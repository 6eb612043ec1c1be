/*
 * Declares bean save, delete, update and query operations expressed with xUtils selectors and
 * where-clauses, plus two ways to run raw SQL. DBServerImpl implements it over a single DbUtils
 * handle and its SQLiteDatabase.
 */
package cn.com.e.community.store.engine.provider;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public interface DBServer {
	/**
	 * The implementation saves or updates, so a bean whose id already exists replaces that row
	 * instead of adding a second one.
	 */
	public <T> void saveBean(T t) throws Exception;
	public <T> void deleteBean(Class<T> clazz, WhereBuilder whereBuilder) throws Exception;
	public <T>  void deleteAll(List<T> entities) throws Exception;
	public <T>  void deleteAll(Class clazz) throws Exception;
	public <T> void updateBean(T t,WhereBuilder whereBuilder, String... columnNames) throws Exception;
	public <T> void updateAllBean(List<T> entities,WhereBuilder whereBuilder, String... columnNames) throws Exception;
	public <T> T queryBeanFirst(Selector selector) throws Exception;
	public <T> List<T>  queryAll(Selector selector) throws Exception;
	/**
	 * Returns raw column maps rather than beans; the implementation narrows the result to
	 * List<DbModel>.
	 */
	public <T> List<T>  queryAll(DbModelSelector dbModelSelector) throws Exception;
	/**
	 * 执行一条SQL语句(多次调用) 可带参数
	 * @param sql SQL语句
	 * @param bindArgs 参数
	 */
	public void execSQL(String sql, String[] bindArgs);
	/**
	 * 执行一条SQL语句(一次调用)
	 * @param sql SQL语句
	 */
	public void execSQL(String sql);
}
