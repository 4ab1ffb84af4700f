/*
 * Shows one status-bar notification that opens the caller's intent when tapped. The intent is
 * turned into a launcher-style PendingIntent, a Notification.Builder fills in the text, ticker,
 * time and icon, and NotificationManager posts it under the caller's id.
 */
package com.zenvafen.push.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationUtils {

    /**
     * These are overwritten on every createNotif call, so they only ever hold the manager and
     * notification from the latest call.
     */
    private static NotificationManager mNotificationManager;
    private static Notification notification;

    public static void createNotif(Context context, int smallIcon, String ticker,
                                   String notifTitle, String notifContent,
                                   Intent intent, int notificationId) {
        // This changes the caller's own Intent object, giving it the launcher category and main
        // action before it is wrapped.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // notificationId is also the request code, so calls with the same id share one
        // PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(notifTitle) //设置通知栏标题
                .setContentText(notifContent)
                .setContentIntent(pendingIntent) //设置通知栏点击意图
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(false) //false：不是持续的,可以清除的通知 true：不可清除的持续通知
                .setAutoCancel(true)
                .setSmallIcon(smallIcon);
        notification = builder.build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posting again with an id that is already shown replaces that notification.
        mNotificationManager.notify(notificationId, notification);
    }

}
