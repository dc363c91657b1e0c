package com.melsavo.lingowithfriends;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** Drives the app as a user would: each screen is started from the intent that the app sends. */
final class Driver {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process: the app keeps no client from an earlier test. */
    static void newProcess() throws Exception {
        // These names must match the static fields of MyGoogleApiClient, or getDeclaredField
        // throws.
        for (String name : new String[] {"instance", "mGoogleApiClient"}) {
            Field f = MyGoogleApiClient.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void saveLanguage(String lang) {
        Settings settings = new Settings(app());
        // defLang is static. save writes it so that new Settings objects and screens read it back.
        Settings.defLang = lang;
        settings.save();
    }

    /** The launcher activity, as the home screen starts it. */
    static Activity launch() throws Exception {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The screen started last, to pause, resume or close it as the system would. */
    static ActivityController<? extends Activity> controller;

    static Activity start(Intent intent) throws Exception {
        // Needs an explicit component. An implicit intent has none and fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the screen through create, start and resume.
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The screen that the given one opened. */
    static Activity next(Activity from) throws Exception {
        // Each call takes the next queued intent, so calling it twice on one screen gives the
        // screen opened after the first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from.getClass().getSimpleName(), intent);
        return start(intent);
    }

    static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    static Object block(Activity a, String id) {
        return view(a, id).getTag();
    }

    static void tap(Activity a, String id) {
        view(a, id).performClick();
        // Runs the work the click posted to the main thread before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Types a word on the game's keyboard and presses enter. */
    static void type(Activity a, String word) {
        for (char c : word.toCharArray()) tap(a, "bt" + c);
        tap(a, "btEnter");
    }

    /** A guess that is not the word: its first letter, then a letter that the word lacks. */
    static String miss(String word) {
        for (char c : "JQXZ".toCharArray()) {
            // Always five letters, so it suits five-letter words only. APPLE gives AJJJJ: green
            // first, then all blue.
            if (word.indexOf(c) < 0) return word.charAt(0) + String.valueOf(c).repeat(4);
        }
        throw new AssertionError(word);
    }

    /** Lets the game run for a while: its animation threads in real time, its clock and delays alongside. */
    static void run(long millis) throws InterruptedException {
        // Works in 50 ms steps, so the duration is rounded up to a multiple of 50. Each step
        // sleeps for real and advances the looper clock by the same amount.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The game has finished and opened the game over screen, which shows these texts. */
    static void assertGameOver(Activity game, String winner, String looser) throws Exception {
        assertTrue(game.isFinishing());
        Activity over = next(game);
        assertEquals(winner, text(over, "txWinner"));
        assertEquals(looser, text(over, "txLooser"));
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txDialogMessage)).getText().toString();
    }
}
