/*
 * Wraps a Hashtable of named values. The three unnamed add methods all store under the one shared
 * key, so each call replaces the value stored by the previous one. fill reads a JSON string from
 * the activity's intent extras under that same key and uses JSONManager to build a new
 * TransferredData from it. It returns null when the intent has no extras and never modifies the
 * instance it is called on.
 */
package com.renrovex.mindlandmath.model;

import android.app.Activity;
import android.os.Bundle;

import com.renrovex.mindlandmath.util.JSONManager;

import java.util.Hashtable;

public class TransferredData {
    private static String KEY = "transferData";

    public Hashtable<String, Object> getData() {
        return data;
    }

    public void setData(Hashtable<String, Object> data) {
        this.data = data;
    }

    Hashtable<String, Object> data;

    public TransferredData() {
        data = new Hashtable<>();
    }

    /**
     * Hashtable rejects null values, so passing null here throws a NullPointerException.
     */
    public void addInt(Integer integer) {
        data.put(KEY, integer);
    }

    public void addString(String str) {
        data.put(KEY, str);
    }

    public void addObj(Object obj) {
        data.put(KEY, obj);
    }

    /**
     * Stores under the caller's name, so unlike the unnamed adds it does not overwrite the
     * shared-key entry.
     */
    public void addObj(String name, Object obj) {
        data.put(name, obj);
    }

    public Object getObj(String name) {
        return data.get(name);
    }


    public TransferredData fill(Activity act) {
        Bundle extras = act.getIntent().getExtras();
        String string = null;
        if (extras != null) {
            string = extras.getString(KEY);
            return (TransferredData) JSONManager.generateObjectFromJSONCore(string, TransferredData.class);
        } else {
            return null;
        }
    }

}
