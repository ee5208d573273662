/*
 * Checks the exams screen's tabs and its exam registration against the server's exam data. Each
 * test signs in with openExams, switches tabs by clicking their labels, and reads the screen text.
 * Registration tests tick rows with check and then press the register menu item. registrationExam
 * reads the server's stored registration list, so a test can confirm what a register call changed
 * or left alone. One test edits that list both before and during the run to shape what the server
 * answers.
 */
package com.selmetec.dls.features.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.internetacademy.R;

import org.junit.Test;

/** Exam points and parts, passed and accepted exams, the schedule, and the registration with its refusals. */
public class ExamsTest extends AppTest {
    /** Signs in and opens the exams as the drawer's (hidden) exams entry does. */
    private String openExams(String user, String password) throws Exception {
        app.login(user, password);
        // The activity is started with an explicit intent on top of the current top activity,
        // which is home after the login.
        app.open(new Intent(app.top(), ExamsActivity.class));
        return app.screen("exams");
    }

    /**
     * Ticks one row's registration checkbox. The item step runs on that row first, then the
     * checkbox inside the row's view holder is clicked. findViewHolderForAdapterPosition gives
     * null for a row without a bound view, so the row must be laid out when this runs.
     */
    private void check(int row) throws Exception {
        app.step("item recycler_view " + row);
        RecyclerView list = app.top().findViewById(R.id.recycler_view);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_registration_exam_checkbox).performClick();
    }

    /**
     * Takes one exam from the student's stored registration list by index; the list's order is the
     * rows' order, so ticking rows 0 and 2 is read back at indexes 0 and 2.
     */
    private JsonObject registrationExam(int index) {
        return server.data("exams").getAsJsonObject().getAsJsonObject("student").getAsJsonArray("registration")
                .get(index).getAsJsonObject();
    }

    @Test
    public void theExamPointsAndThePointsByPartsShowTheServersPoints() throws Exception {
        String screen = openExams("student", "student123");
        assertTrue(screen, screen.contains("row 0: Web Development Basics: 85 points") && screen.contains("row 2: English B2: 64 points"));
        screen = app.step("click \"Points by parts\"");
        assertTrue(screen, screen.contains("row 0: Web Development Basics: 40 points") && screen.contains("row 1: Colloquium 1: 18 points")
                && screen.contains("row 3: Databases: 55 points"));
    }

    @Test
    public void thePassedAndTheAcceptedExamsList() throws Exception {
        openExams("student", "student123");
        String screen = app.step("click \"Passed\"");
        assertTrue(screen, screen.contains("row 1: Databases: grade 8 (" + day("2025-02-14", "yyyy-MM-dd") + ")") && screen.contains("row 2: English B2: grade 10"));
        screen = app.step("click \"Accepted exams\"");
        assertTrue(screen, screen.contains("row 1: English B2: grade 10 (" + day("2025-06-20", "yyyy-MM-dd") + ")") && !screen.contains("Databases"));
    }

    @Test
    public void theScheduleListsTheExamsByDate() throws Exception {
        openExams("student", "student123");
        String screen = app.step("click \"Schedule\"");
        assertTrue(screen, screen.contains("row 0: Graphic Design | " + day("2026-01-20", "yyyy-MM-dd") + " 12:00 | January term")
                && screen.contains("row 2: Marketing Basics | " + day("2026-02-10", "yyyy-MM-dd") + " 09:00 | February term"));
    }

    @Test
    public void twoCheckedExamsAreKeptOverARotationAndRegistered() throws Exception {
        openExams("student", "student123");
        app.step("click \"Registration\"");
        check(0);
        check(2);
        // Recreating the top activity, as a rotation does, must keep both ticks, since the
        // register step after it still registers the two exams.
        app.stack.get(app.stack.size() - 1).recreate();
        app.screen("rotated");
        String screen = app.step("menu menu_item_register_exams");
        assertTrue(screen, screen.contains("toast \"You are registered.\"")
                && screen.contains("row 0: Graphic Design | Price: 30 | Registrations: 15 | Applied")
                && screen.contains("row 2: Python Programming | Price: 40 | Registrations: 22 | Applied"));
        assertTrue(registrationExam(0).get("applied").getAsBoolean() && registrationExam(2).get("applied").getAsBoolean());
        // The unticked exam at index 1 keeps its count of 9, while row 0 goes from 14 to 15, so
        // only the ticked exams were sent.
        assertEquals(9, registrationExam(1).get("registrationsCount").getAsInt());
    }

    @Test
    public void aRegistrationAnsweredWithMoreExamsListsThem() throws Exception {
        JsonArray registration = server.data("exams").getAsJsonObject().getAsJsonObject("student").getAsJsonArray("registration");
        // Keeps the third exam aside and trims the list to its first exam, so the registration tab
        // loads with a single row.
        JsonElement python = registration.get(2);
        while (registration.size() > 1) registration.remove(1);
        openExams("student", "student123");
        app.step("click \"Registration\"");
        check(0);
        // Putting the third exam back after the tab has loaded makes the server's list longer than
        // the one shown, and the answer to the register call must then appear as row 1.
        registration.add(python);
        String screen = app.step("menu menu_item_register_exams");
        assertTrue(screen, screen.contains("toast \"You are registered.\"") && screen.contains("row 1: Python Programming"));
    }

    @Test
    public void aRefusedRegistrationShowsTheServersMessageAndChangesNothing() throws Exception {
        openExams("student", "student123");
        app.step("click \"Registration\"");
        check(0);
        // Row 3 is the exam the server refuses; ticking it along with row 0 makes the whole
        // request fail.
        check(3);
        String screen = app.step("menu menu_item_register_exams");
        assertTrue(screen, screen.contains("error_text_view  MaterialTextView  \"Registration for Project Management needs the final project"));
        // On a refusal the list is hidden and the server's message takes its place in the error
        // view.
        assertEquals(View.GONE, app.top().findViewById(R.id.recycler_view).getVisibility());
        // Row 0 stays unapplied on the server, so no part of the refused request was kept.
        assertFalse(registrationExam(0).get("applied").getAsBoolean());
    }

    @Test
    public void nothingCheckedIsCaughtBeforeTheServerIsAsked() throws Exception {
        openExams("student", "student123");
        app.step("click \"Registration\"");
        String screen = app.step("menu menu_item_register_exams");
        // The count of 14 is unchanged, which shows that no register request reached the server.
        assertTrue(screen, screen.contains("toast \"Select an exam first.\"") && screen.contains("Graphic Design | Price: 30 | Registrations: 14"));
    }

    @Test
    public void aClosedRegistrationSaysSoAndOffersNoRegistering() throws Exception {
        // The second student's data has registration closed, so the tab shows only the error text
        // and the menu has no register item.
        openExams("student2", "student234");
        String screen = app.step("click \"Registration\"");
        assertTrue(screen, screen.contains("error_text_view  MaterialTextView  \"Exam registration is not open.\"")
                && !screen.contains("menu_item_register_exams"));
    }
}
