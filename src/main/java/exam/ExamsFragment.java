/*
 * Shows the exam list found in the arguments under getArgumentKey() as one text row per exam.
 * Subclasses such as AcceptedExamsFragment override only the key, so they list a different set on
 * the same screen.
 */
package exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import model.Exam;

/** Lists passed exams with their grades and dates ("arg_exams"). */
public class ExamsFragment extends ListFragment {

    /**
     * Subclasses override this to read another list from the same arguments.
     */
    public String getArgumentKey() {
        return "arg_exams";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Exam> exams = requireArguments().getParcelableArrayList(getArgumentKey());
        List<String> rows = new ArrayList<>();
        // A missing list leaves the list empty instead of failing.
        if (exams != null) {
            for (Exam exam : exams) {
                rows.add(getString(R.string.exams_passed_row, exam.name, exam.grade, exam.date));
            }
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
