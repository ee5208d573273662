/*
 * Starts a test attempt at the given offset with a blocking Retrofit call, fills the shared
 * CourseTest with the returned questions, then posts it to the view model's result LiveData. A
 * failing call posts an Error; malformed JSON is only logged, and the test is still posted as a
 * Success with an empty question list. Each task's numeric type selects the matching
 * TestQuestionParser method, and types without one are skipped.
 */
package app.test.data;

import android.util.Log;

import java.util.Map;

import kotlin.text.StringsKt;

import util.JsonUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.CourseTest;
import r3.Question;

import resource.Resource;

import retrofit2.Response;

import a3.StringBuilderUtil;

import h6.Intrinsics;

public final class StartTestRunnable implements Runnable {

    public final TestDetailsViewModel owner;
    public final int testId;
    public final int offset;
    public final Map<String, String> queryParameters;
    public final CourseTest test;

    public StartTestRunnable(TestDetailsViewModel viewModel, int id, int off, Map<String, String> queryParameter, CourseTest courseTest) {
        owner = viewModel;
        testId = id;
        offset = off;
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
                response = parser.service.getApi().startTest("JsonTls.startTest", "", parser.service.getToken(), 1, testId, offset, queryParameters).execute();
            } catch (Throwable e) {
                // Only exceptions from the call itself are turned into an Error resource here.
                resource = new Resource.Error(e);
                owner.mutableResult.postValue(resource);
                return;
            }
            // Questions from an earlier attempt are dropped before the new response is read, so
            // they never mix with the new ones.
            test.questions.clear();
            ResponseBody body = response.body();
            Intrinsics.e(body);
            String string = body.string();
            Intrinsics.f(string, "response.body()!!.string()");
            int index = 0;
            String shortened = string;

            // Pravi kopiju odgovora u kojoj su vrednosti slika zamenjene sa "..."
            while (true) {
                index = StringsKt.indexOf(shortened, "\"slika\":\"", index, false);
                if (index == -1) {
                    break;
                }
                // 9 is the length of the "slika":" prefix, so index now points at the first
                // character of the image value.
                index += 9;
                int end = StringsKt.indexOf(shortened, "\"", index + 1, false);
                if (end == -1) {
                    break;
                }
                String head = shortened.substring(0, index);
                Intrinsics.f(head, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                String tail = shortened.substring(end);
                Intrinsics.f(tail, "this as java.lang.String).substring(startIndex)");
                // For example {"slika":"abc","x":1} becomes {"slika":"...","x":1}; the search then
                // continues from the same index, which lies before the next occurrence.
                shortened = StringBuilderUtil.concat(head, "...", tail);
            }

            try {
                // Parsing uses the original response, not the shortened copy.
                JSONObject result = new JSONObject(string).getJSONObject("result");
                if (result != null) {
                    test.historyTempId = JsonUtils.getInt(result, "IDTestIstorijaTemp");
                    JSONArray tasks = result.getJSONArray("zadaci");
                    if (tasks != null) {
                        test.questions.clear();
                        int length = tasks.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject task = tasks.getJSONObject(i);
                            int taskType = task.getInt("tip");
                            // The image URL comes from url_slika, defaulting to an empty string,
                            // and is set on each question after it is parsed.
                            String imageUrl = JsonUtils.optString(task, "url_slika", "");
                            Question question;
                            switch (taskType) {
                                case 1:
                                    question = parser.parseSingleChoiceQuestion(task);
                                    break;
                                case 3:
                                    question = parser.parseFillBlanksQuestion(task);
                                    break;
                                case 4:
                                    question = parser.parseMatchingQuestion(task);
                                    break;
                                case 5:
                                    question = parser.parseCheckboxQuestion(task);
                                    break;
                                case 8:
                                    question = parser.parseChoiceQuestion(task);
                                    break;
                                // continue skips to the next task, so unknown types add nothing to
                                // the list.
                                default:
                                    continue;
                            }
                            question.imageUrl = imageUrl;
                            test.questions.add(question);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.e(TestQuestionParser.TAG, "loadItems: ", e);
                // Clearing after a failure keeps a half-filled question list from being posted.
                test.questions.clear();
            }
            resource = new Resource.Success<>(test);
            owner.mutableResult.postValue(resource);
        } catch (Throwable thrown) {
            // Other throwables, such as an IOException from reading the body, are rethrown
            // unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Prosleđuje proveravane izuzetke bez omotavanja
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns the cast into a no-op, so the original exception escapes run without being
        // declared or wrapped.
        throw (T) thrown;
    }
}
