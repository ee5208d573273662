/*
 * Passes a successful task result to the view model's executor, so the state update runs as a
 * StateUpdateTask there rather than inside the listener itself.
 */
package app.sqlite.transport;

import com.google.android.gms.tasks.OnSuccessListener;
import com.selmetec.dls.features.splash.SplashViewModel;

import resource.Resource;
import tasks.StateUpdateTask;

/**
 * Receives the push token after a login: primary is the view model, secondary the login resource.
 */
public final class DbTask implements OnSuccessListener<Object> {
    public final Object primary;
    public final Object secondary;
    /**
     * onSuccess does not read kind, so whatever kind holds, primary must be a SplashViewModel and
     * secondary a Resource.
     */
    public final int kind;

    public DbTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final void onSuccess(Object p0) {
        SplashViewModel repository = (SplashViewModel) this.primary;
        Resource resource = (Resource) this.secondary;
        // The result must be a String; any other type fails here with ClassCastException.
        String str = (String) p0;
        repository.executor.execute(new StateUpdateTask(str, repository, resource));
    }
}
