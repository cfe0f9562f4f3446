/*
 * Receives Firebase Cloud Messaging messages and routes each one. A message whose data "tag"
 * equals PUSH_TAG becomes a local notification through sendNotification. Any other message is
 * rebroadcast inside the app's own package with action ACTION, carrying the whole RemoteMessage as
 * an extra. sendNotification finds the package's launcher activity to build a one-shot
 * PendingIntent, uses the app label when the title is missing, and on API 26+ creates a channel
 * and sets its id through reflection before posting. The static sNotificationId is both the
 * notification id and the PendingIntent request code, and it advances after each successful post.
 */
package com.gd.fcmpush;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gd.sdk.util.GDDebug;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

public class GDFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The data "tag" value that marks a message for a local notification; it is compared
     * case-sensitively, so "Backend" takes the broadcast path.
     */
    public static final String PUSH_TAG = "backend";
    /**
     * Action of the in-app rebroadcast; a receiver must register for exactly this string to get
     * non-SDK messages.
     */
    private static final String ACTION = "com.gd.fcm.action";
    /**
     * Static, so the counter is shared by every instance in the process; it starts at 0 again when
     * the process restarts, so ids can repeat across restarts.
     */
    private static int sNotificationId = 0;
    /**
     * Reassigned on every message before it is read, so no value carries over from the previous
     * message.
     */
    private boolean isFromSDK = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        System.out.println("-----onMessageReceived-----");
        GDDebug.debug(this, "-----onMessageReceived-----");
        if (remoteMessage.getData() != null) {
            String tag = remoteMessage.getData().get("tag");


            // A message with no "tag" key, or with any value other than PUSH_TAG, is rebroadcast
            // rather than shown.
            if (tag != null && tag.equals(PUSH_TAG)) {
                isFromSDK = true;
            } else {
                isFromSDK = false;
            }
        } else {
            isFromSDK = false;
        }


        if (isFromSDK) {
            // Missing "title" or "body" keys pass null; sendNotification replaces a null or empty
            // title with the app label but passes the body through unchanged.
            sendNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("body"));
        } else {
            Intent intent = new Intent();
            intent.setAction(ACTION);
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            // The whole message travels as a Parcelable under "remoteMessage", so a receiver can
            // read every field from it.
            intent.putExtra("remoteMessage", remoteMessage);
            getApplicationContext().sendBroadcast(intent);
        }

    }

    public void sendNotification(String title, String messageBody) {
        GDDebug.debug(this, "GDFirebaseMessagingService:sendNotification() title:" + title + " messageBody" + messageBody);
        PendingIntent pendingIntent = null;
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(getPackageName());
        // Asks for this package's launcher activities and takes the first match as the activity
        // the notification opens.
        ResolveInfo resolveinfo = getPackageManager().queryIntentActivities(resolveIntent, 0).iterator().next();
        if (resolveinfo != null) {
            String clsName = resolveinfo.activityInfo.name;
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(), clsName);
            // SINGLE_TOP reuses an instance already on top instead of stacking another one;
            // NEW_TASK is needed because the start does not come from an activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ONE_SHOT lets this pending intent be sent only once; the notification id as
            // request code gives each notification its own.
            pendingIntent = PendingIntent.getActivity(this, sNotificationId /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        // Stays 0 if the lookup below fails, in which case no icon resource is set.
        int notificationIcon = 0;
        try {
            ApplicationInfo appInfo = getPackageManager().
                    getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            notificationIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, a title of "" or null is replaced by the application's label.
        if (title == null || title.equals("")) {
            title = getApplicationInfo().loadLabel(getApplicationContext().getPackageManager()).toString();
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        GDDebug.debug(this, "android.os.Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);

        // From API 26 a notification must name a channel or it is not shown, so this branch
        // creates one first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "GDChannel_1";
            String channelName = "Notification";
            try {
                //create notification channel
                Class<?> notificationChannelCls = Class.forName("android.app.NotificationChannel");
                Constructor<?> constructor = notificationChannelCls.getConstructor(String.class, CharSequence.class, int.class);
                // Creating a channel whose id already exists only updates its name, so repeating
                // this for every message keeps a single "GDChannel_1" channel.
                Object notificationChannel = constructor.newInstance(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

                // NotificationChannel and createNotificationChannel are reached by reflection
                // rather than referenced directly.
                Method createChannel = notificationManager.getClass().getMethod("createNotificationChannel", notificationChannelCls);
                createChannel.invoke(notificationManager, notificationChannel);


                Notification.Builder notificationBuilder = new Notification.Builder(this);
                Method setChannelId = notificationBuilder.getClass().getMethod("setChannelId", String.class);
                setChannelId.invoke(notificationBuilder, channelId);
                notificationBuilder.setContentTitle(title)
                        .setSmallIcon(notificationIcon)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);
                if (pendingIntent != null) {
                    notificationBuilder.setContentIntent(pendingIntent);
                }
                // Posting with the current id and then incrementing gives each message its own id,
                // so a new one does not replace the last: the first push uses id 0, the second id
                // 1.
                notificationManager.notify(sNotificationId, notificationBuilder.build());
                sNotificationId++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before API 26 no channel is needed, so the compat builder posts directly.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle(title)
                    .setSmallIcon(notificationIcon)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri);

            if (pendingIntent != null) {
                notificationBuilder.setContentIntent(pendingIntent);
            }

            notificationManager.notify(sNotificationId, notificationBuilder.build());
            sNotificationId++;
        }
    }

    /**
     * Returns true only for a running process whose importance is IMPORTANCE_FOREGROUND and whose
     * name exactly equals packageName; a process named "pkg:remote" does not match "pkg".
     */
    public boolean isTopActivity(String packageName) {
        boolean result = false;

        final Context context = getApplicationContext();
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<RunningAppProcessInfo> procList = activityManager
                .getRunningAppProcesses();

        if (0 != procList.size()) {
            for (RunningAppProcessInfo process : procList) {
                System.out.println(" process.processName:" + process.processName);
                if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        process.processName.equals(packageName)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
