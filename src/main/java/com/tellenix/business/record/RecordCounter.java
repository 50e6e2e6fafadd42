/*
 * Keeps integer counters by key in a private SharedPreferences file, reached through one lazily
 * created instance. init must be given the Application before the first getInstance, because the
 * constructor reads the stored context. Int keys are turned into strings, so key 5 and key "5"
 * share one counter.
 */
package com.tellenix.business.record;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class RecordCounter{
    public static final String PREF_NAME="NewsRecord";

    private static Context appContext;

    private static RecordCounter instance;
    private SharedPreferences preferences;

    private RecordCounter(){
        preferences =appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static RecordCounter getInstance(){
        if(instance ==null){
            synchronized (RecordCounter.class){
                if(instance ==null){
                    instance =new RecordCounter();
                }
            }
        }

        return instance;
    }

    public static void init(Application application){
        appContext =application;
    }

    public int increment(int key){
        return increment(key+"");
    }

    public int increment(String key){
        // Reads the stored value, which is 0 when the key is absent, and pre-increments it. The
        // new value is written asynchronously with apply, so the first call on a key returns 1.
        int count= preferences.getInt(key, 0);
        preferences.edit().putInt(key, ++count).apply();
        return count;
    }


    public int getCount(int key){
        return getCount(key+"");
    }

    public int getCount(String key){
        return preferences.getInt(key, 0);
    }


    public boolean isRecorded(int key){
        return isRecorded(key+"");
    }

    public boolean isRecorded(String key){
        // A key that has never been incremented reads 0, so it counts as not recorded.
        return getCount(key)!=0;
    }
}
