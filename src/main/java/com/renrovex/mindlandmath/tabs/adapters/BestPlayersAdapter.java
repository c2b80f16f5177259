/*
 * Feeds a ListView with leaderboard rows built from a list of MathGamePlayer objects. The type
 * string fixed at construction decides which statistic fills each row's value field: points, level
 * record, weekly points, daily points or speed record. getView inflates a row or reuses one, keeps
 * its child views in a ListHolder stored as the row's tag, then fills in the rank, nickname, value
 * and three champion badges.
 */
package com.renrovex.mindlandmath.tabs.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovex.mindlandmath.R;
import com.renrovex.mindlandmath.model.MathGamePlayer;
import com.renrovex.mindlandmath.util.AppData;
import com.renrovex.mindlandmath.util.JSONManager;

import java.util.List;

public class BestPlayersAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * These flags have no effect inside this class. Callers read and set them, for example to
     * decide whether to ask for another page.
     */
    public boolean noContent = false,loading = false;

    private List<MathGamePlayer> mPlayerList;
    private LayoutInflater mInflater;
    /**
     * getView trims this and compares it with the AppData list type constants. If it matches none
     * of them, getView writes nothing to the value field.
     */
    String type;

    public BestPlayersAdapter(Activity context,
                              List<MathGamePlayer> players,String type) {
        activity=context;
        this.type=type;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The list is stored by reference and not copied, so getCount and getItem always see its
        // current contents, including entries added later by whoever holds the same list.
        this.mPlayerList=players;
    }


    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isNoContent() {
        return noContent;
    }

    public void setNoContent(boolean noContent) {
        this.noContent = noContent;
    }

    public int getCount() {
        return mPlayerList.size();
    }

    public MathGamePlayer getItem(int index) {
        return mPlayerList.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MathGamePlayer player=mPlayerList.get(position);
        final ListHolder holder;
        // Views tagged "Ad" are not list rows and cannot be reused here
        if(convertView==null || (convertView.getTag()!=null && convertView.getTag().equals("Ad"))) {
            convertView = mInflater.inflate(R.layout.mathgamelists, null);
            holder = new ListHolder();
            holder.orderField = convertView.findViewById(R.id.order);
            holder.nickField = convertView.findViewById(R.id.nickfield);
            holder.likeCountField = convertView.findViewById(R.id.likecount);

            holder.dailyChampArea=convertView.findViewById(R.id.dailychamparea);
            holder.weeklyChampArea=convertView.findViewById(R.id.weeklychamparea);
            holder.speedChampArea=convertView.findViewById(R.id.speedchamparea);

            holder.speedChampText=convertView.findViewById(R.id.speedchamptext);
            holder.weeklyChampText=convertView.findViewById(R.id.weeklychamptext);
            holder.dailyChampText=convertView.findViewById(R.id.dailychamptext);


            convertView.setTag(holder);
        }
        else {
            holder = (ListHolder) convertView.getTag();
        }

        // The rank is the one-based position, so position 0 shows "#1" and position 9 shows "#10".
        holder.orderField.setText("#"+(position+1));
        System.out.println("******* "+player);
        System.out.println(JSONManager.generateJSONFromObject(player));

        holder.nickField.setText(player.getNick());

        // Only one branch can match, since every branch tests the same trimmed type. The level and
        // speed records get a localized unit string after the number.
        if(type.trim().equals(AppData.MATH_GAME_LIST_TYPE_GENERAL)) {
            holder.likeCountField.setText(player.getPoint() + "");
        }else if(type.trim().equals(AppData.MATH_GAME_LIST_TYPE_RECORD)) {
            holder.likeCountField.setText(player.getLevelRecord() + " "+activity.getResources().getString(R.string.level));
        }
        else if(type.trim().equals(AppData.MATH_GAME_LIST_TYPE_WEEKLY)) {
            holder.likeCountField.setText(player.getWeeklyPoint() + "");
        }
        else if(type.trim().equals(AppData.MATH_GAME_LIST_TYPE_DAILY)) {
            holder.likeCountField.setText(player.getDailyPoint() + "");
        }
        else if(type.trim().equals(AppData.MATH_GAME_LIST_TYPE_SPEED)) {
            holder.likeCountField.setText(player.getSpeedRecord() + " "+activity.getResources().getString(R.string.seconds));
        }

        // Every call sets each badge to either GONE or VISIBLE, because a recycled row would
        // otherwise keep the previous player's badge. A null or zero count hides the badge.
        if(player.getDailychamp()==null || player.getDailychamp()==0)
        holder.dailyChampArea.setVisibility(View.GONE);
        else {
            holder.dailyChampArea.setVisibility(View.VISIBLE);
            // The "--val--" marker in the template is replaced with the count, so a daily champion
            // count of 3 puts "3" in its place. replaceAll reads the marker as a regular
            // expression, which matches it literally because it has no special characters.
            holder.dailyChampText.setText(activity.getString(R.string.daily_champ_text).replaceAll("--val--",player.getDailychamp().toString()));
        }
        if(player.getWeeklychamp()==null || player.getWeeklychamp()==0)
            holder.weeklyChampArea.setVisibility(View.GONE);
        else {
            holder.weeklyChampArea.setVisibility(View.VISIBLE);
            holder.weeklyChampText.setText(activity.getString(R.string.weekly_champ_text).replaceAll("--val--",player.getWeeklychamp().toString()));
        }
        if(player.getSpeedchamp()==null || player.getSpeedchamp()==0)
            holder.speedChampArea.setVisibility(View.GONE);
        else {
            holder.speedChampArea.setVisibility(View.VISIBLE);
            holder.speedChampText.setText(activity.getString(R.string.speed_champ_text).replaceAll("--val--",player.getSpeedchamp().toString()));
        }


        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row is filled without repeating the
     * findViewById lookups.
     */
    static class ListHolder {
        public TextView orderField,nickField,likeCountField,weeklyChampText,dailyChampText,speedChampText;

        public RelativeLayout dailyChampArea,weeklyChampArea,speedChampArea;

    }
}
