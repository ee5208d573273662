/*
 * Each MainMenuItem becomes one tile with its icon, title and counter. Tapping a tile passes the
 * item's id to open, which maps the id to an activity and starts it. The item list is held by
 * reference, so a change to an item's count or showCount appears only after the adapter is
 * notified.
 */
package h5;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.features.calendar.CalendarDataActivity;
import com.selmetec.dls.features.chat.ChatSessionsActivity;
import com.selmetec.dls.features.mailbox.MailboxActivity;
import com.selmetec.dls.features.offlinevideo.MyDownloadsActivity;
import com.selmetec.dls.features.user_services.remaining_obligations.RemainingObligationsActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.LiveClassSessionsActivity;
import com.selmetec.dls.ui.courselist.CoursesActivity;
import com.selmetec.internetacademy.R;

import java.util.List;

/** The home screen's tiles; a tap opens the tile's screen. */
public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.Holder> {
    public final List<MainMenuItem> items;

    public MainMenuAdapter(List<MainMenuItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MainMenuItem item = items.get(position);
        holder.icon.setImageResource(item.icon);
        // title and icon are resource ids, so setText and setImageResource load the resources.
        holder.title.setText(item.title);
        // The text and the visibility are set on every bind, so a recycled holder never keeps the
        // previous tile's number or visibility.
        holder.count.setText(String.valueOf(item.count));
        holder.count.setVisibility(item.showCount ? View.VISIBLE : View.GONE);
        // The listener captures this position's item, and binding a recycled holder again replaces
        // the listener.
        holder.itemView.setOnClickListener(v -> open(v.getContext(), item.id));
    }

    /**
     * Ids 100 to 105 and 110 each have their own screen. Any other id opens MyDownloadsActivity,
     * for example 106.
     */
    public static void open(Context context, int id) {
        Class<?> screen;
        switch (id) {
            case 100: screen = CoursesActivity.class; break;
            case 101: screen = RemainingObligationsActivity.class; break;
            case 102: screen = MailboxActivity.class; break;
            case 103: screen = LiveClassSessionsActivity.class; break;
            case 104: screen = ChatSessionsActivity.class; break;
            case 105: screen = CalendarDataActivity.class; break;
            case 110: screen = VideoArchiveActivity.class; break;
            default: screen = MyDownloadsActivity.class; break;
        }
        context.startActivity(new Intent(context, screen));
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the layout again.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;
        public final TextView count;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.main_menu_icon);
            title = view.findViewById(R.id.main_menu_title);
            count = view.findViewById(R.id.main_menu_count);
        }
    }
}
