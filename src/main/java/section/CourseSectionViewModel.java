package section;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/** The entry (an assignment id) chosen for each section of a course, keyed by the section's two ids. */
public class CourseSectionViewModel extends ViewModel {
    public final Map<String, Integer> entries = new HashMap<>();

    /** A section: its first and second id. */
    public static class Section {
        public int first, second;
    }

    public void resetEntry(int first, int second) {
        entries.remove(first + "/" + second);
    }

    public void applyEntry(int first, int second, int id) {
        entries.put(first + "/" + second, id);
    }
}
