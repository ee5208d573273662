/*
 * Serves two screens from one activity, chosen by the "course" extra: without it, a list of diary
 * courses whose rows reopen this activity with the chosen course; with it, the course's chart
 * pager, duties list and notes list. Every server call goes through call, which runs it on the app
 * executor and applies the result on the main thread. Planning a duty and saving or deleting a
 * note change the local data only after the server answers, then refresh the adapters.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import api.ApiEnvelope;
import app.dradetra.ui.ChartPagerAdapter;
import app.dradetra.ui.DiaryCourse;
import app.dradetra.ui.DutiesAdapter;
import app.dradetra.ui.Duty;
import app.dradetra.ui.DutyNote;
import app.dradetra.ui.DutyNotesAdapter;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.features.WebApi;
import com.selmetec.internetacademy.R;

import java.util.ArrayList;
import java.util.function.Consumer;

import resource.Resource;
import retrofit2.Call;
import t3.ApiClient;
import ui.BaseActivity;

/**
 * The learning diary: the student's diary courses; a course (extra "course") shows its tempo and duty charts, its
 * duties, whose open dates can be planned, and its notes.
 */
public class DradeTraActivity extends BaseActivity {
    public DiaryCourse course;
    public ViewPager chartPager;
    public DutiesAdapter dutiesAdapter;
    public DutyNotesAdapter notesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null course, meaning the extra is absent, picks the course list screen.
        course = getIntent().getParcelableExtra("course");
        if (course == null) {
            setContentView(R.layout.activity_learning_diary);
            ListView list = findViewById(R.id.diaryCoursesListView);
            // The clicked row's DiaryCourse is passed as the extra, so the new instance opens in
            // course mode.
            list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, DradeTraActivity.class)
                    .putExtra("course", (DiaryCourse) parent.getItemAtPosition(position))));
            // The list gets its adapter only when the courses arrive; until then it is empty.
            call(api().diaryCourses("DnevnikUcenjaServis.getKursevi", "", token(), 1),
                    courses -> list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, courses)));
            return;
        }
        setTitle(course.courseName);
        setContentView(R.layout.activity_learning_diary_course);
        chartPager = findViewById(R.id.chartViewPager);
        chartPager.setAdapter(new ChartPagerAdapter(course));
        dutiesAdapter = new DutiesAdapter();
        // addAll puts the course's own Duty objects into the adapter's list, so a change to one
        // Duty shows in both.
        dutiesAdapter.duties.addAll(course.duties);
        RecyclerView duties = findViewById(R.id.dutiesRecyclerView);
        duties.setLayoutManager(new LinearLayoutManager(this));
        duties.setAdapter(dutiesAdapter);
        notesAdapter = new DutyNotesAdapter();
        RecyclerView notes = findViewById(R.id.notesRecyclerView);
        notes.setLayoutManager(new LinearLayoutManager(this));
        notes.setAdapter(notesAdapter);
        findViewById(R.id.addNoteButton).setOnClickListener(view -> editNote(null));
        // Notes are fetched on open and appended; the duties come from the course extra with no
        // call.
        call(api().dutyNotes("DnevnikUcenjaServis.getBeleske", "", token(), 1, course.courseId), loaded -> {
            notesAdapter.notes.addAll(loaded);
            notesAdapter.notifyDataSetChanged();
        });
    }

    /** Plans an open duty on a date (epoch seconds); the charts and the list show the server's answer. */
    public void planDuty(Duty duty, long date) {
        // The date goes to the server as given, and the dates the server sends back, not the
        // requested one, are what is stored.
        call(api().planDuty("DnevnikUcenjaServis.promeniPlaniraniDatum", "", token(), 1, duty.id, date), planned -> {
            duty.plannedDate = planned.plannedDate;
            duty.recommendedDate = planned.recommendedDate;
            // Every entry of course.duties with the same id gets the new dates too, since the
            // charts are drawn from course.
            for (Duty shown : course.duties) {
                if (shown.id == duty.id) {
                    shown.plannedDate = planned.plannedDate;
                    shown.recommendedDate = planned.recommendedDate;
                }
            }
            dutiesAdapter.notifyDataSetChanged();
            // The chart adapter takes the course when built, so a new one is set to draw the
            // charts with the new dates.
            chartPager.setAdapter(new ChartPagerAdapter(course));
        });
    }

    /** Asks for a note's text (a new note when note is null) and saves it; an empty text is not sent. */
    public void editNote(DutyNote note) {
        EditText text = new EditText(this);
        text.setId(R.id.noteEditText);
        text.setHint(R.string.learning_diary_note_hint);
        if (note != null) {
            text.setText(note.text);
        }
        new AlertDialog.Builder(this).setTitle(R.string.learning_diary_note).setView(text)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // An id of 0 asks for a new note; otherwise the note's id is sent so its text
                    // is replaced.
                    call(api().saveDutyNote("DnevnikUcenjaServis.sacuvajBelesku", "", token(), 1, course.courseId,
                            note == null ? 0 : note.id, text.getText().toString()), saved -> {
                        // A new note is appended as the server returned it; an existing one takes
                        // the saved text.
                        if (note == null) {
                            notesAdapter.notes.add(saved);
                        } else {
                            note.text = saved.text;
                        }
                        notesAdapter.notifyDataSetChanged();
                    });
                }).show();
    }

    public void deleteNote(DutyNote note) {
        call(api().deleteDutyNote("DnevnikUcenjaServis.obrisiBelesku", "", token(), 1, note.id), deleted -> {
            // The note is removed by object only after the server confirms; a failed delete leaves
            // it listed.
            notesAdapter.notes.remove(note);
            notesAdapter.notifyDataSetChanged();
        });
    }

    private WebApi api() {
        return ApiClient.from(this).getApi();
    }

    private String token() {
        return ApiClient.from(this).getToken();
    }

    /** Runs a server call on the app's executor and hands its result to done on the main thread; a failure is shown. */
    private <T> void call(Call<ApiEnvelope<T>> call, Consumer<T> done) {
        ((DlsApp) getApplication()).executor.execute(() -> {
            try {
                // execute blocks this executor thread until the reply; a missing body throws here
                // and is reported like any other failure.
                T result = call.execute().body().data;
                // done runs on the main thread, so it may touch views and adapters.
                runOnUiThread(() -> done.accept(result));
            } catch (Throwable t) {
                // Resource.Error supplies the message shown for the throwable.
                runOnUiThread(() -> Toast.makeText(this, new Resource.Error<>(t).getMessage(this), Toast.LENGTH_LONG).show());
            }
        });
    }
}
