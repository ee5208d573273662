/*
 * A dialog that sends a certificate request as it is created and fills its message with the
 * server's answer when the call returns. The dialog field links onCreateDialog to the Retrofit
 * callbacks, which run later on the main thread.
 */
package app.course;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import course.extension.ExtendCourseApiHolderFive;

import com.selmetec.internetacademy.R;

import model.Course;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import t3.ApiClient;

import util.JsonUtils;

/**
 * Asks the server for a course's certificate and shows its answer. show(Course) hands the course to the
 * screen that hosts the course list (it shows this dialog on ExtendCourseApiHolderFive).
 */
public final class CertificateRequestDialogFragment extends DialogFragment implements Callback<ResponseBody> {
    public AlertDialog dialog;

    public static void show(Course course) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ExtendCourseApiHolderFive(course));
    }

    /**
     * The course is read from the argument extra_course, so whoever shows this dialog must set
     * that argument.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Course course = (Course) requireArguments().getSerializable("extra_course");
        dialog = new AlertDialog.Builder(requireContext()).setTitle(course.title)
                .setMessage(R.string.course_certificate_requesting).setPositiveButton(R.string.ok, null).create();
        ApiClient apiClient = ApiClient.from(requireContext());
        // The request id is 1 and the course id is the only parameter; enqueue returns at once, so
        // the dialog first shows the requesting text.
        apiClient.getApi().requestCertificate("SertifikatServis.zahtevZaSertifikat", "", apiClient.getToken(), 1, course.id)
                .enqueue(this);
        return dialog;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String message = null;
        try {
            JSONObject json = new JSONObject(response.body().string());
            JSONObject result = json.optJSONObject("result");
            // A result object carries its text under Poruka; without one, the top-level error text
            // is used.
            message = result != null ? JsonUtils.getString(result, "Poruka") : JsonUtils.getString(json, "error");
        } catch (Exception e) {
            // no readable answer
        }
        // Any failure, whether a null body, bad JSON or a missing field, leaves message null and
        // shows the connection error text.
        dialog.setMessage(message != null ? message : getString(R.string.error_message_internet_connection));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        dialog.setMessage(getString(R.string.error_message_internet_connection));
    }
}
