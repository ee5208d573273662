/*
 * Drives the course screen through the app's own steps after signing in, and checks what it shows
 * against the server's data. Each test opens the first course with openCourse. It then reads the
 * screen text that app.step returns, inspects the top activity directly, or reads the server's
 * stored data back to confirm a change. failing marks chosen server calls as errors and must run
 * before openCourse, since opening the course already makes the module call.
 */
package com.selmetec.dls.features.coursedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.internetacademy.R;

import java.util.Map;

import org.junit.Test;

import ui.WordDescriptionDialog;

/** The course screen: modules with their units, tests, assignments and tasks, the wall, live classes, repositories, a unit. */
public class CourseDetailsTest extends AppTest {
    /**
     * Signs in as the student, opens the drawer with the home button, picks the courses entry and
     * opens the first course; the returned text is what that last step shows.
     */
    private String openCourse() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_courses");
        return app.step("item recyclerView 0");
    }

    @Test
    public void theCourseScreenListsModulesWithTheirUnitsTestsAssignmentsAndTasks() throws Exception {
        String screen = openCourse();
        assertTrue(screen, screen.contains("CourseDetailsActivity  \"Web Development Basics\""));
        assertTrue(screen, screen.contains("row 0: HTML\n") && screen.contains("row 1: Unit: Elements and attributes")
                && screen.contains("row 3: Test: HTML basics test") && screen.contains("row 4: Assignment: Personal web page"));
        CourseDetailsActivity activity = (CourseDetailsActivity) app.top();
        // Row 9 is read from the list adapter's own data rather than from the screen text; the
        // adapter item is the row's text.
        assertEquals("Task: Read the CSS chapter", activity.listView.getAdapter().getItem(9));
    }

    @Test
    public void serverErrorsOnTheModulesWallAndLiveClassesAreShownAsErrors() throws Exception {
        String error = "toast \"Check your internet connection and try again.\"";
        // Marks the modules, wall and live-class calls as failing before the course opens, so each
        // of the three parts is expected to show the same connection toast.
        failing(true, "JsonPregledKursa.getCoursInfo", "WallServis.getPostsByKursId", "LiveClassServis.getArchivedLiveClasses");
        assertTrue(openCourse().contains(error));
        assertTrue(app.step("click \"Wall\"").contains(error));
        assertTrue(app.step("click \"Live classes\"").contains(error));
        // Going back leaves the course, so picking the first course again below loads its parts
        // anew with the changed marking.
        app.step("back");
        failing(false, "WallServis.getPostsByKursId");
        app.step("item recyclerView 0");
        assertTrue(app.step("click \"Wall\"").contains(error));
    }

    @Test
    public void theWallLiveClassAndRepositoryPartsShowTheirItems() throws Exception {
        openCourse();
        String screen = app.step("click \"Wall\"");
        assertTrue(screen, screen.contains("row 0: Milan Nikolic: Here is the box model diagram we discussed. [Box model diagram]")
                && screen.contains("Welcome to the course wall! Ask your questions here. (1 replies)"));
        // Opening the first wall row leads to the thread-list activity, titled with the course's
        // name.
        assertTrue(app.step("item courseDetailsListView 0").contains("EduWallThreadListActivity  \"Web Development Basics\""));
        app.step("back");
        screen = app.step("click \"Live classes\"");
        assertTrue(screen, screen.contains("row 0: Web Development Basics: HTML forms"));
        app.step("item courseDetailsListView 0");
        // The video activity's player holds the recording as its first media item, and its URI
        // must be the live class's file.
        assertEquals("https://www.portal.example/files/live/wdb-html-forms.mp4",
                ((VideoActivity) app.top()).player.getMediaItemAt(0).localConfiguration.uri.toString());
        app.step("back");
        screen = app.step("click \"Repositories\"");
        assertTrue(screen, screen.contains("row 0: HTML reference"));
    }

    @Test
    public void aUnitOpensIsMarkedViewedAndItsLinksOpenInTheWordDialog() throws Exception {
        openCourse();
        String screen = app.step("item courseDetailsListView 1");
        assertTrue(screen, screen.contains("UnitViewActivity  \"Elements and attributes\"")
                && screen.contains("unitStatsTextView  MaterialTextView  \"Opened 4 times, reading time 15 min\""));
        // Walks the server's stored courses down to the first module's first unit, the one opened
        // above, to confirm that opening it set viewed on the server's side.
        JsonObject unit = server.data("courses").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("modules").get(0)
                .getAsJsonObject().getAsJsonArray("units").get(0).getAsJsonObject();
        assertTrue(unit.get("viewed").getAsBoolean());
        WebView page = app.top().findViewById(R.id.unitWebView);
        // Robolectric's shadow records the last loadDataWithBaseURL call, which is how the unit's
        // HTML reaches the WebView.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>"));
        // Calls the WebView client's link handler directly with a minimal GET request for a
        // glossary link, as a tap on a link in the page would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.portal.example/glossary/attribute"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        });
        // The wait step lets pending work run before the dialog is looked up.
        app.step("wait");
        // The dialog must be showing and also be registered under the WordDescriptionDialog tag in
        // the activity's fragment manager.
        assertTrue(app.dialog() != null && ((androidx.appcompat.app.AppCompatActivity) app.top()).getSupportFragmentManager()
                .findFragmentByTag("WordDescriptionDialog") instanceof WordDescriptionDialog);
    }
}
