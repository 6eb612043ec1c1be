// Stand-in for the xUtils 2 library (not served by any registry): thrown by DbUtils when a
// database operation fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
