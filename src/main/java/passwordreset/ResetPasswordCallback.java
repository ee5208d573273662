/*
 * Retrofit callback that turns the outcome of a password reset call into a LiveData value: the
 * response body on success, and null on any other outcome.
 */
package passwordreset;

import repository.CourseRepository;

import androidx.lifecycle.MutableLiveData;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordCallback implements Callback<ResultVA<Integer>> {

    public final MutableLiveData<ResultVA<Integer>> liveData;

    public ResetPasswordCallback(CourseRepository repository,
                                 MutableLiveData<ResultVA<Integer>> liveData) {

        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<ResultVA<Integer>> call,
                           Response<ResultVA<Integer>> response) {

        // An HTTP error status, an empty body and a network failure all give observers the same
        // null.
        if (response != null && response.isSuccessful() && response.body() != null) {
            // setValue needs the main thread, and Retrofit on Android runs enqueue callbacks
            // there.
            liveData.setValue(response.body());
        } else {
            liveData.setValue(null);
        }
    }

    @Override
    public void onFailure(Call<ResultVA<Integer>> call, Throwable t) {
        liveData.setValue(null);
    }
}
