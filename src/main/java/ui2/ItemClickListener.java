/*
 * One click listener class serves four lists, with type choosing both the screen that target is
 * cast to and the action taken. Type 0 opens a forum's theme list, type 1 opens a test, task or
 * assignment, and type 2 shows a timetable entry's details dialog. Any other type starts a task
 * for an archived live class. A target that doesn't match its type throws ClassCastException on
 * the first click.
 */
package ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.learning_support.forum.ForumListActivity;
import com.selmetec.dls.features.learning_support.forum.ForumThemeListActivity;
import com.selmetec.dls.features.tasks.AllTasksActivity;
import com.selmetec.dls.features.tasks.TaskExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;

import videoplayer.TaskListFragment;

import model.ArchivedLiveClass;
import entity.Assignment;
import r3.CourseTest;
import model.Forum;
import model.Task;

import v5.ScheduleFragment;
import v5.TimetableDialog;
import v5.TimetableEntry;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Cast on each click to the screen class that type expects.
     */
    public final Object target;
    public final int type;
    public ItemClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch(type){
            case 0: {
                ForumListActivity forumListActivity = (ForumListActivity)target;
                // Calling getClass throws NullPointerException at once if target is null.
                forumListActivity.getClass();
                // An item of any other class is ignored, and the click does nothing.
                Object item = adapterView.getItemAtPosition(position);
                if(item instanceof Forum){
                    Forum forum = (Forum)item;
                    Intent intent = new Intent(forumListActivity.getBaseContext(), ForumThemeListActivity.class);
                    intent.putExtra("forum", forum);
                    forumListActivity.startActivity(intent);
                }
                return;
            }
            case 1: {
                AllTasksActivity allTasksActivity = (AllTasksActivity)target;
                allTasksActivity.getClass();
                Object item = adapterView.getItemAtPosition(position);
                // Tests are checked before tasks and assignments. Each class leads to its own
                // screen, and any other item is ignored.
                if(item instanceof CourseTest){
                    CourseTest test = (CourseTest)item;
                    Intent intent = new Intent(allTasksActivity, TestDetailsActivity.class);
                    // The test screen receives the listing screen's current course and module
                    // along with the chosen test.
                    intent.putExtra("course", allTasksActivity.course);
                    intent.putExtra("module", allTasksActivity.module);
                    intent.putExtra("test", test);
                    allTasksActivity.startActivity(intent);
                } else if(item instanceof Task){
                    TaskExecutionActivity.start(allTasksActivity, (Task)item);
                } else if(item instanceof Assignment){
                    Assignment assignment = (Assignment)item;
                    Intent intent = new Intent(allTasksActivity, AssignmentExecutionActivity.class);
                    intent.putExtra("assignment", assignment);
                    allTasksActivity.startActivity(intent);
                }
                return;
            }
            case 2: {
                ScheduleFragment scheduleFragment = (ScheduleFragment)target;
                // The entry is read from the fragment's own adapter list, not from adapterView, so
                // position must index that list; a position outside it throws
                // IndexOutOfBoundsException.
                TimetableEntry entry = scheduleFragment.adapter.items.get(position);
                // Only entries with extra details open the popup.
                if(entry.note != null || entry.link != null || entry.location != null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("arg_timetable", entry);
                    TimetableDialog timetableDialog = new TimetableDialog();
                    timetableDialog.setArguments(bundle);
                    timetableDialog.show(scheduleFragment.getChildFragmentManager(), "tag_popup_dialog");
                }
                return;
            }
            // Every type other than 0, 1 and 2 reaches this case.
            default: {
                TaskListFragment taskListFragment = (TaskListFragment)target;
                taskListFragment.getClass();
                Object item = adapterView.getItemAtPosition(position);
                if(item instanceof ArchivedLiveClass){
                    ArchivedLiveClass liveClass = (ArchivedLiveClass)item;
                    // A new inner task is made for each click and given the single chosen live
                    // class.
                    taskListFragment.new LiveClassTask(null).execute(new ArchivedLiveClass[]{liveClass});
                }
                return;
            }
        }
    }
}
