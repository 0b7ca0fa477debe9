/*
 * Polls a message endpoint on a repeating alarm and posts a notification for each new message.
 * scheduleRepeatingAlarm registers an alarm that broadcasts to this receiver. onReceive takes a
 * partial wake lock, loads the last seen timestamp from shared preferences and issues an
 * asynchronous GET, handing the lock to MessagesResponseHandler. That handler parses the reply
 * with parseMessages, calls showNotification and stores the new timestamp with saveLastId. The
 * stored timestamp is the only state kept between polls.
 */
package ir.meltania.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.loopj.android.http.AsyncHttpClient;

import ir.meltania.R;
import ir.meltania.activities.MAA;
import ir.meltania.objects.Message;
import ir.meltania.utilities.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadcastReceiverMessage extends BroadcastReceiver {

    public static final String PREFS = "4ioiz99pl0";
    public static final String LAST_ID = "bd8huuoidk";

    /**
     * Returns 0 when nothing has been saved yet, which the response handler treats as the first
     * poll.
     */
    public static long loadLastId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(LAST_ID, 0);
    }

    public static void saveLastId(Context context, long id) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS, Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_ID, id);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later loadLastId in the same process sees the new value.
        editor.apply();
    }

    public static Message parseMessage(JSONObject jsonObject) throws JSONException {
        // getString and getLong throw JSONException on a missing key, so one bad entry aborts the
        // whole batch through parseMessages.
        return new Message(jsonObject.getString("title"), jsonObject.getString("content"),
                jsonObject.getString("content"), jsonObject.getLong("timestamp"));
    }

    public static ArrayList parseMessages(JSONArray messages)
            throws JSONException {
        ArrayList messageList = new ArrayList<>();

        // Entries keep the array order, which the handler's newest-last lookup depends on.
        for (int i = 0; i < messages.length(); i++) {
            messageList.add(parseMessage(messages.getJSONObject(i)));
        }

        return messageList;
    }

    /**
     * Lights the screen for two seconds if it is off, then posts an auto-cancelling notification
     * that opens MAA. The id is both the notification id and the PendingIntent request code, so a
     * repeated id replaces the earlier notification.
     */
    final void showNotification(Context context, String title, String message, String subtext,
                                int id) {
        PowerManager.WakeLock screenWakeLock = null;
        PowerManager powerManager = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        // A wake lock is created only when the screen is off, so screenWakeLock stays null
        // otherwise and the delayed release below is skipped.
        if (!powerManager.isScreenOn()) {
            screenWakeLock = powerManager.newWakeLock(
                    (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP |
                            PowerManager.FULL_WAKE_LOCK), "ExampleApp");
            screenWakeLock.acquire();
        }

        NotificationManager mNotifyManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MAA.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent before creating this one.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                id, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification =
                new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                        .setContentIntent(contentIntent)
                        .setContentText(message)
                        .setSubText(subtext)
                        .setContentTitle(title)
                        .setLights(Color.BLUE, 500, 500)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title)
                                .bigText(subtext))
                        .build();
        // These flags are set on the built notification. Auto cancel dismisses it on tap, and the
        // default sound is added to whatever defaults the builder set.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        mNotifyManager.notify(id, notification);

        if (screenWakeLock != null)
            new Handler().postDelayed(new ReleaseWakeLockTask(this, screenWakeLock), 2000);
    }

    /**
     * Calling this again while the alarm's PendingIntent exists does nothing, so repeated calls do
     * not stack alarms.
     */
    public void scheduleRepeatingAlarm(Context context) {
        // check if the alarm has been set,
        // currently set interval is 5 hours
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                new Intent(context,
                        NotificationBroadcastReceiverMessage.class),
                PendingIntent.FLAG_NO_CREATE) != null);

        if (!alarmUp)
            // set the alarm here.
        {
            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(
                    Context.ALARM_SERVICE);
            Intent intent = new Intent(context,
                    NotificationBroadcastReceiverMessage.class);
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            // Set the alarm to start at 5 hours;
            int duration = 5 * 60 * 60 * 1000;
            // The interval is 5 * 60 * 60 * 1000 = 18,000,000 ms. The first alarm fires one
            // interval from now, and RTC_WAKEUP wakes the device for each one.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + duration, duration,
                    alarmIntent);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The wake lock is released here when offline, and otherwise by the response handler once
        // the poll has finished.
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = manager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK, "ExampleApp");
        wakeLock.acquire();

        if (!AppUtils.isNetworkAvailable(context)) {
            wakeLock.release();
            return;
        }

        // The timestamp is appended to the request path, and 0 is sent on the first poll.
        long lastId = loadLastId(context);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 60,000 ms, one minute.
        client.setTimeout(1000 * 60);
        client.get(context, "http://api.example/api/v1/messages/" +
                String.valueOf(lastId), new MessagesResponseHandler(this, lastId, context,
                wakeLock));
    }
}
