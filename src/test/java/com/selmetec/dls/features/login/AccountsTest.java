/*
 * Drives registration, password reset and the stored sign-in through the app's screens. It checks
 * the results on the app's session, its preferences and the server's answers. fillRegisterForm
 * starts the app, fills every field of the register form and presses sign up; each test chooses
 * the first name, the username and the second email. Tests that stop the server start a new one,
 * so the tests after them still find a server. The last two tests work on what the app keeps
 * between starts.
 */
package com.selmetec.dls.features.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.login.register.RegisterActivity;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Test;

import server.StubServer;

import viewmodel.RegisterViewModel;

/** Registration, password reset and automatic login. */
public class AccountsTest extends AppTest {
    private String fillRegisterForm(String first, String username, String email2) throws Exception {
        app.launch();
        app.step("click login_register_button");
        app.step("type editRegisterFirstName " + first);
        app.step("type editRegisterLastName Nikolic");
        app.step("type editRegisterUsername " + username);
        app.step("type editRegisterEmail nina@mail.example");
        app.step("type editRegisterEmail2 " + email2);
        // The password contains + and &, and registration with it is expected to succeed.
        app.step("type editRegisterPassword pw+12&345");
        return app.step("click layoutRegisterSignUpBtn");
    }

    @Test
    public void registeringSignsTheNewStudentInAndOpensHome() throws Exception {
        fillRegisterForm("Nina", "ninanik", "nina@mail.example");
        assertEquals(MainActivity.class, app.top().getClass());
        // Only home is left on the stack, so the login and register screens were closed behind it.
        assertEquals(1, app.stack.size());
        assertEquals("ninanik", dls().getSession().user.username);
        // A 32-character key is stored under web_preferences_pk once the new student is signed in.
        assertEquals(32, dls().getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", "").length());
        assertEquals("Nina Nikolic", ((MainActivity) app.top()).profileName.getText().toString());
    }

    @Test
    public void aRefusedRegistrationShowsItsReason() throws Exception {
        // The username student already exists on the server, so it is refused with the server's
        // reason and no session is created.
        String screen = fillRegisterForm("Nina", "student", "nina@mail.example");
        assertTrue(screen, screen.contains("toast \"This username is taken.\""));
        assertEquals(RegisterActivity.class, app.top().getClass());
        assertNull(dls().getSession().user);
    }

    @Test
    public void aSecondTryAfterARefusalSendsTheNewForm() throws Exception {
        fillRegisterForm("Mila", "student", "nina@mail.example");
        // After the refusal only the username is changed before sign up is pressed again; success
        // shows that the second request carried the new form.
        app.step("type editRegisterUsername milapetrovic");
        app.step("click layoutRegisterSignUpBtn");
        assertEquals(MainActivity.class, app.top().getClass());
        assertEquals("milapetrovic", dls().getSession().user.username);
    }

    @Test
    public void unreachableServerRefusesRegistration() throws Exception {
        server.stop();
        String screen = fillRegisterForm("Nina", "ninanik", "nina@mail.example");
        // A new server is started before the assertion, so it runs again even if the assertion
        // fails, and later tests can still reach it.
        server = StubServer.start();
        assertTrue(screen, screen.contains("toast \"Check your internet connection and try again.\""));
    }

    @Test
    public void formChecksStopTheRequestBeforeAnyCall() throws Exception {
        // A blank first name is caught first and shown in a dialog, which is closed with its
        // positive button before the next try.
        String screen = fillRegisterForm(" ", "ninanik", "nina@mail.example");
        assertTrue(screen, screen.contains("\"Enter your first name.\""));
        app.step("dialog positive");
        app.step("type editRegisterFirstName Nina");
        app.step("type editRegisterUsername nina.nik");
        screen = app.step("click layoutRegisterSignUpBtn");
        // A dot in the username is shown as an error on the field, not in a dialog.
        assertTrue(screen, screen.contains("error \"A username may not contain a dot.\""));
        app.step("type editRegisterUsername nina");
        app.step("type editRegisterEmail2 other@mail.example");
        screen = app.step("click layoutRegisterSignUpBtn");
        assertTrue(screen, screen.contains("\"The two emails differ.\""));
        app.step("dialog positive");
        app.step("type editRegisterEmail2 nina@mail.example");
        screen = app.step("click layoutRegisterSignUpBtn");
        // The four-character username is under the six required; this check comes only after the
        // emails match.
        assertTrue(screen, screen.contains("toast \"A username needs at least 6 characters.\""));
        RegisterActivity activity = (RegisterActivity) app.top();
        // The view model's result stays null, so none of these attempts reached the server.
        assertNull(new androidx.lifecycle.ViewModelProvider(activity).get(RegisterViewModel.class).result);
    }

    @Test
    public void passwordResetAnswersFromTheServersAccounts() throws Exception {
        app.launch();
        app.step("type login_username_edit_text nobody");
        String screen = app.step("click login_forgot_password_button");
        // The reset dialog starts with the username already typed on the login screen.
        assertTrue(screen, screen.contains("dialog_password_reset_username_edit_text  TextInputEditText  \"nobody\""));
        screen = app.step("click dialog_password_reset_reset_button");
        // The server has no account named nobody, so the reset fails.
        assertTrue(screen, screen.contains("\"The password could not be reset.\""));
        app.step("type dialog_password_reset_username_edit_text student");
        screen = app.step("click dialog_password_reset_reset_button");
        assertTrue(screen, screen.contains("\"We sent you an email to reset your password.\""));
        assertTrue(screen, screen.contains("dialog_password_reset_view_mail_button"));
        app.step("click dialog_password_reset_view_mail_button");
        // The view-mail button sends an intent with the email-app category out of the app.
        assertTrue(app.outside.hasCategory("android.intent.category.APP_EMAIL"));
    }

    @Test
    public void aSignInIsStoredAndSignsInAtTheNextStart() throws Exception {
        app.login("student", "student123");
        app.stack.clear(); // the app is closed
        String screen = app.launch();
        // The start goes straight to home, with no login button, from the stored sign-in.
        assertTrue(screen, screen.contains("screen " + MainActivity.class.getName()) && !screen.contains("login_button"));
        assertEquals(1, app.stack.size());
    }

    @Test
    public void refusedStoredLoginOpensTheLoginScreen() {
        // Stores a username with a password that the server refuses, so the automatic login at
        // start fails and no user is set.
        dls().prefs.putString("login.username", "student");
        dls().prefs.putString("login.password", "changed");
        String screen = app.launch();
        assertTrue(screen, screen.contains("screen " + LoginActivity.class.getName()));
        assertNull(dls().getSession().user);
    }
}
