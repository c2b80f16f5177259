/*
 * Wraps the game's REST calls in static methods that each take the calling Activity and an
 * optional ProgressDialog. Each method sends one asynchronous Retrofit request and reacts in its
 * callback. A 2xx reply is judged by the body's result code against AppData constants. The outcome
 * is then handed to the screen (cast to MathGameEnterScreen or GameScreen), saved through
 * SharedPreferenceManager, or turned into a route or a toast. An HTTP 401 in getPlayer,
 * getQuestionSet, processLevel and updatePlayer passes control to
 * PlayerManager.validateAccessToken to renew the stored tokens. Each callback dismisses the dialog
 * it was given once it has handled the reply.
 */
package com.renrovex.mindlandmath.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.ScreenRouter;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.MathGameResult;
import com.renrovex.mindlandmath.model.ResponseData;
import com.renrovex.mindlandmath.network.rest.MathGameInterface;
import com.renrovex.mindlandmath.network.retrofit.RetrofitManager;
import com.renrovex.mindlandmath.screens.GameScreen;
import com.renrovex.mindlandmath.screens.MathGameEnterScreen;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.EventManager;
import com.renrovex.mindlandmath.util.JSONManager;
import com.renrovex.mindlandmath.util.SystemControl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields; the methods share state only through the player and tokens kept by
 * SharedPreferenceManager.
 */
public class MathGameManager {

    /**
     * Loads the stored player for the enter screen; act must be a MathGameEnterScreen, because
     * both the no-token path and the success path cast it to one.
     */
    public static void getPlayer(Activity act, ProgressDialog progressDialog) {
        try {
            if (progressDialog != null) {
                progressDialog.isShowing();
            }
        } catch (Exception e) {

        }

        // Connectivity is checked before the client is built, so any alert appears before a
        // request goes out.
        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient("https://mindlandapp.com/api/").create(MathGameInterface.class);
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        // With no stored access token there is no player to fetch, so the screen is told to load
        // with null; posting to the main looper makes load run on the UI thread whichever thread
        // called this method.
        if (accessToken == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ((MathGameEnterScreen) act).load(null);
                }
            });
        } else {
            // The call is queued and this method returns at once; the screen only hears back
            // inside the callback below.
            mgi.getPlayer(accessToken).enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    // isSuccessful covers HTTP 2xx only; a 2xx reply can still carry a failing
                    // result code in its body, which is checked next.
                    if (response.isSuccessful()) {
                        try {
                            System.out.println("**** RESPONSE RESULT CODE : " + response.body().getResultCode());
                            System.out.println("**** RESPONSE RESULT CODE : " + JSONManager.generateJSONFromObject(response.body().getMathPlayer())
                                    + " " + JSONManager.generateJSONFromObject(response.body().getMathPlayer()));
                            // Only AppData.SUCCESS hands the player to the screen; any other code
                            // shows a generic error toast and leaves the screen as it was.
                            if (response.body().getResultCode() == AppData.SUCCESS) {
                                ((MathGameEnterScreen) act).load(response.body().getMathPlayer());
                            } else {
                                Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A null body or a failed cast ends here and is only printed, so load
                            // is not called in that case.
                            e.printStackTrace();
                        }
                    } else if (response.raw().code() == 401) {
                        // HTTP 401 means the access token was refused; validateAccessToken renews
                        // it with the stored refresh token and, given true, routes to
                        // MathGameEnterScreen on success.
                        PlayerManager.validateAccessToken(act, true, null);
                        System.out.println("**** RESPONSE NO SUCCESS : " + response);
                    } else {
                        System.out.println("**** RESPONSE NO SUCCESS : " + response);
                    }

                    // Reached after every response branch, error ones included; the try keeps a
                    // dismiss failure, for example once the Activity's window is gone, from
                    // crashing the callback.
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    // Network or conversion failures only log and close the dialog; the screen
                    // gets no load call.
                    t.printStackTrace();
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Fetches a question set and the current player for a GameScreen, which act must be. tryCount
     * is the number of attempts the caller has made so far and decides in onFailure whether to
     * retry or give up.
     */
    public static void getQuestionSet(final Activity act, ProgressDialog progressDialog, String playerId,final int tryCount) {
        try {
            if (progressDialog != null) {
                progressDialog.isShowing();
            }
        } catch (Exception e) {

        }

        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient("https://mindlandapp.com/api/",5).create(MathGameInterface.class);
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        mgi.getQuestionSet(accessToken, playerId).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        System.out.println("**** RESPONSE RESULT CODE : " + response.body().getResultCode());
                        // Reading getNick here means a reply with no player throws before
                        // initLevel is reached and ends in the catch below.
                        System.out.println("**** RESPONSE RESULT CODE : " + JSONManager.generateJSONFromObject(response.body().getMathPlayer())
                                + " " + JSONManager.generateJSONFromObject(response.body().getMathPlayer().getNick()));
                        // initLevel receives the questions and the player from the same body, so
                        // both come from one server reply.
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            ((GameScreen) act).initLevel(response.body().getQuestionSet(), response.body().getMathPlayer());
                        } else {
                            Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.raw().code() == 401) {
                    PlayerManager.validateAccessToken(act, true, null);
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                } else {
                    // Any other HTTP error sends the user back to MathGameEnterScreen instead of
                    // leaving the game screen without a level.
                    ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                }


                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                System.out.println("****** FAIL");
                // tryCount values 0 through 9 retry through GameScreen.loadLevel; at 10 or more
                // the user gets a network toast and is routed back to MathGameEnterScreen. This
                // method never changes tryCount, so the count has to be raised by whoever calls it
                // again.
                if (tryCount < 10){
                    ((GameScreen) act).loadLevel();
                }else{
                    new EventManager().toast(act,act.getResources().getString(R.string.network_err));
                    ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                }
                t.printStackTrace();
                // The dialog is dismissed even when a retry has just been started.
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends a finished level's result to the server. Unlike the two read calls, it shows the
     * dialog first when it isn't already showing. The reply changes no screen and no stored data;
     * only a 401 has an effect, through token renewal.
     */
    public static void processLevel(Activity act,ProgressDialog progressDialog,MathGameResult result) {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient("https://mindlandapp.com/api/").create(MathGameInterface.class);
        mgi.processLevel(accessToken, result).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // Result codes are only logged, so the caller is not told whether the
                        // result was accepted.
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            System.out.println("*** SUCCESS");
                        }else{
                            System.out.println("*** NOT SUCCESS " + response.body().getResultCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.raw().code() == 401) {
                    PlayerManager.validateAccessToken(act, true, null);
                    System.out.println("***FAILURE ELSE HATA");
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                }
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A failed send is not retried or kept; the result is dropped after logging.
                t.printStackTrace();
                System.out.println("***FAILURE");
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Creates a new player account. It needs no access token, so it uses the default client. On
     * SUCCESS it stores the returned player and both tokens and routes to MathGameEnterScreen.
     */
    public static void newPlayer(final Activity act, ProgressDialog progressDialog, MathGamePlayer player) {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }

        // The app version is set on the caller's own player object before sending, so the caller
        // sees this change too.
        player.setAppVer(".-1");
        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient().create(MathGameInterface.class);
        mgi.newPlayer(player).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // NICK_ALREADY_EXISTS is checked first and shows an alert box, leaving the
                        // user on the current screen.
                        if (response.body().getResultCode() == AppData.NICK_ALREADY_EXISTS) {
                            new EventManager().customAlertBox(act, act.getResources().getString(R.string.nick_register_ae_title), act.getResources().getString(R.string.nick_register_ae_body));
                        } else if (response.body().getResultCode() == AppData.SUCCESS) {
                            MathGamePlayer player = response.body().getMathPlayer();
                            // The player and both tokens are written before routing, so they are
                            // already in preferences when MathGameEnterScreen opens.
                            SharedPreferenceManager.set(act, player, SharedPreferenceManager.PLAYER);
                            SharedPreferenceManager.setAccessToken(act, player.getAccessToken());
                            SharedPreferenceManager.setRefreshToken(act, player.getRefreshToken());
                            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                        } else {
                            new EventManager().toast(act, act.getResources().getString(R.string.error_happened_try_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-2xx reply, 401 included, gets the same retry toast; this call never
                    // starts token renewal.
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().toast(act, act.getResources().getString(R.string.error_happened_try_again));
                }

                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
                // Failure also tells the user with a network error toast, unlike getPlayer and
                // processLevel, which only log.
                new EventManager().toast(act, act.getResources().getString(R.string.network_err));
            }
        });
    }

    /**
     * Signs in with the given player object. On LOGGED_IN_SUCCESSFULLY it stores the returned
     * player and tokens the same way newPlayer does and routes to MathGameEnterScreen.
     */
    public static void login(final Activity act, ProgressDialog progressDialog, MathGamePlayer player) {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient().create(MathGameInterface.class);
        mgi.login(player).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // Login uses its own result code, LOGGED_IN_SUCCESSFULLY, not
                        // AppData.SUCCESS; every other code shows the wrong-login message.
                        if (response.body().getResultCode() == AppData.LOGGED_IN_SUCCESSFULLY) {
                            // From here the reply's player shadows the parameter, so the stored
                            // player and tokens are the server's copy, not the one sent.
                            MathGamePlayer player = response.body().getMathPlayer();
                            SharedPreferenceManager.set(act, player, SharedPreferenceManager.PLAYER);
                            SharedPreferenceManager.setAccessToken(act, player.getAccessToken());
                            SharedPreferenceManager.setRefreshToken(act, player.getRefreshToken());
                            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                        } else {
                            new EventManager().toast(act, act.getString(R.string.wrong_login));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().toast(act, act.getResources().getString(R.string.error_happened_try_again));
                }
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().toast(act, act.getResources().getString(R.string.network_err));
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }
        });
    }


    /**
     * Sends the given player together with the stored access token. On SUCCESS it routes to
     * MathGameEnterScreen and shows a success toast; nothing is stored locally.
     */
    public static void register(final Activity act, ProgressDialog progressDialog, MathGamePlayer player) {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }

        String accessToken = SharedPreferenceManager.getAccessToken(act);
        SystemControl.checkInternetAndAlert(act);
        MathGameInterface mgi = RetrofitManager.getClient().create(MathGameInterface.class);
        mgi.register(accessToken,player).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            System.out.println("Register Success");
                            // Routing happens before the toast, which is still raised from act,
                            // the Activity being left.
                            ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
                            new EventManager().toast(act, act.getResources().getString(R.string.register_success));
                        } else {
                            new EventManager().toast(act, act.getResources().getString(R.string.error_happened_try_again));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply, 401 included, only shows the retry toast; no token renewal
                    // is started here.
                    new EventManager().toast(act, act.getResources().getString(R.string.error_happened_try_again));
                    System.out.println("***FAILURE ELSE HATA");
                }
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().toast(act, act.getResources().getString(R.string.network_err));
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * Changes the player's nick on the server and keeps the stored player in step. Only the nick
     * is copied from the given player onto the player kept in preferences. Its app version and
     * device id are refreshed, the copy is saved, and then it is sent. On SUCCESS the server's
     * player and its tokens replace the stored ones.
     */
    public static void updatePlayer(final Activity act, ProgressDialog progressDialog, MathGamePlayer player) {
        // The dialog is shown without the isShowing check used by the other writing calls.
        if (progressDialog != null) {
            progressDialog.show();
        }

        MathGameInterface mgi = RetrofitManager.getClient().create(MathGameInterface.class);
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        SystemControl.checkInternetAndAlert(act);
        // The stored copy is the base, so any field of the passed player other than the nick is
        // ignored.
        MathGamePlayer playerPref = SharedPreferenceManager.get(act, MathGamePlayer.class, SharedPreferenceManager.PLAYER);
        playerPref.setNick(player.getNick());
        playerPref.setAppVer(".-1");
        // The device id joins the Android id and the installation id with a dash; for example, abc
        // and 42 give abc-42.
        String instId = SystemControl.generateInstallationId(act);
        playerPref.setDeviceId(SystemControl.getAndroidId(act) + "-" + instId);
        // The new nick is written locally before the server answers; only the SUCCESS branch below
        // replaces it with the server's player.
        SharedPreferenceManager.set(act, playerPref, SharedPreferenceManager.PLAYER);
        mgi.updatePlayer(accessToken, playerPref).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response != null && response.isSuccessful()) {
                    try {
                        // The body carries its own httpStatus, separate from the HTTP code tested
                        // by isSuccessful, and it must be 200 along with the matching result code.
                        if (response.body().getHttpStatus() == 200 && response.body().getResultCode() == AppData.SUCCESS) {
                            SharedPreferenceManager.set(act, response.body().getMathPlayer(), SharedPreferenceManager.PLAYER);
                            SharedPreferenceManager.setAccessToken(act, response.body().getMathPlayer().getAccessToken());
                            SharedPreferenceManager.setRefreshToken(act, response.body().getMathPlayer().getRefreshToken());
                            call.cancel();
                        } else if (response.body().getHttpStatus() == 200 && response.body().getResultCode() == AppData.NICK_ALREADY_EXISTS) {
                            new EventManager().toast(act, "Nick Already Exists");
                            call.cancel();
                        }
                        // Reached after either branch and for any other result code, so every 2xx
                        // reply handled without an exception ends on MathGameEnterScreen.
                        ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A 401 starts token renewal, which does its own routing; any other error goes
                    // straight back to MathGameEnterScreen.
                    if (response.raw().code() == 401) {
                        PlayerManager.validateAccessToken(act, true, null);
                    }else {
                        ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, true);
                    }
                    System.out.println("( Falcihane Auth ) Access Token Validation Failed : " + response.code()+ " " +response.message());
                    call.cancel();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A network failure also returns to MathGameEnterScreen after the dialog is
                // closed.
                ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);

            }
        });
    }



}
