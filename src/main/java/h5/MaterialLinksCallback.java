/*
 * A Retrofit callback that turns the material-links answer into a plain Boolean in the view
 * model's materialLinksData.
 */
package h5;

import android.app.Application;

import api.ApiEnvelope;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Whether the server has material links for the student; no answer counts as none. */
public class MaterialLinksCallback implements Callback<ApiEnvelope<Boolean>> {
    public final MainViewModel viewModel;
    public final Application application;

    public MaterialLinksCallback(MainViewModel viewModel, Application application) {
        this.viewModel = viewModel;
        this.application = application;
    }

    @Override
    public void onResponse(Call<ApiEnvelope<Boolean>> call, Response<ApiEnvelope<Boolean>> response) {
        ApiEnvelope<Boolean> body = response.body();
        // Only a body whose data is exactly TRUE gives true. A missing body, an error status or
        // null data gives false, as a failed call does.
        viewModel.materialLinksData.setValue(body != null && Boolean.TRUE.equals(body.data));
    }

    @Override
    public void onFailure(Call<ApiEnvelope<Boolean>> call, Throwable t) {
        viewModel.materialLinksData.setValue(false);
    }
}
