// Stand-in for the xUtils 2 library (not served by any registry): a query returning chosen
// columns (or expressions) as DbModel rows instead of entities.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
    private final Selector selector;
    private final String[] columnExpressions;

    public DbModelSelector(Selector selector, String... columnExpressions) {
        this.selector = selector;
        this.columnExpressions = columnExpressions;
    }

    public Selector getSelector() {
        return selector;
    }

    public String getColumns() {
        return columnExpressions == null || columnExpressions.length == 0 ? "*" : String.join(", ", columnExpressions);
    }
}
