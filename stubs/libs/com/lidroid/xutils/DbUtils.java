// Stand-in for the xUtils 2 library (not served by any registry): an object store over Android
// SQLite. Each entity class maps to the table named by @Table (else its class name with "_" for
// "."); its columns are the @Id field (else a field named "id" or "_id"), the @Column fields (named
// by their "column", else as the field) and the @Foreign fields (column "column" holding the linked entity's "foreign"
// value; the linked entity is saved with it and loaded with it). Tables are created when first
// used. Values are always bound as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<String, DbUtils> INSTANCES = new HashMap<>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    private final SQLiteDatabase database;
    private final Set<String> knownTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (creating it if needed) the database of this name in the app's database directory. One
     * instance serves each database file while it stays open. When the stored version differs
     * from dbVersion, the listener is told before the new version is stored.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        File path = context.getDatabasePath(dbName);
        DbUtils dbUtils = INSTANCES.get(path.getPath());
        if (dbUtils != null && dbUtils.database.isOpen()) {
            return dbUtils;
        }
        File dir = path.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
        INSTANCES.put(path.getPath(), dbUtils);
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            // With a null listener this stub keeps every table and only stores the new version,
            // unlike xUtils 2, which drops all tables of the database when no upgrade listener is
            // given.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Inserts the entity, or replaces the row with its id; a new int/long id is set on the entity. */
    public void saveOrUpdate(Object entity) throws DbException {
        database.beginTransaction();
        try {
            save(entity);
            database.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets the given columns (all but the id when none are given) of the rows matching whereBuilder
     * (the entity's own row when it is null) to the entity's values.
     */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        try {
            updateRows(entity, whereBuilder, updateColumnNames);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                updateRows(entity, whereBuilder, updateColumnNames);
            }
            database.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            TableInfo table = table(entityType);
            if (whereBuilder == null) {
                database.delete(quote(table.name), null, null);
            } else {
                database.delete(quote(table.name), whereBuilder.getClause(), whereBuilder.getArgs());
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Deletes every row of the entity type's table. */
    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    /** Deletes the rows of these entities, by id. */
    public void deleteAll(List<?> entities) throws DbException {
        database.beginTransaction();
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                if (table.id == null) {
                    throw new DbException("no id column in " + entity.getClass().getName());
                }
                WhereBuilder byId = WhereBuilder.b(table.id.getName(), "=", table.id.get(entity));
                database.delete(quote(table.name), byId.getClause(), byId.getArgs());
            }
            database.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            database.endTransaction();
        }
    }

    /** The first entity the selector finds, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<Object> found = query(selector, 1);
        return found.isEmpty() ? null : (T) found.get(0);
    }

    /** Every entity the selector finds (an empty list when none). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // When the entity's table does not exist yet, this stub creates it and gives an empty
        // list, unlike xUtils 2, whose findAll returns null in that case.
        return (List<T>) query(selector, -1);
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        List<DbModel> models = new ArrayList<>();
        try {
            Selector query = selector.getSelector();
            TableInfo table = table(query.getEntityType());
            try (Cursor cursor = database.rawQuery(query.toSql(table.name, selector.getColumns(), -1), query.getArgs())) {
                while (cursor.moveToNext()) {
                    DbModel model = new DbModel();
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        model.add(cursor.getColumnName(i), cursor.isNull(i) ? null : cursor.getString(i));
                    }
                    models.add(model);
                }
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return models;
    }

    private List<Object> query(Selector selector, int maxRows) throws DbException {
        List<Object> result = new ArrayList<>();
        try {
            TableInfo table = table(selector.getEntityType());
            try (Cursor cursor = database.rawQuery(selector.toSql(table.name, "*", maxRows), selector.getArgs())) {
                while (cursor.moveToNext()) {
                    result.add(load(table, cursor));
                }
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return result;
    }

    private void save(Object entity) throws ReflectiveOperationException, DbException {
        TableInfo table = table(entity.getClass());
        for (Field field : table.foreigns) {
            Object linked = field.get(entity);
            if (linked != null) {
                save(linked);
            }
        }
        ContentValues values = values(table, entity, null);
        Object id = table.id == null ? null : table.id.get(entity);
        if (table.autoId && (id == null || ((Number) id).longValue() == 0)) {
            long rowId = database.insertOrThrow(quote(table.name), null, values);
            if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                table.id.set(entity, (int) rowId);
            } else {
                table.id.set(entity, rowId);
            }
            return;
        }
        if (table.id != null) {
            put(values, table.id.getName(), id);
        }
        database.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void updateRows(Object entity, WhereBuilder whereBuilder, String[] columnNames)
            throws ReflectiveOperationException, DbException {
        TableInfo table = table(entity.getClass());
        Set<String> only = columnNames == null || columnNames.length == 0 ? null : new HashSet<>(Arrays.asList(columnNames));
        ContentValues values = values(table, entity, only);
        if (whereBuilder != null) {
            database.update(quote(table.name), values, whereBuilder.getClause(), whereBuilder.getArgs());
        } else if (table.id != null) {
            WhereBuilder byId = WhereBuilder.b(table.id.getName(), "=", table.id.get(entity));
            database.update(quote(table.name), values, byId.getClause(), byId.getArgs());
        } else {
            throw new DbException("no id column in " + entity.getClass().getName());
        }
    }

    /** The entity's column values except the id, limited to the given column names when not null. */
    private ContentValues values(TableInfo table, Object entity, Set<String> only) throws ReflectiveOperationException, DbException {
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            if (only == null || only.contains(column(field))) {
                put(values, column(field), field.get(entity));
            }
        }
        for (Field field : table.foreigns) {
            Foreign foreign = field.getAnnotation(Foreign.class);
            if (only == null || only.contains(foreign.column())) {
                Object linked = field.get(entity);
                Object value = null;
                if (linked != null) {
                    value = table(field.getType()).field(foreign.foreign()).get(linked);
                }
                put(values, foreign.column(), value);
            }
        }
        return values;
    }

    private Object load(TableInfo table, Cursor cursor) throws ReflectiveOperationException, DbException {
        Constructor<?> constructor = table.type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object entity = constructor.newInstance();
        List<Field> fields = new ArrayList<>(table.columns);
        if (table.id != null) {
            fields.add(table.id);
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(column(field));
            if (index >= 0 && !cursor.isNull(index)) {
                field.set(entity, read(cursor, index, field.getType()));
            }
        }
        for (Field field : table.foreigns) {
            Foreign foreign = field.getAnnotation(Foreign.class);
            int index = cursor.getColumnIndex(foreign.column());
            if (index >= 0 && !cursor.isNull(index)) {
                // This stub handles only a field whose type is the linked entity class, and loads
                // it at once with findFirst; xUtils 2 also accepts List and ForeignLazyLoader
                // fields for a foreign link.
                Selector selector = Selector.from(field.getType()).where(foreign.foreign(), "=", cursor.getString(index));
                field.set(entity, findFirst(selector));
            }
        }
        return entity;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        return cursor.getString(index);
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || Date.class.isAssignableFrom(type)) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    /** The column a field is stored in: its @Column's "column", else the field's name. */
    private static String column(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null || column.column().isEmpty() ? field.getName() : column.column();
    }

    private static String quote(String name) {
        return '`' + name + '`';
    }

    /** The table of this entity type, created in this database if it is not there yet. */
    private TableInfo table(Class<?> type) throws DbException {
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(type);
            if (table == null) {
                table = new TableInfo(type);
                TABLES.put(type, table);
            }
        }
        synchronized (knownTables) {
            if (!knownTables.contains(table.name)) {
                database.execSQL(createSql(table));
                knownTables.add(table.name);
            }
        }
        return table;
    }

    private String createSql(TableInfo table) throws DbException {
        List<String> defs = new ArrayList<>();
        if (table.id != null) {
            defs.add(quote(table.id.getName()) + (table.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(table.id.getType()) + " PRIMARY KEY"));
        }
        for (Field field : table.columns) {
            defs.add(quote(column(field)) + " " + sqlType(field.getType()));
        }
        for (Field field : table.foreigns) {
            Foreign foreign = field.getAnnotation(Foreign.class);
            defs.add(quote(foreign.column()) + " " + sqlType(table(field.getType()).field(foreign.foreign()).getType()));
        }
        return "CREATE TABLE IF NOT EXISTS " + quote(table.name) + " (" + String.join(", ", defs) + ")";
    }

    /** The mapping of one entity class, read from its annotations. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        Field id;
        final boolean autoId;
        final List<Field> columns = new ArrayList<>();
        final List<Field> foreigns = new ArrayList<>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null ? table.name() : type.getName().replace('.', '_');
            Field namedId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else if (field.isAnnotationPresent(Foreign.class)) {
                        foreigns.add(field);
                    } else if (field.isAnnotationPresent(Column.class)) {
                        columns.add(field);
                    } else if (namedId == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        namedId = field;
                    }
                }
            }
            if (id == null) {
                id = namedId;
            }
            autoId = id != null && (id.getType() == int.class || id.getType() == Integer.class
                    || id.getType() == long.class || id.getType() == Long.class);
        }

        /** The id or column field stored under this column name. */
        Field field(String columnName) throws DbException {
            if (id != null && id.getName().equals(columnName)) {
                return id;
            }
            for (Field field : columns) {
                if (column(field).equals(columnName)) {
                    return field;
                }
            }
            throw new DbException("no column " + columnName + " in " + type.getName());
        }
    }
}
