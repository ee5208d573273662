/*
 * Background web task that reports a watched session to the server. It gets the API from the
 * stored context and sends logWatchedSession with the inherited getSessionKey() value, the
 * constant 1 and the first integer argument. It then runs the call with execute() and ignores the
 * response.
 */
package app.player;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selmetec.dls.features.WebApi;

import java.io.IOException;

import t3.ApiClient;

import app.elearning.tasks.WebTask;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("StaticFieldLeak")
public final class LogWatchedSessionTask extends WebTask {
    public final Context context;

    public LogWatchedSessionTask(Context context) {
        this.context = context;
    }

    @Override
    public final Context getContext() {
        return this.context;
    }

    @Override
    public Object doInBackground(Object[] args) {
        // Callers must pass an Integer array with at least one element. Any other array type fails
        // this cast, and an empty one fails at params[0].
        Integer[] params = (Integer[]) args;
        Intrinsics.checkNotNullParameter(params, "params");
        try {
            WebApi api = ApiClient.forContext(this.context).getApi();
            api.logWatchedSession("LiveClassServis.logWatchedSession", "", getSessionKey(), 1, params[0]).execute();
            return null;
        } catch (IOException unused) {
            return null;
        }
    }
}
