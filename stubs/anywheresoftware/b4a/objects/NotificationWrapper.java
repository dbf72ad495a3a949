// Stands in for the B4A runtime library: builds a notification on a channel of its importance.
package anywheresoftware.b4a.objects;

import android.app.*;
import android.content.*;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    public static final int IMPORTANCE_LOW = NotificationManager.IMPORTANCE_LOW;
    private Notification.Builder builder;

    public void Initialize2(int importance) {
        String channel = "channel_" + importance;
        BA.applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channel, "Notifications", importance));
        builder = new Notification.Builder(BA.applicationContext, channel);
    }

    public void setIcon(String icon) {
        Context context = BA.applicationContext;
        builder.setSmallIcon(context.getResources().getIdentifier(icon, "drawable", context.getPackageName()));
    }

    public void setOnGoingEvent(boolean ongoing) {
        builder.setOngoing(ongoing);
    }

    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        builder.setContentTitle(title).setContentText(body).setContentIntent(PendingIntent.getActivity(ba.context, 0,
                new Intent(ba.context, (Class<?>) activity), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    public Notification getObject() {
        return builder.build();
    }
}
