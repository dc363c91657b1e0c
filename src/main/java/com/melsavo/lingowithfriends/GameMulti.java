/*
 * Runs one player's side of a two-player, turn-based Lingo match on Google Play Games: the player
 * guesses a hidden word of gameMode letters row by row against a countdown, and the board, scores
 * and round count travel between devices inside a LingoTurn blob. onCreate loads settings and word
 * data, sizes the board and keyboard from the screen in dp, then hands the match from
 * LobbyActivity to updateMatch. updateMatch either rebuilds the player's turn in setGameplayUI or
 * shows a waiting message through setViewVisibility. A submitted guess is graded in
 * checkEnteredWord (green for right place, orange for wrong place, blue for absent). A solved word
 * goes through endRound, while a wrong guess or an expired timer leads to endTurn, which snapshots
 * wordsOnBoard, round and score into mTurnData and sends it with takeTurn; server results return
 * through processResult into updateMatch, and once round reaches maxRounds the match is finished
 * and the results screen opens.
 */
package com.melsavo.lingowithfriends;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own click, long-click, connection and match-update listener; initViews and
 * setupKeyboard wire the views, and onCreate and onConnected register it with the shared client.
 */
public class GameMulti extends Activity implements View.OnClickListener, View.OnLongClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnTurnBasedMatchUpdateReceivedListener
{
    /**
     * Log tag used by the connection callbacks.
     */
    String TAG = "LINGO";
    /**
     * Screen size in density-independent pixels, computed once in onCreate; every board, keyboard
     * and entry-box size is derived from these two values.
     */
    float dpHeight, dpWidth;
    /**
     * Client taken from the MyGoogleApiClient singleton rather than created here, so onDestroy
     * must unregister this activity's callbacks to stop the shared client from calling into a dead
     * activity.
     */
    GoogleApiClient gapi;
    Context mContext;
    private Tracker mTracker;

    Typeface myTypeface;
    /**
     * Turn length in milliseconds for 4-letter words (52 s); CountDownTimer in startTimer counts
     * down from it.
     */
    private final int time4 = 52000;
    /**
     * Turn length for 5-letter words (72 s).
     */
    private final int time5 = 72000;
    /**
     * Turn length for 6-letter words (126 s); any gameMode other than 4 or 5 also gets this value.
     */
    private final int time6 = 126000;
    /**
     * Remaining milliseconds of the running countdown, refreshed on every tick; startTimer always
     * seeds the new timer from this, so setting it before startTimer decides how long the turn
     * lasts.
     */
    long currentTime = 0;
    /**
     * Word length, which also sets how many board rows and columns are shown; the layout ids only
     * go up to 6, so values above 6 have no views.
     */
    int gameMode = 5;
    private int defTime = time5;
    CountDownTimer countTimer;
    SoundPool soundPool;
    /**
     * Player's score for the match; endRound adds to it and endTurn/endMatch copy it into score1
     * or score2 of mTurnData.
     */
    int score = 0;
    /**
     * Count of words solved, sent as the analytics event value in nextRound.
     */
    int currentWord = 0;
    /**
     * Hints left for the bonus button; newGame sets it to 0.
     */
    int bonusCount = 0;
    /**
     * Zero-based index of the row the player is typing into; the matching board row ids are
     * numbered curTry + 1.
     */
    int curTry = 0;
    /**
     * Round number, restored from mTurnData.turnCounter on each turn and increased when a word is
     * solved or finally missed.
     */
    int round=1;
    /**
     * Once round reaches this limit, the round-ending paths finish the match instead of passing
     * the turn.
     */
    int maxRounds = 9;
    /**
     * Remaining milliseconds saved by onPause; a value above 0 makes onResume restart the
     * countdown from it, so every path that ends a turn or round resets it to 0.
     */
    long pauseTime = 0;
    /**
     * Letters typed into the entry strip for the current guess; onClick stops accepting letters at
     * gameMode characters.
     */
    String textEntered = "";
    String wordToGuess = "";
    /**
     * Words drawn since the last pool refill; nextRound also clears it.
     */
    ArrayList<String> words = new ArrayList<String>();
    /**
     * Pool of words not yet drawn; getRandomWord removes each drawn word and refills the pool from
     * Words.wordList when it runs empty.
     */
    ArrayList<String> tempWords = new ArrayList<String>();
    /**
     * Per-column letters of the hidden word that are known; an empty string means unknown, index 0
     * holds the first letter, and the bonus button and grading code fill in the rest.
     */
    ArrayList<String> goodEntered = new ArrayList<String>();
    /**
     * Scratch bucket refilled on every inDictionary call with the dictionary words sharing the
     * guess's first letter.
     */
    ArrayList<String> dict = new ArrayList<String>();
    /**
     * Rows already played for the current word, one string per row; an empty string is the marker
     * appended by notAnswered, and the list is what endTurn serializes into mTurnData.data.
     */
    ArrayList<String> wordsOnBoard = new ArrayList<String>();
    /**
     * Sample ids returned by SoundPool.load in loadSounds and passed to soundPool.play.
     */
    int sndLetter;
    int sndClick;
    int sndGood;
    int sndExists;
    int sndAsterisk;
    int sndLiveUp;
    int sndSelect;
    /**
     * Row-limit value compared with curTry; newGame sets it to gameMode, but setGameplayUI sets it
     * to gameMode - 1 after calling newGame, so that is its value during a turn.
     */
    int maxTry;

    Settings settings;
    /**
     * Countdown graphic placed in rlTimer; setGameplayUI replaces it on every turn and startTimer
     * feeds it each tick.
     */
    GraphicTimer gTimer;
    /**
     * Achievement and leaderboard ids passed to Games.Achievements and Games.Leaderboards in
     * updateAchievements.
     */
    String MY_GoldCup_ID = "YOUR_GOLD_CUP_ACHIEVEMENT_ID";
    String MY_SilverCup_ID = "YOUR_SILVER_CUP_ACHIEVEMENT_ID";
    String MY_BronzeCup_ID = "YOUR_BRONZE_CUP_ACHIEVEMENT_ID";
    String MY_Multi_Leaderboard = "YOUR_MULTI_LEADERBOARD_ID";
    /**
     * True while this device holds the turn; setViewVisibility shows the keyboard when true and
     * the waiting message when false, and processResult recomputes it after each server reply.
     */
    boolean isDoingTurn;
    /**
     * Turn state exchanged with the other device through persist and unpersist; it is set to null
     * after a turn or match result is sent and while it is the opponent's turn, which
     * setViewVisibility and gameOverMatch check.
     */
    LingoTurn mTurnData;
    /**
     * Suffix built from the language code and appended to every MyLocale key so strings come out
     * in the chosen language.
     */
    String lang;

    /**
     * Latest match object; updateMatch, processResult and nextRoundMatch replace it with each new
     * version.
     */
    public TurnBasedMatch mMatch;
    /**
     * Match received at start-up from LobbyActivity, or later from the connection hint bundle in
     * onConnected.
     */
    private TurnBasedMatch mTurnBasedMatch;

    /**
     * Creates the tracker on the first call and returns the same instance afterwards; synchronized
     * so two first calls cannot both create one.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            mTracker = analytics.newTracker(R.xml.app_tracker);
            mTracker.setScreenName(getPackageName());
        }
        return mTracker;
    }

    /**
     * Loads both ad slots up front; setViewVisibility later decides which one is visible, the
     * banner while playing and the rectangle while waiting.
     */
    private void loadAds() {
        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView) this.findViewById(R.id.flAd);
        AdRequest adReq = new AdRequest.Builder().build();
        adView.loadAd(adReq);

        AdView adViewR = (AdView) this.findViewById(R.id.flAdRect);
        AdRequest adReqR = new AdRequest.Builder().build();
        adViewR.loadAd(adReqR);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call order matters below: settings must be read before gameMode and lang are set, and
        // gameMode must be set before the setup methods, because they size and hide views from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        mContext = this;
        mTracker = getDefaultTracker();
        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Pixels divided by density give dp; for example a 1080 x 1920 screen at density 3.0 gives
        // 360 x 640 dp.
        dpHeight = dm.heightPixels / dm.density;
        dpWidth = dm.widthPixels / dm.density;

        myTypeface = Typeface.createFromAsset(getAssets(), "fonts/SigmarOne-Regular.ttf");

        settings = new Settings(this);

        // Keys such as "scoreKey" + lang resolve to the translated string for the chosen language.
        lang = "_" + settings.defLang;
        gameMode = settings.defMode;
        // Picks the turn length for the word length; nextRound repeats the same choice for later
        // rounds.
        if (gameMode == 4) defTime = time4;
        else if (gameMode == 5) defTime = time5;
        else defTime = time6;
        pauseTime = 0;

        // This local Words object shadows the words field of the same name; only the load call is
        // used, before any round draws from Words.wordList.
        Words words = new Words(settings.defLang, settings.defMode);
        words.loadData(GameMulti.this);
        // Placeholder turn data so mTurnData is not null before updateMatch replaces it with the
        // match's data.
        mTurnData = new LingoTurn();

        // The connection callbacks registered here are removed again in onDestroy.
        gapi = MyGoogleApiClient.getInstance(null).getGoogleApiClient();
        gapi.registerConnectionCallbacks(this);
        gapi.registerConnectionFailedListener(this);

        // Views are wired and sized before the match is handled, because updateMatch can
        // immediately start a round that writes into the board.
        initViews();
        setupKeyboard();
        setupBoard();
        setupInteractiveBoard();
        // Sounds are loaded before updateMatch, which may start a round whose delayed first-letter
        // step plays a sample.
        loadSounds(GameMulti.this); //load sound pool
        loadAds();

        // Takes the match chosen in the lobby from LobbyActivity's static field and lets
        // updateMatch choose between the playing and waiting screens.
        mTurnBasedMatch = LobbyActivity.mMatch;
        updateMatch(mTurnBasedMatch);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Saves the remaining time so onResume can restart the countdown from it; endTurn nulls
     * countTimer, so pausing after a finished turn saves nothing.
     */
    protected void onPause() {
        super.onPause();
        if (countTimer != null) {
            pauseTime = currentTime;
            countTimer.cancel();
        }
    }

    /**
     * Stops the countdown so its onFinish cannot end a turn after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimer != null) {
            countTimer.cancel();
        }
        // Detaches this activity from the shared client; the match update listener was registered
        // in onConnected.
        gapi.unregisterConnectionCallbacks(this);
        gapi.unregisterConnectionFailedListener(this);
        Games.TurnBasedMultiplayer.unregisterMatchUpdateListener(gapi);
        // soundPool is created in onCreate, so it exists here.
        soundPool.release();
    }

    /**
     * The control views (enter, delete, bonus) are matched by id; any other clicked view is
     * treated as a keyboard key and cast to Button.
     */
    public void onClick(View v) {
        ImageView btDelete = (ImageView) findViewById(R.id.btDelete);
        ImageView btEnter = (ImageView) findViewById(R.id.btEnter);
        ImageView btBonus = (ImageView) findViewById(R.id.btBonus);
        Button btShift = (Button) findViewById(R.id.btShift);

        if ( (v.getId()==btEnter.getId()) || (v.getId()==btDelete.getId()) || (v.getId()==btBonus.getId()) ) {

            if (v.getId() == btEnter.getId()) {
                // Enter sends the typed letters to checkEnteredWord for validation and grading.
                if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);
                checkEnteredWord();
            } else if (v.getId() == btDelete.getId()) {
                if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);
                // Delete removes the last letter and blanks the box that held it; for example
                // "ABC" becomes "AB" and box btnE3 is cleared, since the new length plus one is 3.
                if (textEntered.length() > 0) {
                    textEntered = textEntered.substring(0, textEntered.length() - 1);
                    int id = getResources().getIdentifier("btnE" + Integer.toString(textEntered.length() + 1), "id", this.getPackageName());
                    if (id > 0) {
                        Button b = (Button) this.findViewById(id);
                        b.setText("");
                    }
                }
            } else if (v.getId() == btBonus.getId()) {
                // A hint is only used when bonusCount > 0 and some column from 1 to gameMode - 1
                // is still unknown; column 0 is skipped because the first letter is shown from the
                // start.
                if (bonusCount > 0) {
                    //check if bonus can be used
                    boolean useBonus = false;
                    int i;
                    for (i = 1; i < gameMode; i++) {
                        if (goodEntered.get(i).equals("")) {
                            useBonus = true;
                            break;
                        } else useBonus = false;
                    }
                    if (useBonus) {
                        if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);
                        // After spending a hint, the icon shows how many remain, and at 0 the
                        // button is blanked and disabled.
                        bonusCount--;
                        btBonus.setEnabled(true);
                        switch (bonusCount) {
                            case 0:
                                btBonus.setImageResource(R.drawable.im_blank);
                                btBonus.setEnabled(false);
                                break;
                            case 1:
                                btBonus.setImageResource(R.drawable.im_tip3);
                                break;
                            case 2:
                                btBonus.setImageResource(R.drawable.im_tip2);
                                break;
                            case 3:
                                btBonus.setImageResource(R.drawable.im_tip1);
                                break;
                            default:
                                break;
                        }
                        // Reveals the first unknown column in the current row and records it in
                        // goodEntered, so the next hint moves on to the next column; for word
                        // "TABLE" with goodEntered ["T","","B","",""], the hint writes "A" into
                        // btL{curTry+1}2.
                        for (i = 1; i < goodEntered.size(); i++) {
                            if (goodEntered.get(i).equals("")) {// show missing letter
                                int id = getResources().getIdentifier("btL" + Integer.toString(curTry + 1) + Integer.toString(i + 1), "id", mContext.getPackageName());
                                if (id > 0) {
                                    Button b = (Button) this.findViewById(id);
                                    b.setText(wordToGuess.substring(i, i + 1));
                                    goodEntered.set(i, wordToGuess.substring(i, i + 1));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        } else {
            //Game keyboard
            if (textEntered.length() < gameMode) { //max gameMode letters per word
                if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);

                Button b;
                b = (Button) v;

                //check shift
                if (v.getId() == btShift.getId()) {
                    // Shift has its own handler; shiftKeyboard currently does nothing.
                    shiftKeyboard();
                } else {
                    // Appends the key's label and redraws every entry box: box i shows letter i if
                    // typed, otherwise it is blanked.
                    textEntered += b.getText().toString();
                    for (int i = 0; i < gameMode; i++) {
                        int id = getResources().getIdentifier("btnE" + Integer.toString(i + 1), "id", this.getPackageName());
                        if (id > 0) {
                            b = (Button) this.findViewById(id);
                            if (textEntered.length() > i) b.setText(textEntered.substring(i, i + 1));
                            else b.setText("");
                        }

                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ImageView btDelete = (ImageView) findViewById(R.id.btDelete);
        if ((v.getId() == btDelete.getId())) {
            if (settings.sfxEnabled) soundPool.play(sndClick, 1, 1, 0, 0, 1);
            textEntered = "";
                for (int i = 1; i < gameMode + 1; i++) {
                    int id = getResources().getIdentifier("btnE" + Integer.toString(i), "id", this.getPackageName());
                    if (id > 0) {
                        Button b = (Button) this.findViewById(id);
                        b.setText("");
                    }
                }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the screen for this device's turn from mTurnData: timer, restored word, rows, round,
     * score and current row, then decides whether the round is still open.
     */
    public void setGameplayUI()
    {
        // The previous timer graphic is removed and a fresh one is sized to the full turn length.
        final RelativeLayout rlTimer = (RelativeLayout) findViewById(R.id.rlTimer);
        rlTimer.removeView(gTimer);
        gTimer = new GraphicTimer(this, defTime);
        gTimer.setVisibility(View.GONE);

        rlTimer.addView(gTimer);

        ViewTreeObserver observer = rlTimer.getViewTreeObserver();
        // The timer's height is only known after layout, so the listener waits for the first
        // layout pass, copies the height, removes itself so it runs once, and only then shows the
        // timer.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                gTimer.setHeight(rlTimer.getHeight());
                rlTimer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                gTimer.setVisibility(View.VISIBLE);
            }
        });

        // Any old countdown is stopped and the turn starts with its full length, which startTimer
        // reads from currentTime.
        if (countTimer != null) countTimer.cancel();
        pauseTime = 0;
        currentTime = defTime;

        isDoingTurn = true;
        // Restores the word, round and played rows that the previous turn sent.
        wordToGuess = mTurnData.word;
        round = mTurnData.turnCounter;

        wordsOnBoard.clear();
        wordsOnBoard.addAll(mTurnData.data);

        // An empty word means no round has started, so newGame sets up fresh turn data and
        // nextRound draws a word and starts the timer; otherwise the countdown restarts at full
        // length on the saved word.
        if (mTurnData.word.equals("")) {
            newGame();
        } else {
            startTimer();
        }
        // Players are told apart by comparing display names with participant "p_1"; the matching
        // player gets score1, the other score2.
        if (Games.Players.getCurrentPlayer(gapi).getDisplayName().equals(mMatch.getParticipant("p_1").getDisplayName())) score = mTurnData.score1;
            else score = mTurnData.score2;

        // Rebuilds the known-letter list with gameMode + 1 blanks and the first letter filled in.
        goodEntered.clear();
        for (int i = 0; i < gameMode + 1; i++) {
            goodEntered.add("");
        }
        goodEntered.set(0, wordToGuess.substring(0, 1));

        //find curTry
        int id = -1;
        // Finds the last row that is not a single space; curTry is one past it, so data ["TRAIN",
        // "TABLE"] gives id 1 and curTry 2, and an empty list gives curTry 0.
        for (int i=0; i<mTurnData.data.size(); i++)
        {
            if (!mTurnData.data.get(i).equals(" "))
            {
                id=i;
            }
        }
        if (id==-1) curTry = 0;
        else curTry = id+1;
        maxTry = gameMode-1;

        showWordsOnBoard();

        //if word not answered
        if ((curTry>=(maxTry+1))&&(!wordToGuess.equals(wordsOnBoard.get(id)))) {
            notAnswered();
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (round < maxRounds) nextRoundMatch(mMatch);
                    else gameOverMatch(mMatch);
                }
            }, 5000);
        }
        else {
            //if word answered
            if ((round<=maxRounds)&&(wordsOnBoard.size()>0)&&(wordToGuess.equals(wordsOnBoard.get(id)))) {
                //next round
                showEndRound();
            } else {
                // game over
                if (mMatch.getStatus() == TurnBasedMatch.MATCH_STATUS_COMPLETE) gameOverMatch(mMatch);
            }
        }
        setViewVisibility();
    }

    /**
     * Shows both scores when turn data exists and then switches between the playing panels and the
     * waiting message, depending on isDoingTurn.
     */
    private void setViewVisibility() {
        if (mTurnData!=null) {
            //set score
            TextView txScore = (TextView) findViewById(R.id.txScore);
            TextView txLives = (TextView) findViewById(R.id.txLives);
            if (gapi!=null) {
                // score1 and score2 can be null, so they are set to 0 before Integer.toString uses
                // them.
                if (mTurnData.score1 == null) mTurnData.score1 = 0;
                if (mTurnData.score2 == null) mTurnData.score2 = 0;
                // The local player's score goes in txScore and the opponent's in txLives, decided
                // by the same display-name check as elsewhere.
                if (Games.Players.getCurrentPlayer(gapi).getDisplayName().equals(mMatch.getParticipant("p_1").getDisplayName())) {
                    txScore.setText(MyLocale.getInstance().getString("scoreKey" + lang) + " " + Integer.toString(mTurnData.score1));
                    txLives.setText(MyLocale.getInstance().getString("player2Key" + lang) + " " + Integer.toString(mTurnData.score2));
                } else {
                    txScore.setText(MyLocale.getInstance().getString("scoreKey" + lang) + " " + Integer.toString(mTurnData.score2));
                    txLives.setText(MyLocale.getInstance().getString("player2Key" + lang) + " " + Integer.toString(mTurnData.score1));
                }
            }
        } else {
            // Without turn data only the local score is known.
            TextView txScore = (TextView) findViewById(R.id.txScore);
            txScore.setText(MyLocale.getInstance().getString("scoreKey" + lang) + " " + Integer.toString(score));
        }

        final LinearLayout llEntered = (LinearLayout) findViewById(R.id.llEntered);
        final FrameLayout flKeyboard = (FrameLayout) findViewById(R.id.flKeyboard);
        final FrameLayout flMessage = (FrameLayout) findViewById(R.id.flMessage);
        final TextView txMessage = (TextView) findViewById(R.id.txTopMessage);
        final LinearLayout llStatusBar = (LinearLayout) findViewById(R.id.statusBar);

        if (isDoingTurn)
        {
            // Queued on the main looper, so the panel changes run after the current callback,
            // which may still be setting up the board, returns.
            new android.os.Handler().post(new Runnable() {
                public void run() {

                    final ImageView im = (ImageView) findViewById(R.id.btBonus);
                    // The bonus icon is blanked at the start of each turn.
                    im.setImageResource(R.drawable.im_blank); //hide bonus icon

                    Animation fadeOut = new AlphaAnimation(1, 0);
                    fadeOut.setInterpolator(new AccelerateInterpolator());
                    fadeOut.setDuration(150);
                    flMessage.setVisibility(View.GONE);
                    // The entry strip, keyboard and status bar are made visible first and then
                    // faded in together over 550 ms.
                    llEntered.setVisibility(View.VISIBLE);
                    flKeyboard.setVisibility(View.VISIBLE);
                    llStatusBar.setVisibility(View.VISIBLE);

                    Animation fadeInLL = new AlphaAnimation(0, 1);
                    fadeInLL.setInterpolator(new DecelerateInterpolator());
                    fadeInLL.setDuration(550);
                    llEntered.setAnimation(fadeInLL);
                    flKeyboard.setAnimation(fadeInLL);
                    llStatusBar.setAnimation(fadeInLL);

                    AdView ad = (AdView) findViewById(R.id.flAd);
                    // While playing, the banner ad is shown and the rectangle ad hidden.
                    ad.setVisibility(View.VISIBLE);
                    AdView ad1 = (AdView) findViewById(R.id.flAdRect);
                    ad1.setVisibility(View.GONE);

                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {

                        }
                    });
                }
            });
        }
        else
        {
            // Waiting state: the status bar is hidden and the message names the participant whose
            // turn is shown, or says the game is waiting when there is none.
            llStatusBar.setVisibility(View.GONE);
            if (mMatch.getDescriptionParticipant()==null) txMessage.setText(MyLocale.getInstance().getString("waitingForPlayerKey" + lang));
                else txMessage.setText(MyLocale.getInstance().getString("now_playing"+lang)+mMatch.getDescriptionParticipant().getDisplayName());
            flMessage.setVisibility(View.VISIBLE);

            // The entry strip and keyboard fade out over 150 ms and are only set to GONE in
            // onAnimationEnd, after the fade is done.
            Animation fadeOutLL = new AlphaAnimation(1, 0);
            fadeOutLL.setInterpolator(new AccelerateInterpolator());
            fadeOutLL.setDuration(150);
            llEntered.setAnimation(fadeOutLL);
            flKeyboard.setAnimation(fadeOutLL);

            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(550);
            flMessage.setAnimation(fadeIn);

            fadeOutLL.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation arg0) {}
                @Override
                public void onAnimationRepeat(Animation arg0) {}
                @Override
                public void onAnimationEnd(Animation arg0)
                {
                    llEntered.setVisibility(View.GONE);
                    flKeyboard.setVisibility(View.GONE);

                    // While waiting, the ads swap: the rectangle appears and the banner is hidden.
                    AdView ad = (AdView) findViewById(R.id.flAd);
                    ad.setVisibility(View.GONE);
                    AdView ad1 = (AdView) findViewById(R.id.flAdRect);
                    ad1.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Shows a modal message whose OK button also finishes the activity, so every warning shown
     * through here closes the game screen.
     */
    private void showWarning(String message) {
        final Dialog dialog = new Dialog(GameMulti.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_messagebox);
        TextView text = (TextView) dialog.findViewById(R.id.txDialogMessage);

        text.setText(message);
        text.setTypeface(myTypeface);

        ImageButton dialogButton = (ImageButton) dialog.findViewById(R.id.btOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GameMulti.this.finish();
            }
        });
        dialog.show();
    }

    public void startMatch(TurnBasedMatch match)
    {
    }


    /**
     * Starts the next round on this device and records the new word, an empty board and the next
     * turn number in the match without passing the turn: takeTurn names this player's own
     * participant id as the next one.
     */
    public void nextRoundMatch(final TurnBasedMatch match) {
        // nextRound draws the new word first, because it is copied into mTurnData on the next
        // step.
        nextRound();

        //take the turn
        mTurnData.word = wordToGuess;
        mTurnData.data.clear();
        mTurnData.turnCounter += 1;

        //update the match
        mMatch = match;

        String playerId = Games.Players.getCurrentPlayerId(gapi);
        String myParticipantId = mMatch.getParticipantId(playerId);
        // The update is asynchronous; the reply is handled in processResult like every other match
        // update.
        Games.TurnBasedMultiplayer.takeTurn(gapi, match.getMatchId(),
                mTurnData.persist(), myParticipantId).setResultCallback(
                new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                        processResult(result);
                    }
                });
    }
    @Override
    public void onTurnBasedMatchRemoved(String matchId) {
        Toast.makeText(this, "A match was removed.", Toast.LENGTH_SHORT).show();
        finish();
    }
    @Override
    public void onTurnBasedMatchReceived(TurnBasedMatch match) {
        updateMatch(match);
    }
    /**
     * Dispatches on match status first and then on turn status: waiting, expired and canceled
     * matches end in showWarning; otherwise the player's turn rebuilds the board and any other
     * turn state shows the waiting screen.
     */
    public void updateMatch(TurnBasedMatch match) {
        mMatch = match;

        int status = match.getStatus();
        int turnStatus = match.getTurnStatus();

        switch (status) {
            case TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING:
                showWarning("We're still waiting for an automatch partner.");
                break;
            case TurnBasedMatch.MATCH_STATUS_EXPIRED:
                showWarning("This game is expired.  So sad!");
                break;
            case TurnBasedMatch.MATCH_STATUS_CANCELED:
                showWarning("This game was canceled!");
                break;
            case TurnBasedMatch.MATCH_STATUS_COMPLETE:
                if (turnStatus == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE) {
                    // A completed match whose turn status is also complete opens the results
                    // screen with the final data unpacked from the match.
                    mTurnData = LingoTurn.unpersist(mMatch.getData());
                    gameOverMatch(mMatch);
                }
                // falls through to the turn status handling
            default:
                switch (turnStatus) {
                    case TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN:
                        // Unpacks the latest turn data before setGameplayUI reads word, rows,
                        // round and scores from it.
                        mTurnData = LingoTurn.unpersist(mMatch.getData());
                        setGameplayUI();
                        break;
                    case TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN:
                    default:
                        // Clearing the turn data makes setViewVisibility skip the score read and
                        // show the waiting panels.
                        mTurnData=null;
                        setViewVisibility();
                        break;
                }
                break;
        }
    }


    /**
     * Handles the server reply to takeTurn or finishMatch: a failed status stops here after a
     * warning; otherwise a turn back on this device is rebuilt, a completed turn opens the
     * results, and anything else shows the waiting screen.
     */
    public void processResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        TurnBasedMatch match = result.getMatch();

        if (!checkStatusCode(match, result.getStatus().getStatusCode())) return;
        mMatch = match;
        isDoingTurn = (match.getTurnStatus() == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);

        if (isDoingTurn) updateMatch(match);
        else {
            // isDoingTurn is reused here to hold whether the turn status is complete.
            isDoingTurn = ( (match.getTurnStatus()) == TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE);
            if (isDoingTurn) gameOverMatch(match);
            else setViewVisibility();
        }
    }

    /**
     * Returns true only for success or a deferred network operation; every other code shows a
     * translated warning with the numeric code appended and returns false, and that warning closes
     * the activity when dismissed.
     */
    private boolean checkStatusCode(TurnBasedMatch match, int statusCode) {
        switch (statusCode) {
            case GamesStatusCodes.STATUS_OK:
                return true;
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                // This is OK; the action is stored by Google Play Services and will
                // be dealt with later.
                return true;
            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:

                showWarning(MyLocale.getInstance().getString("tbm_reconnect_required"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_INTERNAL_ERROR:

                showWarning(MyLocale.getInstance().getString("tbm_internal_error"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:

                showWarning(MyLocale.getInstance().getString("tbm_inactive_match"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:

                showWarning(MyLocale.getInstance().getString("tbm_locally_modified"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:

                showWarning(MyLocale.getInstance().getString("tbm_already_rematched"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:

                showWarning(MyLocale.getInstance().getString("tbm_network_error"+lang)+"\nCode: "+statusCode);
                break;
            case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:

                showWarning(MyLocale.getInstance().getString("tbm_not_trusted"+lang)+"\nCode: "+statusCode);
                // Tell the user they are not yet cleared for multiplayer.
                break;
            default:
                showWarning(MyLocale.getInstance().getString("tbm_unexpected_status"+lang)+"\nCode: "+statusCode);

                // Warn the user that some other error occurred.
                break;
        }

        return false;
    }

    /**
     * Picks who plays next: the participant after this player in the match's id list; past the end
     * it wraps to the first one when no auto-match slots are left, or returns null so an open
     * auto-match slot gets the turn.
     */
    public String getNextParticipantId() {

        String playerId = Games.Players.getCurrentPlayerId(gapi);
        String myParticipantId = mMatch.getParticipantId(playerId);

        ArrayList<String> participantIds = mMatch.getParticipantIds();

        int desiredIndex = -1;

        // Example: ids ["p_1", "p_2"] with this player as "p_1" give index 1 and so "p_2"; as
        // "p_2" they give index 2, equal to the size, so the slot check below decides.
        for (int i = 0; i < participantIds.size(); i++) {
            if (participantIds.get(i).equals(myParticipantId)) {
                desiredIndex = i + 1;
            }
        }

        if (desiredIndex < participantIds.size()) {
            return participantIds.get(desiredIndex);
        }

        if (mMatch.getAvailableAutoMatchSlots() <= 0) {
            // You've run out of automatch slots, so we start over.
            return participantIds.get(0);
        } else {
            // You have not yet run out of automatch slots; we'll use an empty
            // auto-match slot.
            return null;
        }
    }

    /**
     * Writes the local state of the turn into mTurnData and passes the turn to the next
     * participant.
     */
    private void endTurn() {
        if (countTimer != null) countTimer.cancel();
        countTimer = null; // the turn is over: nothing to resume after a pause
        // With pauseTime at 0, onResume will not restart a countdown for a turn that is already
        // over.
        pauseTime = 0;

        //pick next player
        String nextParticipantId = getNextParticipantId();

        //update data
        mTurnData.lang = settings.defLang;
        // The whole board replaces the stored rows, so the next player sees every row played so
        // far for this word.
        mTurnData.data.clear();
        mTurnData.turnCounter=round;
        mTurnData.data.addAll(wordsOnBoard);
        // Only this player's own score slot is overwritten; the opponent's value from the received
        // data is kept.
        if (Games.Players.getCurrentPlayer(gapi).getDisplayName().equals(mMatch.getParticipant("p_1").getDisplayName())) mTurnData.score1= score;
            else mTurnData.score2 = score;
        mTurnData.word = wordToGuess;


        // The update is asynchronous; the reply comes back through processResult.
        Games.TurnBasedMultiplayer.takeTurn(gapi, mMatch.getMatchId(),
                mTurnData.persist(), nextParticipantId).setResultCallback(
                new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                        processResult(result);
                    }
                });

        // Cleared right after the call is queued; until the reply arrives, setViewVisibility falls
        // back to the local score.
        mTurnData = null;
    }

    /**
     * Like endTurn, but it finishes the match for everyone with the final board, scores and one
     * more turn count.
     */
    private void endMatch() {
        if (countTimer != null) countTimer.cancel();
        if (Games.Players.getCurrentPlayer(gapi).getDisplayName().equals(mMatch.getParticipant("p_1").getDisplayName())) mTurnData.score1=score;
        else mTurnData.score2 = score;
        mTurnData.data.clear();
        mTurnData.data.addAll(wordsOnBoard);
        mTurnData.turnCounter += 1;
        mTurnData.word = wordToGuess;

        // finishMatch replies through the same processResult path, which opens the results once
        // the turn status is complete.
        Games.TurnBasedMultiplayer.finishMatch(gapi, mMatch.getMatchId(),
                mTurnData.persist()).setResultCallback(new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
            @Override
            public void onResult(@NonNull TurnBasedMultiplayer.UpdateMatchResult result) {
                processResult(result);
            }
        });

        mTurnData = null;
    }


    /**
     * Once connected, Play Games pop-ups are attached to this layout and match updates start
     * arriving through onTurnBasedMatchReceived.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Games.setViewForPopups(gapi, findViewById(R.id.gps_popup));
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(gapi, this);

        // If the connection hint carries a match, it is handled at once and the plain view refresh
        // below is skipped.
        if (bundle != null) {
            mTurnBasedMatch = bundle.getParcelable(Multiplayer.EXTRA_TURN_BASED_MATCH);
            if (mTurnBasedMatch != null) {
                // Only logs; the match is handled either way.
                if (gapi == null || !gapi.isConnected()) {
                    Log.d(TAG, "Warning: accessing TurnBasedMatch when not connected");
                }
                updateMatch(mTurnBasedMatch);
                return;
            }
        }
        setViewVisibility();
    }


    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended():  Trying to reconnect.");
        gapi.connect();
        setViewVisibility();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed(): attempting to resolve");
        setViewVisibility();
    }

    /**
     * Starts a match from scratch: new turn data at turn 1 with both scores 0, a filled word pool,
     * a gray empty board, then nextRound to draw the first word and start the timer.
     */
    private void newGame() {
        mTurnData = new LingoTurn();
        // Refills the draw pool from the full word list before nextRound draws from it.
        tempWords.addAll(Words.wordList);

        score = 0;
        currentWord = 0;
        // setGameplayUI sets maxTry to gameMode - 1 right after this method returns.
        maxTry = gameMode;
        bonusCount = 0;
        mTurnData.turnCounter = 1;
        mTurnData.score1 = 0;
        mTurnData.score2 = 0;
        final ImageView im = (ImageView) findViewById(R.id.btBonus);
        im.setImageResource(R.drawable.im_blank); // no bonuses

        // Walks every visible cell btL{row}{col}, 1..gameMode in both directions, and resets it to
        // empty gray.
        for (int j = 1; j < gameMode + 1; j++) {
            final int jid = j;
            for (int i = 1; i < gameMode + 1; i++) {
                final int iid = i;
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        int id = getResources().getIdentifier("btL" + Integer.toString(jid) + Integer.toString(iid), "id", mContext.getPackageName());
                        if (id > 0) {
                            Button b = (Button) findViewById(id);
                            b.setText("");
                            b.setBackgroundResource(R.drawable.block_gray);
                        }
                    }
                });
            }
        }
        // nextRound draws the word, clears entry state and starts the countdown.
        nextRound();
    }


    /**
     * Applies the game font to the text views, hides the pop-up message line and wires the control
     * buttons; letter keys are wired in setupKeyboard.
     */
    private void initViews() {
        TextView txScore = (TextView) this.findViewById(R.id.txScore);
        txScore.setTypeface(myTypeface);

        TextView txLives = (TextView) this.findViewById(R.id.txLives);
        txLives.setTypeface(myTypeface);

        TextView txMessages = (TextView) this.findViewById(R.id.txMessage);
        txMessages.setTypeface(myTypeface);
        txMessages.setText("");
        txMessages.setVisibility(View.GONE);

        ImageView btDelete = (ImageView) findViewById(R.id.btDelete);
        // Delete takes both a short click (one letter) and a long click (all letters).
        btDelete.setOnLongClickListener(this);
        btDelete.setOnClickListener(this);

        ImageView btEnter = (ImageView) findViewById(R.id.btEnter);
        btEnter.setOnClickListener(this);

        ImageView btBonus = (ImageView) findViewById(R.id.btBonus);
        btBonus.setOnClickListener(this);

        TextView txMessage = (TextView) this.findViewById(R.id.txTopMessage);
        txMessage.setTypeface(myTypeface);
    }

    /**
     * Sizes and wires the letter keys found under the ids btA to btZ; a letter with no such id is
     * skipped because getIdentifier returns 0 for it.
     */
    private void setupKeyboard() {
        int id;
        int te = 0;

        for (int i = 'A'; i <= 'Z'; i++) {
            id = getResources().getIdentifier("bt" + Character.toString((char) i), "id", this.getPackageName());

            if (id > 0) {
                Button b = (Button) findViewById(id);
                ViewGroup.LayoutParams params = b.getLayoutParams();

                // Each key is a square one twelfth of the screen width; for a 360 dp screen that
                // is 30 dp, which at 480 dpi is 90 px, with text at 90 / 1.7, about 53 px.
                params.width = convertDpToPixel(dpWidth / 12);
                params.height = params.width;
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.height / 1.7f);
                // Remembers the key height so the shift key below can match it.
                te = params.height;
                b.setLayoutParams(params);
                b.setTextColor(Color.parseColor("#212040"));
                b.setOnClickListener(this);
                // The tag keeps the key's label.
                b.setTag(b.getText());
                b.setTypeface(myTypeface);
                b.setIncludeFontPadding(false);
                b.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                b.setPadding(0, 0, 0, 0);
            }
        }

        // Only Polish with the extended letter set shows a labeled shift key; otherwise the same
        // slot is a blank transparent button of the same two-key width, so the keyboard rows keep
        // their shape.
        if ((settings.defLang.equals("pl"))&&(settings.langExt==true))
        {
            id = getResources().getIdentifier("btShift", "id", this.getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                b.setText("SHIFT");
                b.setOnClickListener(this);
                b.setTag(b.getText());
                b.setTypeface(myTypeface);
                ViewGroup.LayoutParams params = b.getLayoutParams();
                params.width = convertDpToPixel(dpWidth / 12) * 2;
                params.height = te;
                b.setLayoutParams(params);
                b.setVisibility(View.VISIBLE);
            }
        } else {
            //make shift invisible
            id = getResources().getIdentifier("btShift", "id", this.getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                b.setText("");
                b.setTypeface(myTypeface);
                b.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.LayoutParams params = b.getLayoutParams();
                params.width = convertDpToPixel(dpWidth / 12) * 2;
                params.height = te;
                b.setLayoutParams(params);
                b.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the guessing grid: cells btL{row}{col} for rows and columns 1..gameMode are shown, and
     * the rest of the 6 x 6 layout is hidden.
     */
    private void setupBoard() {
        for (int j = 1; j < gameMode + 1; j++) {
            for (int i = 1; i < gameMode + 1; i++) {
                // Ids are built by joining the row and column digits, which stays unambiguous
                // because both are at most 6.
                int id = getResources().getIdentifier("btL" + Integer.toString(j) + Integer.toString(i), "id", getPackageName());
                if (id > 0) {
                    Button b = (Button) findViewById(id);
                    ViewGroup.LayoutParams params = b.getLayoutParams();

                    // Cell side is half the screen height split into gameMode + 1 parts, plus 5
                    // px; for a 640 dp screen and gameMode 5 that is 320 / 6, about 53.3 dp, which
                    // at 480 dpi is 160 px, so 165 px with text at half of that.
                    params.width = convertDpToPixel((dpHeight / 2.0f) / (gameMode + 1)) + 5;
                    params.height = params.width;
                    b.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.height / 2.0f);
                    b.setLayoutParams(params);
                    b.setText("");
                    b.setTypeface(myTypeface);
                    b.setTextColor(Color.parseColor("#9E9E9E"));
                    b.setGravity(Gravity.CENTER);
                    b.setIncludeFontPadding(false);
                    b.setPadding(0, 0, 0, 0);
                    b.setVisibility(View.VISIBLE);
                }
            }
        }
        for (int j = 1; j < gameMode + 1; j++) {
            int id = getResources().getIdentifier("llL" + Integer.toString(j), "id", getPackageName());
            if (id > 0) {
                LinearLayout b = (LinearLayout) findViewById(id);
                ViewGroup.LayoutParams params = b.getLayoutParams();

                // Each row container is 9 px taller than the computed cell size, leaving room
                // around the cells.
                params.height = convertDpToPixel((dpHeight / 2.0f) / (gameMode + 1)) + 9;
                b.setLayoutParams(params);
                b.setVisibility(View.VISIBLE);
            }
        }

        // Columns after gameMode are hidden; with gameMode 4, columns 5 and 6 of every row
        // disappear.
        for (int j = 1; j < gameMode + 1; j++) {
            for (int i = gameMode + 1; i < 7; i++) {
                int id = getResources().getIdentifier("btL" + Integer.toString(j) + Integer.toString(i), "id", getPackageName());
                if (id > 0) {
                    Button b = (Button) findViewById(id);
                    ViewGroup.LayoutParams params = b.getLayoutParams();
                    params.width = convertDpToPixel(dpWidth / (gameMode + 1));
                    params.height = params.width;
                    b.setTextColor(Color.parseColor("#9E9E9E"));
                    b.setLayoutParams(params);
                    b.setVisibility(View.GONE);
                }
            }
        }
        // Rows after gameMode are hidden the same way.
        for (int j = gameMode + 1; j < 7; j++) {
            int id = getResources().getIdentifier("llL" + Integer.toString(j), "id", getPackageName());
            if (id > 0) {
                LinearLayout b = (LinearLayout) findViewById(id);
                ViewGroup.LayoutParams params = b.getLayoutParams();
                params.height = convertDpToPixel(dpWidth / (gameMode + 1));
                b.setLayoutParams(params);
                b.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sizes the entry strip: boxes btnE1..btnE{gameMode} are shown and the rest up to 6 are
     * hidden.
     */
    private void setupInteractiveBoard() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.flEntered);
        ViewGroup.LayoutParams params = fl.getLayoutParams();
        fl.setLayoutParams(params);

        //LinearLayout
        LinearLayout llEnt = (LinearLayout) findViewById(R.id.llEnteredBlocks);
        // The strip gets weight gameMode inside its parent.
        llEnt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, gameMode));
        llEnt.setPadding(20, 0, 20, 0);

        //Layouts
        int j = 1;
        for (j = 1; j < gameMode + 1; j++) {
            int id = getResources().getIdentifier("btnE" + Integer.toString(j), "id", getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                params = b.getLayoutParams();
                // Box side is the screen width over gameMode + 7, minus 2 px; for 360 dp and
                // gameMode 5 that is 30 dp, 90 px at 480 dpi, so 88 px.
                params.height = convertDpToPixel(dpWidth / (gameMode + 7)) - 2;
                params.width = params.height;
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.height / 1.7f);
                b.setTypeface(myTypeface);
                b.setLayoutParams(params);
                b.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                b.setIncludeFontPadding(false);
                b.setPadding(0, 0, 0, 0);
            }
        }
        for (j = gameMode + 1; j < 7; j++) {
            int id = getResources().getIdentifier("btnE" + Integer.toString(j), "id", getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                b.setVisibility(View.GONE);
            }
        }
    }

    private void shiftKeyboard() {
    }


    /**
     * The pool plays up to 6 sounds at once on the music stream; each load returns the id that
     * soundPool.play takes later.
     */
    private void loadSounds(Context context) {
//define sound pool (max streams, type of stream, "seek bar" for default volume
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        sndLetter = soundPool.load(context, R.raw.sfx1, 1);
        sndClick = soundPool.load(context, R.raw.click, 1);
        sndGood = soundPool.load(context, R.raw.fx275, 1);
        sndExists = soundPool.load(context, R.raw.fx276, 1);
        sndAsterisk = soundPool.load(context, R.raw.asterisk, 1);
        sndLiveUp = soundPool.load(context, R.raw.liveup, 1);
        sndSelect = soundPool.load(context, R.raw.select, 1);
    }

    private void showDialogBonusAds() {

    }
    /**
     * Starts a countdown from currentTime with one tick per second; when it expires, the turn is
     * spent as if a row had been used.
     */
    private void startTimer() {
        countTimer = new CountDownTimer(currentTime, 1000) {

            public void onTick(long millisUntilFinished) {
                // Keeping the remaining time here is what lets onPause save it and onResume
                // continue from it.
                currentTime = millisUntilFinished;

                if (gTimer != null) gTimer.setTime(currentTime);

            }

            public void onFinish() {
                // The timer has run out, so there is nothing left to resume.
                pauseTime = 0;

                gTimer.clear();

                // Rows remain: the time-out fills the next row with the first letter alone on the
                // first row, or a copy of the previous row later on, counts the try, and passes
                // the turn.
                if (curTry<maxTry)
                {
                    if (curTry==0) wordsOnBoard.add(wordToGuess.substring(0,1)); //set first letter automatically
                        else if (curTry<maxTry) wordsOnBoard.add(wordsOnBoard.get(wordsOnBoard.size()-1));

                    curTry += 1;
                    endTurn();
                }
                else {
                    // On the last row, the previous row is repeated, the answer is shown, and
                    // after 3.5 s the board is cleared and, 2 s later, the turn is passed; on the
                    // final round the match ends instead.
                    wordsOnBoard.add(wordsOnBoard.get(wordsOnBoard.size() - 1));
                    notAnswered();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (round < maxRounds) {
                                        clearBoard();
                                        new android.os.Handler().postDelayed(
                                            new Runnable() {
                                                public void run() {
                                                    endTurn();
                                                }
                                            }, 2000);
                                    } else {
                                        gameOver();
                                    }
                                }
                            }, 3500);
                }
            }
        }.start();
    }

    /**
     * Draws a word without replacement from tempWords and makes it the uppercase target; when the
     * pool is empty, it is refilled from the full list and the drawn-words history is cleared.
     */
    public void getRandomWord() {
        int r;

        //if all words in Temp
        if (tempWords.size() < 1) {
            tempWords.addAll(Words.wordList);
            words.clear();
        }
        Random rand = new Random();
        // generate a random integer from 0 to count - 1
        r = rand.nextInt(tempWords.size());
        wordToGuess = tempWords.get(r).toUpperCase();
        words.add(wordToGuess);

        tempWords.remove(r);
        tempWords.trimToSize();
        // The first letter is set as typed text here, but nextRound clears textEntered again right
        // after this call.
        textEntered = wordToGuess.substring(0, 1);

        // add(0, ...) inserts the first letter at the front, shifting the blank entries one place
        // to the right.
        goodEntered.add(0, textEntered);
    }

    /**
     * Redraws every saved row of the current word with its grading colors and then pre-fills the
     * next empty row with the first letter and every column found green so far.
     */
    public void showWordsOnBoard() {
        ArrayList<String> tempEntered = new ArrayList<String>();
        ArrayList<String> tagLetters = new ArrayList<String>();

        //ArrayList of opaque tags of entered
        for (int i = 0; i < gameMode; i++) {
            tagLetters.add("");
        }
        for (int w = 0; w < wordsOnBoard.size(); w++) {
            //clear entered
            String word = wordsOnBoard.get(w);
            // The empty marker row from notAnswered ends drawing; rows after it are not shown.
            if (word.equals("")) break;
            tempEntered.clear();
            StringBuilder tempWord = new StringBuilder(wordToGuess);
            //add parts of word as boxes
            if (word.length()>0)
            {
                for (int i = 0; i < gameMode; i++) {
                    if (word.length() > i) {
                        tempEntered.add(word.subSequence(i, i + 1).toString());
                    } else tempEntered.add("");
                }


                int j;
                // First pass marks exact hits "1" and replaces those letters in the copy of the
                // word with "#", so a letter already matched in place cannot also count as
                // misplaced.
                for (int k = 0; k < tempEntered.size(); k++) {
                    if (tempEntered.get(k).equals(wordToGuess.substring(k, k + 1))) {
                        tempEntered.set(k, "1");
                        tagLetters.set(k, "1");
                        tempWord.replace(k, k + 1, "#");
                        if (!goodEntered.get(k).equals(wordToGuess.substring(k, k + 1)))
                            goodEntered.set(k, wordToGuess.substring(k, k + 1));
                    }
                }
                // Second pass marks a letter "2" when it still occurs in the copy and deletes that
                // occurrence, so each letter of the word yields at most one orange. Example: word
                // "TABLE", row "TEETH": T is green, the copy becomes "#ABLE", the first E takes
                // the copy's E and turns orange, and the second E, the T and the H stay blue.
                for (int k = 0; k < tempEntered.size(); k++) {
                    for (j = 0; j < tempWord.length(); j++) {
                        if (tempEntered.get(k).equals(tempWord.substring(j, j + 1))) {
                            // Once a position is set to "2" it can no longer equal a letter, so
                            // the inner loop deletes at most one character for it.
                            tempEntered.set(k, "2");
                            if (!tagLetters.get(k).equals("1")) tagLetters.set(k, "2");
                            tempWord.deleteCharAt(j);
                        }
                    }
                }
                //fill layout
                for (int i = 1; i < gameMode + 1; i++) {
                    final int id = getResources().getIdentifier("btL" + Integer.toString(w + 1) + Integer.toString(i), "id", mContext.getPackageName());

                    if (id > 0) {
                        Button b = (Button) findViewById(id);
                        int e = 0;
                        switch (tempEntered.get(i - 1)) {
                            case "1":
                                e = 1;
                                break;
                            case "2":
                                e = 2;
                                break;
                            default:
                                break;
                        }
                        // Columns past the row's length are drawn blank blue.
                        if (word.length() >= i) {
                            b.setText(word.substring(i - 1, i));

                            if (e == 1) {
                                b.setBackgroundResource(R.drawable.block_green);
                                // The drawable id is kept in the tag because notAnswered reads it
                                // back to copy a cell's background.
                                b.setTag(R.drawable.block_green);
                                b.setTextColor(Color.parseColor("#212040"));
                            } else if (e == 2) {
                                b.setBackgroundResource(R.drawable.block_orange);
                                b.setTag(R.drawable.block_orange);
                                b.setTextColor(Color.parseColor("#212040"));
                            } else {
                                b.setTextColor(Color.parseColor("#212040"));
                                b.setBackgroundResource(R.drawable.block_blue);
                                b.setTag(R.drawable.block_blue);
                            }
                        } else {
                            b.setText("");
                            b.setTextColor(Color.parseColor("#212040"));
                            b.setBackgroundResource(R.drawable.block_blue);
                            b.setTag(R.drawable.block_blue);
                        }

                    }
                }
            }

        }


        //set next empty layout
        if ((curTry < (maxTry + 1))&&((wordsOnBoard.size()<=0)||(!wordToGuess.equals(wordsOnBoard.get(wordsOnBoard.size()-1))))) {
            //set first letter
            int id = getResources().getIdentifier("btL" + Integer.toString(curTry + 1) + Integer.toString(1), "id", mContext.getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                b.setText(wordToGuess.substring(0, 1));
                b.setTextColor(Color.parseColor("#212040"));
            }
            //set good letters
            for (int i = 0; i < tagLetters.size(); i++) {
                if (tagLetters.get(i).equals("1")) {
                    id = getResources().getIdentifier("btL" + Integer.toString(curTry + 1) + Integer.toString(i + 1), "id", mContext.getPackageName());
                    if (id > 0) {
                        Button b = (Button) findViewById(id);
                        b.setText(wordToGuess.substring(i, i + 1));
                        b.setTextColor(Color.parseColor("#212040"));
                    }
                }
            }
        }
    }

    /**
     * Validates and grades the typed guess: too short or (with the dictionary on) unknown words
     * only show a message; otherwise the row is recorded, graded, revealed letter by letter, and
     * then the round is won, the turn passed, or the word shown as missed.
     */
    public void checkEnteredWord() {
        FrameLayout fl = (FrameLayout) findViewById(R.id.flEntered);
        // Entry input is disabled while the guess is processed.
        fl.setEnabled(false);

        FrameLayout flK = (FrameLayout) findViewById(R.id.flKeyboard);
        flK.setEnabled(false);

        // textEntered can hold at most gameMode letters, so anything else at this point is too
        // short.
        if (textEntered.length() < gameMode)
        {
            showMessageText(MyLocale.getInstance().getString("wordToShortKey" + lang));

        } else {
            if ((settings.isDictionaryOn==true) && (!inDictionary())) showMessageText(MyLocale.getInstance().getString("wordDoesnExistsKey" + lang));
            else {
                // The row is stored before the animation, so endTurn and the round-end paths
                // include it.
                wordsOnBoard.add(textEntered);

                final ArrayList<String> tempEntered = new ArrayList<String>();
                for (int i = 0; i < gameMode; i++) {
                    // textEntered has exactly gameMode letters here, so each substring below stays
                    // in range.
                    tempEntered.add(textEntered.subSequence(i, i + 1).toString());
                }

                StringBuilder tempWord = new StringBuilder(wordToGuess);
                //with word on board and really do the math

                int j;
                // Same two-pass grading as showWordsOnBoard: exact hits become "1" and are masked
                // with "#", then remaining matches become "2" and use up their occurrence.
                for (int k = 0; k < tempEntered.size(); k++) {
                    if (tempEntered.get(k).equals(wordToGuess.substring(k, k + 1))) {
                        tempEntered.set(k, "1");
                        if (!goodEntered.get(k).equals(wordToGuess.substring(k, k + 1)))
                            goodEntered.set(k, wordToGuess.substring(k, k + 1));
                        tempWord.replace(k, k + 1, "#");
                    }
                }
                for (int k = 0; k < tempEntered.size(); k++) {
                    for (j = 0; j < tempWord.length(); j++) {
                        if (tempEntered.get(k).equals(tempWord.substring(j, j + 1))) {
                            tempEntered.set(k, "2");
                            tempWord.deleteCharAt(j);
                        }
                    }
                }
                //animate
                new Thread() {
                    public void run() {

                        for (int i = 1; i < gameMode + 1; i++) {
                            final int iid = i;
                            // Letters go into row curTry + 1, the row being played.
                            final int id = getResources().getIdentifier("btL" + Integer.toString(curTry + 1) + Integer.toString(i), "id", mContext.getPackageName());

                            if (id > 0) {
                                final Button b = (Button) findViewById(id);
                                int e = 0;
                                switch (tempEntered.get(iid - 1)) {
                                    case "1":
                                        e = 1;
                                        break;
                                    case "2":
                                        e = 2;
                                        break;
                                    default:
                                        break;
                                }

                                final int f = e;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Each cell gets its letter, color and matching sound; the
                                        // tag again stores the background drawable for
                                        // notAnswered.
                                        b.setText(textEntered.substring(iid - 1, iid));
                                        if (f == 1) {
                                            b.setBackgroundResource(R.drawable.block_green);
                                            b.setTag(R.drawable.block_green);
                                            b.setTextColor(Color.parseColor("#212040"));
                                            if (settings.sfxEnabled)
                                                soundPool.play(sndGood, 1, 1, 0, 0, 1);
                                        } else if (f == 2) {

                                            b.setBackgroundResource(R.drawable.block_orange);
                                            b.setTag(R.drawable.block_orange);
                                            b.setTextColor(Color.parseColor("#212040"));
                                            if (settings.sfxEnabled)
                                                soundPool.play(sndExists, 1, 1, 0, 0, 1);
                                        } else {
                                            if (settings.sfxEnabled)
                                                soundPool.play(sndLetter, 1, 1, 0, 0, 1);

                                            b.setTextColor(Color.parseColor("#212040"));
                                            b.setBackgroundResource(R.drawable.block_blue);
                                            b.setTag(R.drawable.block_blue);
                                        }
                                    }
                                });
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                        //check if answer was ok

                        //find good words
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (int k = 0; k < goodEntered.size(); k++) {
                                    if (!goodEntered.get(k).equals("")) {
                                        tempEntered.set(k, "1");
                                    }
                                }

                                // A correct guess adds to the stored win count, which
                                // updateAchievements saves, and closes the round.
                                if (textEntered.equals(wordToGuess)) {
                                    settings.winCount++;
                                    endRound();
                                } else {
                                    // A wrong guess with rows left re-enables input and passes the
                                    // turn.
                                    if (curTry < (maxTry)) {
                                        FrameLayout fl = (FrameLayout) findViewById(R.id.flEntered);
                                        fl.setEnabled(true);
                                        FrameLayout flK = (FrameLayout) findViewById(R.id.flKeyboard);
                                        flK.setEnabled(true);

                                        endTurn();
                                    }
                                    // A wrong guess on the last row counts the round as played,
                                    // shows the answer, and after 3.5 s either clears the board
                                    // and passes the turn 2 s later, or finishes the match on the
                                    // final round.
                                    if ((curTry == maxTry) && (round <= maxRounds)) {
                                        round++;
                                        notAnswered();

                                        new android.os.Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        if (round < maxRounds) {
                                                            clearBoard();
                                                            new android.os.Handler().postDelayed(
                                                                    new Runnable() {
                                                                        public void run() {
                                                                            endTurn();

                                                                        }
                                                                    }, 2000);
                                                        } else {
                                                            gameOver();
                                                        }
                                                    }
                                                }, 3500);
                                    }
                                }

                                //empty
                                for (int i = 1; i < gameMode + 1; i++) {
                                    int id = getResources().getIdentifier("btnE" + Integer.toString(i), "id", mContext.getPackageName());
                                    if (id > 0) {
                                        Button b = (Button) findViewById(id);
                                        b.setText("");
                                    }
                                }
                                textEntered = "";
                            }
                        });
                    }
                }.start();
            }
        }
    }

//dictionary
    public boolean inDictionary() {
        boolean exists = false;

        dict.clear();
        dict.trimToSize();
        String g = "";
        String s = Character.toString(textEntered.charAt(0));

        for (int i = 0; i < Words.dictionary.size(); i++) {
            // Only the dictionary side is uppercased in both comparisons, so textEntered must
            // already be uppercase to match.
            g = Words.dictionary.get(i).get(0).substring(0, 1).toUpperCase();

            if (s.equals(g)) {
                dict.addAll(Words.dictionary.get(i));
                break;
            }
        }

        for (int i = 0; i < dict.size(); i++) {
            if (dict.get(i).toUpperCase().equals(textEntered)) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    /**
     * Closes a solved round: scores it, updates achievements, flashes the solved row, and after
     * 1.5 s clears the board and passes the turn, or ends the match if round has reached
     * maxRounds.
     */
    public void endRound() {
        countTimer.cancel();
        // Earlier rows earn more: with gameMode 5 (maxTry 4), solving on the first row (curTry 0)
        // adds 5 and on the last row (curTry 4) adds 1.
        score = score + (maxTry - curTry) + 1;
        currentWord++;
        round++;

        updateAchievements();

        new Thread() {
            public void run() {
                int h=1;
                // The flash toggles the row between blue and green gameMode - 1 times at 250 ms
                // each, repeated twice for 4- and 6-letter words.
                if ((gameMode==4)||(gameMode==6)) h = 2;

                for (int k=0; k<h; k++)
                {
                    for (int j = 0; j < gameMode - 1; j++) {
                        final int jid = j;
                        for (int i = 1; i < gameMode + 1; i++) {
                            final int iid = i;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Row curTry + 1 is the row that was just solved.
                                    int id = getResources().getIdentifier("btL" + Integer.toString(curTry + 1) + Integer.toString(iid), "id", mContext.getPackageName());
                                    if (id > 0) {
                                        Button b = (Button) findViewById(id);
                                        if (jid % 2 == 0) b.setBackgroundResource(R.drawable.block_blue);
                                        else b.setBackgroundResource(R.drawable.block_green);
                                    }
                                }
                            });
                        }
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }.start();



        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if (round < maxRounds) {
                            clearBoard();
                            endTurn();
                        } else {
                            gameOver();
                        }
                    }
                }, 1500);
    }

    //end round for multiplayer
    private void showEndRound() {
        // Closes a round that was already solved when this turn opened: no points are added, the
        // solved row is flashed, and after 1.25 s a new round starts or the results appear.
        countTimer.cancel();
        currentWord++;
        round++;

        new Thread() {
            public void run() {
                int h=1;
                if ((gameMode==4)||(gameMode==6)) h = 2;

                for (int k=0; k<h; k++) {
                    for (int j = 0; j < gameMode - 1; j++) {
                        final int jid = j;
                        for (int i = 1; i < gameMode + 1; i++) {
                            final int iid = i;
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    // Here curTry is one past the last saved row index, so row
                                    // number curTry is the solved row.
                                    int id = getResources().getIdentifier("btL" + Integer.toString(curTry) + Integer.toString(iid), "id", mContext.getPackageName());
                                    if (id > 0) {
                                        Button b = (Button) findViewById(id);
                                        if (jid % 2 == 0)
                                            b.setBackgroundResource(R.drawable.block_blue);
                                        else b.setBackgroundResource(R.drawable.block_green);
                                    }
                                }
                            });
                        }
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }.start();



        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        // Unlike endRound, this continues when round equals maxRounds, starting
                        // one more round before the results.
                        if (round <= maxRounds) {
                            nextRound();
                        } else {
                            gameOverMatch(mMatch);
                        }
                    }
                }, 1250);
    }

    /**
     * Resets all per-round state, draws a new word, clears the entry strip and board, shows the
     * first letter, and starts the countdown from currentTime.
     */
    private void nextRound() {
        wordsOnBoard.clear();

        goodEntered.clear();
        // gameMode + 1 blank known-letter entries; getRandomWord then inserts the first letter in
        // front of them.
        for (int i = 0; i < gameMode + 1; i++) {
            goodEntered.add("");
        }
        words.clear();
        curTry = 0;

        if (gameMode == 4) defTime = time4;
        else if (gameMode == 5) defTime = time5;
        else defTime = time6;

        // Sends an analytics event whose value is the number of words solved so far.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("LWF.Multi")
                .setAction("NextRound")
                .setLabel("Round")
                .setValue(currentWord)
                .build());

        // Draws the word before anything below reads wordToGuess or goodEntered.
        getRandomWord();

        //restore entered button
        FrameLayout fl = (FrameLayout) findViewById(R.id.flEntered);
        fl.setEnabled(true);
        FrameLayout flK = (FrameLayout) findViewById(R.id.flKeyboard);
        flK.setEnabled(true);

        for (int i = 1; i < gameMode + 1; i++) {
            int id = getResources().getIdentifier("btnE" + Integer.toString(i), "id", this.getPackageName());
            if (id > 0) {
                Button b = (Button) findViewById(id);
                b.setText("");
            }
        }
        textEntered = "";


        // Clears the grid cell by cell on a background thread, 50 ms apart; 25 cells for gameMode
        // 5 take 1.25 s. Tags are reset to gray so notAnswered can copy these cells.
        new Thread() {
            public void run() {
                for (int j=1; j<gameMode+1; j++) {
                    final int jid = j;
                    for (int i=1; i<gameMode+1; i++) {
                        final int iid=i;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                int id = getResources().getIdentifier("btL"+Integer.toString(jid)+Integer.toString(iid), "id", mContext.getPackageName());
                                if (id > 0) {
                                    Button b = (Button) findViewById(id);
                                    b.setText("");
                                    b.setTextColor(Color.parseColor("#212040"));
                                    b.setTag(R.drawable.block_gray);
                                    b.setBackgroundResource(R.drawable.block_gray);
                                }
                            }
                        });
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();

        //automatically fill first letter after a short delay
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                    if (settings.sfxEnabled) soundPool.play(sndAsterisk, 1, 1, 0, 0, 1);
                        int id = getResources().getIdentifier("btL" + Integer.toString(1) + Integer.toString(1), "id", mContext.getPackageName());
                        Button b = (Button) findViewById(id);
                        b.setText(goodEntered.get(0));
                    }
                }, 1250);
        startTimer();
    }

    /**
     * Shows the answer for a missed word: stops the timer, appends the empty marker row, shifts
     * the rows up if the board is full, then flashes the word in the last row.
     */
    public void notAnswered() {
        if (countTimer != null) countTimer.cancel();
        pauseTime = 0;
        wordsOnBoard.add(""); //empty row

        new Thread() {
            public void run() {

                // curTry is capped at maxTry, so row shifting and the answer row stay within the
                // grid.
                if (curTry>maxTry) curTry=maxTry;

                if (curTry==maxTry) {
                    // When the board is full, each row from 1 to gameMode - 1 takes the letters,
                    // text color and background of the row below it, one row every 250 ms, freeing
                    // the last row for the answer.
                    for (int j=1; j<gameMode; j++){
                        final int jid=j;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Row animation
                                for (int i = 1; i < gameMode + 1; i++) {
                                    final int iid = i;
                                    int id = getResources().getIdentifier("btL" + Integer.toString(jid) + Integer.toString(iid), "id", mContext.getPackageName());
                                    int id1 = getResources().getIdentifier("btL" + Integer.toString(jid + 1) + Integer.toString(iid), "id", mContext.getPackageName());

                                    if ((id > 0) && (id1 > 0)) {
                                        Button b = (Button) findViewById(id);
                                        Button b1 = (Button) findViewById(id1);
                                        b.setText(b1.getText());
                                        b.setTextColor(b1.getTextColors());
                                        // The cast needs the lower cell's tag to hold an Integer
                                        // drawable id, which the grading, clearing and nextRound
                                        // code write.
                                        b.setBackgroundResource((Integer) b1.getTag());
                                        b1.setText("");
                                        b1.setTextColor(Color.parseColor("#212040"));
                                        b1.setBackgroundResource(R.drawable.block_blue);
                                    }
                                }
                            }
                        });
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

                // With maxTry = gameMode - 1 this is row gameMode, the bottom visible row.
                final int lastRow = maxTry + 1;

                int h=1;
                if ((gameMode==4)||(gameMode==6)) h = 2;

                // The answer row alternates blue and green gameMode - 1 times at 250 ms, twice for
                // 4- and 6-letter words.
                for (int k=0; k<h; k++)
                {
                    for (int j = 0; j < gameMode - 1; j++) {
                        final int jid = j;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //Row animation
                                for (int i = 1; i < gameMode + 1; i++) {
                                    final int iid = i;
                                    int id = getResources().getIdentifier("btL" + Integer.toString(lastRow) + Integer.toString(iid), "id", mContext.getPackageName());
                                    if (id > 0) {
                                        Button b = (Button) findViewById(id);
                                        b.setText(wordToGuess.substring(iid - 1, iid));
                                        if (jid % 2 == 0) {
                                            b.setTextColor(Color.parseColor("#212040"));
                                            b.setBackgroundResource(R.drawable.block_blue);
                                        } else {

                                            b.setTextColor(Color.parseColor("#212040"));
                                            b.setBackgroundResource(R.drawable.block_green);
                                        }
                                    }
                                }
                            }
                        });
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    }
                }



            }
        }.start();
    }

    /**
     * Stops the countdown and finishes the match with the final board and scores.
     */
    public void gameOver() {
        countTimer.cancel();
        endMatch();
    }

    /**
     * Opens the results screen with the scores ordered so this player comes first; without turn
     * data only the local score is sent, and this activity is finished.
     */
    private  void gameOverMatch(TurnBasedMatch aMatch)
    {
        if (countTimer != null) countTimer.cancel();

        Intent i = new Intent(this, GameOver.class);
        i.putExtra("mode", "multi");

        //get scores from the match
        if (mTurnData !=null) {
            if (gapi != null) {

                // Same display-name test as elsewhere: if this player is "p_1" its score and name
                // go first, otherwise the two are swapped.
                if (Games.Players.getCurrentPlayer(gapi).getDisplayName().equals(mMatch.getParticipant("p_1").getDisplayName())) {
                    i.putExtra("score1", mTurnData.score1);
                    i.putExtra("score2", mTurnData.score2);
                    i.putExtra("name1", mMatch.getParticipant("p_1").getDisplayName());
                    i.putExtra("name2", mMatch.getParticipant("p_2").getDisplayName());
                } else {
                    i.putExtra("score1", mTurnData.score2);
                    i.putExtra("score2", mTurnData.score1);
                    i.putExtra("name1", mMatch.getParticipant("p_2").getDisplayName());
                    i.putExtra("name2", mMatch.getParticipant("p_1").getDisplayName());
                }
            }
        } else
        {
            i.putExtra("score1", score);
        }
        finish();
        startActivity(i);
    }

    /**
     * Briefly replaces the entry strip with a message: the strip fades out over 150 ms while the
     * message fades in, and after 1 s the strip fades back and the message is hidden when its fade
     * ends.
     */
    public void showMessageText(String s) {
        final TextView txMessage = (TextView)findViewById(R.id.txMessage);
        txMessage.setText(s);
        txMessage.setVisibility(View.VISIBLE);

        final LinearLayout llEntered = (LinearLayout)findViewById(R.id.llEntered);

        Animation fadeOutLL = new AlphaAnimation(1, 0);
        fadeOutLL.setInterpolator(new AccelerateInterpolator());
        fadeOutLL.setDuration(150);
        llEntered.setAnimation(fadeOutLL);


        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(550);
        txMessage.setAnimation(fadeIn);

        fadeOutLL.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation arg0) {}
            @Override
            public void onAnimationRepeat(Animation arg0) {}
            @Override
            public void onAnimationEnd(Animation arg0)
            {
                llEntered.setVisibility(View.GONE);
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(150);
                txMessage.setAnimation(fadeOut);

                llEntered.setVisibility(View.VISIBLE);

                Animation fadeInLL = new AlphaAnimation(0, 1);
                fadeInLL.setInterpolator(new DecelerateInterpolator());
                fadeInLL.setDuration(550);
                llEntered.setAnimation(fadeInLL);

                fadeOut.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0)
                    {
                        txMessage.setVisibility(View.GONE);
                    }

                });
            }
        }, 1000);
    }

    /**
     * Resets every visible cell to empty gray on a background thread, 50 ms apart; it resets tags
     * too, so later row copies in notAnswered find a drawable id.
     */
    private void clearBoard() {
        new Thread() {
            public void run() {
                for (int j = 1; j < gameMode + 1; j++) {
                    final int jid = j;
                    for (int i = 1; i < gameMode + 1; i++) {
                        final int iid = i;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                int id = getResources().getIdentifier("btL" + Integer.toString(jid) + Integer.toString(iid), "id", mContext.getPackageName());
                                if (id > 0) {
                                    Button b = (Button) findViewById(id);
                                    b.setText("");
                                    b.setTextColor(Color.parseColor("#212040"));
                                    b.setTag(R.drawable.block_gray);
                                    b.setBackgroundResource(R.drawable.block_gray);
                                }
                            }
                        });
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Reconnects the shared client if needed, then either resumes a paused countdown or, when not
     * this player's turn, redraws the last round from the match data.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (gapi != null && !gapi.isConnected()) gapi.connect();

        // A positive pauseTime means a turn was interrupted mid-countdown, so the timer restarts
        // from the saved remaining time.
        if (pauseTime > 0) {
            currentTime = pauseTime;
            if (countTimer == null) startTimer();
            else {
                countTimer.cancel();
                startTimer();
            }
        } else {
            // With no paused timer, the turn data is reloaded from the match whenever connected
            // and a match is known.
            if (gapi.isConnected()&&(mMatch!=null)) {
                mTurnData = LingoTurn.unpersist(mMatch.getData());
                //if opponents turn show results of last round only
                if (isDoingTurn==false)
                {
                    // Opponent's turn: only the last round's word and rows are drawn, with the
                    // first letter marked known, so the waiting screen shows the current board.
                    wordToGuess = mTurnData.word;
                    round = mTurnData.turnCounter;
                    wordsOnBoard.clear();
                    wordsOnBoard.addAll(mTurnData.data);

                    goodEntered.clear();
                    for (int i = 0; i < gameMode + 1; i++) {
                        goodEntered.add("");
                    }
                    goodEntered.set(0, wordToGuess.substring(0, 1));
                    showWordsOnBoard();
                }
            }
        }
    }

    /**
     * Unlocks an achievement through the shared client from the UI thread.
     */
    public void unlockAchievement(final String a) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Games.Achievements.unlock(gapi, a);
            }
        });
    }

    /**
     * Saves settings so the win count updated in checkEnteredWord is stored, then, only while
     * connected, advances the cup achievements and submits the win count to the leaderboard.
     */
    private void updateAchievements()
    {
        //counter achievements
        settings.save();

        if ((gapi != null)&&(gapi.isConnected())) {
            // Bronze advances while fewer than 3 wins are stored, silver while fewer than 25 plays
            // and gold while fewer than 50 plays.
            if (settings.winCount < 3)
                Games.Achievements.increment(gapi, MY_BronzeCup_ID, 1);
            if (settings.playCount < 25)
                Games.Achievements.increment(gapi, MY_SilverCup_ID, 1);
            if (settings.playCount < 50)
                Games.Achievements.increment(gapi, MY_GoldCup_ID, 1);

            Games.Leaderboards.submitScore(gapi, MY_Multi_Leaderboard, settings.winCount);
        }

    }

    /**
     * Converts dp to pixels with the system display metrics: px = dp * densityDpi / 160, rounded;
     * for example 30 dp at 480 dpi gives 90 px.
     */
    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return Math.round(px);
    }
}
