/*
 * List adapter showing each VideoFile in the public videoFiles list as a single text row with its
 * name. getCount and getView read that list directly on every call, so callers change what is
 * shown by editing it. getView reuses a recycled row when the list view passes one and otherwise
 * inflates item_video_file, wrapping the TextView root in the binding before setting the text.
 */
package app.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.Objects;

import xf.ItemVideoFileBinding;

/** @noinspection unchecked*/
public final class VideoFileAdapter extends BaseAdapter {
    public final ArrayList<VideoFile> videoFiles;

    public VideoFileAdapter() {
        videoFiles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return videoFiles.size();
    }

    @Override
    public Object getItem(int position) {
        Object objectRef = videoFiles.get(position);
        return (VideoFile) objectRef;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemVideoFileBinding result;
        // A recycled view must be a TextView row built by this adapter; anything else throws
        // ClassCastException.
        if (convertView != null) {
            TextView textView = (TextView) convertView;
            result = new ItemVideoFileBinding(textView, textView, 6);
        } else {
            View inflated = LayoutInflater.from(parent != null ? parent.getContext() : null)
                    .inflate(R.layout.item_video_file, parent, false);
            Objects.requireNonNull(inflated, "rootView");
            // The layout root must itself be a TextView for this cast to succeed.
            TextView textView = (TextView) inflated;
            result = new ItemVideoFileBinding(textView, textView, 6);
        }
        ItemVideoFileBinding binding = result;
        ((TextView) binding.textView).setText(videoFiles.get(position).getName());

        TextView root = (TextView) binding.root;
        return root;
    }
}
