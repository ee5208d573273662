/*
 * Fetches the exams open for registration with one blocking Retrofit call on the loader's
 * background thread. It returns the Response, or null if an IOException occurs, for the
 * registration fragment's callbacks to interpret.
 */
package exam;

import android.content.Context;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import common.ApiResponse;
import common.BaseApiLoader;
import dto.ExamRegistrationData;

public class RegistrationExamsLoader extends BaseApiLoader {
    public RegistrationExamsLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        Response response = null;

        Call<ApiResponse<ExamRegistrationData>> call = api.registrationExams(
                "OnlineServiceServis.ispitiZaPrijavu",
                "",
                getToken(),
                1
        );

        try {
            response = call.execute();
        } catch (IOException ignored) {
        }

        return response;
    }
}
