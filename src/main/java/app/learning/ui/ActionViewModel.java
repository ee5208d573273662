/*
 * Exposes the outcome of a save-post task to observers: the inner task takes its context from the
 * Application and, when it finishes, publishes its boolean result through actionResult.
 */
package app.learning.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.elearning.tasks.SavePostTask;

public class ActionViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> actionResult;

    public ActionViewModel(Application application) {
        super(application);
    }

    public class ActionTask extends SavePostTask {
        @Override
        public Context getContext() {
            return ActionViewModel.this.getApplication();
        }

        @Override
        public void onPostExecute(Boolean result) {
            Boolean value = (Boolean) result;
            // Per the LiveData contract, setValue must be called on the main thread.
            ActionViewModel.this.actionResult.setValue(value);
        }
    }
}
