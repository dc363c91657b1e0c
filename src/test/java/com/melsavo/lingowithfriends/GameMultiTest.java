/*
 * Robolectric tests of turn-based matches, from the lobby through the multiplayer game to the
 * outcome, using the Play Games turn-based API with a second client from bob() as the opponent.
 * Private helpers set up each starting point: a new match from the lobby's opponent picker, a
 * match after the player's first wrong row, a match the opponent starts, and the opponent's turn
 * coming back. Turns travel as LingoTurn bytes, so the tests write the opponent's rows and score
 * into them and read the player's scores back the same way. run() advances real time and the main
 * looper together, so animations, clocks and delayed steps finish before the checks.
 */
package com.melsavo.lingowithfriends;

import static android.os.Looper.getMainLooper;
import static com.melsavo.lingowithfriends.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameMultiTest {

    /**
     * Block colours are compared with the drawable id that each board button carries as its tag.
     */
    static final int GREEN = R.drawable.block_green;
    static final int BLUE = R.drawable.block_blue;

    @Before
    public void setUp() throws Exception {
        newProcess();
        saveLanguage("en");
    }

    /**
     * Goes from the title to play to the lobby the title opened; idling runs whatever the lobby
     * posted on start.
     */
    private static LobbyActivity lobby() throws Exception {
        Activity title = launch();
        tap(title, "btPlay");
        LobbyActivity lobby = (LobbyActivity) next(title);
        shadowOf(getMainLooper()).idle();
        return lobby;
    }

    private static GoogleApiClient player() {
        // The player's own client, taken from the shared holder that newProcess resets.
        return MyGoogleApiClient.getInstance(null).getGoogleApiClient();
    }

    /** The opponent, signed in on a client of his own. */
    private static GoogleApiClient bob() {
        // A client for the opponent's account; idling lets its connection finish before it takes
        // turns.
        GoogleApiClient bob = new GoogleApiClient.Builder(app()).setAccountName("bob").build();
        bob.connect();
        shadowOf(getMainLooper()).idle();
        return bob;
    }

    private static ArrayList<String> list(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** The lobby's new match, with what the select-opponents screen returns. */
    private static GameMulti create(LobbyActivity lobby, ArrayList<String> invited, int autoMatch) throws Exception {
        // Tapping create starts the opponent picker for a result, and the test answers it with the
        // invited ids and auto-match counts as the picker would.
        tap(lobby, "btCreateGame");
        Intent chosen = new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, invited)
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, autoMatch)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, autoMatch);
        shadowOf(lobby).receiveResult(shadowOf(lobby).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        // The lobby then opens the game, and 1.5 s of run lets the game set up its first word.
        GameMulti game = (GameMulti) next(lobby);
        run(1500);
        return game;
    }

    /** A new match with bob, after the player's first guess, a miss, has passed him the turn. */
    private static GameMulti missedFirstGuess() throws Exception {
        GameMulti game = create(lobby(), list("bob"), 0);
        // A miss leaves the word unguessed; 2.5 s lets the row finish and the turn pass to the
        // opponent.
        type(game, miss(game.wordToGuess));
        run(2500);
        return game;
    }

    /** A match that bob invites the player to, in this language and after his first row on the word, as the player gets it. */
    private static TurnBasedMatch invitedByBob(String lang, String word, String row) {
        // Collects the matches that reach the player's client; the first one is returned after the
        // opponent's turn arrives.
        final ArrayList<TurnBasedMatch> received = new ArrayList<>();
        Games.TurnBasedMultiplayer.registerMatchUpdateListener(player(), new OnTurnBasedMatchUpdateReceivedListener() {
            public void onTurnBasedMatchReceived(TurnBasedMatch match) {
                received.add(match);
            }

            public void onTurnBasedMatchRemoved(String matchId) {
            }
        });
        GoogleApiClient bob = bob();
        // The opponent creates the match with the player invited, plays the first row and passes
        // the turn to p_2. Here the player is p_2, with 2 points against the opponent's 7.
        TurnBasedMatchConfig config = TurnBasedMatchConfig.builder().addInvitedPlayers(list(Games.Players.getCurrentPlayerId(player()))).build();
        final ArrayList<String> ids = new ArrayList<>();
        Games.TurnBasedMultiplayer.createMatch(bob, config).setResultCallback(r -> ids.add(r.getMatch().getMatchId()));
        LingoTurn turn = new LingoTurn();
        turn.lang = lang;
        turn.word = word;
        turn.data.add(row);
        turn.score1 = 7;
        turn.score2 = 2;
        Games.TurnBasedMultiplayer.takeTurn(bob, ids.get(0), turn.persist(), "p_2");
        shadowOf(getMainLooper()).idle();
        return received.get(0);
    }

    /**
     * The lobby counts as restored when its heading and all three buttons show.
     */
    private static void assertLobbyShown(LobbyActivity lobby) {
        assertEquals("Select game mode", text(lobby, "txSelectGame"));
        for (String button : new String[] {"btSingle", "btCreateGame", "btGames"}) {
            assertEquals(View.VISIBLE, view(lobby, button).getVisibility());
        }
    }

    /** The lobby's inbox, with the match picked there. */
    private static void open(LobbyActivity lobby, TurnBasedMatch match) {
        // Taps the inbox button, then answers its screen with the chosen match.
        tap(lobby, "btGames");
        Intent picked = new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, match);
        shadowOf(lobby).receiveResult(shadowOf(lobby).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
    }

    /** The opponent's go: the rows on the board after his, his score and the round, as his game sends them. */
    private static void bobPlays(GameMulti game, int round, int score, String... rows) {
        // The opponent's turn starts from the data the game last sent, so the player's rows and
        // score stay. The opponent's score goes in score2 and the turn returns to p_1.
        LingoTurn turn = LingoTurn.unpersist(game.mMatch.getData());
        turn.data.addAll(Arrays.asList(rows));
        turn.turnCounter = round;
        turn.score2 = score;
        Games.TurnBasedMultiplayer.takeTurn(bob(), game.mMatch.getMatchId(), turn.persist(), "p_1");
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aNewMatchPicksAWordAndTheColouredGuessPassesTheTurnToTheInvitedPlayer() throws Exception {
        // The word comes from the loaded list and its first letter is the hint; a currentTime
        // below 72000 shows the clock has started.
        GameMulti game = create(lobby(), list("bob"), 0);
        String word = game.wordToGuess;
        assertTrue(Words.wordList.contains(word.toLowerCase()));
        assertEquals(word.substring(0, 1), text(game, "btL11"));
        assertTrue(game.currentTime < 72000);

        // miss keeps the first letter and repeats a letter the word lacks, so column 1 turns green
        // and column 2 blue.
        type(game, miss(word));
        run(2500);
        assertEquals(GREEN, block(game, "btL11"));
        assertEquals(BLUE, block(game, "btL12"));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, game.mMatch.getTurnStatus());
        assertEquals("Now playing: bob", text(game, "txTopMessage"));
    }

    @Test
    public void autoMatchWaitsForAPartnerAndCancellingTheScreenBringsTheLobbyBack() throws Exception {
        LobbyActivity lobby = lobby();
        tap(lobby, "btCreateGame");
        // The single-player button is hidden while the picker is open; cancelling brings the lobby
        // back unchanged.
        assertEquals(View.GONE, view(lobby, "btSingle").getVisibility());
        shadowOf(lobby).receiveResult(shadowOf(lobby).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertLobbyShown(lobby);

        // No one is invited and one auto-match slot is open, so after the first row there is no
        // opponent to name yet.
        GameMulti game = create(lobby, list(), 1);
        type(game, miss(game.wordToGuess));
        run(2500);
        assertEquals("Waiting for player...", text(game, "txTopMessage"));
    }

    @Test
    public void aNewMatchThatTheServiceFailsWarnsWithItsCodeAndBringsTheLobbyBack() throws Exception {
        LobbyActivity lobby = lobby();
        tap(lobby, "btCreateGame");
        // the service answers the new match with a network failure
        Method processResult = LobbyActivity.class.getDeclaredMethod("processResult", TurnBasedMultiplayer.InitiateMatchResult.class);
        processResult.setAccessible(true);
        processResult.invoke(lobby, new TurnBasedMultiplayer.InitiateMatchResult() {
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED);
            }

            public TurnBasedMatch getMatch() {
                return null;
            }
        });
        assertEquals(MyLocale.getString("tbm_network_error_en") + "\nCode: " + GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED, dialogText());
        assertLobbyShown(lobby);
    }

    @Test
    public void duringTheOpponentsTurnTheClockStaysStoppedAfterAPauseAndAClosedScreenHearsNoMore() throws Exception {
        GameMulti game = missedFirstGuess();
        // The 80 s of looper time is longer than the 72000 ms checked in the first test, yet the
        // turn stays the opponent's.
        controller.pause().stop().restart().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(80));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, game.mMatch.getTurnStatus());

        // After destroy, the opponent's turn does not reach the game, so its stored match still
        // shows their turn.
        controller.pause().stop().destroy();
        bobPlays(game, 1, 0, miss(game.wordToGuess));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, game.mMatch.getTurnStatus());
    }

    @Test
    public void theOpponentsTurnArrivesAndAGuessedWordScoresForWhoeverGuessedIt() throws Exception {
        GameMulti game = missedFirstGuess();
        String word = game.wordToGuess;

        // bob guesses the word in the second row: the board shows it, his score shows, and a new word follows
        bobPlays(game, 1, 4, word);
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, game.mMatch.getTurnStatus());
        assertEquals(word.substring(1, 2), text(game, "btL22"));
        assertEquals("Player 2: 4", text(game, "txLives"));
        // Only one view sits in the timer container after the opponent's turn arrives.
        assertEquals(1, ((ViewGroup) view(game, "rlTimer")).getChildCount());
        // After 2.6 s, a new word is on the board and the keyboard is back.
        run(2600);
        assertNotEquals(word, game.wordToGuess);
        assertEquals(game.wordToGuess.substring(0, 1), text(game, "btL11"));
        assertEquals(View.VISIBLE, view(game, "flKeyboard").getVisibility());

        // the player guesses the new word in the first row: five points, sent as p_1's score
        type(game, game.wordToGuess);
        run(4000);
        // score1 is the player's, as p_1, and score2 keeps the opponent's 4.
        LingoTurn sent = LingoTurn.unpersist(game.mMatch.getData());
        assertEquals(5, (int) sent.score1);
        assertEquals(4, (int) sent.score2);
        assertEquals("Score: 5", text(game, "txScore"));
        assertEquals("Now playing: bob", text(game, "txTopMessage"));
    }

    @Test
    public void aWordMissedInAllRowsIsShownAndTheNextRoundStarts() throws Exception {
        GameMulti game = missedFirstGuess();
        String word = game.wordToGuess;

        // Four misses fill rows 2 to 5, followed by an empty entry; 3 s later the word's last
        // letter shows at btL55.
        bobPlays(game, 1, 0, miss(word), miss(word), miss(word), miss(word), "");
        run(3000);
        assertEquals(word.substring(4), text(game, "btL55"));
        // Another 4 s brings a new word and gives the turn back to the player.
        run(4000);
        assertNotEquals(word, game.wordToGuess);
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, game.mMatch.getTurnStatus());
        assertEquals(game.wordToGuess.substring(0, 1), text(game, "btL11"));
    }

    @Test
    public void aMatchFromTheInboxOpensOnlyInTheSavedLanguageAndItsTurnGoesBackToP1WithThePlayersTotal() throws Exception {
        LobbyActivity lobby = lobby();
        // The match was made in Polish while English is saved, so no game opens: the lobby shows
        // the warning and keeps its buttons.
        open(lobby, invitedByBob("pl", "APPLE", "ALLEY"));
        assertEquals(MyLocale.getString("langIncorrectKey_en"), dialogText());
        assertEquals(View.VISIBLE, view(lobby, "btCreateGame").getVisibility());

        // the player, p_2, comes back with 2 points: the word in the second row adds 4
        open(lobby, invitedByBob("en", "APPLE", "ALLEY"));
        GameMulti game = (GameMulti) next(lobby);
        // The opponent's row ALLEY puts L in column 2 of row 1, and row 2 starts with the hint A.
        assertEquals("L", text(game, "btL12"));
        assertEquals("A", text(game, "btL21"));
        type(game, "APPLE");
        run(4000);
        LingoTurn sent = LingoTurn.unpersist(game.mMatch.getData());
        // score1 stays at the opponent's 7, since the player here is p_2.
        assertEquals(7, (int) sent.score1);
        assertEquals(6, (int) sent.score2);
        assertEquals("Now playing: bob", text(game, "txTopMessage"));
    }

    @Test
    public void aMatchLeftBeforeItsFirstTurnOpensAgainFromTheInbox() throws Exception {
        // The game is destroyed before any guess, and its match opens again from the inbox with a
        // word to play.
        GameMulti left = create(lobby(), list("bob"), 0);
        controller.pause().stop().destroy();
        LobbyActivity lobby = lobby();
        open(lobby, left.mMatch);
        GameMulti game = (GameMulti) next(lobby);
        run(1500);
        assertEquals(game.wordToGuess.substring(0, 1), text(game, "btL11"));
    }

    @Test
    public void aWordResumedInFourLetterModeRunsOnThatModesClock() throws Exception {
        Settings settings = new Settings(app());
        // Four-letter mode is saved before the lobby opens, so the resumed four-letter word runs
        // on a clock of at most 52000 ms.
        Settings.defMode = 4;
        settings.save();
        LobbyActivity lobby = lobby();
        open(lobby, invitedByBob("en", "PLAY", "PART"));
        GameMulti game = (GameMulti) next(lobby);
        assertTrue(game.currentTime <= 52000);
    }

    @Test
    public void afterTheLastRoundThePlayerFinishesTheMatchAndSeesTheOutcome() throws Exception {
        GameMulti game = missedFirstGuess();
        String word = game.wordToGuess;
        // The opponent sets round 8 with 2 points; the player's hit on the third row then ends the
        // match at 3 : 2 in the player's favour.
        bobPlays(game, 8, 2, miss(word));

        type(game, word);
        run(4000);
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, game.mMatch.getStatus());
        assertGameOver(game, "You win!", "3 : 2");
    }

    @Test
    public void theOpponentFinishingTheMatchShowsTheOutcomeToo() throws Exception {
        GameMulti game = missedFirstGuess();
        LingoTurn last = LingoTurn.unpersist(game.mMatch.getData());
        // The opponent ends the match with 3 points while the player has none, which gives "You
        // lose!" and 0 : 3.
        last.score2 = 3;
        Games.TurnBasedMultiplayer.finishMatch(bob(), game.mMatch.getMatchId(), last.persist());
        shadowOf(getMainLooper()).idle();

        assertGameOver(game, "You lose!", "0 : 3");
    }

    @Test
    public void aTurnOnAMatchThatTheOtherPlayerFinishedShowsTheErrorWithItsCode() throws Exception {
        LobbyActivity lobby = lobby();
        // The player creates a match with bob and takes the first turn, then the opponent finishes
        // it; got.get(1) is the match as the player's turn left it.
        TurnBasedMatchConfig config = TurnBasedMatchConfig.builder().addInvitedPlayers(list("bob")).build();
        final ArrayList<TurnBasedMatch> got = new ArrayList<>();
        Games.TurnBasedMultiplayer.createMatch(player(), config).setResultCallback(r -> got.add(r.getMatch()));
        LingoTurn turn = new LingoTurn();
        turn.lang = "en";
        Games.TurnBasedMultiplayer.takeTurn(player(), got.get(0).getMatchId(), turn.persist(), "p_1").setResultCallback(r -> got.add(r.getMatch()));
        Games.TurnBasedMultiplayer.finishMatch(bob(), got.get(0).getMatchId(), turn.persist());

        open(lobby, got.get(1));
        GameMulti game = (GameMulti) next(lobby);
        run(1500);
        type(game, miss(game.wordToGuess));
        run(2500);
        // The player's turn on the finished match is refused, and the dialog shows the
        // inactive-match message with its code.
        assertEquals(MyLocale.getString("tbm_inactive_match_en") + "\nCode: " + GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH, dialogText());
    }

    @Test
    public void aTurnSurvivesItsJsonBytesAndMissingFieldsReadAsEmpty() {
        // Every field set here comes back unchanged after persist and unpersist.
        LingoTurn turn = new LingoTurn();
        turn.word = "APPLE";
        turn.data.addAll(Arrays.asList("ALLEY", ""));
        turn.turnCounter = 3;
        turn.score1 = 7;
        turn.score2 = 2;
        turn.lang = "nl";
        LingoTurn back = LingoTurn.unpersist(turn.persist());
        assertEquals("APPLE", back.word);
        assertEquals(turn.data, back.data);
        assertEquals(3, back.turnCounter);
        assertEquals(7, (int) back.score1);
        assertEquals(2, (int) back.score2);
        assertEquals("nl", back.lang);

        // Both an empty JSON object and null bytes read back as an empty word, no rows, round 0
        // and an empty language.
        for (byte[] bytes : new byte[][] {"{}".getBytes(StandardCharsets.UTF_8), null}) {
            LingoTurn empty = LingoTurn.unpersist(bytes);
            assertEquals("", empty.word);
            assertTrue(empty.data.isEmpty());
            assertEquals(0, empty.turnCounter);
            assertEquals("", empty.lang);
        }
        // A missing score2 reads as 0.
        assertEquals(0, (int) LingoTurn.unpersist("{}".getBytes(StandardCharsets.UTF_8)).score2);
    }
}
