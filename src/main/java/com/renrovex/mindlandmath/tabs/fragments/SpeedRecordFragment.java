/*
 * Shows a paged list of players for the speed list type inside a pull-to-refresh layout. setup
 * starts over with page 1, a new player list and a new BestPlayersAdapter bound to that list, then
 * fetches the first page through GameListManager.getPlayers. After that, scrolling near the end
 * fetches later pages through additems. onViewCreated, setUserVisibleHint, refresh and a swipe
 * gesture all lead to setup, and isViewShown decides whether onViewCreated must call it itself.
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

public class SpeedRecordFragment extends Fragment
{
	ListScreen mainScreen;
	ProgressDialog progressDialog;
	Button enterTopicButton;
	SwipeRefreshLayout mSwipeRefreshLayout;
	BestPlayersAdapter adapter;
	/**
	 * The same instance is handed to the adapter and to GameListManager.getPlayers; setup replaces
	 * it each time it runs.
	 */
	List<MathGamePlayer> players = new ArrayList<MathGamePlayer>();
	/**
	 * The next page to request: setup resets it to 1, and additems advances it right after each
	 * request, before any result arrives.
	 */
	int page = 1;
	int runCount = 0;
	boolean released = true;
	/**
	 * True when setUserVisibleHint last ran while a view existed; onViewCreated then skips its own
	 * setup.
	 */
	Boolean isViewShown = false;
	String tid;
	boolean down;
	private boolean done = false;
	long stateChangeTime = 0;
	int oldState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;

	public void refresh()
	{
		setup(getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.userlist, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mSwipeRefreshLayout = getView().findViewById(R.id.swiperefresh);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Clears the swipe spinner; setup switches it back on at once while page 1 loads.
				mSwipeRefreshLayout.setRefreshing(false);
				setup(view);
			}
		});

		mainScreen = (ListScreen) getActivity();

		if (!isViewShown)
		{
			setup(view);
		}

	}

	private boolean listIsAtTop(ListView list)
	{
		// An empty list counts as being at the top.
		if (list.getChildCount() == 0)
			return true;
		return list.getChildAt(0).getTop() == 0;
	}

	public void setup(View view)
	{
		try
		{
			runCount++;
			page = 1;
			players = new ArrayList<MathGamePlayer>();
			mSwipeRefreshLayout.setRefreshing(true);
			final ListView list = view.findViewById(R.id.item_list);
			list.setAdapter(adapter = new BestPlayersAdapter(getActivity(), players,
					AppData.MATH_GAME_LIST_TYPE_SPEED));
			view.findViewById(R.id.item_list).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			list.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{

					if (list.getChildAt(0) != null)
					{
						// Allows pull-to-refresh only when row 0 is first and its top edge is
						// flush, so a downward drag in mid-list scrolls the list instead.
						mSwipeRefreshLayout.setEnabled(list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
					}

					// load the next page when the end of the list is close
					if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount != 0)
					{
						// Example: 20 rows with rows 10 to 17 visible gives 10 + 8 = 18 >= 20 - 2,
						// so the next page is requested unless the adapter reports that it is
						// loading or has no more content.
						if (!adapter.isNoContent() && !adapter.isLoading())
						{
							additems();
						}
					}
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
				}
			});
			additems();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Hands the current page, the shared adapter and the list to GameListManager, then advances
	 * page; synchronized, so two concurrent calls cannot both send the same page number.
	 */
	public synchronized void additems()
	{
		GameListManager.getPlayers(getActivity(), mSwipeRefreshLayout, page, adapter, players, 
				AppData.MATH_GAME_LIST_TYPE_SPEED);
		page++;
	}

	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Only when a view exists does the hint set isViewShown and reload if visible; without a
		// view it clears isViewShown, so the later onViewCreated loads instead.
		if (this.getView() != null)
		{
			isViewShown = true;
			if (isVisibleToUser)
			{
				setup(getView());
			}
		}
		else
		{
			isViewShown = false;
		}
	}

}
