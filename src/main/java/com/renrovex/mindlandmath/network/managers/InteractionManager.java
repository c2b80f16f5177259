/*
 * Sends a user's AppComment to the REST service with the stored access token, showing the given
 * progress dialog while the call is pending. On a success result code the user gets a toast from
 * the got_comment string; on HTTP 401 PlayerManager is asked to recheck the token. Both callbacks
 * dismiss the dialog, so it closes whatever the outcome. The request is sent even when no token is
 * stored.
 */
package com.renrovex.mindlandmath.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.AppComment;
import com.renrovex.mindlandmath.model.ResponseData;
import com.renrovex.mindlandmath.network.rest.MathGameInterface;
import com.renrovex.mindlandmath.network.retrofit.RetrofitManager;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.EventManager;
import com.renrovex.mindlandmath.util.SystemControl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InteractionManager {
    /**
     * pd may be null, in which case no dialog is shown or dismissed; ac is passed to the service
     * as the request payload.
     */
    public static void sendComment(final Activity act, final ProgressDialog pd, AppComment ac) {
        try{
            if(pd!=null ){
                // The isShowing check keeps an already visible dialog from being shown again.
                if( ! pd.isShowing()){
                    pd.show();
                }
            }
        }catch(Exception e){
        }
        //nointernet dialog
        SystemControl.checkInternetAndAlert(act);
        String accesToken = SharedPreferenceManager.getAccessToken(act);
        MathGameInterface apiService = RetrofitManager.getClient("https://quizapp.example/api/").create(MathGameInterface.class);
        // accesToken can be null here; unlike GameListManager, no null check guards this call.
        Call<ResponseData> request = apiService.comment(accesToken, ac);
        request.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // if response code is successful do this then
                if (response.isSuccessful()) {
                    try{
                        // A successful HTTP status with a non-success result code prints that code
                        // instead of showing the toast.
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            System.out.println("*** SUCCESS");
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getResources().getString(R.string.got_comment));
                        }else{
                            System.out.println("*** NOT SUCCESS "+response.body().getResultCode());
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Any non-2xx response prints a failure line, and 401 additionally triggers
                    // the token check.
                    if(response.raw().code()==401){
                        PlayerManager.validateAccessToken(act, true, null);
                    }
                    System.out.println("***FAILURE ELSE HATA");

                }
                // The dismiss sits outside the success branches so the dialog closes after every
                // HTTP response.
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch(Exception e){
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                // Transport failures also close the dialog, but the user gets no toast.
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch(Exception e){
                }
            }
        });
    }
}
