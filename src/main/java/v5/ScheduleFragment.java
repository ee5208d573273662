/*
 * Shows the timetable as a plain list built in code. A job on the app's executor fetches the
 * entries, and results return to the main thread through the list's post. A failed fetch shows a
 * long toast instead of filling the list.
 */
package v5;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.ApiEnvelope;

import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import resource.Resource;
import t3.ApiClient;
import ui2.ItemClickListener;

/** The timetable's schedule list, loaded from the server; an entry with details opens them (ItemClickListener type 2). */
public class ScheduleFragment extends Fragment {
    public Adapter adapter;

    /** The entries the list shows. */
    public static class Adapter extends ArrayAdapter<TimetableEntry> {
        public final List<TimetableEntry> items;

        public Adapter(Context context, List<TimetableEntry> items) {
            // simple_list_item_1 shows each entry's toString, which is its start, its end and its
            // title.
            super(context, android.R.layout.simple_list_item_1, items);
            this.items = items;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        // A fixed id lets the list's view state, such as its scroll position, be saved and
        // restored.
        list.setId(R.id.timetableListView);
        adapter = new Adapter(requireContext(), new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new ItemClickListener(this, 2));
        ApiClient client = ApiClient.from(requireContext());
        ((DlsApp) requireActivity().getApplication()).executor.execute(() -> {
            try {
                // execute() blocks until the reply arrives, which is why this runs on the executor
                // and not on the main thread.
                ApiEnvelope<ArrayList<TimetableEntry>> envelope = client.getApi()
                        .timetable("RasporedServis.getRaspored", "", client.getToken(), 1).execute().body();
                // Adapter changes must happen on the main thread, hence the post; addAll also
                // tells the list to redraw.
                list.post(() -> adapter.addAll(envelope.data));
            } catch (Throwable t) {
                // Resource.Error turns the exception into a readable message; a null body also
                // ends up here, because envelope.data then throws.
                list.post(() -> Toast.makeText(list.getContext(), new Resource.Error<>(t).getMessage(list.getContext()),
                        Toast.LENGTH_LONG).show());
            }
        });
        return list;
    }
}
