/*
 * Shows one course in a single list whose contents follow the selected tab. onCreate builds the
 * two view models, adds the tabs and has every list LiveData call show(). show() rebuilds the list
 * from the selected tab's LiveData only, so data arriving for another tab just redraws the current
 * one. The four fetch tasks are queued on the app's executor only while courses holds nothing.
 * show() fills rows and the adapter's texts in step, so onItemClick takes the tapped position
 * straight into rows and opens a screen for that row's type, or, for a live class, starts a stream
 * fetch whose result comes back through showStream.
 */
package com.selmetec.dls.features.coursedetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.assignment.AssignmentNetworkTask;
import app.player.VideoParams;

import com.google.android.material.tabs.TabLayout;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.learning_support.eduwall.EduWallThreadListActivity;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.internetacademy.R;

import courses.detail.CourseDetailsRepository;
import courses.detail.CourseDetailsViewModel;
import courses.detail.CourseFetchTask;
import courses.detail.EduWallPostsTask;
import courses.detail.LiveClassDataTask;

import entity.Assignment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import model.ArchivedLiveClass;
import model.Attachment;
import model.Course;
import model.Course2;
import model.CourseUnit;
import model.LiveClassData;
import model.Post;
import model.Task;

import r3.CourseTest;

import repos.ReposViewModel;

import reposdata.ReposRepository;

import reposmodel.Repo;

import resource.Resource;

import t3.ApiClient;

import ui.BaseActivity;

/** A course: its modules (units, tests, assignments, tasks), its wall, its archived live classes and the repositories, one tab each. */
public class CourseDetailsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, AdapterView.OnItemClickListener {
    public Course course;
    public CourseDetailsViewModel viewModel;
    public ReposViewModel reposViewModel;
    public ListView listView;
    public TabLayout tabLayout;
    /** The rows of the selected tab: a module, unit, test, assignment, task, post, live class or repository each. */
    public final List<Object> rows = new ArrayList<>();
    /** The live class last tapped, whose stream plays. */
    private ArchivedLiveClass live;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // The launching intent must carry a Course under "course"; without it course is null and
        // the next line throws before any view model exists.
        course = (Course) getIntent().getSerializableExtra("course");
        setTitle(course.title);
        ApiClient apiClient = ApiClient.from(this);
        Executor executor = ((DlsApp) getApplication()).executor;
        // ViewModelProvider hands back the instance kept for this activity after a configuration
        // change, so the factory and its repository are used only the first time.
        viewModel = new ViewModelProvider(this, new CourseDetailsViewModel.Factory(new CourseDetailsRepository(apiClient), executor))
                .get(CourseDetailsViewModel.class);
        // ReposViewModel needs a ReposRepository built on the same ApiClient, so it gets its own
        // factory; the cast only satisfies the generic return type.
        reposViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return modelClass.cast(new ReposViewModel(new ReposRepository(apiClient)));
            }
        }).get(ReposViewModel.class);
        listView = findViewById(R.id.courseDetailsListView);
        listView.setOnItemClickListener(this);
        tabLayout = findViewById(R.id.courseDetailsTabLayout);
        // Tabs are added in the string array's order. show() reads position 0 as the course, 1 as
        // the wall posts, 2 as the live classes and any other as the repositories, so the array
        // must keep that order.
        for (String title : getResources().getStringArray(R.array.course_details_tabs)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener goes on after the tabs, so the selection TabLayout makes when its first tab
        // is added does not call show() before the LiveData observers exist.
        tabLayout.addOnTabSelectedListener(this);
        // An observer attached while a LiveData already holds a value receives it once the
        // activity is started, so after a rotation the list refills without fetching.
        viewModel.courses.observe(this, resource -> show());
        viewModel.posts.observe(this, resource -> show());
        viewModel.liveClasses.observe(this, resource -> show());
        // The stream result is not a source of list rows; it goes to showStream, which may open
        // the player.
        viewModel.stream.observe(this, this::showStream);
        reposViewModel.reposData.observe(this, resource -> show());
        // courses stays null until its fetch posts a value, so the tasks run on first creation and
        // also again if the activity is recreated before that first result arrives.
        if (viewModel.courses.getValue() == null) {
            executor.execute(new AssignmentNetworkTask(viewModel, course.courseInfoId, course));
            executor.execute(new EduWallPostsTask(viewModel, course.id, 0, 20, false, 0));
            executor.execute(new CourseFetchTask(viewModel, -2, course.id, 0));
            executor.execute(new CourseFetchTask(reposViewModel, 0, 20, 1));
        }
    }

    /** Fills the list with the selected tab's rows, from what its LiveData holds. */
    public void show() {
        // getSelectedTabPosition() gives -1 when no tab is selected, which falls through to the
        // repositories just like position 3.
        int tab = tabLayout.getSelectedTabPosition();
        Resource<?> resource = tab == 0 ? viewModel.courses.getValue() : tab == 1 ? viewModel.posts.getValue()
                : tab == 2 ? viewModel.liveClasses.getValue() : reposViewModel.reposData.getValue();
        // A null resource means that tab's fetch has not answered yet; an error or a success hides
        // the spinner.
        findViewById(R.id.courseDetailsProgressBar).setVisibility(resource == null ? View.VISIBLE : View.GONE);
        // rows is rebuilt on every call together with texts, so it always matches the adapter set
        // at the end.
        rows.clear();
        List<String> texts = new ArrayList<>();
        // On an error texts stays empty, so the list is cleared and only the toast tells why.
        if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
        } else if (resource instanceof Resource.Success) {
            // Success data is taken as a list whose item type decides the row. A module is
            // flattened into its own row followed by its units, tests, assignments and tasks, so a
            // module with two units and one test gives four rows. Any item that is not a module,
            // post or live class is cast to Repo.
            for (Object item : (List<?>) ((Resource.Success<?>) resource).data) {
                if (item instanceof Course2) {
                    Course2 module = (Course2) item;
                    add(texts, module, module.name);
                    for (CourseUnit unit : module.units) add(texts, unit, getString(R.string.course_row_unit, unit.name));
                    for (CourseTest test : module.tests) add(texts, test, getString(R.string.course_row_test, test.name));
                    for (Assignment a : module.assignments) add(texts, a, getString(R.string.course_row_assignment, a.name));
                    for (Task task : module.tasks) add(texts, task, getString(R.string.course_row_task, task.name));
                } else if (item instanceof Post) {
                    Post post = (Post) item;
                    StringBuilder text = new StringBuilder(post.user.firstName + " " + post.user.lastName + ": " + post.content);
                    for (Attachment attachment : post.attachments) text.append(" [").append(attachment.title).append(']');
                    // The reply count is appended only when above zero; a post with no replies
                    // shows just the author, content and attachment titles.
                    add(texts, post, text + (post.replyCount > 0 ? " " + getString(R.string.course_row_replies, post.replyCount) : ""));
                } else if (item instanceof ArchivedLiveClass) {
                    ArchivedLiveClass live = (ArchivedLiveClass) item;
                    add(texts, live, live.name + " (" + live.createdDate + ")");
                } else {
                    add(texts, item, ((Repo) item).name);
                }
            }
        }
        // A new adapter is built on each call from the texts collected above.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
    }

    /**
     * Adds to both lists at once, keeping row i of the list on rows.get(i).
     */
    private void add(List<String> texts, Object row, String text) {
        rows.add(row);
        texts.add(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes rows directly because show() adds each row and its text together.
        Object row = rows.get(position);
        if (row instanceof Course2) {
            startActivity(new Intent(this, AllTasksActivity.class).putExtra("course", course).putExtra("module", (Course2) row));
        } else if (row instanceof CourseUnit) {
            startActivity(new Intent(this, UnitViewActivity.class).putExtra("unit", (CourseUnit) row));
        } else if (row instanceof CourseTest) {
            startActivity(new Intent(this, TestDetailsActivity.class).putExtra("course", course).putExtra("test", (CourseTest) row));
        } else if (row instanceof Assignment) {
            startActivity(new Intent(this, AssignmentExecutionActivity.class).putExtra("assignment", (Assignment) row));
        } else if (row instanceof Task) {
            startActivity(new Intent(this, TaskExecutionActivity.class).putExtra("task", (Task) row));
        } else if (row instanceof Post) {
            // A post opens the wall of the whole course, by its id and title, not the tapped post
            // itself.
            startActivity(new Intent(this, EduWallThreadListActivity.class).putExtra("courseId", course.id).putExtra("title", course.title));
        } else if (row instanceof ArchivedLiveClass) {
            // The live class is kept because the stream result arrives later in showStream, which
            // takes the video title from it.
            live = (ArchivedLiveClass) row;
            viewModel.executor.execute(new LiveClassDataTask(viewModel, live.id, live.streamName));
        } else if (row instanceof Repo) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Repo) row).url)));
        }
    }

    /** An archived live class's stream plays its http links, as the archive's rows do. */
    private void showStream(Resource<LiveClassData> resource) {
        // Loading and null resources do nothing; a success with no http links only toasts.
        if (resource instanceof Resource.Success) {
            LiveClassData data = ((Resource.Success<LiveClassData>) resource).data;
            if (data.httpLinks.isEmpty()) {
                Toast.makeText(this, R.string.live_class_no_video, Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, VideoActivity.class).putExtra("params",
                        new VideoParams(data.httpLinks, live.name, data.streamName, 0)));
            }
        } else if (resource instanceof Resource.Error) {
            Toast.makeText(this, ((Resource.Error<?>) resource).getMessage(this), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Switching tabs only redraws from the held LiveData values; nothing is fetched again.
        show();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
