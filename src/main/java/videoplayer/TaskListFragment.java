/*
 * Lists the archived live classes and plays the one that is chosen. When the view is created, a
 * MultiRequestTask fetches the classes and fills the list with rows showing each name and creation
 * date, and taps go through ItemClickListener type 3. The inner LiveClassTask works on an archived
 * class: it receives the stream data and starts VideoActivity with the links, the class name and
 * the stream name, or shows a toast when there are no links.
 */
package videoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.elearning.tasks.MultiRequestTask;
import app.player.VideoParams;

import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.internetacademy.R;

import java.util.List;

import model.ArchivedLiveClass;
import model.LiveClassData;

import ui2.ItemClickListener;

/** The archived live classes; a class plays its recording (LiveClassTask, type 1) in VideoActivity. */
public class TaskListFragment extends Fragment {

    /**
     * An inner class, so it can reach the fragment, check isAdded and start the activity through
     * it.
     */
    public class LiveClassTask extends app.elearning.tasks.LiveClassTask {
        public LiveClassTask(Object listener) {
            super(1);
        }

        @Override
        public Context getContext() {
            // This is the fragment's own context, so it is null once the fragment is detached.
            return TaskListFragment.this.getContext();
        }

        @Override
        public void onPostExecute(Object result) {
            LiveClassData data = (LiveClassData) result;
            // The result can arrive after the fragment has left the screen, and returning then
            // avoids both a null context and starting an activity from a detached fragment.
            if (!isAdded()) {
                return;
            }
            // With no links there is nothing to play, so a toast explains that instead.
            if (data.httpLinks.isEmpty()) {
                Toast.makeText(getContext(), R.string.live_class_no_video, Toast.LENGTH_LONG).show();
                return;
            }
            // taskParams must be the ArchivedLiveClass the task was started with; its name travels
            // with the links and the stream name, and the last argument is 0.
            startActivity(new Intent(getContext(), VideoActivity.class).putExtra("params",
                    new VideoParams(data.httpLinks, ((ArchivedLiveClass) taskParams).name, data.streamName, 0)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_task_list, container, false);
        list.setOnItemClickListener(new ItemClickListener(this, 3));
        new MultiRequestTask(3) {
            @Override
            public Context getContext() {
                // The application context outlives the fragment, but requireContext still needs
                // the fragment to be attached at the moment it is called.
                return requireContext().getApplicationContext();
            }

            @Override
            public void onPostExecute(Object result) {
                // The unchecked cast requires the task's result to be a list of ArchivedLiveClass.
                list.setAdapter(new ArrayAdapter<ArchivedLiveClass>(list.getContext(), android.R.layout.simple_list_item_1,
                        (List<ArchivedLiveClass>) result) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView view = (TextView) super.getView(position, convertView, parent);
                        ArchivedLiveClass live = getItem(position);
                        // Each row shows the name followed by the creation date in parentheses,
                        // built here instead of coming from toString.
                        view.setText(live.name + " (" + live.createdDate + ")");
                        return view;
                    }
                });
            }
        }.execute(new Integer[0]);
        return list;
    }
}
