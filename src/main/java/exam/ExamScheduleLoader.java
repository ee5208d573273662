/*
 * Fetches the exam schedule with one blocking Retrofit call on the loader's background thread. It
 * returns the Response, or null if an IOException occurs, and ExamScheduleFragment's callbacks
 * interpret the result.
 */
package exam;

import android.content.Context;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import common.ApiResponse;
import common.BaseApiLoader;
import dto.ExamScheduleData;

public class ExamScheduleLoader extends BaseApiLoader {
    public ExamScheduleLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        Response response = null;

        Call<ApiResponse<ExamScheduleData>> call = api.examSchedule(
                "OnlineServiceServis.rasporedIspitaPoDatumima",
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
