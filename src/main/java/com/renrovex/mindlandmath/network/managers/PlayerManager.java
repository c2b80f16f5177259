/*
 * Renews the session. It sends the stored refresh token and the stored player, with app version
 * and device id set, to the token endpoint. On success it writes the new tokens back to
 * preferences. A missing refresh token, a non-2xx reply or AUTH_FAILED_TO_REFRESH_TOKEN clears the
 * stored user data and routes to MathGameEnterScreen. MathGameManager calls it when a request
 * returns HTTP 401.
 */
package com.renrovex.mindlandmath.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;

import com.renrovex.mindlandmath.control.ScreenRouter;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.ResponseData;
import com.renrovex.mindlandmath.network.rest.UserInterface;
import com.renrovex.mindlandmath.network.retrofit.RetrofitManager;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.SystemControl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerManager {

    /**
     * Same as the four-argument form, with no wait before the reply is handled.
     */
    public static void validateAccessToken(Activity act, boolean redirectTo, ProgressDialog progressDialog){
        validateAccessToken(act,0,  redirectTo, progressDialog);
    }
    /**
     * waitTime is slept, in milliseconds, inside onResponse before the body is read. redirectTo is
     * passed to routeScreen only on a successful refresh; the failure paths always pass true.
     */
    public static void validateAccessToken(final Activity act, final long waitTime, final boolean redirectTo, final ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        SystemControl.checkInternetAndAlert(act);
        UserInterface ui = RetrofitManager.getClient().create(UserInterface.class);
        String refreshToken = SharedPreferenceManager.getRefreshToken(act);
        // Without a refresh token the session can't be renewed, so user data is cleared, the user
        // is routed to the enter screen, and the return skips the request.
        if (refreshToken == null) {
            System.out.println("( Falcihane Auth )RefreshToken Token Yok !");
            SharedPreferenceManager.clearUserData(act);
            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        final MathGamePlayer player = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        player.setAppVer(".-1");
        String instId = SystemControl.generateInstallationId(act);
        // Built the same way as in MathGameManager.updatePlayer, as the Android id, a dash and the
        // installation id.
        player.setDeviceId(SystemControl.getAndroidId(act) + "-" + instId);
        ui.accessTokenNew(refreshToken, player).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response != null && response.isSuccessful()) {
                    try {
                        Thread.sleep(waitTime);
                        if (response.body().getHttpStatus() == 200 && response.body().getResultCode() == AppData.SUCCESS) {
                            // The top-level access token is stored on its own. The tokens inside
                            // the body's player are stored only as fields of the saved player;
                            // setRefreshToken is not called here.
                            SharedPreferenceManager.setAccessToken(act, response.body().getAccessToken());

                            // The player is read again from preferences instead of reusing the one
                            // sent, so the app version and device id set above are not saved.
                            MathGamePlayer playerNew = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
                            playerNew.setAccessToken(response.body().getMathPlayer().getAccessToken());
                            playerNew.setRefreshToken(response.body().getMathPlayer().getRefreshToken());
                            SharedPreferenceManager.set(act,playerNew, SharedPreferenceManager.PLAYER);
                            System.out.println("( Falcihane Auth ) Token Yenilendi !");
                            call.cancel();
                            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, redirectTo);
                        } else if (response.body().getResultCode() == AppData.AUTH_FAILED_TO_REFRESH_TOKEN) {
                            SharedPreferenceManager.clearUserData(act);
                            System.out.println("( Falcihane Auth ) Token Yenilenemedi !");
                            call.cancel();
                            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                        }
                        System.out.println("( Falcihane Auth ) Access Token Validation Success ! " + response.code() +" "+response.body().getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        response.body().getInitData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-2xx reply, including a 401 on the refresh itself, signs the user out
                    // locally and returns to the enter screen.
                    System.out.println("( Falcihane Auth ) Access Token Validation Failed : " + response.code()+ " " +response.message());
                    SharedPreferenceManager.clearUserData(act);
                    ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                    call.cancel();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A network failure keeps the stored tokens and stays on the current screen.
                t.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }
        });
    }

}
