/*
 * Robolectric tests that move through the app's screens as a user would, with the Driver helpers
 * launching each screen, tapping it and following the intent it starts. Each test begins with
 * newProcess, so no client is left from an earlier test, and most tests save a language first so
 * the title screen does not ask for one. The tests cover the first-run language choice, the
 * title's buttons, the settings screen's language cycle and sound toggle, the lobby without
 * sign-in, and the game over texts for both modes.
 */
package com.melsavo.lingowithfriends;

import static com.melsavo.lingowithfriends.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    @Test
    public void firstRunAsksForTheLanguageAndAFlagSavesItAndOpensTheTitle() throws Exception {
        // With no saved language, the title closes at once and opens the language screen.
        Activity title = launch();
        assertTrue(title.isFinishing());
        Activity select = next(title);
        assertTrue(select instanceof ActivitySelectLang);

        tap(select, "btNL");
        assertTrue(select.isFinishing());
        new Settings(app());
        assertEquals("nl", Settings.defLang);
        Activity titleAgain = next(select);
        assertFalse(titleAgain.isFinishing());
        assertEquals(View.VISIBLE, view(titleAgain, "btPlay").getVisibility());
    }

    @Test
    public void titleOpensTheSettingsAndTheLobby() throws Exception {
        saveLanguage("en");
        Activity title = launch();
        tap(title, "btSettings");
        assertTrue(next(title) instanceof ActivitySettings);
        tap(title, "btPlay");
        assertTrue(next(title) instanceof LobbyActivity);
        assertTrue(title.isFinishing());
    }

    @Test
    public void settingsCycleTheLanguageAndToggleTheSoundAndLeavingKeepsBoth() throws Exception {
        saveLanguage("en");
        Activity title = launch();
        tap(title, "btSettings");
        Activity settings = next(title);
        assertEquals("Settings", text(settings, "txSettingsTitle"));

        // Starting from English, five taps cycle through Polish, Dutch, Spanish, English and back
        // to Polish. Each step checks the title, the sound label and the flag.
        String[] langs = {"pl", "nl", "es", "en", "pl"};
        int[] flags = {R.drawable.im_flpl, R.drawable.im_flnl, R.drawable.im_fles, R.drawable.im_flus, R.drawable.im_flpl};
        for (int i = 0; i < langs.length; i++) {
            tap(settings, "btLanguage");
            assertEquals(MyLocale.getString("settingsKey_" + langs[i]), text(settings, "txSettingsTitle"));
            assertEquals(MyLocale.getString("soundKey_" + langs[i]), text(settings, "txSound"));
            // The drawable's shadow gives the resource it was created from.
            assertEquals(flags[i], shadowOf(((ImageButton) view(settings, "btLanguage")).getDrawable()).getCreatedFromResId());
        }
        tap(settings, "btSound");
        assertEquals(R.drawable.im_soundoff, shadowOf(((ImageButton) view(settings, "btSound")).getDrawable()).getCreatedFromResId());

        // leaving by the home key keeps them too, and so does back
        controller.pause().stop();
        new Settings(app());
        assertEquals("pl", Settings.defLang);
        assertFalse(Settings.sfxEnabled);
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        new Settings(app());
        assertEquals("pl", Settings.defLang);
        assertFalse(Settings.sfxEnabled);
    }

    @Test
    public void lobbyFollowsTheLanguageAndMultiplayerWarnsWithoutSignIn() throws Exception {
        saveLanguage("es");
        Activity title = launch();
        tap(title, "btPlay");
        assertEquals("Modo de juego", text(next(title), "txSelectGame"));

        // the process restored straight into the lobby: no client was made, so none is signed in
        newProcess();
        Activity lobby = start(new Intent(app(), LobbyActivity.class));
        for (String button : new String[] {"btCreateGame", "btGames"}) {
            tap(lobby, button);
            // Each multiplayer button shows the not-connected dialog and leaves the single-player
            // button on screen.
            assertEquals(MyLocale.getString("gapiNotConnectedKey_es"), dialogText());
            assertEquals(View.VISIBLE, view(lobby, "btSingle").getVisibility());
        }
    }

    @Test
    public void gameOverShowsTheOutcomeOfEachModeAndCloses() throws Exception {
        saveLanguage("en");
        // Each row holds the player's score, the opponent's score and the expected heading; the
        // second line always reads "score1 : score2".
        String[][] multi = {{"5", "3", "You win!"}, {"3", "5", "You lose!"}, {"4", "4", "Draw"}};
        for (String[] c : multi) {
            Activity over = start(new Intent(app(), GameOver.class).putExtra("mode", "multi")
                    .putExtra("score1", Integer.parseInt(c[0])).putExtra("score2", Integer.parseInt(c[1])));
            assertEquals(c[2], text(over, "txWinner"));
            assertEquals(c[0] + " : " + c[1], text(over, "txLooser"));
        }
        Activity single = start(new Intent(app(), GameOver.class).putExtra("mode", "single").putExtra("score", 12).putExtra("words", 3));
        assertEquals("Final score: 12", text(single, "txWinner"));
        assertEquals("Words guessed: 3", text(single, "txLooser"));
        tap(single, "btClose");
        assertTrue(single.isFinishing());
    }
}
