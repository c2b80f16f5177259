/*
 * Shows the daily leaderboard in a pull-to-refresh list that loads more pages as the user scrolls
 * near the end. setup starts from scratch each time: it resets the page counter to 1, creates a
 * new empty player list and a new BestPlayersAdapter over that list, installs a scroll listener
 * and requests the first page. additems passes the shared list, the adapter and the next page
 * number to GameListManager for the daily type. setup runs from onViewCreated, from a swipe
 * refresh, from refresh() and from setUserVisibleHint.
 */
package com.renrovex.mindlandmath.tabs.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.network.managers.GameListManager;
import com.renrovex.mindlandmath.screens.ListScreen;
import com.renrovex.mindlandmath.tabs.adapters.BestPlayersAdapter;
import com.renrovex.mindlandmath.util.AppData;

import java.util.ArrayList;
import java.util.List;

public class DailyFragment extends Fragment {

    ListScreen mainScreen;
    String tid;
    ProgressDialog progressDialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button enterTopicButton;
    boolean down;
    BestPlayersAdapter adapter;
    List<MathGamePlayer> players=new ArrayList<MathGamePlayer>();
    int page=1;
    int runCount=0;
    boolean released=true;
    /**
     * onViewCreated calls setup only while this is false. setUserVisibleHint sets it to true when
     * a hint arrives after the view exists, and to false when a hint arrives before.
     */
    Boolean isViewShown=false;
    private boolean done = false;
    long stateChangeTime=0;
    int oldState=AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

    public DailyFragment() {
    }


    public void refresh(){
        setup(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.userlist, container, false);
    }

    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // SwipeRefreshLayout
        mSwipeRefreshLayout=getView().findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared here, and setup turns it back on before it requests page
                // 1.
                mSwipeRefreshLayout.setRefreshing(false);
                setup(view);
            }
        });

        mainScreen=(ListScreen)getActivity();
        if(!isViewShown){
            setup(view);
        }
    }

    private boolean listIsAtTop(ListView listView)   {
        if(listView.getChildCount() == 0) return true;
        return listView.getChildAt(0).getTop() == 0;
    }

    public void setup(View view){
        try{
            runCount++;
            page=1;
            players=new ArrayList<MathGamePlayer>();

            mSwipeRefreshLayout.setRefreshing(true);
            final ListView list=view.findViewById(R.id.item_list);
            list.setAdapter(adapter=new BestPlayersAdapter(getActivity(),players,AppData.MATH_GAME_LIST_TYPE_DAILY));
            view.findViewById(R.id.item_list).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));

            list.setOnScrollListener(new AbsListView.OnScrollListener(){
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull to refresh is enabled only while row 0 is the first visible row and
                    // sits flush with the top, so dragging down in the middle of the list scrolls
                    // instead of reloading.
                    if (list.getChildAt(0) != null)
                        mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
                    // The next page loads once the last visible row is within two rows of the end.
                    // With 20 rows, 15 as the first visible row and 4 rows visible, 19 >= 18
                    // triggers a load. An empty list never triggers one. The adapter's noContent
                    // and loading flags block repeat requests, and this fragment never sets them
                    // itself.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0) {
                        if (!adapter.isNoContent() && !adapter.isLoading())
                            additems();
                    }
                }
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }
            });

            additems();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public synchronized void additems(){
        // page++ passes the current page and then advances it, so the first call after setup
        // requests page 1 and leaves page at 2.
        GameListManager.getPlayers(getActivity(),mSwipeRefreshLayout,page++ ,adapter,players, AppData.MATH_GAME_LIST_TYPE_DAILY);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getView()!=null){
            isViewShown=true;
            if(isVisibleToUser){
                setup(getView());
            }
        }
        else{
            isViewShown=false;
        }
    }

}
