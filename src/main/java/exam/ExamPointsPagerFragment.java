/*
 * Shows exam points as tabbed pages. onViewCreated builds an ExamPagerAdapter in TYPE_POINTS mode
 * with tab titles from resources, then links the TabLayout to the ViewPager. onActivityCreated
 * runs after that, so it starts loader 0 only once progressBar and pagerAdapter exist. When the
 * load finishes, the callbacks hand the payload to the adapter and call notifyDataSetChanged,
 * which rebuilds both pages with real lists. The progress bar is shown while the loader is created
 * and hidden once the load finishes, whatever the result.
 */
package exam;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.selmetec.internetacademy.R;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;
import common.ApiResponse;
import common.BaseFragment;
import common.BaseLoaderCallbacks;
import dto.ExamPointsData;

public class ExamPointsPagerFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ProgressBar progressBar;

    public static final String TAG = ExamPointsPagerFragment.class.getSimpleName();
    public String[] tabTitles;
    public ExamPagerAdapter pagerAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with id 0, for example after a configuration
        // change, and delivers its last result instead of fetching again.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(
                0,
                null,
                new ExamPointsLoaderCallbacks()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_points_pager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        progressBar = view.findViewById(R.id.progress_bar);

        tabTitles = getResources().getStringArray(R.array.exam_points_tabs);
        pagerAdapter = new ExamPagerAdapter(getChildFragmentManager(), tabTitles, ExamPagerAdapter.TYPE_POINTS);

        viewPager.setAdapter(pagerAdapter);

        // TabLayout divider setup
        LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
        // Child 0 of the TabLayout is the strip that holds the tab views. SHOW_DIVIDER_MIDDLE
        // draws dividers only between tabs, not at either end.
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable verticalDividerDrawable = new GradientDrawable();
        verticalDividerDrawable.setColor(Color.GRAY);
        // The drawable has no intrinsic size without this call. A 1 by 1 size gives a one-pixel
        // gray line, and the padding of 10 pixels shortens it at the top and bottom.
        verticalDividerDrawable.setSize(1, 1);
        tabStrip.setDividerPadding(10);
        tabStrip.setDividerDrawable(verticalDividerDrawable);

        // setupWithViewPager creates one tab per page from the adapter's getPageTitle, so the
        // titles array sets the tabs.
        tabLayout.setupWithViewPager(viewPager);
    }

    public class ExamPointsLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object response) {
            // payload, an inherited field, is read only after handleResponse has processed the
            // response.
            super.handleResponse(loader, (Response) response);
            Object data = payload;

            if (data != null) {
                pagerAdapter.data = (ExamPointsData) data;
                pagerAdapter.notifyDataSetChanged();
            }

            // The progress bar is hidden even when no data arrived. In that case the pages stay as
            // blank placeholder fragments.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ExamPointsData>>> onCreateLoader(int id, Bundle args) {
            // Runs only when a new loader is created. A result that the LoaderManager has cached
            // does not show the progress bar again.
            progressBar.setVisibility(View.VISIBLE);
            return new ExamPointsLoader(getContext(), ExamPointsLoader.KIND_POINTS);
        }
    }
}
