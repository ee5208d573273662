package xf;

import android.widget.TextView;

/** The binding of a one-TextView row (item_video_file, item_playback_speed): the root is the text. */
public final class ItemVideoFileBinding {
    public final TextView root, textView;

    public ItemVideoFileBinding(TextView root, TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    public ItemVideoFileBinding(TextView root, TextView textView, int kind) {
        this(root, textView);
    }
}
