/*
 * Sends one request to the portal's RPC handler that marks a course element as seen; the element
 * id is the first argument given to execute.
 */
package videoplayer;

import android.content.Context;

import app.elearning.tasks.WebTask;

/** Marks a unit's element watched (execute(elementId)). */
public class WatchedTimeTask extends WebTask<Integer, Void, Void> {
    public final Context context;

    public WatchedTimeTask(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected Void doInBackground(Integer... elementIds) {
        // Only elementIds[0] is used, so executing with no id throws. The session key and a fresh
        // request id go into the query string, and the response body is discarded.
        fetchResponseBody("https://www.portal.example/dl/service/RPCHandler.php?data[method]=JsonPregledKursa.setPregledanElement"
                + "&data[licence][]=&data[licence][]=" + getSessionKey() + "&data[id][]=" + nextRequestId()
                + "&data[params][]=" + elementIds[0]);
        return null;
    }
}
