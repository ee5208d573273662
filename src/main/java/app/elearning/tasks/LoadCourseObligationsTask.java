/*
 * Downloads the user's dated course obligations from the portal and flattens them into CourseEntry
 * objects, one per assignment, task or test found. The result object is keyed by Unix-second
 * timestamps, each holding a kursevi map of course ids, and an extra entry under the empty key
 * carries course names. A first pass over the key names builds a course-id-to-name map from that
 * entry. A second pass walks the timestamp keys, skips old ones and creates entries named through
 * that map. A JSONException ends parsing with whatever was collected so far.
 */
package app.elearning.tasks;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import course.CourseEntry;

import util.JsonUtils;

import util.DateFormatter;

public abstract class LoadCourseObligationsTask extends WebTask {
    public static final String TAG = LoadCourseObligationsTask.class.getSimpleName();

    @Override
    public Object doInBackground(Object[] params) {
        // Returned in every path, so callers get an empty list, not null, on failure.
        List<CourseEntry> result = new ArrayList<>();
        StringBuilder sb = new StringBuilder("https://www.portal.example/dl/service/RPCHandler.php");
        sb.append("?data[method]=ObavezeServis.getKorisnikObaveze");
        sb.append("&data[licence][]=");
        sb.append("&data[licence][]=");
        sb.append(getSessionKey());
        sb.append("&data[id][]=");
        sb.append(nextRequestId());
        sb.append("&data[params][datum][mon]=");
        sb.append("&data[params][datum][year]=");
        String url = sb.toString();
        String response = fetchResponseBody(url);

        if (response != null) {
            try {
                JSONObject object = new JSONObject(response).getJSONObject("result");
                // An empty result object skips all parsing and returns the empty list.
                if (object.length() != 0) {
                    long timestamp;
                    long time;
                    String courseName;
                    String key;
                    String key1;
                    JSONObject fakeObject;
                    JSONObject obj1;
                    JSONObject entryObject;
                    JSONArray array;
                    JSONArray array1;
                    // Stays null when no empty-key entry exists; every course name then falls back
                    // to the per-course NazivKursa field.
                    HashMap<String, String> fakeMap = null;
                    // names() returns null for an object with no keys, which is why every names()
                    // result below is null-checked.
                    JSONArray data = object.names();
                    if (data != null) {
                        // First pass: looks only for the empty key and stops at it, so the name
                        // map is built at most once.
                        for (int i = 0; i < data.length(); i++) {
                            if (data.getString(i).length() == 0) {
                                // fake object with course names
                                fakeObject = object.getJSONObject("");
                                fakeMap = new HashMap<>();

                                obj1 = fakeObject.getJSONObject("kursevi");
                                array = obj1.names();
                                if (array != null) {
                                    for (int j = 0; j < array.length(); j++) {
                                        key = array.getString(j);
                                        // Maps course id to name; for example kursevi {"12":
                                        // {"NazivKursa": "Math"}} gives 12 -> Math.
                                        fakeMap.put(key, obj1.getJSONObject(key).getString("NazivKursa"));
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Runs after the name pass so fakeMap is complete even when the empty key
                    // comes after some timestamp keys in iteration order.
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            key = data.getString(i);
                            if (!key.isEmpty()) {
                                // Non-empty keys must be decimal Unix seconds for parseLong to
                                // succeed.
                                time = Long.parseLong(key);
                                // not older than 2016-01-01 00:00:00 UTC
                                if (time >= 1451606400L) {
                                    obj1 = object.getJSONObject(key);
                                    obj1 = obj1.getJSONObject("kursevi");
                                    array1 = obj1.names();
                                    if (array1 != null) {
                                        for (int j = 0; j < array1.length(); j++) {
                                            key1 = array1.getString(j);
                                            fakeObject = obj1.getJSONObject(key1);
                                            if (fakeMap != null) {
                                                // A course id missing from the map gives null, which
                                                // falls through to the per-course name below just
                                                // like an empty name.
                                                courseName = fakeMap.get(key1);
                                            } else {
                                                courseName = "";
                                            }
                                            if (courseName == null || courseName.length() == 0) {
                                                // try to get name from json object
                                                courseName = JsonUtils.optString(fakeObject, "NazivKursa", "");
                                            }
                                            // Keys are in seconds and the timestamp is scaled to
                                            // milliseconds before formatting and storing; for
                                            // example, key 1451606400 becomes 1451606400000.
                                            timestamp = Long.parseLong(key) * 1000;
                                            // The formatted date is computed once per course and
                                            // shared by every entry created for that course and
                                            // date.
                                            String date = DateFormatter.format("yyyy-MM-dd HH:mm", timestamp);

                                            // The three kinds are checked independently, so one
                                            // course on one date can yield up to three entries;
                                            // only the first element of each array becomes an
                                            // entry.
                                            if (fakeObject.has("assignment")) {
                                                array = fakeObject.getJSONArray("assignment");
                                                if (array.length() > 0) {
                                                    entryObject = array.getJSONObject(0);
                                                    CourseEntry entry = new CourseEntry(key1, courseName, timestamp, date);
                                                    entry.title = JsonUtils.getString(entryObject, "naziv");
                                                    entry.assignmentId = JsonUtils.getInt(entryObject, "IDIstorijaAssigment");
                                                    // entryType 1 marks an assignment, 2 a task and 3 a
                                                    // test; each kind fills its own title and id fields
                                                    // on CourseEntry.
                                                    entry.entryType = 1;
                                                    result.add(entry);
                                                }
                                            }
                                            if (fakeObject.has("task")) {
                                                array = fakeObject.getJSONArray("task");
                                                if (array.length() > 0) {
                                                    entryObject = array.getJSONObject(0);
                                                    CourseEntry entry = new CourseEntry(key1, courseName, timestamp, date);
                                                    entry.taskTitle = JsonUtils.getString(entryObject, "naziv");
                                                    entry.taskId = JsonUtils.getInt(entryObject, "IDIstorijaTask");
                                                    entry.entryType = 2;
                                                    result.add(entry);
                                                }
                                            }
                                            if (fakeObject.has("test")) {
                                                array = fakeObject.getJSONArray("test");
                                                if (array.length() > 0) {
                                                    entryObject = array.getJSONObject(0);
                                                    CourseEntry entry = new CourseEntry(key1, courseName, timestamp, date);
                                                    entry.testTitle = JsonUtils.getString(entryObject, "naziv");
                                                    entry.testId = JsonUtils.getInt(entryObject, "IDIstorijaTest");
                                                    entry.entryType = 3;
                                                    result.add(entry);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Entries added before the error stay in the returned list.
                Log.e(TAG, "doInBackground: ", e);
            }
        }

        return result;
    }
}
