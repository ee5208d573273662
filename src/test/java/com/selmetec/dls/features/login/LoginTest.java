package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import server.StubServer;

/** The start and the login screen, through the app as it starts, against the server stand-in. */
public class LoginTest extends AppTest {
    private String storedKey() {
        return dls().getSharedPreferences("web_preferences", Context.MODE_PRIVATE).getString("web_preferences_pk", "");
    }

    @Test
    public void startShowsTheLoginScreen() {
        String screen = app.launch();
        assertTrue(screen, screen.contains("screen " + LoginActivity.class.getName()));
        assertTrue(screen, screen.contains("login_username_edit_text"));
        assertTrue(screen, screen.contains("login_password_edit_text"));
    }

    @Test
    public void seededStudentLogsInAndTheKeyIsStored() throws Exception {
        String screen = app.login("student", "student123");
        assertTrue(screen, screen.contains("screen " + MainActivity.class.getName()));
        assertEquals("student", dls().getSession().user.username);
        assertEquals(32, storedKey().length());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServerAndShown() throws Exception {
        app.launch();
        app.step("type login_username_edit_text student");
        app.step("type login_password_edit_text nope");
        String screen = app.step("click login_button");
        assertTrue(screen, screen.contains("\"Wrong username or password\""));
        assertTrue(screen, screen.contains("screen " + LoginActivity.class.getName()));
        assertNull(dls().getSession().user);
        assertEquals("", storedKey());
    }

    @Test
    public void unreachableServerShowsTheConnectionError() throws Exception {
        server.stop();
        app.launch();
        app.step("type login_username_edit_text student");
        app.step("type login_password_edit_text student123");
        String screen = app.step("click login_button");
        assertTrue(screen, screen.contains("\"Check your internet connection and try again.\""));
        server = StubServer.start();
    }
}
