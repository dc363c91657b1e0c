/*
 * Runs the app in a Robolectric JVM: start() resolves the launch intent, show() builds each
 * activity through its lifecycle, and print() walks the visible views. The activity show() returns
 * is the one each tap targets, and it changes only when a tap starts another activity.
 */
package com.melsavo.lingowithfriends;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: launches the manifest's launcher activity, follows the
 * screens that it opens, and prints the screen that shows. -Dtaps=btUS,btPlay taps those views
 * in turn and prints each screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // An unset property gives an empty string, which splits into one empty element that the
        // isEmpty check skips, so no taps happen.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            System.out.println("tap " + tap);
            // Tap names are id resource entry names in the app package, and a name with no such id
            // resolves to 0.
            screen.findViewById(screen.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            // The main looper is idled so that work posted by the click runs before the check for
            // a started activity.
            shadowOf(getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) screen = show(next);
        }
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An activity that finishes while launching another, as the title screen does without a
        // saved language, is skipped and the started one shown, and the recursion follows chains
        // of these.
        if (activity.isFinishing() && next != null) return show(next);
        System.out.println("Screen: " + type.getSimpleName());
        print(activity.findViewById(android.R.id.content));
        return activity;
    }

    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without ids and the content root are not printed, but their children still are.
        if (view.getId() > 0 && view.getId() != android.R.id.content) {
            String name = view.getResources().getResourceEntryName(view.getId());
            if (!(view instanceof TextView)) {
                if (view.isClickable()) System.out.println("  " + name + " [button]");
            } else if (((TextView) view).getText().length() > 0) {
                System.out.println("  " + name + ": " + ((TextView) view).getText());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
