/*
 * Tests NotificationBroadcastReceiverMessage against StubServer, which serves a data folder that
 * SyncTest copies and serves in setUp and that tearDown stops. The receiver keeps the newest
 * message timestamp as its last id. The first poll only records that id; later polls post one
 * notification per newer message, using the message's timestamp as the notification id. The
 * message helper writes more JSON files into the served folder between polls, and the second test
 * calls onReceive directly to check the wake lock and that the stored id does not change.
 */
package ir.meltania.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import ir.meltania.TestUtil;
import ir.meltania.activities.MAA;
import ir.meltania.activities.SyncTest;
import ir.meltania.cards.CardLoader;
import ir.meltania.server.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The message poll of the alarm MAA schedules, against the server stand-in's messages
 * (timestamps 1430100000, 1430200000, 1430300000).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Per-test copy of the served data; files written here appear in the next poll.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        data = SyncTest.copyData(tmp);
        SyncTest.serve(data);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Clears the stubserver.data property along with stopping the server, so the next test
        // starts without it.
        System.clearProperty("stubserver.data");
    }

    @Test
    public void firstPollStoresTheNewestTimeAndALaterOnePostsEachNewerMessage() throws Exception {
        CardLoader.markFirstRunDone(context);
        // Setting up MAA schedules the alarm whose next entry is fired below.
        Robolectric.buildActivity(MAA.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // idleUntil waits for the background poll to store 1430300000, the newest served
        // timestamp; this first poll posts nothing.
        assertTrue(TestUtil.idleUntil(() -> NotificationBroadcastReceiverMessage.loadLastId(context) == 1430300000L));
        assertEquals(0, notifications.size());

        message("4", "{\"title\": \"چهار\", \"content\": \"متن چهار\", \"timestamp\": 1430400000}");
        message("5", "{\"title\": \"پنج\", \"content\": \"متن پنج\", \"timestamp\": 1430500000}");
        // The two new files, timestamps 1430400000 and 1430500000, are newer than the stored id,
        // so the poll posts two notifications and moves the last id to 1430500000.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(TestUtil.idleUntil(() -> NotificationBroadcastReceiverMessage.loadLastId(context) == 1430500000L));
        assertEquals(2, notifications.size());
        Notification four = notifications.getNotification(1430400000);
        assertEquals("چهار", four.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("متن چهار", four.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("پنج", notifications.getNotification(1430500000).extras
                .getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void brokenAnswersPostNothingAndKeepTheStoredTime() throws Exception {
        // A stored id below every served timestamp makes each served message count as new.
        NotificationBroadcastReceiverMessage.saveLastId(context, 1430000000L);
        Intent intent = new Intent(context, NotificationBroadcastReceiverMessage.class);

        // A message without content aborts the whole batch.
        message("4", "{\"title\": \"چهار\", \"timestamp\": 1430400000}");
        new NotificationBroadcastReceiverMessage().onReceive(context, intent);
        // The device stays awake until the answer is in.
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        assertTrue(awake.isHeld());
        // Once the background work settles, the lock is released even though the batch failed.
        SyncTest.settle();
        assertFalse(awake.isHeld());
        assertEquals(0, notifications.size());
        // The stored id stays at 1430000000 after the failed batch.
        assertEquals(1430000000L, NotificationBroadcastReceiverMessage.loadLastId(context));

        // A cut-off answer is no JSON at all.
        message("4", "{\"title\": \"چهار\", \"content\": \"متن\", \"timestamp\": 1430400000");
        new NotificationBroadcastReceiverMessage().onReceive(context, intent);
        SyncTest.settle();
        assertEquals(0, notifications.size());
        assertEquals(1430000000L, NotificationBroadcastReceiverMessage.loadLastId(context));
    }

    private void message(String name, String json) throws Exception {
        // Writes the JSON as UTF-8 so the Persian text is kept intact, in a file named
        // messages/<name>.json under the served folder.
        Files.write(new File(data, "messages/" + name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
