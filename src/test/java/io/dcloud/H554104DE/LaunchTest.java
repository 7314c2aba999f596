/*
 * Covers start-up. The splash screen keeps or clears the saved login and then moves to home after
 * a delay, and the home screen prompts for an update only when the server reports a different
 * version. Timing is checked by advancing the main looper clock, and dialogs are read through
 * ShadowDialog.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.Manager.SpManager;
import com.code.activity.MainActivity;
import com.code.activity.StartAcitivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {

    @Test
    public void splashClearsLoginAndOpensHomeAfterTwoSeconds() {
        // The login here is not remembered, so the splash must wipe it as soon as it is created.
        loginAs("u1001", "zhangsan01", false);
        StartAcitivity splash = launch(StartAcitivity.class);
        assertFalse(SpManager.isLogin());
        assertEquals("", SpManager.getLString("user_id"));
        // Nothing has started at 1900 ms, and the extra 100 ms starts home and finishes the
        // splash. That places the delay above 1900 ms and no later than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity home = launch(MainActivity.class, main);
        assertEquals("西安 • 莲湖", ((TextView) home.findViewById(R.id.base_title)).getText().toString());
        assertTrue(((RadioButton) home.findViewById(R.id.tab_rb_a)).isChecked());
    }

    @Test
    public void rememberedLoginSurvivesTheSplash() {
        // With remember-password set, the splash keeps the login, the admin flag and the user id.
        loginAs("a2001", "lh001", true);
        SpManager.setisRememberPasswd(true);
        launch(StartAcitivity.class);
        assertTrue(SpManager.isLogin());
        assertTrue(SpManager.isAdmin());
        assertEquals("a2001", SpManager.getLString("user_id"));
    }

    @Test
    public void updatePromptOnlyForAnotherVersion() throws Exception {
        launch(MainActivity.class);
        waitFor(() -> server.lastRequest("version") != null);
        // Pumps the looper for about 500 ms (25 rounds of 20 ms) after the version request, giving
        // a reply time to open a prompt; none may appear while the served version is unchanged.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(update());

        // Serving version 1.1 makes the next home launch show the prompt. Its positive button
        // starts an ACTION_VIEW intent for the apk link.
        server.data.getJSONObject("version").put("version", "1.1");
        launch(MainActivity.class);
        waitFor(() -> update() != null);
        AlertDialog dialog = update();
        assertEquals("修复已知问题，优化使用体验。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());
    }

    /**
     * Returns the first shown AlertDialog, or null if there is none; other dialog types are
     * skipped.
     */
    private static AlertDialog update() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) return (AlertDialog) d;
        }
        return null;
    }
}
