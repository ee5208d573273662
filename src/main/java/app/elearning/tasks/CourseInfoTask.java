/*
 * Fetches the module breakdown of one course from the RPC service and turns it into a list of
 * Course2 modules, each filled with its units, tests, open assignments and open tasks.
 * doInBackground builds the request URL from the session key, a request id and the course's
 * courseInfoId, then walks the result array once, building one module per element. The course's
 * detailedTests and hideUnits flags decide which parts of each element are read and which test
 * fields are kept. Any JSONException stops parsing, and the modules collected up to that point are
 * returned, so the list may be partial but is never null.
 */
package app.elearning.tasks;

import static util.JsonUtils.getInt;
import static util.JsonUtils.getString;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import entity.Assignment;
import model.Course;
import model.Course2;
import r3.CourseTest;
import model.CourseUnit;
import model.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download course info data.
 */
public abstract class CourseInfoTask extends WebTask {
    public static final String TAG = CourseInfoTask.class.getSimpleName();

    /**
     * params must be a Course[]; only element 0 is read, and its courseInfoId is the only value
     * sent in data[params].
     */
    @Override
    public Object doInBackground(Object[] params) {
        // Returned as is on every path: an empty list means there was no response or the parse
        // failed before the first module was added.
        List<Course2> courses = new ArrayList<>();

        Course course = ((Course[]) params)[0];
        try {
            // The licence parameter is sent as a two-slot array whose first slot is empty and
            // whose second holds the session key; id and params are one-slot arrays written in the
            // same query style.
            StringBuilder sb = new StringBuilder("https://www.school.example/dl/service/RPCHandler.php")
                    .append("?data[method]=JsonPregledKursa.getCoursInfo&data[licence][]=&data[licence][]=")
                    .append(getSessionKey())
                    .append("&data[id][]=")
                    .append(nextRequestId())
                    .append("&data[params][]=")
                    .append(course.courseInfoId);

            // A null body skips parsing entirely and yields the empty list.
            String json = fetchResponseBody(sb.toString());
            if (json != null) {
                JSONObject o = new JSONObject(json);
                // getJSONArray throws JSONException when result is missing or is not an array, so
                // an error reply ends in the catch below with an empty list and no errorMessage
                // set.
                JSONArray root = o.getJSONArray("result");
                if (root != null) {
                    for (int i = 0; i < root.length(); i++) {
                        JSONObject obj = root.getJSONObject(i);

                        Course2 module = new Course2();
                        module.id = getInt(obj, "ID");
                        module.name = getString(obj, "Naziv");
                        module.description = getString(obj, "Opis");
                        module.hasRepo = obj.optBoolean("hasRepo");

                        // Units are read only when both flags are false; for example,
                        // detailedTests=false with hideUnits=true leaves module.units empty.
                        if (!course.detailedTests && !course.hideUnits) {
                            // A missing jediniceModula key throws and aborts the whole parse,
                            // keeping only the modules added before this one.
                            JSONArray jedinice = obj.getJSONArray("jediniceModula");
                            if (jedinice != null) {
                                for (int j = 0; j < jedinice.length(); j++) {
                                    JSONObject unit = jedinice.getJSONObject(j);
                                    CourseUnit lessons = new CourseUnit();

                                    lessons.id = getInt(unit, "jedinicaID");
                                    lessons.name = getString(unit, "jedinicaNaziv");
                                    lessons.openCount = getInt(unit, "jedinicaBrojOtvaranja");

                                    module.units.add(lessons);
                                }
                            }
                        }

                        // Unlike jediniceModula, test is read for every module, so the key must be
                        // present whatever the flags are.
                        JSONArray test = obj.getJSONArray("test");
                        if (test != null) {
                            for (int j = 0; j < test.length(); j++) {
                                JSONObject obj2 = test.getJSONObject(j);
                                CourseTest kt = new CourseTest();

                                // The detailed branch keeps ids and the opened and finished
                                // counters, while the short branch keeps earned points instead, so
                                // which CourseTest fields are set depends on course.detailedTests.
                                if (course.detailedTests) {
                                    kt.id = getInt(obj2, "id");
                                    kt.testType = getInt(obj2, "vrstaTesta");
                                    kt.name = getString(obj2, "naziv");
                                    kt.historyId = getInt(obj2, "IDIstorijaTestoviModul");
                                    kt.link = getString(obj2, "link");
                                    kt.ikstId = getInt(obj2, "IDIKST");
                                    kt.opened = getInt(obj2, "otvaran");
                                    kt.finished = getInt(obj2, "zavrsen");
                                } else {
                                    kt.name = getString(obj2, "naziv");
                                    kt.historyId = getInt(obj2, "IDIstorijaTestoviModul");
                                    kt.link = getString(obj2, "link");
                                    kt.testType = getInt(obj2, "vrstaTesta");
                                    kt.earnedPoints = getInt(obj2, "osvojeno");
                                }
                                kt.selected = false;
                                module.tests.add(kt);
                            }
                        }

                        JSONArray assignments = obj.getJSONArray("assignment");
                        if (assignments == null) {
                            assignments = new JSONArray();
                        }

                        for (int j = 0; j < assignments.length(); j++) {
                            JSONObject assignment = assignments.getJSONObject(j);

                            Assignment ass = new Assignment();
                            ass.id = assignment.optInt("IDIstorijaAssignment");
                            ass.name = assignment.optString("naziv");
                            ass.status = assignment.optInt("status");
                            assignment.optBoolean("jePrihvacen");

                            // Only assignments with status 0 reach the module; for example,
                            // entries with statuses 0, 2 and 0 leave two assignments.
                            if (ass.status == 0) {
                                module.assignments.add(ass);
                            }
                        }

                        JSONArray tasks = obj.getJSONArray("task");
                        if (tasks == null) {
                            tasks = new JSONArray();
                        }

                        for (int j = 0; j < tasks.length(); j++) {
                            JSONObject member = tasks.getJSONObject(j);

                            Task task = new Task();
                            task.historyId = member.optInt("IDIStorijaTask");
                            task.name = member.optString("naziv");

                            // Tasks follow the same status-0 rule as assignments, but the status
                            // is read straight from the JSON and not stored on the Task.
                            if (member.optInt("status") == 0) {
                                module.tasks.add(task);
                            }
                        }

                        // The module is added only after all four sections are parsed, so a throw
                        // inside any section drops this module entirely.
                        courses.add(module);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and the caller receives the list built so far with
            // no error flag set.
            Log.e(TAG, "doInBackground: ", e);
        }
        return courses;
    }
}
