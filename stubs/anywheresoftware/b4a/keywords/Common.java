// Stands in for the B4A runtime library: the keywords that the modules call.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Process;
import android.util.Log;

import anywheresoftware.b4a.BA;

public class Common {
    public static final boolean True = true, False = false;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static void StartService(BA ba, Object service) {
        // Only a module class works here, because of the cast; the B4A keyword also accepts the
        // service's name as a string.
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    public static Exception LastException(BA ba) {
        return ba.lastException;
    }

    // Ends the process, not the JVM.
    public static void ExitApplication() {
        Process.killProcess(Process.myPid());
    }
}
