/*
 * Holds the list of walls loaded by a multi-request task: the inner task uses the Application as
 * its context and, when it completes, publishes the resulting list through threadList.
 */
package app.learning.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import model.Wall;

import app.elearning.tasks.MultiRequestTask;

public class ThreadListViewModel extends AndroidViewModel {

    public MutableLiveData<List<Wall>> threadList;

    public ThreadListViewModel(Application application) {
        super(application);
    }

    public class ThreadListTask extends MultiRequestTask {
        public ThreadListTask() {
            super(2);
        }

        @Override
        public Context getContext() {
            return ThreadListViewModel.this.getApplication();
        }

        @Override
        public void onPostExecute(Object result) {
            List list = (List) result;
            // setValue must be called on the main thread; the raw list is passed through without
            // checking its element type.
            ThreadListViewModel.this.threadList.setValue(list);
        }
    }
}
