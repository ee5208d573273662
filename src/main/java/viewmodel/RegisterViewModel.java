package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.elearning.tasks.LoginTask;

/** Runs one registration and holds its result code (see LoginTask). */
public class RegisterViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> result;

    public RegisterViewModel(Application application) {
        super(application);
    }

    /** Registers, then logs the new account in. */
    public class RegisterTask extends LoginTask {
        @Override
        public Context getContext() {
            return getApplication();
        }

        @Override
        public void onPostExecute(Integer code) {
            super.onPostExecute(code);
            result.setValue(code);
        }
    }
}
