// Stand-in for the xUtils 2 library (not served by any registry): a WHERE clause whose values are
// bound as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /**
     * @param op a comparison such as "=", "!=", "<", ">", "<=", ">=" or "like"; a null value with
     *           "=" or "!=" becomes IS NULL / IS NOT NULL
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append('`').append(columnName).append('`');
        String operator = op.trim();
        if (value == null) {
            clause.append("=".equals(operator) ? " IS NULL" : " IS NOT NULL");
        } else {
            clause.append(' ').append(operator).append(" ?");
            args.add(toArg(value));
        }
        return this;
    }

    /** The clause text with "?" in place of each value, e.g. `goodsid` = ?. */
    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }
}
