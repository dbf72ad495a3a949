/*
 * Runs the app's start under Robolectric and prints what it shows. It launches main, builds the
 * service from the start that main requested, lets five seconds of main-looper time pass, then
 * prints each active notification's id and extras.
 */
package com.galretor;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

// The start command (see README): Android's part only.
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        ShadowLog.stream = System.out;
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // Robolectric records the start but does not run the service, so the test builds the
        // service from the recorded intent.
        Robolectric.buildService(keepaliveservice.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (StatusBarNotification shown : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            System.out.println("Notification " + shown.getId() + ": " + shown.getNotification().extras);
        }
    }
}
