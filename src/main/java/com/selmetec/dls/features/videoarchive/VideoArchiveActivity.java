/*
 * Shows the archive by placing a TaskListFragment in this screen's container.
 */
package com.selmetec.dls.features.videoarchive;

import android.os.Bundle;

import com.selmetec.internetacademy.R;

import ui.BaseActivity;

import videoplayer.TaskListFragment;

/** The archive of recorded live classes. */
public class VideoArchiveActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_archive);
        // Runs only on first creation, because after a recreation the fragment manager restores
        // the fragment itself, and replacing it would discard the restored instance and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.videoArchiveContainer, new TaskListFragment()).commit();
        }
    }
}
