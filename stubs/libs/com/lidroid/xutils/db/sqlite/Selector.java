// Stand-in for the xUtils 2 library (not served by any registry): a query over the table of one
// entity class.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = columnName;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** Values for the "?" of {@link #toSql}. */
    public String[] getArgs() {
        return where == null ? new String[0] : where.getArgs();
    }

    /**
     * @param tableName the table of the entity type
     * @param columns   the select list ("*" for whole rows)
     * @param maxRows   a limit that overrides this selector's own (-1 keeps it)
     */
    public String toSql(String tableName, String columns, int maxRows) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM `").append(tableName).append('`');
        if (where != null) {
            sql.append(" WHERE ").append(where.getClause());
        }
        if (orderBy != null) {
            sql.append(" ORDER BY `").append(orderBy).append('`');
        }
        int rows = maxRows >= 0 ? maxRows : limit;
        if (rows >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(rows).append(" OFFSET ").append(offset);
        }
        return sql.toString();
    }
}
