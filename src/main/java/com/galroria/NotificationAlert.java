/*
 * A started service that registers itself on EventBus and then asks ControlUpdate to check for a
 * message. When an event_update with status true arrives, it shows the title and content as a
 * notification on the "update" channel. It unregisters in onDestroy.
 */
package com.galroria;

import Control.Control.ControlUpdate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import event.event_update;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Asks the server for a new message and shows it as a notification.
 */
public class NotificationAlert extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes before checkUpdate so that a reply posted at once is not missed.
        EventBus.getDefault().register(this);
        ControlUpdate controlUpdate = new ControlUpdate();
        controlUpdate.checkUpdate(this);
    }

    @Subscribe
    public void event_update(event_update event) {
        if (event.isStatus()) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 on, a notification needs a channel; creating one with an existing
                // id changes nothing.
                manager.createNotificationChannel(new NotificationChannel("update", "پیام‌ها", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The fixed notification id 1 makes each new message replace the one already shown.
            manager.notify(1, new NotificationCompat.Builder(this, "update")
                    .setSmallIcon(R.drawable.main)
                    .setContentTitle(event.getTitle())
                    .setContentText(event.getContent())
                    .build());
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }
}
