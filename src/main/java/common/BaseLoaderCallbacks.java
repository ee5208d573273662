package common;

import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selmetec.internetacademy.R;

import retrofit2.Response;

/**
 * Callbacks of a loader that returns a raw Retrofit response: handleResponse leaves the envelope's payload in
 * {@code payload}, or null after a failure, which it shows as a toast.
 */
public abstract class BaseLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    public Object payload;

    public void handleResponse(Loader loader, Response response) {
        payload = null;
        if (response == null) {
            Toast.makeText(loader.getContext(), R.string.error_message_internet_connection, Toast.LENGTH_SHORT).show();
        } else if (!response.isSuccessful()) {
            Toast.makeText(loader.getContext(), response.code() + " " + response.message(), Toast.LENGTH_SHORT).show();
        } else if (response.body() instanceof ApiResponse) {
            payload = ((ApiResponse) response.body()).data;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
