/*
 * Runs the splash screen through two seconds of looper time, launches the home screen from the
 * intent it started, and waits for the notice list to fill. It then prints the title bar and every
 * text under the root view to standard output. Nothing is asserted; it only shows what the
 * start-up screen displays.
 */
package io.dcloud.H554104DE;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.code.activity.MainActivity;
import com.code.activity.StartAcitivity;

import org.junit.Test;

import java.time.Duration;

/** The start: the host's part only. Run with: mvn -q test -Dtest=Launch */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        StartAcitivity splash = launch(StartAcitivity.class);
        // Two seconds of idle looper time run the splash's delayed start of the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(splash).getNextStartedActivity();
        final MainActivity home = launch(MainActivity.class, main);
        waitFor(() -> ((ListView) home.findViewById(R.id.viewPager_notic).findViewById(R.id.listview)).getCount() > 0);
        System.out.println("== " + ((android.widget.TextView) home.findViewById(R.id.base_title)).getText() + " ==");
        for (String text : texts(home.findViewById(R.id.base_root))) {
            System.out.println(text);
        }
    }
}
