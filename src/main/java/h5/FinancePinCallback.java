/*
 * A Retrofit callback that puts the PIN from the response envelope into the view model's
 * financePinData, where observers of currentPin see it.
 */
package h5;

import api.ApiEnvelope;

import p4.FinancePin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The student's finance PIN, or null when the server gives none. */
public class FinancePinCallback implements Callback<ApiEnvelope<FinancePin>> {
    public final MainViewModel viewModel;

    public FinancePinCallback(MainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Call<ApiEnvelope<FinancePin>> call, Response<ApiEnvelope<FinancePin>> response) {
        ApiEnvelope<FinancePin> body = response.body();
        // An error status gives no body, so it publishes null as a network failure does. setValue
        // relies on Retrofit's Android default of calling back on the main thread.
        viewModel.financePinData.setValue(body == null ? null : body.data);
    }

    @Override
    public void onFailure(Call<ApiEnvelope<FinancePin>> call, Throwable t) {
        viewModel.financePinData.setValue(null);
    }
}
