/*
 * Loads a test's details with a blocking Retrofit call and posts the outcome to the view model's
 * status LiveData. A failed call or malformed JSON yields an Error resource; otherwise the fields
 * under result are copied into the shared CourseTest, which is then posted inside a Success.
 * Because execute() blocks and results go out through postValue, run is meant for a background
 * thread.
 */
package app.test.data;

import java.util.Map;

import util.JsonUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import r3.CourseTest;

import resource.Resource;

import retrofit2.Response;

import h6.Intrinsics;

public final class GetTestDataRunnable implements Runnable {

    public final TestDetailsViewModel owner;
    public final int testId;
    public final Map<String, String> queryParameters;
    public final CourseTest test;

    public GetTestDataRunnable(TestDetailsViewModel viewModel, int id, Map<String, String> queryParameter, CourseTest courseTest) {
        owner = viewModel;
        testId = id;
        queryParameters = queryParameter;
        test = courseTest;
    }

    @Override
    public void run() {
        try {
            TestQuestionParser parser = owner.repository;
            Response<ResponseBody> response;
            Resource resource;
            try {
                // Exceptions thrown by the call itself, including network errors, become an Error
                // resource and end the run.
                response = parser.service.getApi().getTestData("JsonTls.getTestData", "", parser.service.getToken(), 1, testId, queryParameters).execute();
            } catch (Throwable e) {
                resource = new Resource.Error(e);
                owner.mutableStatus.postValue(resource);
                return;
            }
            // loaded is reset before parsing and set again only after every field is read, so a
            // parse failure leaves it false.
            test.loaded = false;
            ResponseBody body = response.body();
            Intrinsics.e(body);
            String string = body.string();
            Intrinsics.f(string, "response.body()!!.string()");
            try {
                JSONObject result = new JSONObject(string).getJSONObject("result");
                if (result != null) {
                    test.testId = JsonUtils.getInt(result, "testID");
                    test.name = JsonUtils.getString(result, "nazivTesta");
                    test.expectedDuration = JsonUtils.getString(result, "predvidjenoVremeTrajanja");
                    test.questionCount = JsonUtils.getInt(result, "brojPitanja");
                    test.points = JsonUtils.getInt(result, "vrediPoena");
                    test.earnedPoints = JsonUtils.getInt(result, "osvojenoPoena");
                    test.percentEarned = JsonUtils.optInt(result, "procenatOsvojen", 0);
                    test.openCount = JsonUtils.getInt(result, "brojOtvaranja");
                    test.maxOpenCount = JsonUtils.getInt(result, "maxBrojOtvaranja");
                    test.workAllowed = JsonUtils.getBoolean(result, "dozvoljenRad");
                    // Only the value 1 sets notForTablets; 0 or any other number clears it.
                    test.notForTablets = JsonUtils.getInt(result, "nijeZaTabletUredjaje") == 1;
                    JsonUtils.getInt(result, "IDIstorijaNastavniModul");
                    test.historyModuleId = JsonUtils.getInt(result, "IDIstorijaTestoviModul");
                    test.loaded = true;
                }
            } catch (JSONException e) {
                resource = new Resource.Error(e);
                owner.mutableStatus.postValue(resource);
                return;
            }
            resource = new Resource.Success<>(test);
            owner.mutableStatus.postValue(resource);
        } catch (Throwable thrown) {
            // Any other throwable, such as an IOException from reading the body, is rethrown
            // unchanged through sneakyThrow instead of being posted.
            throw sneakyThrow(thrown);
        }
    }

    // Prosleđuje proveravane izuzetke bez omotavanja
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this throws the original exception, checked or
        // not, without declaring it; the RuntimeException return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
