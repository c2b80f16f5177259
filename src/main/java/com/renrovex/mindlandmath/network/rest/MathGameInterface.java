/*
 * Declares the Retrofit calls to the server's "math" service for question sets, level results,
 * player login, sign-up and profile, ranking lists and comments. Every call returns a Call of
 * ResponseData, which the caller runs itself. All calls except login and newPlayer carry the
 * access token as the final path segment.
 */
package com.renrovex.mindlandmath.network.rest;

import com.renrovex.mindlandmath.model.AppComment;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.MathGameResult;
import com.renrovex.mindlandmath.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * @FileName MathGameInterface.java
 * @Description REST API calls for "math" service on remote server.
 *
 */
public interface MathGameInterface {

    /**
     * The parameter order differs from the path: accessToken comes first in the signature but
     * fills the last path segment, and data fills the first.
     */
    @GET("math/questionset/{data}/{accessToken}")
    Call<ResponseData> getQuestionSet(@Path("accessToken") String accessToken, @Path("data") String data);

    @POST("math/processlevel/{accessToken}")
    Call<ResponseData> processLevel(@Path("accessToken") String accessToken, @Body MathGameResult ld);

    /**
     * login and newPlayer are the only calls here without an access token, so they can run before
     * the player has one.
     */
    @POST("math/player/login/")
    Call<ResponseData> login(@Body MathGamePlayer user);

    @POST("math/player/newplayer/")
    Call<ResponseData> newPlayer(@Body MathGamePlayer user);

    @POST("math/player/getpass/{accessToken}")
    Call<ResponseData> register(@Path("accessToken") String accessToken, @Body MathGamePlayer user);

    @POST("math/player/update/{accessToken}")
    Call<ResponseData> updatePlayer(@Path("accessToken") String accessToken, @Body MathGamePlayer user);

    @GET("math/player/get/{accessToken}")
    Call<ResponseData> getPlayer(@Path("accessToken") String accessToken);

    /**
     * The page number is turned into a path segment. Retrofit rejects a null path value, so page
     * must not be null.
     */
    @GET("math/lists/{type}/{page}/{accessToken}")
    Call<ResponseData> getList(@Path("accessToken") String accessToken, @Path("type") String listType, @Path("page") Integer page);

    @POST("math/comment/{accessToken}")
    Call<ResponseData> comment(@Path("accessToken") String accessToken, @Body AppComment comment);

}
