/*
 * Drives one first launch of GameActivity in Robolectric. It creates and resumes the activity,
 * lets queued fragment work and main-looper messages run, and then prints the texts and buttons of
 * the newest dialog. It taps the button worded 同意, runs the looper for a second, and answers the
 * permission request that follows by granting every permission asked for and calling
 * onRequestPermissionsResult itself. The output goes to standard out, and the test makes no
 * assertions.
 */
package com.fenvevan.flowsdk.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts GameActivity under Robolectric as a player's first run would, and prints what shows and
 * what the callbacks answer. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    public void firstRun() {
        // setup() takes the activity through create, start and resume, so onCreate and the init
        // request have already run.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        // Runs everything posted to the main looper so far, so work the dialog waits on gets done
        // before it is looked up.
        shadowOf(getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("shows: the start-protocol dialog");
        Button agree = print(dialog.getWindow().getDecorView(), null);

        System.out.println("the player taps " + agree.getText());
        agree.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("asks for: " + Arrays.toString(asked) + "; the player allows them");
        // Granting on the shadow application makes later permission checks pass, while the result
        // call below only informs the activity.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer a permission request by itself, so the test delivers the
        // all-granted result with request code 1.
        activity.onRequestPermissionsResult(1, asked, granted);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Prints each text and button under view; answers the button worded 同意. */
    private static Button print(View view, Button agree) {
        // Button is tested before TextView because a Button is a TextView and would otherwise
        // print as plain text.
        if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
            if ("同意".contentEquals(((Button) view).getText())) {
                agree = (Button) view;
            }
        } else if (view instanceof TextView) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // agree is passed through the recursion, so a later match replaces an earlier one,
                // and null comes back when nothing matches.
                agree = print(((ViewGroup) view).getChildAt(i), agree);
            }
        }
        return agree;
    }
}
