/*
 * Performs one synchronous Retrofit call on the loader's background thread and returns the raw
 * Response. KIND_POINTS requests exam points; any other kind requests passed exams. If the network
 * I/O fails, the result is null, and the loader callbacks must treat that as a failure.
 */
package exam;

import android.content.Context;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import common.ApiResponse;
import common.BaseApiLoader;
import dto.ExamPointsData;
import dto.PassedExamsData;

public class ExamPointsLoader extends BaseApiLoader {
    public final int kind;

    public static final int KIND_POINTS = 0;

    public ExamPointsLoader(Context context, int kind) {
        super(context);
        this.kind = kind;
    }

    @Override
    public Object loadInBackground() {
        switch (kind) {
            case KIND_POINTS:
                // Both branches do the same thing; fetchResponse picks the endpoint from kind on
                // its own.
                return fetchResponse();
            default:
                return fetchResponse();
        }
    }

    public Response fetchResponse() {
        Response response = null;
        Call<? extends ApiResponse<?>> call;
        switch (kind) {
            case KIND_POINTS:
                call = getExamPoints();
                break;
            default:
                call = getPassedExams();
                break;
        }

        try {
            // execute() blocks, which is acceptable only because loadInBackground runs off the
            // main thread. If an IOException is thrown, response stays null.
            response = call.execute();
        } catch (IOException ignored) {
        }

        return response;
    }

    private Call<ApiResponse<ExamPointsData>> getExamPoints() {
        // api and getToken() are inherited from BaseApiLoader. The method name string is passed to
        // the server unchanged.
        return api.examPoints("OnlineServiceServis.poeniSaIspita", "", getToken(), 1);
    }

    private Call<ApiResponse<PassedExamsData>> getPassedExams() {
        return api.passedExams("OnlineServiceServis.polozeniIspiti", "", getToken(), 1);
    }
}
