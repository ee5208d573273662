/*
 * Wraps another open helper, forwarding the name and write-ahead-logging calls to it and exposing
 * it through getDelegate.
 */
package app.sqlite.transport;

import java.util.Objects;

public final class DelegatingOpenHelper implements p1.c_2, DelegateProvider {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled is called, since both
     * dereference it directly.
     */
    public p1.c_2 delegate;
    public WritableConnection connection;

    public p1.b_2 getWritableDatabase() {
        Objects.requireNonNull(connection);
        throw null;
    }

    public java.lang.String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    public p1.c_2 getDelegate() {
        return this.delegate;
    }

    @Override
    public void close() {
        Objects.requireNonNull(connection);
        throw null;
    }

    public static final class WritableConnection implements p1.b_2 {

    }
}
