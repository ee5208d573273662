/*
 * Shows the live classes in two parts: a TaskListFragment for the archive, and a list of upcoming
 * sessions filled by a background request. Tapping a session opens LiveVideoActivity with its
 * stream link when the session is live; otherwise a toast appears. The static start method opens
 * this screen from any context.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.elearning.tasks.MultiRequestTask;
import app.player.VideoParams;

import com.selmetec.dls.features.video.LiveVideoActivity;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.LiveClassSession;

import ui.BaseActivity;

import videoplayer.TaskListFragment;

/** The live classes: the upcoming ones (a class that is live opens its stream) and the archived ones. */
public class LiveClassSessionsActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveClassSessionsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_class_sessions);
        // Added only on first creation, so after a recreation the restored fragment stays in
        // place.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.liveArchiveContainer, new TaskListFragment()).commit();
        }
        ListView upcoming = findViewById(R.id.liveUpcomingListView);
        // The listener is set before any adapter exists, so rows can be tapped only once the
        // request has filled the list.
        upcoming.setOnItemClickListener((parent, view, position, id) -> open((LiveClassSession) parent.getItemAtPosition(position)));
        new MultiRequestTask(4) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // The result is cast to List<LiveClassSession>; the adapter keeps the default row
                // layout but replaces the row text.
                upcoming.setAdapter(new ArrayAdapter<LiveClassSession>(LiveClassSessionsActivity.this, android.R.layout.simple_list_item_1,
                        (List<LiveClassSession>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        LiveClassSession live = getItem(position);
                        // Each row reads "name (scheduledDate)", plus the live-now label when
                        // playStatus is 1.
                        view.setText(live.name + " (" + live.scheduledDate + ")"
                                + (live.playStatus == 1 ? " " + getString(R.string.live_class_live_now) : ""));
                        return view;
                    }
                });
            }
        }.execute();
    }

    /** A class that is live (play status 1) with a stream opens it; any other shows that it is not live. */
    private void open(LiveClassSession live) {
        // All three conditions must hold: status 1, a link present and the link not empty. A class
        // with status 1 but an empty link still gets the not-live toast.
        if (live.playStatus != 1 || live.httpLink == null || live.httpLink.isEmpty()) {
            Toast.makeText(this, R.string.live_class_not_live, Toast.LENGTH_LONG).show();
            return;
        }
        // The stream link is wrapped in a one-element list; LiveVideoActivity plays the first URI
        // of its params, so this link is what it streams.
        startActivity(new Intent(this, LiveVideoActivity.class).putExtra("params",
                new VideoParams(new ArrayList<>(Collections.singletonList(live.httpLink)), live.name, live.streamName, live.id)));
    }
}
