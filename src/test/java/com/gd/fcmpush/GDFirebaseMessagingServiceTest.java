/*
 * Robolectric tests for how GDFirebaseMessagingService handles data messages. Messages tagged
 * backend become notifications that open MainActivity, while any other tag produces no
 * notification and is rebroadcast within the app's package. Each message is delivered by starting
 * the service with a MESSAGING_EVENT intent whose extras become the message data.
 */
package com.gd.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.velnovo.girlgz.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void receive(String tag, String title, String body) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("tag", tag).putExtra("title", title).putExtra("body", body);
        // create() followed by startCommand makes the service process this intent as an incoming
        // message.
        Robolectric.buildService(GDFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void backendMessageShowsANotificationThatOpensTheGame() throws Exception {
        receive("backend", "Gift", "A gift is waiting");
        // This message has an empty title, which the assertion below expects to become girlgz.
        receive("backend", "", "Come back");

        List<Notification> shown = notifications();
        // Two notifications remain, so the second message did not replace the first.
        assertEquals(2, shown.size());
        assertEquals("Gift", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A gift is waiting", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("girlgz", shown.get(1).extras.getString(Notification.EXTRA_TITLE));
        // The saved intent of the content PendingIntent targets MainActivity.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, MainActivity.class), open.getComponent());
        // Sending both content intents checks that they fire without throwing.
        shown.get(0).contentIntent.send();
        shown.get(1).contentIntent.send();
    }

    @Test
    public void otherMessagesAreRebroadcast() {
        receive("game", "News", "Update");

        // A non-backend tag shows nothing. The last broadcast carries action com.gd.fcm.action, is
        // limited to the app's package, and holds the whole RemoteMessage under remoteMessage.
        assertTrue(notifications().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.gd.fcm.action", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        RemoteMessage message = broadcast.getParcelableExtra("remoteMessage");
        assertEquals("News", message.getData().get("title"));
    }
}
