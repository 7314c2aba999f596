/*
 * Before each test, starts the server and points Constants.SERVER at it, and resets the
 * login-route flags, which are static and would otherwise outlive a test. After each test, it
 * finishes all activities through AppManager, stops the server and clears the address. The static
 * helpers drive the UI on the main looper: launch, click and nextStarted idle it, so work posted
 * to the main thread runs at once. Replies that arrive on background threads need waitFor, which
 * keeps idling and polling.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Manager.AppManager;
import com.Manager.SpManager;
import com.app.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import portal.PortalServer;

/** Base of the app's tests: a fresh portal server replacement per test, with the server setting pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Created anew in every startServer; subclasses read its data and the requests it recorded.
     */
    protected PortalServer server;

    @Before
    public void startServer() {
        server = PortalServer.start();
        Constants.SERVER = server.url();
        Constants.ISFROMLOGIN = false;
        Constants.toLoginFrom = 0;
    }

    @After
    public void stopServer() {
        // Activities are finished before the server goes away, and the address is set to null so
        // no later code reuses a dead URL.
        AppManager.getAppManager().exitApp();
        server.stop();
        Constants.SERVER = null;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper and then checks the condition, so queued callbacks have run
        // first; 500 rounds with 20 ms sleeps give up after about ten seconds plus idle time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        // Builds an explicit intent with no extras.
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity started from anywhere in the app, or null. */
    protected static Intent nextStarted() {
        // Idling first lets any posted startActivity run; each call takes one intent off
        // Robolectric's queue, so two calls in a row return different intents.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Only the most recent toast is visible here, so a check must come before any other toast is
     * shown.
     */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Writes the login state straight into SpManager, so a screen opens as if the user were logged
     * in without any server request.
     */
    protected static void loginAs(String userId, String name, boolean admin) {
        SpManager.setisLogin(true);
        SpManager.setisAdmin(admin);
        SpManager.setLString("user_id", userId);
        SpManager.setLString("user_name", name);
    }

    protected static void click(Activity activity, int id) {
        // Idling runs only what the click posted to the main thread; network replies still need
        // waitFor.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text with no click or focus change, so validation runs only when a button is
     * clicked afterwards.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        // Walks the tree depth first, parent before children, and skips hidden views and empty
        // texts.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The next started activity, which must be of this type. */
    protected static Intent opened(Class<?> type) {
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Load more fails while the server can't be reached, then asks for the same page 2 once it answers. */
    protected void loadMoreFailsThenResumes(ListView list, String action) throws Exception {
        // The last adapter row is taken as the load-more footer.
        TextView more = (TextView) list.getAdapter().getView(list.getCount() - 1, null, list);
        // Binding to port 0 takes a free port, and closing it at once leaves an address nothing
        // listens on, so the first click's request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.SERVER = "http://127.0.0.1:" + closed.getLocalPort();
        }
        more.performClick();
        // The footer going back to its idle label shows that the attempt has finished.
        waitFor(() -> "加载更多".contentEquals(more.getText()));
        Constants.SERVER = server.url();
        more.performClick();
        waitFor(() -> "加载更多".contentEquals(more.getText()));
        // After recovery the request must still ask for page 2, so the failed attempt must not
        // advance the page counter.
        assertEquals("2", server.lastRequest(action).get("cp"));
    }

    /** The shown TextView under root with this text, or null. */
    protected static TextView find(View root, String text) {
        // contentEquals compares against any CharSequence, styled text included; the search is
        // depth first and returns the first match.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
