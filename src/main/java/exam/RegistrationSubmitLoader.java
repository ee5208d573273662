package exam;

import android.content.Context;

import java.io.IOException;

import common.BaseApiLoader;
import dto.ExamRegistrationResponse;
import retrofit2.Response;

/** Registers the student for the exams whose ids make up the JSON array; null when the request fails. */
public class RegistrationSubmitLoader extends BaseApiLoader<Response<ExamRegistrationResponse>> {
    public final String jsonArray;

    public RegistrationSubmitLoader(Context context, String jsonArray) {
        super(context);
        this.jsonArray = jsonArray;
    }

    @Override
    public Response<ExamRegistrationResponse> loadInBackground() {
        try {
            return api.registerExams("OnlineServiceServis.prijaviIspite", "", getToken(), 1, jsonArray).execute();
        } catch (IOException e) {
            return null;
        }
    }
}
