// Stands in for the B4A runtime library: a service's foreground start and the starts it is handed.
package anywheresoftware.b4a.objects;

import android.app.*;
import android.content.*;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    // The app has no starter module, so the starter is ready and a start runs at once.
    public static class StarterHelper {
        public static boolean startFromServiceCreate(BA ba, boolean waitForLayout) {
            return true;
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            r.run();
        }

        public static void removeWaitForLayout() {
        }

        // The sub gets the broadcast that a receiver's start carries.
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper iw = new IntentWrapper();
            iw.intent = intent != null && intent.hasExtra("b4a_internal_intent") ? intent.getParcelableExtra("b4a_internal_intent") : intent;
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            if (foreground) context.startForegroundService(intent);
            else context.startService(intent);
        }
    }
}
