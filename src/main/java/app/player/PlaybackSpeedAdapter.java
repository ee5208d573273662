package app.player;

import a3.p_2;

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

import t7.w0_2;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackSpeedAdapter extends BaseAdapter {
    public final ArrayList<w0_2> speeds;

    /**
     * The default list holds six entries, from 0.25 up to 2.0, each paired with 1.0.
     */
    public PlaybackSpeedAdapter(ArrayList<w0_2> arrayList, int i) {
        super();
        ArrayList<w0_2> arrayList2;
        // Bit 1 of i selects the default list.
        if ((i & 1) != 0) {
            arrayList2 = y2.a_2.b(new w0_2[]{new w0_2(0.25f, 1.0f), new w0_2(0.5f, 1.0f), new w0_2(1.0f, 1.0f), new w0_2(1.25f, 1.0f), new w0_2(1.5f, 1.0f), new w0_2(2.0f, 1.0f)});
        } else {
            arrayList2 = null;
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
        w0_2 speed = this.speeds.get(i);
        Intrinsics.checkNotNullExpressionValue(speed, "playbackSpeeds[position]");
        return speed;
    }

    /**
     * Every row reports ID 0, so IDs cannot be used to tell rows apart.
     */
    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        p_2 itemBinding;
        // A recycled view is assumed to be the TextView root inflated below.
        if (view != null) {
            TextView textView = (TextView) view;
            itemBinding = new p_2((TextView) view, textView);
        } else {
            View inflate = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.item_playback_speed, viewGroup, false);
            Objects.requireNonNull(inflate, "rootView");
            TextView textView2 = (TextView) inflate;
            itemBinding = new p_2(textView2, textView2);
        }
        TextView textView3 = (TextView) itemBinding.q;
        // Locale.US keeps a dot as the decimal separator on every device. For example, 0.5 renders
        // as "0.50x" and 1.25 as "1.25x".
        String format = String.format(Locale.US, "%.2fx", Arrays.copyOf(new Object[]{Float.valueOf(this.speeds.get(i).p)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(locale, this, *args)");
        textView3.setText(format);
        TextView textView4 = (TextView) itemBinding.p;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.root");
        return textView4;
    }
}
