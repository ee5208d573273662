/*
 * Drives the app through the AppTest harness and checks its behaviour. Each test logs in as the
 * student and moves through menus and lists with app.step, whose returned screen text is checked
 * with contains. Server-side results are then read from the stub server's stored JSON. The helpers
 * open a module's task list, find an obligation by its history id, and put a file where the upload
 * screen lists it. The assignment tests reach obligation 1002 through module 0, row 1, and the
 * task test reaches 1004 through module 5, row 1. Those ids and rows must change together with the
 * stub data.
 */
package com.selmetec.dls.features.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.test.TestDetailsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Assignments, tasks (answer, file upload and delete), a module's task list, remaining obligations and guides. */
public class TasksTest extends AppTest {
    /** Opens the first course's module N (0 = HTML, 5 = CSS) in its task list. */
    private String openModule(int row) throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_courses");
        app.step("item recyclerView 0");
        // Only the last step's screen is returned, so callers see the module's task list right
        // after it opens.
        return app.step("item courseDetailsListView " + row);
    }

    /**
     * Reads the server's live obligations array, so it reflects whatever the app has saved or
     * submitted so far in the test.
     */
    private JsonObject obligation(int historyId) {
        for (JsonElement e : server.data("obligations").getAsJsonArray()) {
            if (e.getAsJsonObject().get("historyId").getAsInt() == historyId) return e.getAsJsonObject();
        }
        // An unknown id fails the test here instead of returning null, so callers can chain
        // get(...) directly.
        throw new AssertionError("no obligation " + historyId);
    }

    /** Puts a file into the device's Downloads folder, where the upload screen lists it. */
    private void download(String name, String text) throws Exception {
        // The temp name only ends with the wanted name, so the file is renamed below to get the
        // exact name the list row shows, such as "mypage.html".
        File file = File.createTempFile("upload", name);
        Files.write(file.toPath(), text.getBytes());
        File named = new File(file.getParentFile(), name);
        file.renameTo(named);
        // Hands the final path to the harness, so the upload screen offers it as row 0 of
        // fileListView.
        app.step("file " + named.getPath());
    }

    @Test
    public void theModuleListShowsItsRowsAndOpensItsTest() throws Exception {
        String screen = openModule(0);
        assertTrue(screen, screen.contains("row 0: Test: HTML basics test") && screen.contains("row 1: Assignment: Personal web page"));
        // Row 0 is the test, so the tap must open the test details screen and pass the module
        // along as an extra.
        app.step("item allTasksListView 0");
        assertEquals(TestDetailsActivity.class, app.top().getClass());
        assertTrue(app.top().getIntent().hasExtra("module"));
    }

    @Test
    public void anAssignmentIsSavedGetsAFileUploadedAndDeletedAndIsSubmitted() throws Exception {
        openModule(0);
        String screen = app.step("item allTasksListView 1");
        assertTrue(screen, screen.contains("\"Build a personal web page with a heading"));
        app.step("type assignmentAnswerEditText My page is online.");
        // The save is also checked on the server: the answer must be stored on obligation 1002.
        assertTrue(app.step("click assignmentSaveButton").contains("toast \"Saved\""));
        assertEquals("My page is online.", obligation(1002).get("answer").getAsString());
        download("mypage.html", "<h1>Ana</h1>");
        app.step("click assignmentUploadButton");
        // Picking row 0 of the file list uploads it, and the assignment's file list then shows it
        // as its first row.
        screen = app.step("item fileListView 0");
        assertTrue(screen, screen.contains("toast \"The file is uploaded.\"") && screen.contains("row 0: mypage.html"));
        // Tapping the uploaded file asks for confirmation, and only the positive button deletes
        // it.
        app.step("item assignmentFilesListView 0");
        screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The file is deleted.\"") && !screen.contains("row 0: mypage.html"));
        screen = app.step("click assignmentSubmitButton");
        // The first "Submitted" is the toast and the second is the screen's status text.
        assertTrue(screen, screen.contains("toast \"Submitted\"") && screen.contains("\"Submitted\""));
        assertTrue(obligation(1002).get("done").getAsBoolean());
    }

    @Test
    public void serverErrorsOnAnAssignmentsSaveUploadDeleteAndSubmitAreShown() throws Exception {
        String error = "toast \"Check your internet connection and try again.\"";
        openModule(0);
        app.step("item allTasksListView 1");
        // The upload is done before the failures are switched on, so there is a file row to try
        // deleting later.
        download("mypage.html", "<h1>Ana</h1>");
        app.step("click assignmentUploadButton");
        app.step("item fileListView 0");
        // From here on, each of these four server calls fails, so every following action must show
        // the same connection toast instead of its success message.
        failing(true, "AssignmentServis.zapamtiIzmene", "AssignmentServis.uploadFile", "AssignmentServis.obrisiFajl",
                "AssignmentServis.posaljiAssignment");
        app.step("type assignmentAnswerEditText My page is online.");
        assertTrue(app.step("click assignmentSaveButton").contains(error));
        app.step("click assignmentUploadButton");
        assertTrue(app.step("item fileListView 0").contains(error));
        app.step("item assignmentFilesListView 0");
        assertTrue(app.step("dialog positive").contains(error));
        assertTrue(app.step("click assignmentSubmitButton").contains(error));
        // A failed submit must leave the obligation open on the server.
        assertFalse(obligation(1002).get("done").getAsBoolean());
    }

    @Test
    public void aBlankAssignmentIsNotSubmitted() throws Exception {
        openModule(0);
        app.step("item allTasksListView 1");
        // With neither an answer nor a file, the submit is refused on the device, and the
        // obligation stays not done.
        String screen = app.step("click assignmentSubmitButton");
        assertTrue(screen, screen.contains("toast \"Write an answer or upload a file before submitting.\""));
        assertTrue(!obligation(1002).get("done").getAsBoolean());
    }

    @Test
    public void aTaskAnswerIsSavedAFileReplacedAndDeletedAndTheTaskSubmitted() throws Exception {
        openModule(5);
        String screen = app.step("item allTasksListView 1");
        // The task screen shows the task's text and its already attached file name, css-notes.txt.
        assertTrue(screen, screen.contains("\"Attribute selectors, :nth-child and the sibling combinator.\"")
                && screen.contains("taskFileTextView  MaterialTextView  \"css-notes.txt\""));
        app.step("type taskAnswerEditText Three new selectors.");
        assertTrue(app.step("click taskSaveButton").contains("toast \"Saved\""));
        download("notes.txt", "my notes");
        app.step("click taskUploadButton");
        // A long press shows the chosen file's name for confirmation instead of uploading at once.
        assertTrue(app.step("long fileListView 0").contains("\"notes.txt\""));
        screen = app.step("dialog positive");
        // After the upload, the shown name ends in "_notes.txt", so the stored name carries a
        // prefix before the original one.
        assertTrue(screen, screen.contains("_notes.txt\""));
        screen = app.step("click taskDeleteFileButton");
        assertTrue(screen, screen.contains("taskFileTextView  MaterialTextView  \"\""));
        // A second delete finds the file name empty and refuses with its own toast.
        assertTrue(app.step("click taskDeleteFileButton").contains("toast \"There is no file to delete.\""));
        screen = app.step("click taskSubmitButton");
        assertTrue(screen, screen.contains("toast \"Submitted\""));
        assertEquals("Three new selectors.", obligation(1004).get("answer").getAsString());
        assertTrue(obligation(1004).get("done").getAsBoolean());
    }

    @Test
    public void remainingObligationsListTheDatedItems() throws Exception {
        app.login("student", "student123");
        String screen = app.step("click \"Tasks\"");
        // Dates pass through day with the same pattern the list uses, so the expected text matches
        // however day renders them; row 0 is the Personal web page obligation.
        assertTrue(screen, screen.contains("row 0: Web Development Basics | " + day("2027-01-25", "yyyy-MM-dd") + " 23:59 | Personal web page")
                && screen.contains("Databases | " + day("2027-02-12", "yyyy-MM-dd") + " 18:00 | ER diagram")
                && screen.contains("Databases | " + day("2027-03-10", "yyyy-MM-dd") + " 23:59 | SQL basics test"));
    }

    @Test
    public void theGuidesListOpensAGuide() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        String screen = app.step("menu drawer_main_materials");
        // Row 0 is the first guide, and "Exam rules" must not be listed at all.
        assertTrue(screen, screen.contains("row 0: Getting started with the portal") && !screen.contains("Exam rules"));
        app.step("item guidesListView 1");
        // The tap leaves the app with a view intent for the guide's PDF, which the harness records
        // in app.outside.
        assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
        assertEquals("https://www.portal.example/files/guides/submitting-work.pdf", app.outside.getDataString());
    }
}
