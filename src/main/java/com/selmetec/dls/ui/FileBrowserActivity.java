/*
 * Lists the regular files in the public Downloads folder and returns the picked one to the calling
 * activity as a file URI with RESULT_OK. A tap stores the file in selectedFile and returns it at
 * once. The dialog built in onCreateDialog reads the same field and returns it through the same
 * pick path, so the field must be set before the dialog is created.
 */
package com.selmetec.dls.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selmetec.internetacademy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.BaseActivity;
import ui.FileLongClickListener;

/**
 * The files the student can upload (the Downloads folder): a tap picks one and hands it back to the screen that
 * asked; a long press shows the file first (dialog 1).
 */
public class FileBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public File selectedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        List<File> files = new ArrayList<>();
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty; directories are skipped.
        for (int i = 0; found != null && i < found.length; i++) {
            if (found[i].isFile()) files.add(found[i]);
        }
        ListView list = findViewById(R.id.fileListView);
        // The adapter shows each File by its toString, which is its path.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, files));
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(new FileLongClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedFile = (File) parent.getItemAtPosition(position);
        pick();
    }

    private void pick() {
        // The result carries a file URI of selectedFile, and finishing right after hands it back
        // to the caller.
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(selectedFile)));
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Title and size both come from selectedFile, and the upload button goes through pick, so
        // a confirmed dialog returns the same result as a tap.
        return new AlertDialog.Builder(this).setTitle(selectedFile.getName())
                .setMessage(getString(R.string.file_browser_size, selectedFile.length()))
                .setPositiveButton(R.string.file_browser_upload, (dialog, which) -> pick())
                .setNegativeButton(R.string.cancel, null).create();
    }
}
