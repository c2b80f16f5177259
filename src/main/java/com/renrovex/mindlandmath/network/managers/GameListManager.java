/*
 * Fetches one page of a player ranking from the REST service and appends it to a caller-owned list
 * that backs a BestPlayersAdapter. getPlayers raises the adapter's loading flag, then sends the
 * request only when an access token is stored; otherwise it marks the adapter as having no
 * content. The asynchronous callbacks fill the list and notify the adapter, or ask PlayerManager
 * to recheck the token on HTTP 401. The swipe indicator is shown and hidden through one-shot
 * layout listeners.
 */
package com.renrovex.mindlandmath.network.managers;

import android.app.Activity;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.mindlandmath.control.SharedPreferenceManager;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.model.ResponseData;
import com.renrovex.mindlandmath.network.rest.MathGameInterface;
import com.renrovex.mindlandmath.network.retrofit.RetrofitManager;
import com.renrovex.mindlandmath.tabs.adapters.BestPlayersAdapter;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.SystemControl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameListManager {
    /**
     * The players list is changed in place by addAll, so the adapter must display that same list
     * instance; type and pageNo go to the server unchanged and select which ranking and which
     * page.
     */
    public static void getPlayers(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, final int pageNo, final BestPlayersAdapter bpadapter, final List<MathGamePlayer> players, final String type) {
        bpadapter.setLoading(true);
        //nointernet dialog
        SystemControl.checkInternetAndAlert(act);

        // A fresh service proxy is created from the RetrofitManager client on every call.
        MathGameInterface apiService = RetrofitManager.getClient("https://quizapp.example/api/").create(MathGameInterface.class);
        String accesToken = SharedPreferenceManager.getAccessToken(act);

        //show the refresh indicator once the layout has been laid out
        try{
            if(mSwipeRefreshLayout!=null){
                // The listener runs on the next layout pass and then removes itself, so
                // setRefreshing(true) is applied once rather than on every later layout.
                mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
        }catch(Exception e){

        }


        // Without a stored token no request is sent and the else branch below takes over.
        if(accesToken !=null){
            Call<ResponseData> request = apiService.getList(accesToken, type, pageNo);
            // enqueue returns at once, so getPlayers finishes before any of the callbacks below
            // run.
            request.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    // if response code is successful do this then
                    if (response.isSuccessful()) {
                        // The catch also absorbs a NullPointerException when the body is missing,
                        // which skips the list update but still reaches the indicator reset and
                        // setLoading(false) below.
                        try{
                            if (response.body().getResultCode() == AppData.SUCCESS) {

                                System.out.println("***"+type+" SUCCESS");
                                List<MathGamePlayer> mgps = response.body().getMathGamePlayers();
                                // An empty or absent page marks the adapter as out of content,
                                // which is how the end of the list is reported.
                                if(mgps == null || mgps.isEmpty()){
                                    bpadapter.setNoContent(true);
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }else{
                                    players.addAll(mgps);
                                    // Example: pageNo 1 returning one player adds that player to
                                    // the list and still sets no content, so that single entry is
                                    // the whole list; pageNo 2 returning one player only appends
                                    // it.
                                    if(mgps.size() == 1 && pageNo == 1){
                                        bpadapter.setNoContent(true);
                                    }
                                    bpadapter.notifyDataSetChanged();
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // Only 401 triggers a token check; other HTTP errors just reset the
                        // indicator and the loading flag.
                        if(response.raw().code()==401){
                            PlayerManager.validateAccessToken(act, true, null);
                        }
                    }
                    try{
                        if(mSwipeRefreshLayout!=null){
                            // This runs after both successful and unsuccessful HTTP responses,
                            // deferring the hide to the next layout pass.
                            mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    bpadapter.setLoading(false);
                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    // onFailure covers transport errors, such as no connection or an unreadable
                    // body, where no HTTP response exists.
                    bpadapter.setLoading(false);
                    t.printStackTrace();
                    try{
                        if(mSwipeRefreshLayout!=null){
                            mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                public void onGlobalLayout() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                            });
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }else{
            // The no-token path hides the indicator directly and again on the next layout pass, so
            // the indicator is also cleared if layout has not happened yet.
            try{
                bpadapter.setNoContent(true);
                mSwipeRefreshLayout.setRefreshing(false);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                if(mSwipeRefreshLayout!=null){
                    mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
