/*
 * Loads the data needed to compose a message: the list of leaders, and the course, module and unit
 * tree that a message can refer to. Both go into one TaskParams.PostListHolder, with leaders
 * stored in attachments as FileList entries and courses stored in posts as Course objects. Fields
 * are read with JSONObject's strict getInt and getString, so any missing or mistyped field throws
 * and stops the whole parse. The result is null when there is no response, when the service
 * reports an error, or when result is an empty object.
 */
package app.elearning.tasks;

import static util.JsonUtils.getString;

import android.util.Log;

import model.Course;
import model.Course2;
import model.CourseUnit;
import model.FileList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Import message data.
 */
public abstract class MessageDataTask extends WebTask {

    @Override
    public Object doInBackground(Object[] params) {
        // Created only once result has content; a later parse error returns the holder partly
        // filled.
        TaskParams.PostListHolder message = null;

        StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                .append("?data[method]=JsonPregledPoruka.getDataForMessage&data[licence][]=&data[licence][]=")
                .append(getSessionKey())
                .append("&data[id][]=")
                .append(nextRequestId())
                .append("&data[params][]=");

        String json = fetchResponseBody(sb.toString());
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                if (root.isNull("result")) {
                    errorMessage = getString(root, "error");
                } else {
                    root = root.getJSONObject("result");
                    // An empty result object is treated as no data and leaves message null; for
                    // example, the reply {"result":{}} returns null.
                    if (root.length() != 0) {
                        message = getInstance().new PostListHolder();

                        // Every leader field is required: a missing ID, Ime or IDKurs throws and
                        // ends the parse with only the leaders read so far.
                        JSONArray array = root.getJSONArray("voditelj");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);

                            FileList user = new FileList();
                            user.id = obj.getInt("ID");
                            user.name = obj.getString("Ime");
                            user.courseId = obj.getInt("IDKurs");

                            message.attachments.add(user);
                        }

                        // kursevi is an object keyed per course, not an array, so its keys are
                        // listed with names() and each value is looked up by key; names() returns
                        // null for an empty object, which skips the loop.
                        JSONObject courses = root.getJSONObject("kursevi");
                        JSONArray coursesKeys = courses.names();
                        if (coursesKeys != null) {
                            for (int i = 0; i < coursesKeys.length(); i++) {
                                JSONObject a = courses.getJSONObject(coursesKeys.getString(i));

                                Course course = new Course();
                                course.id = a.getInt("ID");
                                course.title = a.getString("Ime");

                                // "moduli" is not always an object; treat anything else as no modules
                                JSONObject mod;
                                // a.get throws if moduli is absent altogether, so the key itself
                                // is still required even though its value may be of any type.
                                if (a.get("moduli") instanceof JSONObject) {
                                    mod = a.getJSONObject("moduli");
                                } else {
                                    mod = new JSONObject();
                                }

                                // The empty fallback object has no names, so names() returns null,
                                // which is replaced with an empty array to run the loop zero
                                // times.
                                JSONArray modules = mod.names();
                                if (modules == null) {
                                    modules = new JSONArray();
                                }

                                for (int j = 0; j < modules.length(); j++) {
                                    JSONObject c = mod.getJSONObject(modules.getString(j));

                                    Course2 module = new Course2();
                                    module.id = c.getInt("ID");
                                    module.name = c.getString("ImeModula");

                                    // jedinice, unlike kursevi and moduli, is an array, and every
                                    // module must have it.
                                    JSONArray units = c.getJSONArray("jedinice");
                                    for (int k = 0; k < units.length(); k++) {
                                        JSONObject p = units.getJSONObject(k);

                                        CourseUnit unit = new CourseUnit();
                                        unit.id = p.getInt("ID");
                                        unit.name = p.getString("ImeJedinice");

                                        module.units.add(unit);
                                    }

                                    course.modules.add(module);
                                }
                                // A course is added only after all its modules, so an exception
                                // partway through drops that course but keeps the earlier ones.
                                message.posts.add(course);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e("DlsGetDataForMessageTas", "doInBackground: ", e);
            }
        }
        return message;
    }
}
