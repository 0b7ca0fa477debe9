/*
 * Releases the given wake lock when run; showNotification posts it through a Handler two seconds
 * after lighting the screen.
 */
package ir.meltania.notifications;

import android.os.PowerManager;

class ReleaseWakeLockTask implements Runnable {
    final NotificationBroadcastReceiverMessage receiver;
    final PowerManager.WakeLock wakeLock;

    ReleaseWakeLockTask(NotificationBroadcastReceiverMessage receiver, PowerManager.WakeLock wakeLock) {
        this.receiver = receiver;
        this.wakeLock = wakeLock;
    }

    @Override
    public void run() {
        wakeLock.release();
    }
}
