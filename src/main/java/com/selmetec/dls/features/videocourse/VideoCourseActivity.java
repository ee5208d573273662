/*
 * Lists every unit of a course across its modules. When a row is tapped, it loads that unit's
 * details in the background and shows them in VideoCoursePlayerFragment. The course comes from the
 * Serializable extra, and the ViewModel supplies the set of completed unit ids; each change to
 * that set rebuilds the rows, with a tick on finished units.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import app.elearning.tasks.UnitInfoTask;

import com.selmetec.dls.DlsApp;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import model.Course;
import model.Course2;
import model.CourseUnit;

import ui.BaseActivity;

import videoplayer.VideoCoursePlayerFragment;

/** A video course (extra "extra_course"): its units; a unit's video plays in VideoCoursePlayerFragment. */
public class VideoCourseActivity extends BaseActivity {
    public Course course;
    public VideoCourseViewModel viewModel;
    /**
     * units and moduleNames are parallel lists: index i of one belongs with index i of the other
     * and with row i of the list view.
     */
    public final List<CourseUnit> units = new ArrayList<>();
    public final List<String> moduleNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_course);
        course = (Course) getIntent().getSerializableExtra("extra_course");
        setTitle(course.title);
        viewModel = new ViewModelProvider(this).get(VideoCourseViewModel.class);
        // Flattens the modules in order. For example, module A with two units and module B with
        // one give rows 0 and 1 for A and row 2 for B.
        for (Course2 module : course.modules) {
            for (CourseUnit unit : module.units) {
                units.add(unit);
                moduleNames.add(module.name);
            }
        }
        ListView list = findViewById(R.id.videoCourseUnitsListView);
        // The completed set starts empty, so the first pass shows no ticks; each later value
        // redraws the whole list with a new adapter.
        viewModel.getCompletedUnits().observe(this, completed -> showUnits(list, completed));
        list.setOnItemClickListener((parent, view, position, id) -> play(position));
    }

    private void showUnits(ListView list, HashSet<Integer> completed) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < units.size(); i++) {
            // Ticks match on unit id, so every row whose unit id is in the set gets one.
            rows.add(moduleNames.get(i) + ": " + units.get(i).name + (completed.contains(units.get(i).id) ? " ✓" : ""));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** Loads the unit's elements, then plays its video. */
    private void play(int position) {
        // A null uid is sent as 0; any other uid must parse as an int.
        String uid = ((DlsApp) getApplication()).getSession().user.uid;
        new UnitInfoTask(uid == null ? 0 : Integer.parseInt(uid)) {
            @Override
            public Context getContext() {
                return getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                Bundle arguments = new Bundle();
                // The task's result is the loaded unit, passed on as arg_unit, while the module
                // name comes from the tapped row through the position captured when play was
                // called.
                arguments.putSerializable("arg_unit", (CourseUnit) result);
                arguments.putString("arg_module_name", moduleNames.get(position));
                VideoCoursePlayerFragment player = new VideoCoursePlayerFragment();
                player.setArguments(arguments);
                // commitNow swaps the fragment in right away, so each later tap replaces the
                // player with one for the newly loaded unit.
                getSupportFragmentManager().beginTransaction().replace(R.id.videoCoursePlayerContainer, player).commitNow();
            }
        }.execute(new CourseUnit[] {units.get(position)});
    }
}
