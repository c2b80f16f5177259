/*
 * Wraps the app's default SharedPreferences with a batching editor. Put, remove and clear calls
 * collect in one editor created on first need, and nothing reaches storage until save() commits it
 * synchronously. Reads go to the stored values, so a get on the same instance does not see a put
 * until save() has run. SharedPreferenceManager uses the same default preferences, so keys written
 * in either place share one namespace.
 */
package com.renrovex.mindlandmath.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Properties {
    SharedPreferences preferences;
    /**
     * Null until the first write call. It is kept after save(), so later writes go to the same
     * editor.
     */
    SharedPreferences.Editor editor;


    private Properties(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    public static Properties open(Context context){
        return new Properties(context);
    }
    private void assertEditor(){
        if(editor == null){
            editor = preferences.edit();
        }
    }
    public boolean contains(String key){
        return preferences.contains(key);
    }
    public void remove(String key){
        assertEditor();
        editor.remove(key);
    }
    public void clear(){
        assertEditor();
        // Within one batch, the clear is applied at commit before any puts, whatever order the
        // calls were made in.
        editor.clear();
    }

    public boolean getBoolean(String key,boolean defaultVal){
        return preferences.getBoolean(key,defaultVal);
    }
    public void putBoolean(String key,boolean val){
        assertEditor();
        editor.putBoolean(key,val);
    }

    public int getInt(String key, int defaultVal){
        return preferences.getInt(key,defaultVal);
    }

    public void putInt(String key,int val){
        assertEditor();
        editor.putInt(key,val);
    }

    public long getLong(String key,long defaultVal){
        return preferences.getLong(key,defaultVal);
    }

    public void putLong(String key,long val){
        assertEditor();
        editor.putLong(key,val);
    }

    public float getFloat(String key,float defaultVal){
        return preferences.getFloat(key,defaultVal);
    }

    public void putFloat(String key,float val){
        assertEditor();
        editor.putFloat(key,val);
    }

    public String getString(String key,String defaultVal){
        return preferences.getString(key,defaultVal);
    }

    public void putString(String key,String val){
        assertEditor();
        editor.putString(key,val);
    }
    public void save(){
        if(editor!=null){
            editor.commit();
        }
    }
}
