/*
 * Each change sets the whole screen state again rather than toggling it, so the same value
 * arriving twice leaves the screen as it was.
 */
package common;

import android.view.View;

import androidx.lifecycle.Observer;

import videoplayer.VideoCoursePlayerFragment;

/** Kind 8: the video course's full-screen switch; the screen's system bars and action bar follow it. */
public final class ViewModelObserver implements Observer<Boolean> {
    public final VideoCoursePlayerFragment fragment;
    public final int kind;

    public ViewModelObserver(VideoCoursePlayerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean fullscreen) {
        // requireActivity throws if the fragment is no longer attached, so changes must arrive
        // only while it is attached.
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) fragment.requireActivity()).getSupportActionBar();
        // Boolean.TRUE.equals counts null as not full screen, so a null value shows the bars
        // again.
        if (Boolean.TRUE.equals(fullscreen)) {
            // IMMERSIVE keeps the bars hidden while the user touches the screen; a swipe from the
            // edge shows them.
            fragment.requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // getSupportActionBar returns null when the activity has no action bar, hence the
            // check.
            if (bar != null) bar.hide();
        } else {
            fragment.requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (bar != null) bar.show();
        }
    }
}
