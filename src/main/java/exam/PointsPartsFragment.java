/*
 * Shows the exam parts page as an expandable list. The parts list comes from the arguments that
 * ExamPagerAdapter puts under a fixed key, and the adapter is built from it in onCreate, before
 * the view exists.
 */
package exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.selmetec.internetacademy.R;

import java.util.List;

import common.BaseFragment;
import model.BasicPart;

public class PointsPartsFragment extends BaseFragment {

    public PartsAdapter adapter;
    public ExpandableListView elvPartsList;
    public List<BasicPart> parts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parts are handed over in the fragment's arguments
        parts = requireArguments().getParcelableArrayList("arg_exam_basic_parts");
        // The adapter is created once per fragment instance, so recreating the view reuses it with
        // the same parts.
        adapter = new PartsAdapter(parts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_two_parts_points;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        elvPartsList = view.findViewById(R.id.expandable_list_view);
        elvPartsList.setAdapter(adapter);

        // Only the first group is expanded, with animation, and only when there is at least one
        // part.
        if (!parts.isEmpty()) {
            elvPartsList.expandGroup(0, true);
        }
    }
}
