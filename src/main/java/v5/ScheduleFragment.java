package v5;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The timetable's schedule list. */
public class ScheduleFragment extends Fragment {
    public final Adapter adapter = new Adapter();

    /** The entries the list shows. */
    public static class Adapter {
        public final List<TimetableEntry> items = new ArrayList<>();
    }
}
