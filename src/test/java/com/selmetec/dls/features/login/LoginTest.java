/*
 * Checks the app's start and its login screen from launch. A valid sign-in must reach home with
 * the profile, the counters, a stored key and the push token. A wrong password keeps the login
 * screen, and a stopped server shows the connection error. storedKey reads the key the app saves
 * under web_preferences_pk, giving an empty string when none is stored.
 */
package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import r3.RegisterRequest;

import server.StubServer;

/** The start and the login screen, through the app as it starts, against the server stand-in. */
public class LoginTest extends AppTest {
    private String storedKey() {
        return dls().getSharedPreferences("web_preferences", Context.MODE_PRIVATE).getString("web_preferences_pk", "");
    }

    @Test
    public void theStartShowsTheLoginFormAndASignInOpensHomeWithProfileCountersKeyAndPushToken() throws Exception {
        String screen = app.launch();
        assertTrue(screen, screen.contains("screen " + LoginActivity.class.getName()) && screen.contains("login_password_edit_text"));
        app.step("type login_username_edit_text student");
        app.step("type login_password_edit_text student123");
        screen = app.step("click login_button");
        MainActivity main = (MainActivity) app.top();
        assertEquals("Ana Jovanovic", main.profileName.getText().toString());
        assertTrue(screen, screen.contains("row 0: Courses | 4") && screen.contains("row 1: Tasks | 6"));
        // The key is 32 characters long after a sign-in; after a refused one it stays empty.
        assertEquals(32, storedKey().length());
        RegisterRequest user = dls().getSession().user;
        assertEquals("student", user.username);
        assertEquals("https://www.portal.example/files/ana.png", user.imageUrl);
        // The profile image is set from imageUrl through the image loader, which the drawable's
        // class name reveals.
        assertEquals("PicassoDrawable", main.profileImage.getDrawable().getClass().getSimpleName());
        // The push token saved in the app's prefs must equal the one FirebaseMessaging hands out.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), dls().prefs.getString("push.token"));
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
        // A new server replaces the stopped one so that later tests have one to call.
        server = StubServer.start();
    }
}
