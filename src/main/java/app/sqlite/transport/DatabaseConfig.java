/*
 * Holds the settings a database is opened with, as final fields set once in the constructor. It
 * also decides from those settings whether a change of schema version needs a migration.
 */
package app.sqlite.transport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class DatabaseConfig {

    public final p1.c_2.c_3 openHelperConfig;
    public final Context context;
    public final String databaseName;
    public final ApiResult.OpenHelperFactory openHelperFactory;
    public final List<ApiResult.Callback> callbacks;
    public final boolean allowMainThreadQueries;
    public final List<n1.a_2> autoMigrations;
    public final boolean allowDestructiveMigration;
    public final boolean fallbackOnDowngrade;
    public final int version;
    public final Executor queryExecutor;
    /**
     * Only whether a multi-instance invalidation intent was given is kept, not the intent itself.
     */
    public final boolean hasIntent;
    public final List<Object> typeConverters;

    @SuppressLint("LambdaLast")
    public DatabaseConfig(final Context context, final String name,
            p1.c_2.c_3 openHelperConfig,
            ApiResult.OpenHelperFactory openHelperFactory,
            List<ApiResult.Callback> callbacks, boolean allowDestructiveMigration,
            int version,
            Executor queryExecutor,
            Executor transactionExecutor, Intent multiInstanceInvalidationIntent,
            boolean allowMainThreadQueries, boolean fallbackOnDowngrade,
            Set<Integer> migrationsNotRequiredFrom, String copyFromAssetPath,
            File copyFromFile, Callable<InputStream> copyFromInputStream,
            List<Object> typeConverters,
            List<n1.a_2> autoMigrationSpecs) {
        this.openHelperConfig = openHelperConfig;
        this.context = context;
        this.databaseName = name;
        this.openHelperFactory = openHelperFactory;
        this.callbacks = callbacks;
        this.allowDestructiveMigration = allowDestructiveMigration;
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.hasIntent = multiInstanceInvalidationIntent != null;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.fallbackOnDowngrade = fallbackOnDowngrade;
        // A null list of type converters or auto-migration specs becomes an empty list, so readers
        // can iterate these fields without a null check.
        if (typeConverters == null) {
            this.typeConverters = Collections.emptyList();
        } else {
            this.typeConverters = typeConverters;
        }
        if (autoMigrationSpecs == null) {
            this.autoMigrations = Collections.emptyList();
        } else {
            this.autoMigrations = autoMigrationSpecs;
        }
    }

    /**
     * A downgrade (old above new) with fallbackOnDowngrade set needs no migration; in every other
     * case a migration is required exactly when destructive migration is not allowed. Example: old
     * 3, new 2, fallbackOnDowngrade true gives false; old 2, new 3, allowDestructiveMigration
     * false gives true.
     */
    public boolean isMigrationRequired(int oldVersion, int newVersion) {
        if (oldVersion > newVersion && fallbackOnDowngrade) {
            return false;
        }
        return !this.allowDestructiveMigration;
    }
}
