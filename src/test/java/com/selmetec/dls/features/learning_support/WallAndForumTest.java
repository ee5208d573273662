/*
 * Walks the student communication screens, the course walls and the forum, through the app. It
 * checks their lists, attachments and post changes against the server's data. open signs in and
 * picks an entry of the communication list: entry 0 leads to the walls and entry 1 to the forum.
 * openCourseWall then opens the first wall. Upload tests hand the app a file through the file step
 * before the wall is opened, and the file picker then lists it as its first row.
 */
package com.selmetec.dls.features.learning_support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selmetec.dls.AppTest;
import com.selmetec.dls.ui.FullscreenImageActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The course walls (posts, attachments, new, edit, delete, post options) and the forum (forums, themes, posts, new post). */
public class WallAndForumTest extends AppTest {
    /**
     * Opens the drawer with the home button, picks the communication entry and then the given row;
     * the returned text is that last screen.
     */
    private String open(int entry) throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu student_communication_item");
        return app.step("item studentCommunicationListView " + entry);
    }

    private String openCourseWall() throws Exception {
        open(0);
        return app.step("item eduWallListView 0");
    }

    @Test
    public void theWallsListAndAWallShowsItsPostsWithAttachments() throws Exception {
        String screen = open(0);
        assertTrue(screen, screen.contains("row 0: Web Development Basics (1 unread)")
                && screen.contains("row 2: Web Development Basics - Group A, subgroup (2 unread)"));
        screen = app.step("item eduWallListView 0");
        assertTrue(screen, screen.contains("row 0: Milan Nikolic (" + day("2026-11-20", "yyyy-MM-dd") + " 16:40:00): Here is the box model diagram we discussed. [Box model diagram] [HTML guide] [Box model notes]")
                && screen.contains("Ask your questions here. (1 replies)"));
        // Tapping the first post lists its attachments in a dialog. The second entry is a link
        // that leaves the app as an ACTION_VIEW intent, which app.outside records.
        app.step("item eduWallListView 0");
        app.step("item select_dialog_listview 1");
        assertEquals(Intent.ACTION_VIEW, app.outside.getAction());
        assertEquals("https://www.example.org/html-guide", app.outside.getDataString());
    }

    @Test
    public void anImageAttachmentOpensFullScreen() throws Exception {
        openCourseWall();
        app.step("item eduWallListView 0");
        // The first attachment is an image. It opens in FullscreenImageActivity with its URL and
        // with a flag marking that it came from the wall.
        app.step("item select_dialog_listview 0");
        assertEquals(FullscreenImageActivity.class, app.top().getClass());
        assertEquals("https://www.portal.example/files/wall/box-model.png", app.top().getIntent().getStringExtra("url"));
        assertTrue(app.top().getIntent().getBooleanExtra("fromEduWall", false));
    }

    @Test
    public void aNewPostWithAnAttachmentIsEditedAndDeleted() throws Exception {
        File file = new File(Files.createTempDirectory("upload").toFile(), "draft.html");
        // The temporary HTML file gives the upload a readable body, and its type is checked once
        // the post is saved.
        Files.write(file.toPath(), "<p>draft</p>".getBytes());
        app.step("file " + file.getPath());
        openCourseWall();
        app.step("click eduWallNewPostButton");
        app.step("type eduWallPostEditText My page draft is ready.");
        app.step("click eduWallAttachButton");
        app.step("item fileListView 0");
        String screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The post is saved.\"") && screen.contains("): My page draft is ready. [draft.html]"));
        // The server's record of the first upload carries the type text/html.
        assertEquals("text/html", server.data("wallUploads").getAsJsonArray().get(0).getAsJsonObject().get("type").getAsString());

        // A long press on one's own post offers Edit as row 0, and delete as row 1, which is used
        // further down.
        assertTrue(app.step("long eduWallListView 0").contains("row 0: Edit"));
        app.step("item select_dialog_listview 0");
        app.step("type eduWallPostEditText My page draft is online.");
        screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("): My page draft is online. [draft.html]"));

        app.step("long eduWallListView 0");
        app.step("item select_dialog_listview 1");
        // Deleting shows a toast while the request runs; the list is then read again, labelled
        // deleted, to see that the post is gone.
        assertTrue(app.step("dialog positive").contains("toast \"Deleting the post…\""));
        assertFalse(app.screen("deleted").contains("My page draft"));
    }

    @Test
    public void anAttachmentThatCannotBeReadIsReportedAndNoPostIsSaved() throws Exception {
        File file = new File(Files.createTempDirectory("upload").toFile(), "draft.html");
        Files.write(file.toPath(), "<p>draft</p>".getBytes());
        app.step("file " + file.getPath());
        openCourseWall();
        app.step("click eduWallNewPostButton");
        app.step("type eduWallPostEditText My page draft is ready.");
        app.step("click eduWallAttachButton");
        app.step("item fileListView 0");
        // Removing the picked file before saving makes the upload fail to read it. attachmentPath
        // is the path the activity kept from the picker.
        assertTrue(new File(((com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity) app.top()).attachmentPath).delete());
        String screen = app.step("dialog positive");
        // The post text must not appear, so an attachment that fails also stops the post from
        // being saved.
        assertTrue(screen, screen.contains("toast \"The post was not saved.\"") && !screen.contains("My page draft is ready."));
    }

    @Test
    public void anotherStudentsPostOffersNoOptions() throws Exception {
        openCourseWall();
        // The first wall post belongs to another user, so a long press gives a toast and no option
        // list.
        String screen = app.step("long eduWallListView 0");
        assertTrue(screen, screen.contains("toast \"You can only change your own posts.\"") && !screen.contains("row 0: Edit"));
    }

    @Test
    public void theForumListsItsForumsThemesAndPostsAndTakesANewPost() throws Exception {
        String screen = open(1);
        assertTrue(screen, screen.contains("row 0: General discussion") && screen.contains("Web Development Basics"));
        screen = app.step("item forumListView 0");
        assertTrue(screen, screen.contains("row 0: Introduce yourself (3 posts), last by"));
        // Opening the first theme lists its posts in order, and the new-post button then adds a
        // post with a title and a body.
        screen = app.step("item forumThemeListView 0");
        assertTrue(screen, screen.contains("row 0: Welcome!") && screen.contains("row 1: Hello from Ana"));
        app.step("click forumNewPostButton");
        app.step("type forumPostTitleEditText Hello again");
        app.step("type forumPostEditText I am back from holidays.");
        screen = app.step("dialog positive");
        assertTrue(screen, screen.contains("toast \"The post is saved.\"") && screen.contains("Hello again: I am back from holidays."));
    }
}
