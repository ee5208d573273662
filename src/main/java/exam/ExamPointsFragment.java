/*
 * Reads a parcelable list of exam points from the fragment's arguments and shows one formatted
 * text row per exam in a plain list.
 */
package exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import model.ExamPoint;

/** Lists the points of each exam ("arg_exam_points"). */
public class ExamPointsFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<ExamPoint> points = requireArguments().getParcelableArrayList("arg_exam_points");
        List<String> rows = new ArrayList<>();
        // The arguments must carry this list, because a missing list makes this loop throw.
        for (ExamPoint point : points) {
            // Each row passes the exam's name and points to the exams_points_row format string.
            rows.add(getString(R.string.exams_points_row, point.name, point.points));
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }
}
