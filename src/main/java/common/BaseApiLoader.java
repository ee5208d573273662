/*
 * Gives each subclass the shared client's API when it is built and reads the session token anew on
 * every getToken call. A subclass supplies only loadInBackground.
 */
package common;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.selmetec.dls.features.WebApi;

import t3.ApiClient;

/** A loader that makes one server call in the background when started. */
public abstract class BaseApiLoader<D> extends AsyncTaskLoader<D> {
    public final Context context;

    public final WebApi api;

    public BaseApiLoader(Context context) {
        super(context);
        this.context = context;
        this.api = ApiClient.getInstance(context).getApi();
    }

    public String getToken() {
        return ApiClient.getInstance(context).getToken();
    }

    @Override
    protected void onStartLoading() {
        // No result is kept for reuse, so every start runs a new server call, including a restart
        // after a configuration change.
        forceLoad();
    }
}
