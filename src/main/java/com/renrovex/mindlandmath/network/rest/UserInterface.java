package com.renrovex.mindlandmath.network.rest;

import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * @FileName UserInterface.java
 * @Description REST API calls needed for user, remote server.
 *
 */
public interface UserInterface {
    /**
     * This call takes the refresh token in the path, not an access token, and sends the player as
     * the body.
     */
    @POST("security/accesstokennew/{refreshToken}")
    Call<ResponseData> accessTokenNew(@Path("refreshToken") String refreshToken, @Body MathGamePlayer user);
}
