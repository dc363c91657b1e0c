/*
 * Reads word lists for one language and word-length mode from bundled assets into two static lists
 * shared across the app. The constructor picks the asset folder for the mode and empties both
 * lists. loadData fills the flat word list and records the folder that loadDictionary reuses, so
 * loadData should run first. Both methods return the number of characters read, or 0 if the asset
 * fails to open.
 */
package com.melsavo.lingowithfriends;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Words {

    final String TAG = "Words";
    private String mLang = "pl";
    private int mode = 5;
    String prefix = "";
    String modePrefix = "mode5/";
    public static ArrayList<String> wordList = new ArrayList<>();
    public static ArrayList<ArrayList<String>> dictionary = new ArrayList<>();

    public Words(String lang, int mode) {
        mLang = lang;
        this.mode = mode;
        // Mode 4 maps to "4/", mode 5 to "/" and any other value to "6/". For language "pl" and
        // mode 4, the word file becomes "pl4/5liter.txt".
        if (this.mode == 4)
            modePrefix = "4/";
        else if (this.mode == 5)
            modePrefix = "/";
        else
            modePrefix = "6/";
        // The lists are static, so this drops whatever an earlier instance loaded.
        wordList.clear();
        wordList.trimToSize();
        dictionary.clear();
        dictionary.trimToSize();
    }

    public int loadData(Context context) {
        Log.d(TAG, "Loading words...");
        BufferedReader reader;
        InputStream is;
        StringBuilder sb = new StringBuilder();
        String mLine;
        String FILENAME = "5liter.txt";
        int res = 0;
        try {
            // Saved so loadDictionary uses the same mode folder. Until this runs, prefix is empty.
            prefix = modePrefix;
            is = context.getAssets().open(mLang + modePrefix + FILENAME);
            reader = new BufferedReader(new InputStreamReader(is));
            mLine = reader.readLine();
            while (mLine != null) {
                wordList.add(mLine.trim());
                sb.append(mLine);
                mLine = reader.readLine();
            }
            reader.close();
            res = sb.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "DONE loading words. " + Integer.toString(res));
        return res;
    }

    /**
     * Every line needs at least one character, since its first character picks the group. Lines
     * should be sorted, because each change of first character closes the current group, so a
     * letter that reappears later starts a second group. If the first line does not start with
     * "a", an empty group is added first.
     */
    public int loadDictionary(Context context) {
        BufferedReader reader;
        InputStream is;
        StringBuilder sbl = new StringBuilder();
        String mLine;
        String FILENAME = "_full.txt";
        int sectorLength = 0;
        Log.d(TAG, "Loading dictionary...");
        try {
            String letter = "a";
            is = context.getAssets().open(prefix + mLang + FILENAME);
            reader = new BufferedReader(new InputStreamReader(is));
            ArrayList<String> td = new ArrayList<>();
            mLine = reader.readLine();
            while (mLine != null) {
                // Words are grouped into one list per starting letter
                if (mLine.substring(0, 1).equals(letter)) {
                    td.add(mLine.trim());
                }
                else {
                    dictionary.add(td);
                    letter = mLine.substring(0, 1);
                    td = new ArrayList<>();
                    td.add(mLine.trim());
                }
                sbl.append(mLine);
                mLine = reader.readLine();
            }
            reader.close();
            dictionary.add(td);
            sectorLength += sbl.length();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "DONE loading dictionary. " + Integer.toString(sectorLength));
        return sectorLength;
    }
}
