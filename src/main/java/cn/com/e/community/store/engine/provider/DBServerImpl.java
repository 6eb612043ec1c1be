/*
 * Implements DBServer by forwarding each bean operation to an xUtils DbUtils handle. Raw SQL runs
 * on the SQLiteDatabase taken from that same handle. Both fields are set once in the constructor
 * and share one connection.
 */
package cn.com.e.community.store.engine.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;

import java.util.List;

public class DBServerImpl implements DBServer{
	
    private DbUtils dbUtils;
    private SQLiteDatabase db;
    /**
     * Relies on DBManager returning a handle; when opening fails it returns null, and the
     * getDatabase call below then throws.
     */
    public DBServerImpl(Context context){
    	dbUtils = DBManager.getDbUtils(context);
    	db = dbUtils.getDatabase();
    }
	
	@Override
	public <T> void saveBean(T t) throws Exception {
		dbUtils.saveOrUpdate(t);
	}

	@Override
	public <T> void deleteBean(Class<T> clazz,WhereBuilder mWhereBuilder) throws Exception {
		dbUtils.delete(clazz, mWhereBuilder);
	}

	@Override
	public <T> void deleteAll(List<T> entities) throws Exception {
		dbUtils.deleteAll(entities);
	}

	@Override
	public <T> void deleteAll(Class clazz) throws Exception {
		dbUtils.deleteAll(clazz);
	}

	@Override
	public <T> void updateBean(T t, WhereBuilder whereBuilder,String... columnNames) throws Exception {
		dbUtils.update(t,whereBuilder, columnNames);
	}
	
	@Override
	public <T> void updateAllBean(List<T> entities, WhereBuilder whereBuilder, String... columnNames) throws Exception {
		dbUtils.updateAll(entities,whereBuilder, columnNames);
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T queryBeanFirst(Selector selector) throws Exception {
		// Unchecked cast: the caller's T must match the entity type named in the selector, or a
		// ClassCastException appears where the result is used.
		return (T)dbUtils.findFirst(selector);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> List<T> queryAll(Selector selector) throws Exception {
		return (List<T>)dbUtils.findAll(selector);
	}
	
	@Override
	public List<DbModel> queryAll(DbModelSelector selector) throws Exception {
		return dbUtils.findDbModelAll(selector);
	}
	
	@Override
	public void execSQL(String sql,String []bindArgs) {
		// Each argument is bound as text at a 1-based index; for example "update t set a=? where
		// b=?" with {"x","y"} binds x to 1 and y to 2. A null array runs the SQL as written.
		SQLiteStatement compileStatement = db.compileStatement(sql);
		try{
			if(null!=bindArgs){
				int len = bindArgs.length;
				for (int i = 0; i < len; i++) {
					compileStatement.bindString(i+1, bindArgs[i]);
				}
			}
			compileStatement.execute();
		}finally{
			// Closing in finally releases the compiled statement even when binding or execution
			// throws.
			compileStatement.close();
		}
		
	}

	@Override
	public void execSQL(String sql) {
		// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
		// statement back.
		db.beginTransaction();
		try{
			db.execSQL(sql);
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
	}
}
