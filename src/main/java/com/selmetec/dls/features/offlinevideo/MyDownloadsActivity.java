/*
 * Uses two loaders, chosen by id in onCreateLoader. Loader 1 fetches the list of video files into
 * the adapter. Loader 2 downloads the file stored in chosen, which the click handler sets before
 * restarting that loader. When the download finishes, its local file is opened in
 * OfflineVideoActivity, and loader 2 is then destroyed.
 */
package com.selmetec.dls.features.offlinevideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import api.ApiEnvelope;

import app.player.VideoParams;
import app.video.VideoDownloadLoader;
import app.video.VideoFile;
import app.video.VideoFileAdapter;
import app.video.VideoFileListLoader;

import com.selmetec.dls.features.video.OfflineVideoActivity;
import com.selmetec.internetacademy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Response;

import ui.BaseActivity;

/** The live classes' video files: a tap downloads one (once) and plays it offline. No login is needed to watch. */
public class MyDownloadsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Object> {
    /**
     * Its videoFiles list is changed in place and then notifyDataSetChanged is called, so the
     * ListView keeps this same adapter.
     */
    public VideoFileAdapter adapter = new VideoFileAdapter();
    public VideoFile chosen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_downloads);
        ListView list = findViewById(R.id.videoFilesListView);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            chosen = adapter.videoFiles.get(position);
            // restartLoader throws away any earlier download loader and builds a new one for the
            // newly chosen file.
            LoaderManager.getInstance(this).restartLoader(2, null, this);
        });
        // initLoader reuses an existing loader 1, for example after a configuration change,
        // instead of fetching again.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Any id other than 1 is treated as a download. chosen is always set by the click handler
        // before loader 2 is started.
        return id == 1 ? new VideoFileListLoader(this, "") : new VideoDownloadLoader(this, chosen.getPath(), chosen.getName());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object result) {
        if (loader.getId() == 1) {
            Response<ApiEnvelope<ArrayList<VideoFile>>> response = (Response<ApiEnvelope<ArrayList<VideoFile>>>) result;
            // A missing response, a missing body or missing data all count as a connection
            // failure, and the current list is left as it is.
            if (response == null || response.body() == null || response.body().data == null) {
                Toast.makeText(this, R.string.error_message_internet_connection, Toast.LENGTH_LONG).show();
                return;
            }
            // Clearing first replaces the list instead of adding to it.
            adapter.videoFiles.clear();
            adapter.videoFiles.addAll(response.body().data);
            adapter.notifyDataSetChanged();
        } else if (result == null) {
            Toast.makeText(this, R.string.downloads_failed, Toast.LENGTH_LONG).show();
        } else {
            File file = (File) result;
            // The player gets a one-item list holding the downloaded file's URI, with the chosen
            // file's name as the title.
            startActivity(new Intent(this, OfflineVideoActivity.class).putExtra("params", new VideoParams(
                    new ArrayList<>(Collections.singletonList(Uri.fromFile(file).toString())), chosen.getName(), "", 0)));
            LoaderManager.getInstance(this).destroyLoader(2); // played once: back on the list, it is not handed on again
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }
}
