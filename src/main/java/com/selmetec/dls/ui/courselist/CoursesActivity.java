/*
 * Fetches the student's courses on the ViewModel's executor, splits them into four groups and
 * shows each group as a ViewPager tab. Results travel as Resource values posted to LiveData and
 * reach show through the observer set in onCreate. The activity is registered with the default
 * EventBus while it lives, so certificate events from course rows open the certificate request
 * dialog here.
 */
package com.selmetec.dls.ui.courselist;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import api.ApiEnvelope;

import app.course.CertificateRequestDialogFragment;
import app.course.CoursePagerAdapter;
import app.course.CoursesViewModel;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import course.extension.ExtendCourseApiHolderFive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Course;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import repository.CourseRepository;

import resource.Resource;

import t3.ApiClient;

import ui.BaseActivity;

/** The student's courses in tabs: active, pending, paused and the others (finished). */
public class CoursesActivity extends BaseActivity {
    public CoursesViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
        // The factory gives the ViewModel the course repository and the app's shared executor; the
        // ViewModel survives rotations, so the data it holds does too.
        viewModel = new ViewModelProvider(this, new CoursesViewModel.CoursesViewModelFactory(
                new CourseRepository(ApiClient.from(this)), ((DlsApp) getApplication()).executor)).get(CoursesViewModel.class);
        viewModel.courses.observe(this, this::show);
        // A new request is made only when courses holds no value yet, so a recreated screen reuses
        // the last result.
        if (viewModel.courses.getValue() == null) {
            load(viewModel.coursesRepository, viewModel.mutableCourses);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here leaves the default EventBus with no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void load(CourseRepository repository, MutableLiveData<Resource<List<Course>>> target) {
        // The request runs synchronously on the executor's thread, so results go through
        // postValue, which may be called off the main thread.
        viewModel.executor.execute(() -> {
            try {
                ApiEnvelope<ArrayList<Course>> envelope = repository.apiClient.getApi()
                        .courses("JsonPregledKursa.getKurseviKorisnika", "", repository.apiClient.getToken(), 1).execute().body();
                target.postValue(new Resource.Success<>(envelope.data));
            } catch (Throwable t) {
                target.postValue(new Resource.Error<>(t));
            }
        });
    }

    private void show(Resource<List<Course>> resource) {
        findViewById(R.id.coursesProgressBar).setVisibility(View.GONE);
        // The progress bar is already hidden; on error the message goes to a toast and the tabs
        // stay as they were.
        if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
            return;
        }
        ArrayList<Course> active = new ArrayList<>(), pending = new ArrayList<>(), paused = new ArrayList<>(),
                other = new ArrayList<>();
        for (Course course : ((Resource.Success<List<Course>>) resource).data) {
            (course.isPaused ? paused : course.state == 1 ? other : course.state == 2 ? pending : active).add(course);
        }
        String[] titles = getResources().getStringArray(R.array.course_tabs);
        ViewPager pager = findViewById(R.id.viewPager);
        // Tab titles come from course_tabs, so that array's order must match the lists: active,
        // pending, paused, other.
        pager.setAdapter(new CoursePagerAdapter(getSupportFragmentManager(), titles, Arrays.asList(titles), active, pending,
                paused, other));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
    }

    /** A row's certificate button (CertificateRequestDialogFragment.show). */
    @Subscribe
    public void onCertificateClick(ExtendCourseApiHolderFive event) {
        // EventBus calls this for each ExtendCourseApiHolderFive posted while the activity is
        // registered; the event's api goes to the dialog as extra_course.
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_course", event.api);
        CertificateRequestDialogFragment dialog = new CertificateRequestDialogFragment();
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "CertificateRequestDialog");
    }
}
