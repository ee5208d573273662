/*
 * Drives the app through AppTest's runner for chat rooms, live help, the support mail, the mailbox
 * and composing a message, checking both the printed screen text and what the StubServer recorded.
 * Server data is read, and sometimes changed, through server.data while a test runs, so the app's
 * next request sees the change.
 */
package com.selmetec.dls.features.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppTest;
import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Chat sessions and rooms, live help, the support e-mail, the mailbox and a composed message with a voice note. */
public class ChatAndMailTest extends AppTest {
    /**
     * Signs in as the seeded student and enters the session at the given row of the sessions list;
     * the returned text is the room's screen.
     */
    private String openSession(int row) throws Exception {
        app.login("student", "student123");
        app.step("click \"Live chat\"");
        return app.step("item chatSessionsListView " + row);
    }

    @Test
    public void theRoomShowsMessagesAndUsersAndASentMessageAppears() throws Exception {
        for (JsonElement session : server.data("chatSessions").getAsJsonArray()) { // a channel name with a space and an ampersand
            session.getAsJsonObject().addProperty("channel", session.getAsJsonObject().get("channel").getAsString() + " & co");
        }
        // The student is a participant in session row 2; the user list and a message line are
        // checked before sending.
        String screen = openSession(2);
        assertTrue(screen, screen.contains("\"You are Ana Jovanovic\"") && screen.contains("row 0: Jelena Ilic (moderator)")
                && screen.contains("row 2: Marko Petrovic") && screen.contains("Jelena Ilic ("));
        app.step("type chatMessageEditText I have normalised the orders table.");
        screen = app.step("click chatSendButton");
        // The sent text must come back as a new row 3 in the message list.
        assertTrue(screen, screen.contains("row 3: Ana Jovanovic (") && screen.contains("): I have normalised the orders table."));
    }

    @Test
    public void aModeratorDeletesAMessageAndRemovesAUser() throws Exception {
        openSession(1);
        // In session row 1 the student may delete and remove, so each positive button confirms;
        // the deleted message's author then drops out of the messages and the user list shifts up.
        app.step("item chatMessagesListView 1");
        String screen = app.step("dialog positive");
        assertFalse(screen, screen.contains("Stefan Jovic ("));
        app.step("item chatUsersListView 1");
        screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("row 1: Stefan Jovic\n") && !screen.contains("row 1: Marko Petrovic\n"));
    }

    @Test
    public void aParticipantMayNotRemoveUsersOrDeleteOthersMessages() throws Exception {
        openSession(2);
        app.step("item chatUsersListView 2");
        // Both refusals appear only as toasts.
        assertTrue(app.step("dialog positive").contains("toast \"Only a moderator can remove users.\""));
        app.step("item chatMessagesListView 0");
        assertTrue(app.step("dialog positive").contains("toast \"You can only delete your own messages.\""));
        // The first two sessions still hold 3 messages on the server, so the refused delete never
        // reached it.
        assertEquals(3, server.data("chatSessions").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("messages").size()
                + server.data("chatSessions").getAsJsonArray().get(1).getAsJsonObject().getAsJsonArray("messages").size());
    }

    @Test
    public void liveHelpOpensAHelpChatAndWithNoOperatorSaysSo() throws Exception {
        openSession(0);
        // Back from the room leads to the sessions screen, where the live-help button is.
        app.step("back");
        String screen = app.step("click chatLiveHelpButton");
        assertTrue(screen, screen.contains("\"An operator is online.\""));
        screen = app.step("click liveHelpButton");
        assertTrue(screen, screen.contains("ChatRoomActivity  \"Live help\"") && screen.contains("Hello, this is the help desk."));
        app.step("back");
        app.step("back");
        ((JsonObject) server.data("liveHelp")).addProperty("operatorOnline", false);
        screen = app.step("click chatLiveHelpButton");
        assertTrue(screen, screen.contains("\"No operator is online now. Please send us an e-mail.\"") && !screen.contains("liveHelpButton"));
    }

    @Test
    public void aSupportEmailIsSent() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_support");
        app.step("type supportSubjectEditText Login problem");
        app.step("type supportMessageEditText I can not open the second module.");
        app.step("type supportEmailEditText ana@mail.example");
        String screen = app.step("click supportSendButton");
        assertTrue(screen, screen.contains("toast \"Your message is sent to support.\""));
        // The server records each support mail, so the message text is checked on the server side.
        JsonArray mails = server.data("supportEmails").getAsJsonArray();
        assertEquals("I can not open the second module.", mails.get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void theMailboxListsOpensAndDeletesMessages() throws Exception {
        app.login("student", "student123");
        String screen = app.step("click \"Messages\"");
        assertTrue(screen, screen.contains("row 0: Exam schedule – Student service") && screen.contains("row 2: Welcome – Milan Nikolic"));
        screen = app.step("item mailboxListView 0");
        assertTrue(screen, screen.contains("\"System message: The exam schedule for the winter term is now available.\""));
        screen = app.step("dialog negative");
        assertFalse(screen, screen.contains("Exam schedule"));
        // The mailbox listed three messages; deleting the open one leaves two on the server.
        assertEquals(2, server.data("messages").getAsJsonArray().size());
    }

    @Test
    public void aComposedMessageWithAnAttachmentAndAVoiceNoteReachesTheTutor() throws Exception {
        File file = new File(Files.createTempDirectory("upload").toFile(), "question.txt");
        Files.write(file.toPath(), "What is a join?".getBytes());
        // With no picker open yet, this copies the temp file into Downloads, where the compose
        // screen's file list shows it as row 0.
        app.step("file " + file.getPath());
        app.login("student", "student123");
        app.step("click \"Messages\"");
        app.step("click mailboxComposeButton");
        // Spinner rows are chosen by index; the chosen tutor and unit are checked at the end as
        // ids 502 and 212.
        app.step("item composeTutorSpinner 1");
        app.step("item composeCourseSpinner 1");
        app.step("item composeModuleSpinner 1");
        app.step("item composeUnitSpinner 2");
        app.step("type composeMessageEditText Please explain outer joins.");
        app.step("click composeAttachButton");
        app.step("item fileListView 0");
        assertTrue(app.step("click composeRecordButton").contains("\"Recording…\""));
        assertTrue(app.step("click composeStopButton").contains("\"Voice note recorded\""));
        // The recording path is read from the view model so the media player can be given media
        // info for it.
        String voice = (String) ((MessageComposeActivity) app.top()).viewModel.audioMessageLab.recordingPath;
        // ShadowMediaPlayer plays a data source only with registered media info: here 500 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertTrue(app.step("click composePlayButton").contains("\"Playing…\""));
        // Advancing the looper one second passes the 500 ms of playback, so the label returns to
        // the recorded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.step("wait").contains("\"Voice note recorded\""));
        String screen = app.step("click composeSendButton");
        // After sending, the compose screen closes and the mailbox is on top.
        assertTrue(screen, screen.contains("toast \"The message is sent.\"") && screen.contains("MailboxActivity"));
        JsonObject sent = server.data("tutorMailbox").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(502, sent.get("tutorId").getAsInt());
        assertEquals(212, sent.get("unitId").getAsInt());
        assertEquals("question.txt", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("name").getAsString());
        // The voice note must arrive as a JSON object, not a string or null.
        assertTrue(sent.get("voiceNote").isJsonObject());
    }

    @Test
    public void push2OpensTheChatSessions() throws Exception {
        app.login("student", "student123");
        // Notification id 2 sent through push must open the chat sessions screen.
        assertTrue(app.step("push 2").contains("screen com.selmetec.dls.features.chat.ChatSessionsActivity"));
    }
}
