/*
 * Fills in the details of a task from the service and wraps its description in a themed HTML page.
 * doInBackground reads the task's historyId, requests TaskServis.vratiTask, and copies fields from
 * result.istorija_task back into the same Task object, which it returns on every path.
 * buildHtmlPage picks the dark or light stylesheet from the is_dark_theme preference, so it needs
 * getContext() to return a usable context.
 */
package app.elearning.tasks;

import static util.JsonUtils.getInt;
import static util.JsonUtils.getString;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import model.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download data about task.
 */
public abstract class TaskDetailTask extends WebTask {
    public static final String TAG = TaskDetailTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // The passed Task is updated in place; loaded is set true only on the path where fields
        // are copied, and otherwise the Task comes back with whatever values it already had.
        Task task = ((Task[]) params)[0];

        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=TaskServis.vratiTask&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][0][IDIstorijaTask]=")
                .append(task.historyId);

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                obj = obj.getJSONObject("result");
                // A reply without istorija_task leaves the task unchanged instead of throwing.
                if (obj != null && obj.has("istorija_task")) {
                    JSONObject member = obj.getJSONObject("istorija_task");
                    if (member != null) {
                        task.name = getString(member, "naziv");
                        task.description = buildHtmlPage(getString(member, "opis"));
                        task.answer = getString(member, "odgovor");
                        task.fileName = getString(member, "nazivFajla");
                        getInt(member, "velicinaFajla");
                        // status uses optInt, so a missing status becomes 0 rather than aborting
                        // the copy.
                        task.status = member.optInt("status");
                        task.loaded = true;
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
        }
        return task;
    }

    public final String buildHtmlPage(String content) {
        Context context = getContext();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to the light stylesheet when the preference has never been set; content is
        // inserted as is between the body tags, so HTML in the description is rendered.
        boolean darkTheme = settings.getBoolean("is_dark_theme", false);
        return "<!DOCTYPE html><html lang=\"en\"><head>" + (darkTheme ?
                "<link href=\"https://www.school.example/dl/portal/views/default/css-dark-mode/style-ia.css\" rel=\"stylesheet\">" :
                "<link href=\"https://www.school.example/dl/portal/views/default/css/style-ia.css\" rel=\"stylesheet\">") +
                "</head><body>" +
                content +
                "</body></head></html>";
    }
}
