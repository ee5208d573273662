/*
 * Shows the exam schedule as a list. onViewCreated sets up the RecyclerView with an empty
 * ScheduledExamsAdapter. onActivityCreated then shows the progress bar and starts loader 0. When
 * the load finishes, the progress bar is hidden and the adapter's list is replaced with the
 * scheduled exams from the payload. If there is no payload or no schedule, the list stays empty.
 */
package exam;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import common.ApiResponse;
import common.BaseFragment;
import common.BaseLoaderCallbacks;
import dto.ExamScheduleData;
import model.ExamSchedule;
import model.ScheduledExam;

public class ExamScheduleFragment extends BaseFragment {

    public static final String TAG = ExamScheduleFragment.class.getSimpleName();

    public RecyclerView recyclerView;
    public ProgressBar progressBar;

    public ScheduledExamsAdapter adapter;

    public class ExamScheduleLoaderCallbacks extends BaseLoaderCallbacks {
        @Override
        public androidx.loader.content.Loader<Response<ApiResponse<ExamScheduleData>>> onCreateLoader(int id, Bundle args) {
            // No progress handling is done here. The progress bar is shown in onActivityCreated
            // instead, before initLoader.
            return new ExamScheduleLoader(getContext());
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object response) {
            super.handleResponse(loader, (Response) response);
            // The progress bar is hidden before the payload is checked, so it disappears on
            // failure as well as on success.
            ExamScheduleFragment.this.progressBar.setVisibility(View.GONE);
            Object data = payload;
            if (data != null) {
                // A null schedule leaves the adapter's current rows untouched.
                ExamSchedule schedule = ((ExamScheduleData) data).content.getSchedule();
                if (schedule != null) {
                    List<ScheduledExam> list = schedule.exams.getItems();
                    adapter.items.clear();
                    adapter.items.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so progressBar and adapter are already set when the
        // loader callbacks use them.
        progressBar.setVisibility(View.VISIBLE);
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(
                0,
                null,
                new ExamScheduleLoaderCallbacks()
        );
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exam_schedule;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new ScheduledExamsAdapter(new ArrayList<ScheduledExam>());
        recyclerView.setAdapter(adapter);
    }
}
