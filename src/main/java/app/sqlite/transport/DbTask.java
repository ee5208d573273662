package app.sqlite.transport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import resource.Resource;
import app.login.LoginRepository;
import app.login.LoginRunnable;
import t7.l1;
import t7.x0_2;

/**
 * primary and secondary are typed by kind: SQL plus bind args, a store plus a context, a
 * repository plus a resource, or two listener arguments.
 */
public final class DbTask implements qb.f, p7.n_2.b_2, q9.n_2.a_2 {
    public final Object primary;
    public final Object secondary;
    public final int kind;

    public DbTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final Object apply(Object p0) {
        switch (this.kind) {
            // Kind 0 runs the SQL in primary with secondary as its bind arguments.
            case 0:
                ((p1.b_2) p0).S((String) this.primary, (Object[]) this.secondary);
                return null;
            default:
                p7.n_2 store = (p7.n_2) this.primary;
                k7.i_2 transportContext = (k7.i_2) this.secondary;
                Long contextId = store.h0((SQLiteDatabase) p0, transportContext);
                // A context with no stored id cannot have events, so the query is skipped.
                if (contextId == null) {
                    return Boolean.FALSE;
                }
                // LIMIT 1 turns this into an existence check: true if at least one event row
                // exists for the context.
                Cursor rawQuery = store.y().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                try {
                    return Boolean.valueOf(rawQuery.moveToNext());
                } finally {
                    rawQuery.close();
                }
        }
    }

    @Override
    public final void i(Object p0) {
        LoginRepository repository = (LoginRepository) this.primary;
        Resource resource = (Resource) this.secondary;
        String str = (String) p0;
        // Login runs on the repository's executor, not on the caller's thread.
        repository.executor.execute(new LoginRunnable(str, repository, resource));
    }

    @Override
    public final void invoke(Object p0) {
        switch (this.kind) {
            case 3:
                ((u7.x_2) p0).U((u7.x_2.a_2) this.primary, (l1) this.secondary);
                return;
            case 4:
                ((u7.x_2) p0).K((u7.x_2.a_2) this.primary, (Exception) this.secondary);
                return;
            default:
                x0_2.f fVar = (x0_2.f) this.primary;
                x0_2.f fVar2 = (x0_2.f) this.secondary;
                ((x0_2.c_2) p0).l(4);
                ((x0_2.c_2) p0).X(fVar, fVar2, 4);
                return;
        }
    }
}
