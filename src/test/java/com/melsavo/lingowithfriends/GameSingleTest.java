/*
 * Robolectric tests that play the single-player game through its screens. setUp calls newProcess
 * and saves English. startFromLobby taps from the launched title through the lobby into a
 * GameSingle. Each test then types guesses and steps the main looper, checking the board, score,
 * lives and game over screen. The tests read and write GameSingle's wordToGuess and countTimer
 * fields directly.
 */
package com.melsavo.lingowithfriends;

import static android.os.Looper.getMainLooper;
import static com.melsavo.lingowithfriends.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameSingleTest {

    /**
     * Expected block backgrounds, as the LEVEL test below pins them: GREEN for a letter in its
     * place, ORANGE for one elsewhere in the word, BLUE for one absent or already used up.
     */
    static final int GREEN = R.drawable.block_green;
    static final int ORANGE = R.drawable.block_orange;
    static final int BLUE = R.drawable.block_blue;

    @Before
    public void setUp() throws Exception {
        newProcess();
        saveLanguage("en");
    }

    /**
     * Taps btPlay on the title, then btSingle in the lobby; the cast throws ClassCastException if
     * the activity opened is not a GameSingle.
     */
    private GameSingle startFromLobby() throws Exception {
        Activity title = launch();
        tap(title, "btPlay");
        Activity lobby = next(title);
        tap(lobby, "btSingle");
        return (GameSingle) next(lobby);
    }

    @Test
    public void aGameFromTheLobbyPlaysToTheGameOverScreen() throws Exception {
        GameSingle game = startFromLobby();
        String word = game.wordToGuess;
        assertTrue(Words.wordList.contains(word.toLowerCase()));
        assertEquals(word.substring(0, 1), text(game, "btL11"));
        assertEquals("Score: 0", text(game, "txScore"));
        assertEquals("Lives: 3", text(game, "txLives"));

        // a short word shows the message and uses no row; delete takes a letter off, a long press all
        type(game, "ABC");
        assertEquals("Word is too short", text(game, "txMessage"));
        assertEquals(View.VISIBLE, view(game, "txMessage").getVisibility());
        assertEquals(R.drawable.block_gray, block(game, "btL12"));
        tap(game, "btDelete");
        assertEquals("B", text(game, "btnE2"));
        assertEquals("", text(game, "btnE3"));
        view(game, "btDelete").performLongClick();
        assertEquals("", text(game, "btnE1"));

        // a wrong guess colours its row; the right word in the second row scores (4 - 1) + 1
        type(game, miss(word));
        assertEquals(GREEN, block(game, "btL11"));
        assertEquals(BLUE, block(game, "btL12"));
        assertEquals(word.substring(0, 1), text(game, "btL21"));
        type(game, word);
        assertEquals("Score: 4", text(game, "txScore"));
        // 1600 ms of looper time covers the pause after a round; only then is a new word drawn and
        // the board cleared to gray.
        run(1600);
        assertNotEquals(word, game.wordToGuess);
        assertEquals(R.drawable.block_gray, block(game, "btL21"));

        // a word missed in every row is shown on the board and costs a life, and so is the clock running out
        word = game.wordToGuess;
        for (int i = 0; i < 5; i++) type(game, miss(word));
        assertEquals("Lives: 2", text(game, "txLives"));
        assertEquals(word.substring(4), text(game, "btL55"));
        run(1600);
        // 73 seconds of idle main-looper time with no guess typed lets the round clock run out,
        // costing the second life.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(73));
        assertEquals("Lives: 1", text(game, "txLives"));
        run(1600);

        // the last life lost opens the game over screen
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(73));
        run(1600);
        // The totals still hold only the first round's row-2 guess: 4 points, one word.
        assertGameOver(game, "Final score: 4", "Words guessed: 1");
    }

    @Test
    public void leavingInThePauseBetweenRoundsStartsNoOtherRound() throws Exception {
        GameSingle game = startFromLobby();
        String word = game.wordToGuess;
        type(game, word);
        // Destroying the activity while the round-end pause is pending must cancel it, so the word
        // stays and countTimer is left null.
        controller.pause().stop().destroy();
        run(1600);
        assertEquals(word, game.wordToGuess);
        assertNull(game.countTimer);
    }

    @Test
    public void aGuessIsColouredLetterByLetterCountingALetterThatStandsTwice() throws Exception {
        GameSingle game = startFromLobby();
        game.wordToGuess = "LEVEL";
        type(game, "HELLO");
        type(game, "LLLLL");
        // HELLO against LEVEL: E is in place, both Ls are in the word but elsewhere, H and O are
        // absent. LLLLL: the Ls at 1 and 5 match LEVEL's two Ls exactly, which uses both up, so
        // the middle three are blue.
        int[][] rows = {{BLUE, GREEN, ORANGE, ORANGE, BLUE}, {GREEN, BLUE, BLUE, BLUE, GREEN}};
        for (int r = 0; r < rows.length; r++) {
            for (int i = 0; i < 5; i++) assertEquals("row " + (r + 1) + " letter " + (i + 1), rows[r][i], block(game, "btL" + (r + 1) + (i + 1)));
        }
    }
}
