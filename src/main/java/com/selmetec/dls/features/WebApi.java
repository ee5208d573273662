package com.selmetec.dls.features;

import api.ApiEnvelope;

import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;

import okhttp3.ResponseBody;

import p4.FinancePin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The e-learning server's RPC, in the form every call takes: the method, the licence and the session key as
 * two data[licence][] values, the request id, then the method's parameters.
 */
public interface WebApi {

    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> loginUser(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                 @Query("data[licence][]") String token, @Query("data[id][]") int id,
                                 @Query("data[params][]") String username, @Query("data[params][]") String password);

    @GET("dl/service/RPCHandler.php")
    Call<ResponseBody> registerUser(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                    @Query("data[id][]") int id, @Query("data[params][]") String firstName,
                                    @Query("data[params][]") String lastName, @Query("data[params][]") String username,
                                    @Query("data[params][]") String email, @Query("data[params][]") String password,
                                    @Query("data[params][]") int notifications, @Query("data[params][]") String site);

    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<Boolean>> isMaterialLinksActive(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                                     @Query("data[licence][]") String token, @Query("data[id][]") int id);

    @GET("dl/service/RPCHandler.php")
    Call<ApiEnvelope<FinancePin>> financePin(@Query("data[method]") String method, @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String token, @Query("data[id][]") int id);

    @GET("dl/service/RPCHandler.php")
    Call<ResultVA<Integer>> resetPassword(@Query("data[method]") String method, @Query("data[id][]") int id,
                                          @Query("data[params][]") String username);
}
