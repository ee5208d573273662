/*
 * List adapter that shows playback speeds as rows of text. Each row is a TextView inflated from
 * item_playback_speed, or reused when the list hands back an old view, and it is labelled with the
 * speed to two decimals followed by an x. PlaybackSpeedClickListener reads the same speeds list,
 * so a row position maps to the same PlaybackParameters in both.
 */
package app.player;

import xf.ItemVideoFileBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import com.google.android.exoplayer2.PlaybackParameters;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedAdapter extends BaseAdapter {
    /**
     * Backing list. The position passed to getItem, getView and the click listener indexes
     * straight into it, with no bounds handling.
     */
    public final ArrayList<PlaybackParameters> speeds;

    public PlaybackSpeedAdapter(ArrayList<PlaybackParameters> playbackSpeeds, int i) {
        super();
        ArrayList<PlaybackParameters> arrayList2;
        // Bit 1 of i picks a built-in list of six speeds from 0.25 to 2.0, all with pitch 1.0, and
        // ignores the passed list. Without that bit, the passed list is used and must be non-null,
        // or the check below throws.
        if ((i & 1) != 0) {
            arrayList2 = CollectionsKt.arrayListOf(new PlaybackParameters(0.25f, 1.0f), new PlaybackParameters(0.5f, 1.0f), new PlaybackParameters(1.0f, 1.0f), new PlaybackParameters(1.25f, 1.0f), new PlaybackParameters(1.5f, 1.0f), new PlaybackParameters(2.0f, 1.0f));
        } else {
            arrayList2 = playbackSpeeds;
        }
        Intrinsics.checkNotNullParameter(arrayList2, "playbackSpeeds");
        this.speeds = arrayList2;
    }

    @Override
    public final int getCount() {
        return this.speeds.size();
    }

    @Override
    public final Object getItem(int i) {
        PlaybackParameters speed = this.speeds.get(i);
        Intrinsics.checkNotNullExpressionValue(speed, "playbackSpeeds[position]");
        return speed;
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemVideoFileBinding itemBinding;
        // A recycled view is assumed to be a TextView this method inflated earlier. Any other view
        // type would fail the cast.
        if (view != null) {
            TextView textView = (TextView) view;
            itemBinding = new ItemVideoFileBinding(textView, textView);
        } else {
            // The row is inflated with the parent for layout params but is not attached (false);
            // the list attaches it.
            View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.item_playback_speed, viewGroup, false);
            Objects.requireNonNull(inflate, "rootView");
            TextView textView2 = (TextView) inflate;
            itemBinding = new ItemVideoFileBinding(textView2, textView2);
        }
        TextView textView3 = itemBinding.textView;
        // Locale.US keeps a dot as the decimal separator, so 1.25f becomes "1.25x" and 2.0f
        // becomes "2.00x".
        String format = String.format(Locale.US, "%.2fx", this.speeds.get(i).speed);
        Intrinsics.checkNotNullExpressionValue(format, "format(locale, this, *args)");
        textView3.setText(format);
        TextView textView4 = itemBinding.root;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.root");
        return textView4;
    }
}
