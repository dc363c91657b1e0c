/*
 * Runs a single-player word-guessing game in which the player has a fixed number of rows to find a
 * word whose first letter is shown. onCreate reads the saved language and mode, which set the word
 * length, the number of rows and the time per word, then wires the on-screen keyboard and the
 * graphic clock and starts the first round. Key presses build a guess, and enter scores it row by
 * row. A found word, a wrong last row or the clock running out ends the round. endRound clears
 * countTimer so that input is ignored, then after a pause it starts the next word or, once no
 * lives remain, opens the game over screen.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class GameSingle extends Activity implements View.OnClickListener, View.OnLongClickListener
{
    Settings settings;
    /**
     * Suffix for locale keys, so "scoreKey" + lang becomes, for example, "scoreKey_en".
     */
    String lang;
    Typeface myTypeface;
    GraphicTimer gTimer;
    CountDownTimer countTimer;
    SoundPool soundPool;
    int sndLetter;
    int sndClick;
    int sndGood;
    int sndExists;
    /**
     * Word length, and also the number of rows and columns of the board, whose buttons are named
     * btL<row><column>.
     */
    int gameMode = 5;
    int defTime;
    int maxTry;
    /**
     * Zero-based index of the row being filled; maxTry is the last one.
     */
    int curTry = 0;
    int score = 0;
    /**
     * Count of words found, sent to the game over screen as "words".
     */
    int currentWord = 0;
    int lives = 3;
    String wordToGuess = "";
    String textEntered = "";
    /**
     * Words not yet played in this cycle; the list is refilled from the full list only when it is
     * empty, so no word repeats before every word has been played.
     */
    ArrayList<String> tempWords = new ArrayList<String>();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        settings = new Settings(this);
        lang = "_" + settings.defLang;
        gameMode = settings.defMode;
        // With mode 5 the rows run from 0 to 4, so maxTry is 4.
        maxTry = gameMode - 1;
        // Time per word: 52 s for four letters, 72 s for five, 126 s for any other mode.
        if (gameMode == 4) defTime = 52000;
        else if (gameMode == 5) defTime = 72000;
        else defTime = 126000;
        new Words(settings.defLang, settings.defMode).loadData(this);

        // Allows up to six sounds at once, so the sounds for the letters of one row can overlap.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        sndLetter = soundPool.load(this, R.raw.sfx1, 1);
        sndClick = soundPool.load(this, R.raw.click, 1);
        sndGood = soundPool.load(this, R.raw.fx275, 1);
        sndExists = soundPool.load(this, R.raw.fx276, 1);

        myTypeface = Typeface.createFromAsset(getAssets(), "fonts/SigmarOne-Regular.ttf");
        ((TextView) findViewById(R.id.txScore)).setTypeface(myTypeface);
        ((TextView) findViewById(R.id.txLives)).setTypeface(myTypeface);
        // Letter keys have the ids btA to btZ and are found by name; onClick appends a key's own
        // text to the guess.
        for (char c = 'A'; c <= 'Z'; c++) {
            Button b = button("bt" + c);
            b.setTypeface(myTypeface);
            b.setOnClickListener(this);
            b.setPadding(0, 0, 0, 0);
        }
        for (int i = 1; i <= gameMode; i++) button("btnE" + i).setPadding(0, 0, 0, 0);
        findViewById(R.id.btEnter).setOnClickListener(this);
        findViewById(R.id.btDelete).setOnClickListener(this);
        findViewById(R.id.btDelete).setOnLongClickListener(this);

        RelativeLayout rlTimer = (RelativeLayout) findViewById(R.id.rlTimer);
        gTimer = new GraphicTimer(this, defTime);
        gTimer.setHeight(rlTimer.getLayoutParams().height);
        rlTimer.addView(gTimer);

        showStatus();
        nextRound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from calling notAnswered after the screen is gone,
        // and removing callbacks drops any queued next round or message hide.
        if (countTimer != null) countTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a name with no matching view gives no
     * button.
     */
    private Button button(String name) {
        return (Button) findViewById(getResources().getIdentifier(name, "id", getPackageName()));
    }

    private void showStatus() {
        ((TextView) findViewById(R.id.txScore)).setText(MyLocale.getInstance().getString("scoreKey" + lang) + " " + score);
        ((TextView) findViewById(R.id.txLives)).setText(MyLocale.getInstance().getString("livesKey" + lang) + " " + lives);
    }

    private void showEntered() {
        for (int i = 0; i < gameMode; i++) {
            // Slots past the typed length are blanked, so a deleted letter also disappears from
            // its slot.
            button("btnE" + (i + 1)).setText(i < textEntered.length() ? textEntered.substring(i, i + 1) : "");
        }
    }

    private void nextRound() {
        if (tempWords.isEmpty()) tempWords.addAll(Words.wordList);
        // Removing the picked word keeps it from coming back before a refill; the word is
        // upper-cased before the char-by-char comparisons in checkEnteredWord.
        wordToGuess = tempWords.remove(new Random().nextInt(tempWords.size())).toUpperCase();
        curTry = 0;
        textEntered = "";
        showEntered();
        // Every block of every row goes back to empty gray before the first-letter hint is set.
        for (int j = 1; j < gameMode + 1; j++) {
            for (int i = 1; i < gameMode + 1; i++) {
                showBlock(button("btL" + j + i), "", R.drawable.block_gray);
            }
        }
        button("btL11").setText(wordToGuess.substring(0, 1));

        // Each round gets a new timer that updates the graphic clock every second; running out
        // counts as a missed word.
        countTimer = new CountDownTimer(defTime, 1000) {
            public void onTick(long millisUntilFinished) {
                gTimer.setTime(millisUntilFinished);
            }

            public void onFinish() {
                gTimer.clear();
                notAnswered();
            }
        }.start();
    }

    /**
     * The tag holds the drawable id, so a block's colour can be read back from the view.
     */
    private void showBlock(Button b, String letter, int block) {
        b.setText(letter);
        b.setBackgroundResource(block);
        b.setTag(block);
    }

    @Override
    public void onClick(View v) {
        // countTimer is null from endRound until nextRound, so keys do nothing during the pause.
        if (countTimer == null) return; // between rounds
        if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);

        if (v.getId() == R.id.btEnter) {
            checkEnteredWord();
        } else if (v.getId() == R.id.btDelete) {
            if (textEntered.length() > 0) textEntered = textEntered.substring(0, textEntered.length() - 1);
        } else if (textEntered.length() < gameMode) {
            textEntered += ((Button) v).getText().toString();
        }
        showEntered();
    }

    @Override
    public boolean onLongClick(View v) {
        textEntered = "";
        showEntered();
        return true;
    }

    public void checkEnteredWord() {
        // A short guess only shows a message; it uses no row and keeps the letters typed.
        if (textEntered.length() < gameMode) {
            showMessageText(MyLocale.getInstance().getString("wordToShortKey" + lang));
            return;
        }

        //green: right letter in its place, orange: letter of the word standing elsewhere, blue: not in the word
        StringBuilder tempWord = new StringBuilder(wordToGuess);
        // Holds each column's drawable id; 0 means the column is not scored yet.
        int[] blocks = new int[gameMode];
        // First pass: exact matches turn green and their letters in tempWord become '#', so the
        // second pass cannot use them again.
        for (int k = 0; k < gameMode; k++) {
            if (textEntered.charAt(k) == wordToGuess.charAt(k)) {
                blocks[k] = R.drawable.block_green;
                tempWord.setCharAt(k, '#');
            }
        }
        // Second pass: each remaining letter claims the first unused copy in the word and turns
        // orange, or blue if none is left. With APPLE and PAPAL, column 3 is green, leaving
        // "AP#LE"; P claims index 1, A claims index 0, the second A finds none and turns blue, and
        // L turns orange.
        for (int k = 0; k < gameMode; k++) {
            if (blocks[k] != 0) continue;
            int j = tempWord.indexOf(textEntered.substring(k, k + 1));
            blocks[k] = (j >= 0) ? R.drawable.block_orange : R.drawable.block_blue;
            if (j >= 0) tempWord.setCharAt(j, '#');
        }
        for (int k = 0; k < gameMode; k++) {
            showBlock(button("btL" + (curTry + 1) + (k + 1)), textEntered.substring(k, k + 1), blocks[k]);
            int snd = blocks[k] == R.drawable.block_green ? sndGood : (blocks[k] == R.drawable.block_orange ? sndExists : sndLetter);
            if (settings.sfxEnabled) soundPool.play(snd, 1, 1, 0, 0, 1);
        }

        if (textEntered.equals(wordToGuess)) {
            // Fewer rows score more: in mode 5 a hit on the first row gives 4 - 0 + 1 = 5 points,
            // and a hit on the last row gives 1.
            score = score + (maxTry - curTry) + 1;
            currentWord++;
            endRound();
        } else if (curTry == maxTry) {
            notAnswered();
        } else {
            curTry++;
            // The next row gets the first-letter hint.
            button("btL" + (curTry + 1) + "1").setText(wordToGuess.substring(0, 1));
        }
        // onClick calls showEntered next, which empties the slots.
        textEntered = "";
    }

    //show the word on the last row; it costs a life
    public void notAnswered() {
        // Called after a wrong last row and when the clock runs out; the word is written in green
        // over the last row, replacing the guess there.
        lives--;
        for (int i = 1; i < gameMode + 1; i++) {
            showBlock(button("btL" + gameMode + i), wordToGuess.substring(i - 1, i), R.drawable.block_green);
        }
        endRound();
    }

    private void endRound() {
        countTimer.cancel();
        countTimer = null;
        showStatus();
        // The 1.5 s delay keeps the board on screen; lives are checked only when the delay ends.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (lives > 0) nextRound();
                else gameOver();
            }
        }, 1500);
    }

    private void gameOver() {
        // GameOver reads "mode", "score" and "words"; finish keeps back from returning to this
        // game.
        Intent i = new Intent(this, GameOver.class);
        i.putExtra("mode", "single");
        i.putExtra("score", score);
        i.putExtra("words", currentWord);
        startActivity(i);
        finish();
    }

    /**
     * Each call schedules its own hide one second later.
     */
    public void showMessageText(String s) {
        final TextView txMessage = (TextView) findViewById(R.id.txMessage);
        txMessage.setText(s);
        txMessage.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            public void run() {
                txMessage.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
