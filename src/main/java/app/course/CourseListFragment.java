/*
 * Shared base for the course list pages. onCreate takes the course list and a display option from
 * the fragment arguments, and onViewCreated builds the RecyclerView and CourseAdapter around that
 * list. Subclasses then edit courses and notify adapter from their EventBus handlers. EventBus
 * registration spans the view's life, from onCreateView to onDestroyView.
 */
package app.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import common.BaseFragment;
import model.Course;

import java.io.Serializable;
import java.util.List;

public abstract class CourseListFragment extends BaseFragment implements CourseAdapter.CourseClickListener {

    public List<Course> courses;
    public CourseAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Display mode passed to CourseAdapter. CoursePagerAdapter sets 1, 2 or 3, and pending pages
     * keep the default 0.
     */
    public int option;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Serializable object = requireArguments().getSerializable("extra_active_courses");
        List list;
        try {
            // Any argument that is not a List fails this cast, and the exception is rethrown after
            // the call in the catch block. A missing argument gives null, which the cast accepts.
            list = (List) object;
        } catch (ClassCastException classCastException) {
            h6.d_2.t(classCastException, kotlin.jvm.internal.TypeIntrinsics.class.getName());
            throw classCastException;
        }
        courses = list;
        int option = requireArguments().getInt("extra_option", 0);
        this.option = option;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        h6.d_2.g(layoutInflater, "inflater");
        // Paired with unregister in onDestroyView. A fragment that recreates its view registers
        // again and receives any sticky events still held.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return layoutInflater.inflate(R.layout.fragment_courses, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onCourseClick(Course course) {
        // Tapping a course opens CourseDetailsDialogFragment as a child fragment, carrying the
        // course under the "extra_course" key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_course", course);
        CourseDetailsDialogFragment courseDetailsDialogFragment = new CourseDetailsDialogFragment();
        courseDetailsDialogFragment.setArguments(bundle);
        courseDetailsDialogFragment.show(getChildFragmentManager(), "DetailsCourseDialog");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_courses;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        h6.d_2.g(view, "view");
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        RecyclerView recyclerView2 = recyclerView;
        h6.d_2.e(recyclerView2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView3 = recyclerView;
        h6.d_2.e(recyclerView3);
        recyclerView3.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        List<Course> list = courses;
        h6.d_2.e(list);
        // The adapter receives the same courses list object that subclass event handlers edit
        // before calling its notify methods.
        CourseAdapter courseAdapter = new CourseAdapter(list, option, this);
        adapter = courseAdapter;
        RecyclerView recyclerView4 = recyclerView;
        h6.d_2.e(recyclerView4);
        recyclerView4.setAdapter(courseAdapter);
    }
}
