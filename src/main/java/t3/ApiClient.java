/*
 * Builds one Retrofit service for the server, whose response bodies pass through
 * RefusalConverterFactory before Gson and whose callbacks are posted to the main thread.
 * getInstance and its aliases share one lazily created instance, and getToken reads the stored
 * session key.
 */
package t3;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selmetec.dls.features.WebApi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import resource.ApiException;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit client of the e-learning server (answers on the main thread), and the session key its calls carry. */
public class ApiClient {
    private static ApiClient instance;

    public final Context context;

    public final WebApi webApi;

    public ApiClient(Context context) {
        // Only the application context is kept, so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        // The refusal factory is added before Gson, so it sees every body first and hands the ones
        // it lets through to the next converter.
        this.webApi = new Retrofit.Builder()
                .baseUrl("https://www.portal.example/")
                .addConverterFactory(new RefusalConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(WebApi.class);
    }

    /**
     * The first caller's context creates the instance; later contexts are ignored.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public static ApiClient from(Context context) {
        return getInstance(context);
    }

    public static ApiClient getClient(Context context) {
        return getInstance(context);
    }

    public static ApiClient get(Application application) {
        return getInstance(application);
    }

    public static ApiClient forContext(Context context) {
        return getInstance(context);
    }

    public WebApi webApi() {
        return webApi;
    }

    public WebApi getApi() {
        return webApi;
    }

    public WebApi getService() {
        return webApi;
    }

    public WebApi getApiService() {
        return webApi;
    }

    /** The session key of the signed-in user, as stored at login. */
    public String getToken() {
        // Returns an empty string when no key has been stored.
        return context.getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", "");
    }

    public String getLicence() {
        return getToken();
    }

    /** Turns a refused call ("result":"false" with "error") into an ApiException carrying the server's text. */
    static final class RefusalConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The converter that runs after this one, Gson here.
            Converter<ResponseBody, Object> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return body -> {
                // Reading the body consumes it, so the text is wrapped in a new body for the next
                // converter.
                String text = body.string();
                try {
                    JSONObject json = new JSONObject(text);
                    if ("false".equals(json.optString("result")) && json.has("error")) {
                        // ApiException is checked and the lambda may only throw IOException, so
                        // sneaky rethrows it unchecked; the JSONException catch does not stop it,
                        // and Resource.Error.getMessage later shows its text.
                        throw RefusalConverterFactory.<RuntimeException>sneaky(new ApiException(json.getString("error")));
                    }
                } catch (org.json.JSONException e) {
                    // not an object: handed on as it is
                }
                return next.convert(ResponseBody.create(body.contentType(), text));
            };
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> T sneaky(Throwable t) throws T {
            // The cast is erased at runtime, so the original throwable is thrown unchanged.
            throw (T) t;
        }
    }
}
