/*
 * Checks under Robolectric that a push broadcast to GTPushReceiver posts exactly one notification,
 * and that tapping it goes through ClickReceiver to a page chosen from the payload and from
 * whether the app is running. push builds the message JSON with a fixed title and content and an
 * inner payload holding info_id and info_type. send passes that JSON as UTF-8 bytes under the
 * "payload" extra with "action" 10001, drains the main looper, and asserts a single posted
 * notification. tap takes the intent saved in the notification's content PendingIntent, checks
 * that it targets ClickReceiver, broadcasts it, and returns what AppTest's nextStarted reports as
 * the next started activity.
 */
package io.dcloud.H554104DE;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.Manager.AppManager;
import com.braraTra.ComWebActivity;
import com.code.activity.MainActivity;
import com.code.activity.StartAcitivity;
import com.privivia.ClickReceiver;
import com.privivia.GTPushReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PushTest extends AppTest {
    /**
     * Context for every broadcast and for the notification service lookup, so receiver and
     * assertions see the same application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification push(String infoId, String infoType) {
        // Title and content are fixed, so every test can assert the same texts; only the inner
        // payload varies, e.g. push("2001", "tzgg") gives
        // "payload":{"info_id":"2001","info_type":"tzgg"}.
        return send("{\"title\":\"停水通知\",\"content\":\"明日停水\",\"payload\":{\"info_id\":\"" + infoId
                + "\",\"info_type\":\"" + infoType + "\"}}");
    }

    private Notification send(String json) {
        app.sendBroadcast(new Intent(app, GTPushReceiver.class).putExtra("action", 10001)
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
        // Runs the delivered broadcast and anything it posts to the main thread before the
        // notification list is read; without this the list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one also catches a receiver that posts the same push twice.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private Intent tap(Notification n) {
        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        // A tap must be routed through the ClickReceiver broadcast rather than start an activity
        // directly, so the target can be decided when the tap happens.
        assertEquals(ClickReceiver.class.getName(), click.getComponent().getClassName());
        // Broadcasting the saved intent delivers it to ClickReceiver just as the notification's
        // PendingIntent would.
        app.sendBroadcast(click);
        return nextStarted();
    }

    @Test
    public void noticePushOpensNoticePageWhileAppRuns() {
        // MainActivity is launched first so the app counts as running; the last test shows the
        // target differs when it is not.
        launch(MainActivity.class);
        Notification n = push("2001", "tzgg");
        assertEquals("停水通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("明日停水", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent web = tap(n);
        assertEquals(ComWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("通知公告", web.getStringExtra("title"));
        // info_type "tzgg" gives the title 通知公告 and action_type info_content, followed by the
        // info_id, e.g. "2001" gives "?action_type=info_content&id=2001".
        assertEquals("?action_type=info_content&id=2001", web.getStringExtra("id"));
    }

    @Test
    public void pushWithoutInnerPayloadStillNotifies() {
        // No inner payload here: the notification must still be posted, and its content intent is
        // then an activity PendingIntent rather than the ClickReceiver broadcast used above.
        Notification n = send("{\"title\":\"停水通知\",\"content\":\"明日停水\"}");
        assertEquals("停水通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(shadowOf(n.contentIntent).isActivity());
    }

    @Test
    public void newsPushOpensNewsPageOrLauncherWhenAppIsNotRunning() {
        // With the app exited, tapping opens StartAcitivity instead of the content page.
        AppManager.getAppManager().exitApp();
        Notification n = push("1001", "zwyw");
        assertEquals(StartAcitivity.class.getName(), tap(n).getComponent().getClassName());
        // The same notification, tapped again after MainActivity starts, now opens the page, so
        // the target is chosen at tap time, not when the notification is posted.
        launch(MainActivity.class);
        Intent web = tap(n);
        assertEquals("政务要闻", web.getStringExtra("title"));
        // info_type "zwyw" maps to the title 政务要闻 and action_type zwyw_content.
        assertEquals("?action_type=zwyw_content&id=1001", web.getStringExtra("id"));
    }
}
