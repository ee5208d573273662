/*
 * Signs in, opens the drawer with the home button and picks attendance, then checks the first
 * course row's totals; tapping row 5 shows the totals over all courses, whose numbers come from
 * the server's seeded data.
 */
package com.selmetec.dls.features.attendance;

import static org.junit.Assert.assertTrue;

import com.selmetec.dls.AppTest;

import org.junit.Test;

/** The attendance screen from the drawer. */
public class AttendanceTest extends AppTest {
    @Test
    public void attendanceListsTheCoursesAndTheirTotals() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        String screen = app.step("menu drawer_main_attendance");
        assertTrue(screen, screen.contains("row 0: Courses\n")
                && screen.contains("row 1: Web Development Basics | Classes | 20 | Attended in person | 10 | Attended live | 6 | Attended | 16 | Planned | 16"));
        screen = app.step("item attendanceRecyclerView 5");
        assertTrue(screen, screen.contains("In all\n")
                && screen.contains("Attended in person | 25 | Attended live | 19 | Attended | 44 | Planned | 46"));
    }
}
