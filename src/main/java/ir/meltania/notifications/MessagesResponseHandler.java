/*
 * Handles the JSON reply to one message poll: it turns the "messages" array into Message objects,
 * shows a notification for each when a newer timestamp arrives, and stores the newest timestamp
 * for the next poll. The partial wake lock taken by the receiver before the request is released in
 * onFinish, which the library calls after both success and failure.
 */
package ir.meltania.notifications;

import android.content.Context;
import android.os.PowerManager;

import com.loopj.android.http.JsonHttpResponseHandler;

import ir.meltania.objects.Message;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MessagesResponseHandler extends JsonHttpResponseHandler {
    final NotificationBroadcastReceiverMessage receiver;
    final long lastId;
    final Context context;
    final PowerManager.WakeLock wakeLock;

    MessagesResponseHandler(NotificationBroadcastReceiverMessage receiver, long lastId,
                            Context context, PowerManager.WakeLock wakeLock) {
        this.receiver = receiver;
        this.lastId = lastId;
        this.context = context;
        this.wakeLock = wakeLock;
    }

    @Override
    public void onFinish() {
        wakeLock.release();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            ArrayList messages = NotificationBroadcastReceiverMessage.parseMessages(
                    response.getJSONArray("messages"));

            if (messages.size() != 0) {
                // The newest timestamp is read from the last entry; for example, timestamps 100,
                // 250 and 400 give 400.
                long lastMessage = ((Message) messages.get(messages.size() - 1)).timestamp;
                // A stored id of 0 means no earlier poll, so the first batch only records its
                // newest timestamp and shows nothing.
                if (lastId != 0 && lastId < lastMessage)
                    for (Message message : (ArrayList<Message>) messages)
                        receiver.showNotification(context,
                                message.title, message.body, message.body, (int) message.timestamp);

                // Saved even when nothing was shown, so the next poll sends this value.
                NotificationBroadcastReceiverMessage.saveLastId(context, lastMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
