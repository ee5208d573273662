package t3;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selmetec.dls.features.WebApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one Retrofit client of the e-learning server (answers on the main thread), and the session key its calls carry. */
public class ApiClient {
    private static ApiClient instance;

    public final Context context;

    public final WebApi webApi;

    public ApiClient(Context context) {
        this.context = context.getApplicationContext();
        this.webApi = new Retrofit.Builder()
                .baseUrl("https://www.portal.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(WebApi.class);
    }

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
        return context.getSharedPreferences("web_preferences", Context.MODE_PRIVATE)
                .getString("web_preferences_pk", "");
    }

    public String getLicence() {
        return getToken();
    }
}
