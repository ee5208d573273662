/*
 * Holds the home screen's LiveData and two inner tasks that post into it. LoadPeriodsTask asks the
 * server's RPC handler for the pause period, and LoadMessagesTask publishes itself when it
 * finishes. Being inner classes, the tasks reach application and the LiveData fields. The Retrofit
 * callbacks in this package fill financePinData and materialLinksData. periodsData, messagesData
 * and materialLinksData are not created here, so they must be assigned before a task or callback
 * posts to them.
 */
package h5;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.elearning.tasks.UserInfoTask;
import app.elearning.tasks.WebTask;

import com.selmetec.dls.DlsApp;

import org.json.JSONObject;

import p4.FinancePin;

import util.JsonUtils;

/** The home screen's data: the pause period, the counters, the material-links flag and the finance PIN. */
public class MainViewModel extends AndroidViewModel {
    public final Application application;

    public MutableLiveData<DlsApp.Settings> periodsData;
    public MutableLiveData<UserInfoTask> messagesData;
    public MutableLiveData<Boolean> materialLinksData;

    public final MutableLiveData<FinancePin> financePinData = new MutableLiveData<>();
    /**
     * A read-only view for observers. It is the same object as financePinData.
     */
    public final LiveData<FinancePin> currentPin = financePinData;

    public MainViewModel(Application application) {
        super(application);
        this.application = application;
    }

    /** Loads the period in which courses may be paused. */
    public class LoadPeriodsTask extends WebTask<Object, Object, DlsApp.Settings> {
        @Override
        public Context getContext() {
            // The application context, so the task holds no screen.
            return application;
        }

        @Override
        public DlsApp.Settings doInBackground(Object... params) {
            // The query is built by hand. The licence array gets an empty value and then the
            // session key, and each call takes a new request id.
            JSONObject result = parseResponse(fetchResponseBody("https://www.portal.example/dl/service/RPCHandler.php?data[method]="
                    + "PauziranjeKursevaServis.periodPauziranja&data[licence][]=&data[licence][]=" + getSessionKey()
                    + "&data[id][]=" + nextRequestId())).result;
            // A missing result ends the task with null, which onPostExecute still posts, so
            // observers must handle a null period.
            if (result == null) {
                return null;
            }
            DlsApp.Settings settings = new DlsApp.Settings();
            settings.days = JsonUtils.getInt(result, "days");
            settings.startDate = JsonUtils.getString(result, "startDate");
            return settings;
        }

        @Override
        public void onPostExecute(DlsApp.Settings settings) {
            periodsData.setValue(settings);
        }
    }

    /** Loads the counters the tiles show. */
    public class LoadMessagesTask extends UserInfoTask {
        @Override
        public Context getContext() {
            return application;
        }

        @Override
        public void onPostExecute(Object result) {
            // Posts the task itself, so observers read the counters from its fields.
            messagesData.setValue(this);
        }
    }
}
