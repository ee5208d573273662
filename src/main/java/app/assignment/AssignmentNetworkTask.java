/*
 * Runs one of three background jobs chosen by kind. Kind 0 sends an assignment answer and posts
 * the result to AssignmentViewModel.assignmentStateLiveData. Kind 1 loads a user's course info,
 * parses the JSON reply into a list of Course2 modules with units, tests, open assignments and
 * open tasks, and posts the list to CourseDetailsViewModel.coursesData. Any other kind calls
 * resetEntry and then applyEntry on a CourseSectionViewModel. The network branches call execute(),
 * which blocks the thread running the task, and hand their results over with postValue.
 */
package app.assignment;

import android.util.Log;

import api.ApiEnvelope;

import courses.detail.CourseDetailsRepository;
import courses.detail.CourseDetailsViewModel;

import entity.Assignment;
import model.Course;
import model.Course2;
import r3.CourseTest;
import model.CourseUnit;
import model.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import resource.Resource;

import retrofit2.Response;

import section.CourseSectionViewModel;

import util.JsonUtils;

public final class AssignmentNetworkTask implements Runnable {
    /**
     * Chooses the branch in run. owner, itemId and payload are cast to the types that branch
     * expects, so a mismatched combination fails with a ClassCastException when run executes, not
     * when the task is built.
     */
    public final int kind;
    public final Object owner;
    public final int itemId;
    public final Object payload;

    // kind 0 sends an assignment answer, kind 1 loads course info, any other kind updates a section entry
    public AssignmentNetworkTask(Object owner, Object payload, int itemId, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.itemId = itemId;
    }

    /**
     * Fixes kind to 1, so the course-info branch always gets a CourseDetailsViewModel owner and a
     * Course payload.
     */
    public AssignmentNetworkTask(CourseDetailsViewModel courseDetailsViewModel, int idKorisnik, Course course) {
        kind = 1;
        owner = courseDetailsViewModel;
        itemId = idKorisnik;
        payload = course;
    }

    @Override
    public void run() {
        // Network failures inside execute() are posted as Resource.Error. Anything thrown later,
        // except a null body or the IOException from ResponseBody.string(), which are posted as
        // Resource.Error too, leaves run unchecked and nothing is posted.
        try {
            switch (kind) {
                case 0: {
                    AssignmentViewModel viewModel = (AssignmentViewModel) owner;
                    String txtContent = (String) payload;
                    int idIstorijeAssignment = itemId;
                    Response<ApiEnvelope<Assignment>> response;
                    Resource resource;
                    try {
                        // execute() blocks until the server answers. The service name, an empty
                        // string, the licence and the constant 1 go before the answer text and the
                        // history id.
                        response = viewModel.repository.apiClient.getApi()
                                .assignmentSendTask("AssignmentServis.posaljiAssignment", "",
                                        viewModel.repository.apiClient.getLicence(), 1, txtContent, idIstorijeAssignment)
                                .execute();
                    } catch (Throwable e) {
                        resource = new Resource.Error(e);
                        viewModel.assignmentStateLiveData.postValue(resource);
                        return;
                    }
                    ApiEnvelope<Assignment> assignmentApiEnvelope = response.body();
                    Assignment assignment = null;
                    if (assignmentApiEnvelope != null) {
                        assignment = assignmentApiEnvelope.data;
                    }
                    if (assignment == null) {
                        // An unsuccessful reply has no parsed body, so its status code becomes the
                        // message; for example, a 500 reply yields an IOException reading "HTTP
                        // 500".
                        viewModel.assignmentStateLiveData.postValue(new Resource.Error(new IOException("HTTP " + response.code())));
                        return;
                    }
                    // A null body or null data is posted above, so observers see Success or Error
                    // for that send.
                    Objects.requireNonNull(assignment);
                    resource = new Resource.Success<>(assignment);
                    viewModel.assignmentStateLiveData.postValue(resource);
                    break;
                }
                case 1: {
                    CourseDetailsViewModel courseDetailsViewModel = (CourseDetailsViewModel) owner;
                    int idKorisnik = itemId;
                    Course course = (Course) payload;
                    Response<ResponseBody> getCourseInfo;
                    Resource resource;
                    try {
                        // Only the user id is sent. The Course payload is not passed to the call;
                        // it only steers which fields are parsed below.
                        getCourseInfo = courseDetailsViewModel.repository.apiClient.getApi()
                                .getCourseInfo("JsonPregledKursa.getCoursInfo", "",
                                        courseDetailsViewModel.repository.apiClient.getLicence(), 1, idKorisnik)
                                .execute();
                    } catch (Throwable e) {
                        resource = new Resource.Error(e);
                        courseDetailsViewModel.coursesData.postValue(resource);
                        return;
                    }
                    if (getCourseInfo.body() == null) {
                        courseDetailsViewModel.coursesData.postValue(new Resource.Error(new IOException("HTTP " + getCourseInfo.code())));
                        return;
                    }
                    // A null body is posted above as an Error, not as an empty Success.
                    ArrayList<Course2> korisnikCourses = new ArrayList<>();
                    ResponseBody responseBody = getCourseInfo.body();
                    if (responseBody != null) {
                        try {
                            String courseResponse = responseBody.string();
                            JSONObject responseCourseInfo = new JSONObject(courseResponse);
                            // getJSONArray throws JSONException if result is missing or is not an
                            // array, which ends in the Error branch below; an empty array yields
                            // an empty Success.
                            JSONArray courseArray = responseCourseInfo.getJSONArray("result");
                            int courseArrayLength = courseArray.length();
                            for (int i = 0; i < courseArrayLength; i++) {
                                JSONObject courseJson = courseArray.getJSONObject(i);
                                Course2 courseModule = new Course2();
                                courseModule.id = JsonUtils.getInt(courseJson, "ID");
                                courseModule.name = JsonUtils.getString(courseJson, "Naziv");
                                courseModule.description = JsonUtils.getString(courseJson, "Opis");
                                courseModule.hasRepo = courseJson.optBoolean("hasRepo");
                                // Units are read only when neither detailedTests nor hideUnits is
                                // set. Otherwise no units are added and jediniceModula need not be
                                // present.
                                if (!course.detailedTests && !course.hideUnits) {
                                    JSONArray jedUnits = courseJson.getJSONArray("jediniceModula");
                                    int unitCount = jedUnits.length();
                                    for (int j = 0; j < unitCount; j++) {
                                        JSONObject unit = jedUnits.getJSONObject(j);
                                        CourseUnit jediniceKursa = new CourseUnit();
                                        jediniceKursa.id = JsonUtils.getInt(unit, "jedinicaID");
                                        jediniceKursa.name = JsonUtils.getString(unit, "jedinicaNaziv");
                                        jediniceKursa.openCount = JsonUtils.getInt(unit, "jedinicaBrojOtvaranja");
                                        courseModule.units.add(jediniceKursa);
                                    }
                                }
                                JSONArray jsonTestovi = courseJson.getJSONArray("test");
                                int count = jsonTestovi.length();
                                for (int t = 0; t < count; t++) {
                                    JSONObject jsonTest = jsonTestovi.getJSONObject(t);
                                    CourseTest fragment3Item = new CourseTest();
                                    // detailedTests selects the richer field set, which adds id,
                                    // ikstId and the opened and finished values. The plain set
                                    // reads earnedPoints instead and leaves those fields unset
                                    // here.
                                    if (course.detailedTests) {
                                        fragment3Item.id = JsonUtils.getInt(jsonTest, "id");
                                        fragment3Item.testType = JsonUtils.getInt(jsonTest, "vrstaTesta");
                                        fragment3Item.name = JsonUtils.getString(jsonTest, "naziv");
                                        fragment3Item.historyId = JsonUtils.getInt(jsonTest, "IDIstorijaTestoviModul");
                                        fragment3Item.link = JsonUtils.getString(jsonTest, "link");
                                        fragment3Item.ikstId = JsonUtils.getInt(jsonTest, "IDIKST");
                                        fragment3Item.opened = JsonUtils.getInt(jsonTest, "otvaran");
                                        fragment3Item.finished = JsonUtils.getInt(jsonTest, "zavrsen");
                                    } else {
                                        fragment3Item.name = JsonUtils.getString(jsonTest, "naziv");
                                        fragment3Item.historyId = JsonUtils.getInt(jsonTest, "IDIstorijaTestoviModul");
                                        fragment3Item.link = JsonUtils.getString(jsonTest, "link");
                                        fragment3Item.testType = JsonUtils.getInt(jsonTest, "vrstaTesta");
                                        fragment3Item.earnedPoints = JsonUtils.getInt(jsonTest, "osvojeno");
                                    }
                                    fragment3Item.selected = false;
                                    courseModule.tests.add(fragment3Item);
                                }
                                JSONArray jsonAssignments = courseJson.getJSONArray("assignment");
                                int assignmentCount = jsonAssignments.length();
                                for (int a = 0; a < assignmentCount; a++) {
                                    JSONObject jsonAssignment = jsonAssignments.getJSONObject(a);
                                    Assignment assignment = new Assignment();
                                    assignment.id = jsonAssignment.optInt("IDIstorijaAssignment");
                                    assignment.name = jsonAssignment.optString("naziv");
                                    assignment.status = jsonAssignment.optInt("status");
                                    jsonAssignment.optBoolean("jePrihvacen");
                                    // Only status 0 entries are kept. Because optInt falls back to
                                    // 0, an entry with no status field is kept too, while an entry
                                    // with status 1 is dropped.
                                    if (assignment.status == 0) {
                                        courseModule.assignments.add(assignment);
                                    }
                                }
                                JSONArray jsonTasks = courseJson.getJSONArray("task");
                                int taskCount = jsonTasks.length();
                                for (int tIndex = 0; tIndex < taskCount; tIndex++) {
                                    JSONObject jsonTask = jsonTasks.getJSONObject(tIndex);
                                    Task task = new Task();
                                    task.historyId = jsonTask.optInt("IDIStorijaTask");
                                    task.name = jsonTask.optString("naziv");
                                    // Tasks follow the same rule as assignments: a status of 0, or
                                    // no status, keeps the task.
                                    if (jsonTask.optInt("status") == 0) {
                                        courseModule.tasks.add(task);
                                    }
                                }
                                korisnikCourses.add(courseModule);
                            }
                        } catch (JSONException | IOException e) {
                            // Logs under the repository's tag before posting, so a parse failure
                            // shows in logcat as well as in coursesData.
                            Log.e(CourseDetailsRepository.TAG, "doInBackground: ", e);
                            courseDetailsViewModel.coursesData.postValue(new Resource.Error(e));
                            return;
                        }
                    }
                    resource = new Resource.Success<>(korisnikCourses);
                    courseDetailsViewModel.coursesData.postValue(resource);
                    break;
                }
                default: {
                    CourseSectionViewModel.Section sekcija = (CourseSectionViewModel.Section) owner;
                    CourseSectionViewModel sekcijaViewModel = (CourseSectionViewModel) payload;
                    int idAsignmenta = itemId;
                    // Both calls act on the same first and second pair of the section, reset
                    // before apply. The id reaches only applyEntry.
                    sekcijaViewModel.resetEntry(sekcija.first, sekcija.second);
                    sekcijaViewModel.applyEntry(sekcija.first, sekcija.second, idAsignmenta);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Throwables from the casts, the JsonUtils reads or postValue pass through sneakyThrow
            // unchanged, so run needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as the IOException of ResponseBody.string() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
