/*
 * Runs one write on a statement taken from SharedStatement: a subclass fills in performWrite, and
 * write acquires, binds, executes with a0, then gives the statement back.
 */
package app.sqlite.transport;

public abstract class WriteTemplate<T> extends SharedStatement {
    public WriteTemplate(ApiResult app) {
        super(app);
    }

    /**
     * On failure the statement is released before the exception is rethrown. On success it is
     * freed only when it is the cached statement, by clearing inUse.
     */
    public final void write(T value) {
        p1.f db = acquire();
        try {
            performWrite(db, value);
            db.a0();
        } catch (Throwable e) {
            release(db);
            throw e;
        }
        // Frees the cached statement for reuse once the write succeeded.
        if (db == cachedStatement) {
            inUse.set(false);
        }
    }

    public abstract void performWrite(p1.f db, T value);
}
