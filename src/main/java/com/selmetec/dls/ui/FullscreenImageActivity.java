/*
 * Loads the image at the "url" extra into the full-screen ImageView with Picasso and shows the
 * "description" extra beneath it.
 */
package com.selmetec.dls.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.internetacademy.R;
import com.squareup.picasso.Picasso;

import ui.BaseActivity;

/** A picture on the whole screen (extras "url", "description", "fromEduWall"). */
public class FullscreenImageActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        // Picasso loads asynchronously, so the picture may appear after onCreate has returned.
        Picasso.with(this).load(getIntent().getStringExtra("url")).into((ImageView) findViewById(R.id.fullscreenImageView));
        ((TextView) findViewById(R.id.fullscreenDescriptionTextView)).setText(getIntent().getStringExtra("description"));
    }
}
