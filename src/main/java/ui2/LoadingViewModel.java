/*
 * Gives a task the application's context and forwards its Boolean result into loading.
 */
package ui2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.elearning.tasks.SavePostTask2;

public class LoadingViewModel extends AndroidViewModel {
    /**
     * An inner class, so each task reaches this model's application and its loading field.
     */
    @SuppressLint("StaticFieldLeak")
    public class ContextLoadTask extends SavePostTask2 {
        @Override
        public Context getContext(){return LoadingViewModel.this.getApplication();}
        @Override
        public void onPostExecute(Object obj){
            super.onPostExecute((Boolean)obj);
            // The result must be a Boolean, or the casts above throw ClassCastException.
            loading.setValue((Boolean)obj);
        }
    }
    public MutableLiveData<Boolean> loading;

    public LoadingViewModel(Application application){super(application);}
}
