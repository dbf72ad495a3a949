// Stands in for the B4A runtime library: a module's context and its subs, raised as events by name.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BA {
    public static Context applicationContext;
    public final Context context;
    public Object service;
    public final HashMap<String, Method> htSubs = new HashMap<>();
    public Exception lastException;
    private boolean paused = true;

    /**
     * Keeps only the context and its application context; the layout, shared process BA, package
     * name and class name are ignored here, unlike the B4A runtime, which keeps them for the
     * module.
     */
    public BA(Context context, Object layout, Object sharedProcessBA, String packageName, String className) {
        this.context = context;
        applicationContext = context.getApplicationContext();
    }

    // Sub "_name" is event "name".
    public void loadHtSubs(Class<?> module) {
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1).toLowerCase(), m);
        }
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
        Method sub = htSubs.get(event);
        if (paused && !allowDuringPause) return null;
        if (sub == null && throwErrorIfMissing) throw new RuntimeException("Sub " + event + " was not found.");
        try {
            return sub == null ? null : sub.invoke(null, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return Boolean.TRUE.equals(raiseEvent2(target, true, hook, false, args));
    }

    public void setActivityPaused(boolean paused) {
        this.paused = paused;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return String.valueOf(o);
    }

    // There is no debug shell here.
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }
}
