/*
 * Covers the learning diary, the grade statistics chart and the timetable. Checks are made through
 * screen text, chart data sets and the stub server's diary JSON. row taps a list row so it is laid
 * out, then finds a view in it. rowText walks that row's views and joins their visible texts, so
 * button labels such as dates appear in the expected strings. duty and notes read the server's
 * live diary data. A test may change it before opening a screen, as the progress-line test does,
 * or read it afterwards to see what the app saved.
 */
package com.selmetec.dls.features.user_services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;
import com.selmetec.internetacademy.R;

import org.junit.Test;

import java.util.List;

/** The learning diary (charts, duties, notes), the grade statistics and the timetable. */
public class DiaryStatisticsTimetableTest extends AppTest {
    private String openDiary() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        return app.step("menu learning_diary_item");
    }

    private DradeTraActivity openCourse() throws Exception {
        openDiary();
        app.step("item diaryCoursesListView 0");
        // The diary's first course row opens this activity, which the tests cast to reach its
        // charts.
        return (DradeTraActivity) app.top();
    }

    /** A view of a row of a list on this screen, as a tap finds it. */
    private View row(int list, int position, int view) throws Exception {
        // Tapping first makes the row bound, so the view holder lookup below finds it. A position
        // that is still not bound yields null there and fails the test.
        app.step("item " + app.top().getResources().getResourceEntryName(list) + " " + position);
        RecyclerView recycler = app.top().findViewById(list);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        // A view id of 0 asks for the whole row instead of one view inside it.
        return view == 0 ? row : row.findViewById(view);
    }

    /** The texts of a row of a list on this screen, " | " between them. */
    private String rowText(int list, int position) throws Exception {
        StringBuilder text = new StringBuilder();
        collect(row(list, position, 0), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Buttons are TextViews too, so their labels, such as planned dates, join the row text.
        // Hidden or empty texts are skipped, so no empty " | " parts appear.
        if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE
                && ((android.widget.TextView) view).getText().length() > 0) {
            // The separator goes only between texts: a single text, such as a note, comes back
            // bare.
            text.append(text.length() > 0 ? " | " : "").append(((android.widget.TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private JsonObject duty(int id) {
        // Only the first course's duties are searched.
        for (com.google.gson.JsonElement duty : server.data("diary").getAsJsonObject().getAsJsonObject("student")
                .getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonArray("duties")) {
            if (duty.getAsJsonObject().get("id").getAsInt() == id) {
                return duty.getAsJsonObject();
            }
        }
        // Unlike the obligation lookup in the task tests, a missing id returns null here.
        return null;
    }

    private JsonArray notes() {
        return server.data("diary").getAsJsonObject().getAsJsonObject("student").getAsJsonArray("notes");
    }

    @Test
    public void theDiaryListsItsCourses() throws Exception {
        String screen = openDiary();
        assertTrue(screen, screen.contains("row 0: Web Development Basics\n") && screen.contains("row 1: Databases\n"));
    }

    @Test
    public void aCourseChartsItsDutiesAndListsThemWithTheirDates() throws Exception {
        DradeTraActivity course = openCourse();
        // Row 0 lists three dates, while row 2 lists two, so a row's date count depends on its
        // duty.
        assertEquals("Unit: HTML basics | " + day("2026-10-15", "dd.MM.yyyy") + " | " + day("2026-10-13", "dd.MM.yyyy") + " | " + day("2026-10-14", "dd.MM.yyyy"), rowText(R.id.dutiesRecyclerView, 0));
        assertEquals("Assignment: Portfolio page | " + day("2026-12-10", "dd.MM.yyyy") + " | " + day("2026-12-08", "dd.MM.yyyy"), rowText(R.id.dutiesRecyclerView, 2));
        List<?> lines = ((LineChart) course.findViewById(R.id.lineChart)).getData().getDataSets();
        // The first data set is the recommended line and the second is the student's own.
        z6.l_2 recommended = (z6.l_2) lines.get(0), yours = (z6.l_2) lines.get(1);
        assertEquals(6, recommended.getEntries().size());
        assertEquals(5f, recommended.getEntries().get(5).a(), 0f);
        assertEquals(3, yours.getEntries().size());
        assertEquals(2f, yours.getEntries().get(2).a(), 0f);
        List<?> bars = ((BarChart) course.findViewById(R.id.barChart)).getData().getDataSets();
        // The first bar data set holds the unfinished shares and the second holds the finished
        // shares, both in percent.
        List<? extends z6.j_2> unfinished = ((z6.b_2) bars.get(0)).getEntries(), finished = ((z6.b_2) bars.get(1)).getEntries();
        assertEquals(0f, unfinished.get(0).a(), 0.01f);
        // Bar 1 is one unfinished duty of three: 100 / 3 ≈ 33.33. Bar 3 splits 50 / 50, so the two
        // sets add up to 100 there.
        assertEquals(100f / 3, unfinished.get(1).a(), 0.01f);
        assertEquals(50f, unfinished.get(3).a(), 0.01f);
        assertEquals(50f, finished.get(3).a(), 0.01f);
        // The value formatter rounds 33.33 down to a whole percent, giving "33%".
        assertEquals("33%", ((z6.b_2) bars.get(0)).getValueFormatter().c(0f, unfinished.get(1), 0, null));
    }

    @Test
    public void theProgressLineCountsTheDutiesInTheOrderTheyWereFinished() throws Exception {
        // The date is set on the server's data before the course opens, so the chart is built with
        // duty 101 already finished.
        duty(101).addProperty("finishedDate", day("2026-11-20", "yyyy-MM-dd"));
        List<?> lines = ((LineChart) openCourse().findViewById(R.id.lineChart)).getData().getDataSets();
        List<? extends z6.j_2> yours = ((z6.l_2) lines.get(1)).getEntries();
        // With that extra finish, the student's line rises by one per finished duty, giving 1 at
        // entry 1 and 2 at entry 2.
        assertEquals(1f, yours.get(1).a(), 0f);
        assertEquals(2f, yours.get(2).a(), 0f);
    }

    @Test
    public void theDateButtonsPlanAnOpenDutyOnAPickedOrTheRecommendedDate() throws Exception {
        openCourse();
        row(R.id.dutiesRecyclerView, 2, R.id.plannedDateButton).performClick();
        // The date picker's choice is shown on row 2, and it is also saved as duty 103's planned
        // date on the server.
        app.step("date " + day("2027-01-05", "yyyy-MM-dd"));
        assertEquals("Assignment: Portfolio page | " + day("2027-01-05", "dd.MM.yyyy") + " | " + day("2026-12-08", "dd.MM.yyyy"), rowText(R.id.dutiesRecyclerView, 2));
        assertEquals(day("2027-01-05", "yyyy-MM-dd"), duty(103).get("plannedDate").getAsString());
        row(R.id.dutiesRecyclerView, 3, R.id.recommendedDateButton).performClick();
        app.screen("recommended");
        // The recommended button copies the recommended date into the planned date, so both shown
        // dates become equal.
        assertEquals("Task: CSS layout | " + day("2027-01-19", "dd.MM.yyyy") + " | " + day("2027-01-19", "dd.MM.yyyy"), rowText(R.id.dutiesRecyclerView, 3));
        assertEquals(day("2027-01-19", "yyyy-MM-dd"), duty(104).get("plannedDate").getAsString());
        // The first row's planned date button is not clickable, so it cannot be changed.
        assertFalse(row(R.id.dutiesRecyclerView, 0, R.id.plannedDateButton).isClickable());
    }

    @Test
    public void aNoteIsAddedEditedAndDeleted() throws Exception {
        openCourse();
        app.step("click addNoteButton");
        app.step("type noteEditText Practise grid layouts.");
        app.step("dialog positive");
        // A new note is added last: with two notes already there, it is row 2 and the server then
        // holds three.
        assertEquals("Practise grid layouts.", rowText(R.id.notesRecyclerView, 2));
        assertEquals(3, notes().size());
        row(R.id.notesRecyclerView, 2, R.id.editDutyNoteImageButton).performClick();
        app.step("type noteEditText Practise grid and flexbox layouts.");
        app.step("dialog positive");
        assertEquals("Practise grid and flexbox layouts.", rowText(R.id.notesRecyclerView, 2));
        assertEquals("Practise grid and flexbox layouts.", notes().get(2).getAsJsonObject().get("text").getAsString());
        // Deleting row 0 moves the next note up to row 0 and leaves two notes on the server.
        row(R.id.notesRecyclerView, 0, R.id.deleteDutyNoteImageButton).performClick();
        app.screen("deleted");
        assertEquals("Ask the tutor about flexbox versus grid.", rowText(R.id.notesRecyclerView, 0));
        assertEquals(2, notes().size());
    }

    @Test
    public void theGradeStatisticsDrawTheSharesWithTheGradeLabels() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_grade_statistics");
        BarChart chart = app.top().findViewById(R.id.gradesBarChart);
        z6.b_2 grades = (z6.b_2) chart.getData().getDataSets().get(0);
        assertEquals(5, grades.getEntries().size());
        // Entry 1 has no share (0), and entry 4 holds one third of the grades, 33.33.
        assertEquals(0f, grades.getEntries().get(1).a(), 0f);
        assertEquals(33.33f, grades.getEntries().get(4).a(), 0.01f);
        // The axis labels are grades: x 1 reads "6" and x 5 reads "10".
        assertEquals("6", chart.getXAxis().f_3.d(1f, chart.getXAxis()));
        assertEquals("10", chart.getXAxis().f_3.d(5f, chart.getXAxis()));
    }

    @Test
    public void theTimetableListsItsEntriesAndOneWithDetailsOpensThem() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        String screen = app.step("menu drawer_main_timetable");
        assertTrue(screen, screen.contains("row 0: " + day("2026-10-07", "yyyy-MM-dd") + " 17:00–18:30 Web Development Basics: live class")
                && screen.contains("row 3: " + day("2026-10-21", "yyyy-MM-dd") + " 12:00–12:45 English B2: consultation"));
        screen = app.step("item timetableListView 1");
        // Entry 1 has no details, so tapping it opens no dialog.
        assertNull(screen, app.dialog());
        screen = app.step("item timetableListView 0");
        // Entry 0 has details, and its dialog shows the link and the location.
        assertTrue(screen, screen.contains("Link: https://www.portal.example/live/wdb-1") && screen.contains("Location: Room 2, Belgrade"));
    }
}
