/*
 * Keeps the game's options and play statistics in static fields shared by the whole app, and
 * copies them to and from one private SharedPreferences file. Building an instance loads the
 * stored values at once. Changes to the fields stay in memory only until save is called.
 */
package com.melsavo.lingowithfriends;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {
    public static boolean sfxEnabled = true;
    public static boolean musicEnabled = true;
    public static String defLang = "";
    public static boolean langExt = false;
    public static int defMode = 5;
    public static boolean firstRun = true;
    public static boolean isAdsEnabled = true;
    public static boolean isDictionaryOn = true;
    public static int playCount = 0;
    public static int winCount = 0;

    private Context context;

    public Settings (Context context){
        this.context = context;
        load();
    }

    /**
     * Writes each persisted field under its own key. Because apply commits in the background, this
     * call returns before the data reaches disk.
     */
    public void save() {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.sixtbit.piatka", Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("music", musicEnabled);
        ed.putBoolean("sfx", sfxEnabled);
        ed.putString("defLang", defLang);
        ed.putBoolean("langExt", langExt);
        ed.putBoolean("firstRun", firstRun);
        ed.putInt("defMode", defMode);
        ed.putBoolean("dictionaryOn", isDictionaryOn);
        ed.putInt("playCount", playCount);
        ed.putInt("winCount", winCount);
        ed.apply();
    }

    /**
     * Overwrites every persisted static field from storage, using the defaults given here for keys
     * never saved, so earlier in-memory changes are lost.
     */
    public void load() {

        SharedPreferences prefs = context.getSharedPreferences(
                "com.sixtbit.piatka", Context.MODE_PRIVATE);

        musicEnabled = prefs.getBoolean("music", true);
        sfxEnabled = prefs.getBoolean("sfx", true);
        defLang = prefs.getString("defLang", "");
        langExt = prefs.getBoolean("langExt", false);
        firstRun = prefs.getBoolean("firstRun", true);
        defMode = prefs.getInt("defMode", 5);
        isDictionaryOn = prefs.getBoolean("dictionaryOn", false);
        playCount = prefs.getInt("playCount", 0);
        winCount = prefs.getInt("winCount", 0);
    }
}
