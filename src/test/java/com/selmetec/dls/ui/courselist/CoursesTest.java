/*
 * Drives the app's course list end to end: each test logs in, opens the courses screen from the
 * drawer, then feeds text commands to app.step, which each return the resulting screen as text.
 * Assertions search that text for row labels, toasts and dialog messages. Where an action should
 * reach the server, course() or server.data reads the fake server's stored records to confirm the
 * change. failing() makes chosen server calls fail, so error paths can be checked the same way.
 */
package com.selmetec.dls.ui.courselist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.internetacademy.R;

import java.time.LocalDate;

import org.junit.Test;

/** The course list: its tabs, the details dialog, pause, activate, extend and the certificate request. */
public class CoursesTest extends AppTest {
    /**
     * Returns the screen text after the drawer's courses entry is picked; as the first test shows,
     * it starts on the tab listing Web Development Basics and Databases.
     */
    private String openCourses(String user, String password) throws Exception {
        app.login(user, password);
        app.step("menu android:home");
        return app.step("menu drawer_main_courses");
    }

    /**
     * Scans the fake server's "courses" array for the given id, so a test can see what the app's
     * request changed there. A missing id fails the test with an AssertionError instead of
     * returning null.
     */
    private JsonObject course(int id) {
        for (JsonElement e : server.data("courses").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no course " + id);
    }

    /** Clicks a view of row N in the shown tab's list. */
    private String clickInRow(int row, int viewId) throws Exception {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // must be on screen or this throws a NullPointerException. The "wait" step then lets the
        // click's effects settle and returns the new screen.
        RecyclerView list = (RecyclerView) app.find("recyclerView");
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
        return app.step("wait");
    }

    @Test
    public void tabsListTheSeededCoursesByState() throws Exception {
        String screen = openCourses("student", "student123");
        assertTrue(screen, screen.contains("row 0: Web Development Basics") && screen.contains("row 1: Databases"));
        // The expected start date is built with the day helper in the dd.MM.yyyy form the row
        // displays.
        assertTrue(app.step("click \"Pending\"").contains("row 0: Python Programming | Starts on " + day("2027-02-01", "dd.MM.yyyy")));
        screen = app.step("click \"Paused\"");
        assertTrue(screen, screen.contains("row 0: English B2 | 12 days of pause left") && screen.contains("row 1: Graphic Design"));
        screen = app.step("click \"Other\"");
        assertTrue(screen, screen.contains("row 0: Project Management | Completed") && screen.contains("row 1: Marketing Basics"));
    }

    @Test
    public void detailsButtonShowsTheCourseText() throws Exception {
        openCourses("student", "student123");
        String screen = app.step("click detailsImageButton");
        assertTrue(screen, screen.contains("descriptionTextView  HtmlTextView  \"HTML, CSS and the basics of building a web page."));
        assertTrue(screen, screen.contains("moduleCountTextView  MaterialTextView  \"2\"") && screen.contains("unitCountTextView  MaterialTextView  \"4\""));
    }

    @Test
    public void pausingMovesTheCourseToThePausedTab() throws Exception {
        openCourses("student", "student123");
        // The first optionImageButton belongs to row 0, Web Development Basics, which is course id
        // 1 checked below.
        assertTrue(app.step("click optionImageButton").contains("\"Pause this course? You can activate it again later.\""));
        String screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The course is paused.\"") && screen.contains("row 0: Databases"));
        assertTrue(app.step("click \"Paused\"").contains("row 0: Web Development Basics"));
        assertEquals("paused", course(1).get("state").getAsString());
    }

    @Test
    public void activatingTodayMovesTheCourseBackAndALaterDateKeepsItPaused() throws Exception {
        openCourses("student", "student123");
        app.step("click \"Paused\"");
        app.step("click optionImageButton");
        // Choosing today activates English B2 (id 3) at once, and Graphic Design (id 5) moves up
        // to row 0 of Paused. The second round picks that row with a date ten days ahead, so it
        // must stay paused and stay off the Active tab.
        app.step("date " + LocalDate.now());
        String screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The course activation is saved.\"") && screen.contains("row 0: Graphic Design"));
        assertEquals("active", course(3).get("state").getAsString());
        assertTrue(app.step("click \"Active\"").contains("row 0: English B2"));

        app.step("click \"Paused\"");
        app.step("click optionImageButton");
        app.step("date " + LocalDate.now().plusDays(10));
        app.step("dialog positive");
        assertEquals("paused", course(5).get("state").getAsString());
        assertFalse(app.step("click \"Active\"").contains("Graphic Design"));
    }

    @Test
    public void freeAndPaidExtensionsReachTheServerAndShowTheResult() throws Exception {
        openCourses("student", "student123");
        app.step("click \"Other\"");
        // Row 0 of Other is Project Management (id 4), whose extension is a plain confirm. Once it
        // leaves, Marketing Basics becomes row 0, and its dialog lists paid periods, with 60 days
        // at 35.00 EUR in row 1.
        assertTrue(app.step("click optionImageButton").contains("\"Extend this course?\""));
        String screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The course is extended.\"") && screen.contains("row 0: Marketing Basics"));
        assertEquals("active", course(4).get("state").getAsString());
        assertTrue(app.step("click \"Active\"").contains("row 0: Project Management"));

        app.step("click \"Other\"");
        screen = app.step("click optionImageButton");
        assertTrue(screen, screen.contains("row 1: 60 days (35.00 EUR)"));
        screen = app.step("item extendPeriodListView 1");
        assertTrue(screen, screen.contains("\"Pay 35.00 EUR to extend the course by 60 days.\""));
        screen = app.step("click extendButton");
        assertTrue(screen, screen.contains("toast \"The extension is ordered. It starts once it is paid.\""));
        // A paid extension is only ordered, so the only server effect checked is exactly one
        // stored extension request.
        assertEquals(1, server.data("extensionRequests").getAsJsonArray().size());
    }

    @Test
    public void serverErrorsOnAPaidExtensionAndAnActivationAreShownAndEndTheWait() throws Exception {
        // Both named server calls fail from here on. The activation must leave course 3 paused and
        // remove the ProgressBar. Nothing moves out of Other, so the paid course is still in row 1
        // and is reached with clickInRow.
        failing(true, "ProduzenjeKursevaServis.produziKurs", "PauziranjeKursevaServis.aktivirajKurs");
        openCourses("student", "student123");
        app.step("click \"Paused\"");
        app.step("click optionImageButton");
        app.step("date " + LocalDate.now());
        String screen = app.step("dialog positive");
        assertEquals("paused", course(3).get("state").getAsString());
        assertFalse(screen, screen.contains("ProgressBar"));
        app.step("click \"Other\"");
        clickInRow(1, R.id.optionImageButton);
        app.step("item extendPeriodListView 1");
        assertTrue(app.step("click extendButton").contains("toast \"Check your internet connection and try again.\""));
    }

    @Test
    public void aStudentWhoMayNotExtendSeesTheReason() throws Exception {
        // This account's dialog shows the refusal text, and its extend button must be disabled
        // rather than hidden.
        openCourses("student2", "student234");
        app.step("click \"Other\"");
        String screen = app.step("click optionImageButton");
        assertTrue(screen, screen.contains("\"Extending is not available for your account.\""));
        assertFalse(app.dialog().findViewById(R.id.extendButton).isEnabled());
    }

    @Test
    public void aCertificateRequestIsAnswered() throws Exception {
        openCourses("student", "student123");
        app.step("click \"Other\"");
        // Row 0 of Other is the completed Project Management course; the expected message names it
        // and the account's mail address.
        String screen = clickInRow(0, R.id.requestCertificateButton);
        assertTrue(screen, screen.contains("\"The certificate for Project Management is requested; it will be sent to ana.jovanovic@mail.example.\""));
    }

    @Test
    public void testRowsOpenTheirTestScreensAndATestIsTakenWithTheServersScore() throws Exception {
        openCourses("student", "student123");
        // Items 2 and 3 of the first tab's list are test rows, listed after the two course rows.
        String screen = app.step("item recyclerView 3");
        assertTrue(screen, screen.contains(".CourseTestDetailsActivity  \"Databases final test\"")
                && screen.contains("\"Expected duration: 15 min\"") && screen.contains("\"Not for tablets.\""));
        app.step("back");
        screen = app.step("item recyclerView 2");
        assertTrue(screen, screen.contains(".TestDetailsActivity  \"Web Development entry test\"") && screen.contains("\"Openings: 0 of 2\""));
        app.step("click testStartButton");
        app.step("click \"HTML\"");
        // Choosing "HTML" and finishing must give the full 1 of 1 points.
        assertTrue(app.step("click testFinishButton").contains("\"You scored 1 of 1 points (100%).\""));
        app.step("dialog positive");
        app.step("back");
        app.step("back");
        // The two menu steps reopen the course list, so it is built again from this changed
        // record; item 2 must then leave the screen on CoursesActivity.
        course(8).addProperty("testDate", day("2026-12-01", "yyyy-MM-dd 10:00:00")); // passed: the row no longer opens
        app.step("menu android:home");
        app.step("menu drawer_main_courses");
        assertTrue(app.step("item recyclerView 2").contains(".CoursesActivity"));
    }
}
