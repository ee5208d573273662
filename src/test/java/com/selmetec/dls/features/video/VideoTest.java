/*
 * Covers the live class lists, the archive player, a live stream, the video course player and
 * offline playback of a download. Tests reach each player activity by taps and then read its
 * fields, such as the player's first media item, to check what was loaded. Video course steps must
 * wait until the player knows the video's length. The download test stops and restarts the stub
 * server, and the new instance is assigned back to the shared server field, so later reads see the
 * new server.
 */
package com.selmetec.dls.features.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.selmetec.dls.AppTest;

import org.junit.Test;

import server.StubServer;

/** Live classes, the archive player (speed, size, cast), the live video, and downloads played offline. */
public class VideoTest extends AppTest {
    private String openLiveClasses() throws Exception {
        app.login("student", "student123");
        return app.step("click \"Live class\"");
    }

    private VideoActivity playArchived() throws Exception {
        openLiveClasses();
        app.step("item archivedClassesListView 1");
        return (VideoActivity) app.top();
    }

    @Test
    public void theLiveClassListsShowTheUpcomingAndArchivedClasses() throws Exception {
        String screen = openLiveClasses();
        // The first two rows are upcoming classes, with a live marker on the one streaming now;
        // the last row, from an earlier date, is in the archive list.
        assertTrue(screen, screen.contains("row 0: Databases: SQL joins (" + day("2027-03-03", "yyyy-MM-dd") + " 19:00:00) (live now)")
                && screen.contains("row 1: Databases: indexes and transactions (" + day("2027-03-17", "yyyy-MM-dd") + " 19:00:00)")
                && screen.contains("row 1: Web Development Basics: HTML forms (" + day("2025-05-20", "yyyy-MM-dd") + " 19:00:00)"));
        app.step("back");
        // Back returns to the home grid, whose item 6 opens the full video archive.
        screen = app.step("item recycler_view 6");
        assertTrue(screen, screen.contains("VideoArchiveActivity") && screen.contains("row 2: Databases: normal forms (" + day("2025-11-12", "yyyy-MM-dd") + " 19:00:00)"));
    }

    @Test
    public void anArchivedClassPlaysItsStreamLocallyWithNoCastDevice() throws Exception {
        VideoActivity video = playArchived();
        // The archived class plays its own stored stream URL.
        assertEquals("https://www.portal.example/files/live/wdb-html-forms.mp4",
                video.player.getMediaItemAt(0).localConfiguration.uri.toString());
        // With no cast device found, the cast button stays hidden, and the view shows this same
        // player, which starts playing on its own.
        assertEquals(View.GONE, video.controlsBinding.mediaRouteButton.getVisibility());
        assertSame(video.player, video.binding.r.getPlayer());
        assertTrue(video.player.getPlayWhenReady());
    }

    @Test
    public void theSpeedListAndTheSizeButtonsChangeThePlayer() throws Exception {
        VideoActivity video = playArchived();
        app.step("click playbackSpeedText");
        // Row 4 of the speed list is 1.50x; choosing it updates the label, closes the list and
        // sets the player's speed.
        String screen = app.step("item playbackSpeedList 4");
        assertTrue(screen, screen.contains("playbackSpeedText  MaterialTextView  \"1.50x\"") && !screen.contains("playbackSpeedList  ListView"));
        assertEquals(1.5f, video.player.getPlaybackParameters().speed, 0f);
        app.step("click fillSizeButton");
        // Fill gives resize mode 3, and restore gives mode 0 back.
        assertEquals(3, video.binding.r.getResizeMode());
        app.step("click restoreSizeButton");
        assertEquals(0, video.binding.r.getResizeMode());
        assertEquals(View.VISIBLE, video.controlsBinding.fillSizeButton.getVisibility());
    }

    @Test
    public void aLiveClassStreamsAndLogsTheWatchedSessionAndOneNotLiveSaysSo() throws Exception {
        openLiveClasses();
        String screen = app.step("item liveUpcomingListView 1");
        // Row 1 is not live, so it shows a toast instead of opening a player.
        assertTrue(screen, screen.contains("toast \"This live class is not streaming now.\""));
        app.step("item liveUpcomingListView 0");
        LiveVideoActivity live = (LiveVideoActivity) app.top();
        assertEquals("https://www.portal.example/files/video/db-sql-joins-live.mp4",
                live.exoPlayer.getMediaItemAt(0).localConfiguration.uri.toString());
        JsonArray watched = server.data("watchedSessions").getAsJsonArray();
        // Opening the live row records session 2 as the first watched session on the server.
        assertEquals(2, watched.get(0).getAsJsonObject().get("sessionId").getAsInt());
    }

    /** Opens the video course Databases. */
    private String openVideoCourse() throws Exception {
        app.login("student", "student123");
        app.step("menu android:home");
        app.step("menu drawer_main_courses");
        return app.step("item recyclerView 1");
    }

    /** Plays the course's first unit until the player knows the video's length. */
    private videoplayer.VideoCoursePlayerFragment playFirstUnit() throws Exception {
        app.step("item videoCourseUnitsListView 0");
        videoplayer.VideoCoursePlayerFragment player = (videoplayer.VideoCoursePlayerFragment)
                ((androidx.fragment.app.FragmentActivity) app.top()).getSupportFragmentManager()
                        .findFragmentById(com.selmetec.internetacademy.R.id.videoCoursePlayerContainer);
        // The loop is bounded at 200 waits so a video that never loads cannot hang the test; if
        // the duration stays 0, the later checks fail instead.
        for (int i = 0; i < 200 && player.player.getDuration() <= 0; i++) {
            app.step("wait");
        }
        return player;
    }

    @Test
    public void theVideoCoursePlaysAUnitAndMarksItWatchedWhenLeftAfterHalfItsDuration() throws Exception {
        String screen = openVideoCourse();
        assertTrue(screen, screen.contains("VideoCourseActivity  \"Databases\"") && screen.contains("row 0: SQL: SELECT queries"));
        videoplayer.VideoCoursePlayerFragment player = playFirstUnit();
        assertEquals("https://www.portal.example/files/video/select-queries.mp4",
                player.player.getMediaItemAt(0).localConfiguration.uri.toString());
        // State 3 is the player library's ready state; calling the listener directly starts the
        // same handling a real ready event would.
        player.playerListener.onPlaybackStateChanged(3);
        // Idling the main looper 3 seconds runs the tasks that playback scheduled.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Switching to unit 1 leaves unit 0, so the list marks it watched with ✓ and the server
        // records element 2111.
        String after = app.step("item videoCourseUnitsListView 1");
        assertTrue(after, after.contains("row 0: SQL: SELECT queries ✓"));
        assertEquals(2111, server.data("watchedElements").getAsJsonArray().get(0).getAsJsonObject().get("elementId").getAsInt());
    }

    @Test
    public void aVideoStoppedMidwayGoesOnFromWhereItWas() throws Exception {
        openVideoCourse();
        videoplayer.VideoCoursePlayerFragment player = playFirstUnit();
        player.player.seekTo(1000);
        // The full pause, stop, restart, start, resume cycle imitates leaving and returning, after
        // which the position must still be 1000 ms.
        app.stack.get(app.stack.size() - 1).pause().stop().restart().start().resume();
        assertEquals(1000, player.player.getCurrentPosition());
    }

    @Test
    public void aDownloadedVideoPlaysOffline() throws Exception {
        app.login("student", "student123");
        // Home item 7 lists the videos available for download.
        String screen = app.step("item recycler_view 7");
        assertTrue(screen, screen.contains("row 0: wdb-html-forms.mp4") && screen.contains("row 2: db-normal-forms-part2.mp4"));
        server.stop(); // the connection fails: nothing is kept, and the next tap downloads the whole file
        assertTrue(app.step("item videoFilesListView 0").contains("toast \"The video was not downloaded.\""));
        server = StubServer.start();
        app.step("item videoFilesListView 0");
        // The second tap starts a new download, which runs off the main step, so the test waits,
        // at most 200 times, for the offline player to open.
        for (int i = 0; i < 200 && !(app.top() instanceof OfflineVideoActivity); i++) { // a new connection to the server
            app.step("wait");
        }
        OfflineVideoActivity offline = (OfflineVideoActivity) app.top();
        String uri = offline.player.getMediaItemAt(0).localConfiguration.uri.toString();
        // The player must read a local file, not the server URL.
        assertTrue(uri, uri.startsWith("file:") && uri.endsWith("wdb-html-forms.mp4"));
        // The file on disk must hold 5976 bytes.
        assertEquals(5976, new java.io.File(offline.player.getMediaItemAt(0).localConfiguration.uri.getPath()).length());
        assertFalse(offline.controlsBinding.mediaRouteButton.getVisibility() == View.VISIBLE);
        screen = app.step("back");
        // Back returns to the downloads list, which still lists the file.
        assertTrue(screen, screen.contains("MyDownloadsActivity") && screen.contains("row 0: wdb-html-forms.mp4"));
    }
}
