/*
 * Builds a tabbed pager from the exam_passed_tabs titles, then loads the passed-exams payload with
 * loader id 0 and hands it to the pager adapter. The progress bar appears when the loader is
 * created and hides when any result arrives, whether it succeeded or failed. onViewCreated runs
 * before onActivityCreated and must do so, because the callbacks use viewPager, progressBar and
 * pagerAdapter, which are set there.
 */
package exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.internetacademy.R;

import common.BaseFragment;
import common.BaseLoaderCallbacks;
import dto.PassedExamsData;
import retrofit2.Response;

/** Tabs of the passed exams and the accepted ones: ExamPagerAdapter's other type, fed by ExamPointsLoader's other kind. */
public class PassedExamsPagerFragment extends BaseFragment {

    public static final String TAG = PassedExamsPagerFragment.class.getSimpleName();
    public static final int TYPE_PASSED = 1;

    public ViewPager viewPager;
    public ProgressBar progressBar;
    public ExamPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_points_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.view_pager);
        progressBar = view.findViewById(R.id.progress_bar);
        // The same TYPE_PASSED value goes to ExamPointsLoader below, so the adapter and the loader
        // agree on the kind of data.
        pagerAdapter = new ExamPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.exam_passed_tabs), TYPE_PASSED);
        viewPager.setAdapter(pagerAdapter);
        ((TabLayout) view.findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with id 0 after a configuration change. In that
        // case onCreateLoader does not run, and the finished result is delivered again to these
        // new callbacks.
        LoaderManager.getInstance(this).initLoader(0, null, new BaseLoaderCallbacks() {
            @Override
            public Loader onCreateLoader(int id, Bundle args) {
                progressBar.setVisibility(View.VISIBLE);
                return new ExamPointsLoader(getContext(), TYPE_PASSED);
            }

            @Override
            public void onLoadFinished(Loader loader, Object response) {
                // On failure handleResponse leaves payload null and shows a toast, so the pages
                // keep their old data.
                handleResponse(loader, (Response) response);
                if (payload != null) {
                    // The cast relies on this loader's envelope carrying PassedExamsData.
                    pagerAdapter.data = (PassedExamsData) payload;
                    pagerAdapter.notifyDataSetChanged();
                }
                // Hidden in every case, including a failed call.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
