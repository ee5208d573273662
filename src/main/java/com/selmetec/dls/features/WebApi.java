/*
 * Declares the server's calls as a Retrofit interface; each method maps one remote method name,
 * which the caller passes in, onto the single endpoint dl/service/RPCHandler.php. The callers
 * shown build it through ApiClient.from(context).getApi() and pass apiClient.getToken() as the
 * second licence value. Retrofit sends repeated keys ending in [] in declaration order, so a PHP
 * handler receives them as arrays in that order, and the order of parameters in each signature is
 * the order the server sees. Replies map through Gson into typed envelopes, or stay raw as
 * ResponseBody for the caller to parse.
 */
package com.selmetec.dls.features;

import a6.Note;
import app.dradetra.ui.DiaryCourse;
import app.dradetra.ui.Duty;
import app.dradetra.ui.DutyNote;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsActivity;
import common.ApiResponse;
import dto.ExamPointsData;
import dto.ExamRegistrationData;
import dto.ExamRegistrationResponse;
import dto.ExamScheduleData;
import dto.PassedExamsData;

import api.ApiEnvelope;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import course.extension.ExtendPaymentData;
import course.extension.ExtendPaymentResponse;
import course.extension.ExtendResponse;
import course.extension.PauseCourseResponse;

import entity.Assignment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Course;

import api.UploadedFile;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import p4.FinancePin;

import reposmodel.Repo;

import app.video.VideoFile;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import v5.TimetableEntry;
import x3.AttendanceResult;

/**
 * The e-learning server's RPC, in the form every call takes: the method, the licence and the session key as
 * two data[licence][] values, the request id, then the method's parameters.
 */
public interface WebApi {

    /**
     * A form-encoded POST, so the username and password travel in the body, not the URL; the raw
     * JSON reply is left for the caller to read.
     */
    @FormUrlEncoded
    @POST("dl/service/RPCHandler.php")
    Call<ResponseBody> loginUser(@Field("data[method]") String method, @Field("data[licence][]") String licence,
                                 @Field("data[licence][]") String token, @Field("data[id][]") int id,
                                 @Field("data[params][]") String username, @Field("data[params][]") String password);

    /**
     * Sends one licence value and no token field; the params go as first name, last name,
     * username, email, password, notification flag and site, in that order.
     */
    @FormUrlEncoded
    @POST("dl/service/RPCHandler.php")
    Call<ResponseBody> registerUser(@Field("data[method]") String method, @Field("data[licence][]") String licence,
                                    @Field("data[id][]") int id, @Field("data[params][]") String firstName,
                                    @Field("data[params][]") String lastName, @Field("data[params][]") String username,
                                    @Field("data[params][]") String email, @Field("data[params][]") String password,
                                    @Field("data[params][]") int notifications, @Field("data[params][]") String site);

    /**
     * A Boolean result; MaterialLinksObserver shows the drawer entry only for TRUE, so null or
     * false hides it.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Boolean>> isMaterialLinksActive(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                                     @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session; the PIN data comes back as the envelope's result.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<FinancePin>> financePin(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Needs no licence or session, only the username, and its reply maps to ResultVA rather than
     * ApiEnvelope.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResultVA<Integer>> resetPassword(@Query("data[method]") String method, @Query("data[id][]") int id,
                                          @Query("data[params][]") String username);

    /**
     * Gives the courses as an ArrayList inside the envelope; isSuccess is false when error is set
     * or the result is missing.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<Course>>> courses(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * One int parameter, courseInfoId; the reply stays raw for the caller to parse.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> getCourseInfo(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseInfoId);

    /**
     * Uses the named keys [0][kursIliSeminar] and [0][idKursa] instead of a positional list, so
     * the server sees one params object with two fields.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> getCourseArchiveClasses(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][0][kursIliSeminar]") int kind, @Query("data[params][0][idKursa]") int courseId);

    /**
     * Five positional params in fixed order: course id, page, limit, the wall-only flag and the
     * last refresh time; Retrofit sends the boolean as the text true or false.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> getEduWall(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseId, @Query("data[params][]") int page, @Query("data[params][]") int limit, @Query("data[params][]") boolean wallOnly, @Query("data[params][]") int lastRefreshTime);

    /**
     * Names the live session by id and stream name, both as fields of params[0].
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> getCourseArchiveData(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][0][live_id]") int liveId, @Query("data[params][0][stream_name]") String streamName);

    /**
     * Paged: page and pageSize go as the first and second params, so swapping them still compiles
     * but asks for the wrong page.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<List<Repo>>> repositories(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int page, @Query("data[params][]") int pageSize);

    /**
     * Takes the user id as its one parameter; the result is a list of Note, each keyed by its
     * unit.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<Note>>> notes(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int userId);

    /**
     * PauseClickListener calls this with Course.historyId and handles the reply.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ExtendResponse>> pauseCourse(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int historyId);

    /**
     * Takes the history id and then the activation date as text; the date's format is left to the
     * caller.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<PauseCourseResponse>> activateCourse(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int historyId, @Query("data[params][]") String date);

    /**
     * Takes nothing beyond the session; the result maps to ExtendPaymentData.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ExtendPaymentData>> extendPrices(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Params are course id, duration and course name in that order; ResultObserver treats a reply
     * with paymentAllowed 1 as a payment order rather than a finished extension.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ExtendPaymentResponse>> extendCoursePay(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseId, @Query("data[params][]") int duration, @Query("data[params][]") String courseName);

    /**
     * Raw reply; CertificateRequestDialogFragment reads result.Poruka or the top-level error text
     * from it.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> requestCertificate(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseId);

    /**
     * Sends the text and the assignment history id as fields of params[0]; the text goes in the
     * query string, since this is a GET.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Assignment>> assignmentSaveTask(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][0][txtContent]") String content, @Query("data[params][0][IDIstorijaAssignment]") int historyId);

    /**
     * Same parameters as assignmentSaveTask; only the method name the caller passes tells the two
     * apart, and both results map to Assignment.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Assignment>> assignmentSendTask(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][0][txtContent]") String content, @Query("data[params][0][IDIstorijaAssignment]") int historyId);

    /**
     * Loads an assignment by its history id and returns raw JSON.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> assignmentDataTask(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int historyId);

    /**
     * Names the file by its id as the single parameter.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<JSONObject>> assignmentDeleteFile(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int fileId);

    /** A multipart upload: the fields filename, method, id, params and licence, then the file part. */
    @Multipart
    @POST("dl/service/RPCHandler.php")
    Call<ApiEnvelope<UploadedFile>> assignmentUploadFile(@Part MultipartBody.Part filename, @Part MultipartBody.Part method,
            @Part MultipartBody.Part id, @Part MultipartBody.Part params, @Part MultipartBody.Part licence,
            @Part MultipartBody.Part file);

    /** A multipart upload: the fields filename, method, id, params and licence, then the file part. */
    @Multipart
    @POST("dl/service/RPCHandler.php")
    Call<ApiEnvelope<UploadedFile>> taskUploadFile(@Part MultipartBody.Part filename, @Part MultipartBody.Part method,
            @Part MultipartBody.Part id, @Part MultipartBody.Part params, @Part MultipartBody.Part licence,
            @Part MultipartBody.Part file);

    /**
     * Mixes the fixed nested key params[parametri][testID] with a QueryMap, whose keys Retrofit
     * appends after the fixed ones.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> getTestData(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][parametri][testID]") int testId, @QueryMap Map<String, String> parameters);

    /**
     * Adds offset beside testID under parametri; the map supplies any further query keys.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> startTest(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][parametri][testID]") int testId, @Query("data[params][parametri][offset]") int offset, @QueryMap Map<String, String> parameters);

    /**
     * Sends the temporary attempt id and the answers as one string under parametri; the caller
     * builds the answers text.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> finishTest(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][parametri][IDTestIstorijaTemp]") int attemptId, @Query("data[params][parametri][odgovori]") String answers);

    /** The wall's attachment upload: the fields filename, method, id, params and licence, then the file part. */
    @Multipart
    @POST("dl/service/RPCHandler.php")
    Call<ResponseBody> eduWallPostUploadFile(@Part MultipartBody.Part filename, @Part MultipartBody.Part method,
            @Part MultipartBody.Part id, @Part MultipartBody.Part params, @Part MultipartBody.Part licence,
            @Part MultipartBody.Part file);

    /**
     * Takes nothing beyond the session; the raw reply is left for the caller.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> mailbox(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /** A composed message: the fields method, id, licence and params (JSON), then its files ("attachments[]", "audio"). */
    @Multipart
    @POST("dl/service/RPCHandler.php")
    Call<ResponseBody> sendMessage(@Part MultipartBody.Part method, @Part MultipartBody.Part id,
            @Part MultipartBody.Part licence, @Part MultipartBody.Part params, @Part List<MultipartBody.Part> files);

    /**
     * sessionId is an Integer, and Retrofit skips a null query value, so null drops the parameter
     * from the query.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> logWatchedSession(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") Integer sessionId);

    /**
     * Lists the video files of the folder named by its one text parameter.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<VideoFile>>> unitVideoFiles(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") String folder);

    @Streaming
    @GET
    Call<ResponseBody> downloadVideoFile(@Url String url);

    /**
     * Uses ApiResponse rather than ApiEnvelope as the reply wrapper, like the three exam calls
     * after it.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiResponse<ExamPointsData>> examPoints(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session; the result maps to PassedExamsData inside ApiResponse.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiResponse<PassedExamsData>> passedExams(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session; the result maps to ExamScheduleData inside ApiResponse.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiResponse<ExamScheduleData>> examSchedule(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session; the result maps to ExamRegistrationData inside
     * ApiResponse.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiResponse<ExamRegistrationData>> registrationExams(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session; the result maps to AttendanceResult inside the envelope.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<AttendanceResult>> attendance(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * The reply maps straight to ExamRegistrationResponse, with no wrapper; all exam ids go as one
     * text parameter that the caller joins.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ExamRegistrationResponse> registerExams(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") String examIds);

    /**
     * Takes nothing beyond the session and gives the diary courses as an ArrayList.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<DiaryCourse>>> diaryCourses(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Sends the duty id and then the planned date as a long; Duty holds its dates in epoch
     * seconds, and the updated Duty comes back.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Duty>> planDuty(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int dutyId, @Query("data[params][]") long plannedDate);

    /**
     * Lists the notes of one diary course, named by its course id.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<DutyNote>>> dutyNotes(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseId);

    /**
     * Params are course id, note id and text in that order; the saved DutyNote comes back as the
     * result.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<DutyNote>> saveDutyNote(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int courseId, @Query("data[params][]") int noteId,
            @Query("data[params][]") String text);

    /**
     * Names the note by its id; the Boolean result reports the outcome.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Boolean>> deleteDutyNote(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id, @Query("data[params][]") int noteId);

    /**
     * Takes nothing beyond the session; the result maps to GradesStatisticsActivity.Statistics.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<GradesStatisticsActivity.Statistics>> gradeStatistics(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);

    /**
     * Takes nothing beyond the session and gives the timetable entries as an ArrayList.
     */
    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<ArrayList<TimetableEntry>>> timetable(@Query("data[method]") String method, @Query("data[licence][]") String licence,
            @Query("data[licence][]") String token, @Query("data[id][]") int id);
}
