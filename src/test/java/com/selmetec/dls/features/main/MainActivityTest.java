/*
 * Checks the home screen after sign-in. Each tile and each drawer entry must open its activity,
 * and the entries that depend on the server's data are shown or hidden. Finances sit behind a PIN,
 * and logout clears the session and the stored sign-in. main casts the top activity to
 * MainActivity, so it is used only while home is on top. drawerItemVisible reads an item's
 * visibility from the navigation menu. Tests open the drawer with the home button before each
 * drawer step and go back after each opened screen, so every step starts from home.
 */
package com.selmetec.dls.features.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.borrowedbooks.BorrowedBooksActivity;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import com.selmetec.dls.features.learning_support.faq.FaqCoursesActivity;
import com.selmetec.dls.features.library.LibraryActivity;
import com.selmetec.dls.features.materials.MaterialMainActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.schoolattendance.AttendanceStatisticsActivity;
import com.selmetec.dls.features.thesis.ThesisActivity;
import com.selmetec.dls.features.user_services.competencies.CompetentCoursesActivity;
import com.selmetec.dls.features.user_services.learning_diary.DradeTraActivity;
import com.selmetec.dls.features.user_services.notes.NoteCoursesActivity;
import com.selmetec.dls.features.user_services.statisticsnew.StatisticsNewActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.finance.FinanceActivity;
import com.selmetec.dls.features.learning_support.schedule.ScheduleActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.user_services.remaining_obligations.RemainingObligationsActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.internetacademy.R;

import org.junit.Test;

/** The home screen after login: header, tiles, drawer, the server-driven entries and logout. */
public class MainActivityTest extends AppTest {
    private MainActivity main() {
        return (MainActivity) app.top();
    }

    private boolean drawerItemVisible(int id) {
        return main().navigationView.getMenu().findItem(id).isVisible();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        app.login("student", "student123");
        // The tiles' order in the recycler view matches this array: tile i must open screens[i],
        // so adding or moving a tile means changing this array to match.
        Class<?>[] screens = {CoursesActivity.class, RemainingObligationsActivity.class, MailboxActivity.class,
                LiveClassSessionsActivity.class, ChatSessionsActivity.class, CalendarDataActivity.class,
                VideoArchiveActivity.class, MyDownloadsActivity.class};
        // Each tile is opened and closed in turn, and home must be back on top before the next
        // tile.
        for (int i = 0; i < screens.length; i++) {
            app.step("item recycler_view " + i);
            assertEquals(screens[i], app.top().getClass());
            app.step("back");
            assertEquals(MainActivity.class, app.top().getClass());
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndHiddenOnesCannotBePicked() throws Exception {
        app.login("student", "student123");
        // items and screens are parallel arrays with 23 entries each; the menu id at index i must
        // open screens[i], so both must change together.
        String[] items = {"drawer_main_courses", "drawer_main_materials", "drawer_main_messages", "drawer_main_chat",
                "drawer_main_calendar", "drawer_main_timetable", "drawer_main_attendance",
                "drawer_main_attendance_statistics", "drawer_main_grade_statistics",
                "drawer_main_selection_optional_courses", "drawer_main_borrowed_books", "drawer_main_thesis",
                "competences_item", "learning_diary_item", "statistics_item", "remaining_duties_item", "notes_item",
                "schedule_item", "drawer_main_library", "faq_item", "student_communication_item", "drawer_main_settings",
                "drawer_main_support"};
        Class<?>[] screens = {CoursesActivity.class, MaterialMainActivity.class, MailboxActivity.class,
                ChatSessionsActivity.class, CalendarDataActivity.class, TimetableActivity.class, AttendanceActivity.class,
                AttendanceStatisticsActivity.class, GradesStatisticsActivity.class, OptionalCoursesSelectionActivity.class,
                BorrowedBooksActivity.class, ThesisActivity.class, CompetentCoursesActivity.class, DradeTraActivity.class,
                StatisticsNewActivity.class, RemainingObligationsActivity.class, NoteCoursesActivity.class,
                ScheduleActivity.class, LibraryActivity.class, FaqCoursesActivity.class,
                StudentCommunicationActivity.class, AppSettingsActivity.class, SendEmailActivity.class};
        for (int i = 0; i < items.length; i++) {
            app.step("menu android:home");
            // The home button must open the drawer first, because the menu step that follows picks
            // from it.
            assertTrue(main().drawerLayout.isDrawerOpen(main().navigationView));
            app.step("menu " + items[i]);
            assertEquals(screens[i], app.top().getClass());
            app.step("back");
        }
        app.step("menu android:home");
        // This entry opens an outside page, which app.outside records, rather than an activity.
        app.step("menu drawer_main_ccd");
        assertEquals("https://careers.example/", app.outside.getDataString());
        app.step("menu android:home");
        // The exams entry is hidden, and picking a hidden item makes the step throw
        // IllegalArgumentException; home must still be on top after it.
        try {
            app.step("menu drawer_main_exams");
            fail("the hidden exams entry was picked");
        } catch (IllegalArgumentException expected) {
            assertEquals(MainActivity.class, app.top().getClass());
        }
        // Tapping the profile name in the drawer's header opens the settings.
        app.step("click student_profile_name");
        assertEquals(AppSettingsActivity.class, app.top().getClass());
    }

    @Test
    public void materialLinksAndFinancesShowOnlyWhenTheServerHasThem() throws Exception {
        // The second student's data has no material links and no finances, so both items stay
        // hidden, and the counter row shows one course.
        app.login("student2", "student234");
        assertFalse(drawerItemVisible(R.id.drawer_main_material_links));
        assertFalse(drawerItemVisible(R.id.drawer_main_finances));
        assertTrue(app.screen("counters").contains("row 0: Courses | 1"));
    }

    @Test
    public void financesAskForThePinFirst() throws Exception {
        app.login("student", "student123");
        assertTrue(drawerItemVisible(R.id.drawer_main_material_links));
        assertTrue(drawerItemVisible(R.id.drawer_main_finances));
        app.step("menu android:home");
        app.step("menu drawer_main_material_links");
        assertEquals(MaterialLinksActivity.class, app.top().getClass());
        app.step("back");
        app.step("menu android:home");
        app.step("menu drawer_main_finances");
        // A wrong PIN gives a toast and leaves home on top.
        app.step("type finance_pin_edit_text 1111");
        String screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"Wrong PIN.\""));
        assertEquals(MainActivity.class, app.top().getClass());
        app.step("menu android:home");
        app.step("menu drawer_main_finances");
        app.step("type finance_pin_edit_text 4321");
        app.step("dialog positive");
        assertEquals(FinanceActivity.class, app.top().getClass());
        app.step("back");
        app.step("menu android:home");
        app.step("menu drawer_main_finances");
        // Once the right PIN has been given, the finances entry opens straight away without asking
        // again.
        assertEquals(FinanceActivity.class, app.top().getClass());
    }

    @Test
    public void logoutAsksFirstAndClearsTheSession() throws Exception {
        app.login("student", "student123");
        DlsApp dls = dls();
        app.step("menu android:home");
        app.step("menu drawer_main_logout");
        // The negative button cancels the logout: home stays on top and the session keeps its
        // user.
        app.step("dialog negative");
        assertEquals(MainActivity.class, app.top().getClass());
        assertNotNull(dls.getSession().user);
        app.step("menu android:home");
        app.step("menu drawer_main_logout");
        app.step("dialog positive");
        assertEquals(LoginActivity.class, app.top().getClass());
        // Logout leaves only the login screen on the stack and clears the user, the stored
        // username and the stored key.
        assertEquals(1, app.stack.size());
        assertNull(dls.getSession().user);
        assertNull(dls.prefs.getString("login.username"));
        assertEquals("", dls.getSharedPreferences("web_preferences", Context.MODE_PRIVATE).getString("web_preferences_pk", ""));
    }

    @Test
    public void withoutSessionHomeSendsToLogin() {
        app.launch();
        // Home is opened with no session after launch, and settle lets it run; it must then hand
        // over to the login screen.
        app.open(new Intent(dls(), MainActivity.class));
        app.settle();
        assertEquals(LoginActivity.class, app.top().getClass());
    }
}
