/*
 * Static helpers over the app's default SharedPreferences for session tokens, the stored player
 * object, and a comment counter with its last time. Objects are stored as JSON strings through
 * JSONManager and read back into a requested class. Removals use apply, which writes in the
 * background, while the setters use commit, which writes before returning. clearUserData deletes
 * both tokens and the player entry and leaves the comment counter and time in place.
 */
package com.renrovex.mindlandmath.control;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renrovex.mindlandmath.util.JSONManager;

public class SharedPreferenceManager {

    public static final String ACCESS_TOKEN = "accesstoken";
    public final static String COMMENT_COUNT = "cct";
    public final static String COMMENT_TIME = "cctt";

    /**
     * Key under which the player object is stored as JSON; the dialogs read it back through get.
     */
    public static String PLAYER = "plyr";


    public static final String REFRESH_TOKEN = "refreshtoken";

    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The JSON conversion happens before the commit, so a conversion error is printed and nothing
     * is written.
     */
    public static void set(Context context, Object obj, String key) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(key, JSONManager.generateJSONFromObject(obj));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when the key is absent and when the stored JSON cannot be turned into
     * type. The cast to T is unchecked, so the caller's variable type has to match type.
     */
    public static <T> T get(Context context, Class type, String key) {
        String str = getSharedPreferences(context).getString(key, null);
        T result = null;
        if (str != null) {
            try {
                result = JSONManager.generateObjectFromJSON(str, type);
            } catch (Exception e) {
                System.out.println("No such item !");
            }
        }
        return result;
    }

    static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Remove access token
    public static void removeAccessToken(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(ACCESS_TOKEN);
        editor.apply();
    }

    // Set access token
    public static void setAccessToken(Context context, String token) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ACCESS_TOKEN, token);
        editor.commit();
    }

    // Get access token
    public static String getAccessToken(Context context) {
        return getSharedPreferences(context).getString(ACCESS_TOKEN, null);
    }

    public static void removeRefreshToken(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(REFRESH_TOKEN);
        editor.apply();
    }

    // Set refresh token
    public static void setRefreshToken(Context context, String token) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(REFRESH_TOKEN, token);
        editor.commit();
    }

    // Get refresh token
    public static String getRefreshToken(Context context) {
        return getSharedPreferences(context).getString(REFRESH_TOKEN, null);
    }

    /**
     * The comment count and time are not touched, so they survive this call.
     */
    public static void clearUserData(Activity activity) {
        removeRefreshToken(activity);
        removeAccessToken(activity);
        remove(activity, PLAYER);
    }

    public static Integer getCommentCount(Context c) {
        // Defaults to 0 when nothing has been stored; getCommentTime likewise returns 0 for an
        // unset time.
        return getSharedPreferences(c).getInt(COMMENT_COUNT, 0);

    }

    public static void setCommentCount(Context context, Integer val) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(COMMENT_COUNT, val);
        editor.commit();
    }

    public static Long getCommentTime(Context c) {
        return getSharedPreferences(c).getLong(COMMENT_TIME, 0);
    }

    public static void setCommentTime(Context context, Long time) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(COMMENT_TIME, time);
        editor.commit();
    }
}
