/*
 * Runs an Android service that moves itself into the foreground with an ongoing notification and
 * then checks every two seconds whether that notification is still listed, stopping itself once it
 * is gone. The platform callbacks (create, start, task removed, timeout, destroy) raise named
 * events through the shared static processBA, and those events reach the underscore subs further
 * down. The static state is processBA, mostCurrent, the reflective handle _nativeservice and the
 * timer _notificationwatch. _process_globals must build the timer and handle before
 * _service_create initializes them, and the timer is enabled only after the foreground start
 * succeeds. Removing the app's task stops the service and exits the application.
 */
package com.galretor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.object.JavaObject;

public class keepaliveservice extends Service {

    //region BA members
    public static BA processBA;
    /**
     * Wraps this service's context in _service_create so the timer can call
     * isForegroundNotificationVisible by name through reflection.
     */
    public static JavaObject _nativeservice;
    public static Timer _notificationwatch;
    public Common __c = null;
    public main _main = null;
    public modkarma _modkarma = null;
    public httputils2service _httputils2service = null;
    private ServiceHelper _service;
    /**
     * Set in onCreate and cleared in onDestroy; static subs reach _service and _main through it,
     * so they throw NullPointerException if they run while it is null.
     */
    static keepaliveservice mostCurrent;
    //endregion

    //region Service methods
    public static Class<?> getObject() {
        return keepaliveservice.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only for the first service created in the process; later
        // instances reuse the same processBA.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.galretor", "com.galretor.keepaliveservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Any reflection failure is rethrown unchecked, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers the subs by event name, so raiseEvent and the htSubs lookup in handleStart
            // can find them.
            processBA.loadHtSubs(getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;

        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.galretor.keepaliveservice", processBA, _service, Common.Density);
        }
        // service_create is raised here only when the helper allows it; otherwise onStartCommand's
        // deferred runnable raises it before handleStart.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (keepaliveservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The legacy callback forwards with zero flags and a zero startId.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The helper either runs handleStart through this runnable or returns false; in that case,
        // create and start are queued until the layout wait ends.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            @Override
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                @Override
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (keepaliveservice) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[]{intent, flags, startId});
        // The system does not recreate this service after killing it, so it only runs again after
        // a new start.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (keepaliveservice) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            // A wrapped intent is built only when the start sub declares a parameter, as
            // _service_start does here.
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onTimeout(int startId) {
        BA.LogInfo("** Service (keepaliveservice) Timeout **");
        anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
        m.Initialize();
        // The timeout's startId is handed to the sub inside a map under the key "StartId".
        m.Put("StartId", startId);
        processBA.raiseEvent(null, "service_timeout", m);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (keepaliveservice) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        // These are cleared only after service_destroy has run, so that sub still sees a live
        // service.
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * Relaunches the service from a broadcast, nesting the received intent under the extra
     * "b4a_internal_intent".
     */
    public static class keepaliveservice_BR extends android.content.BroadcastReceiver {



        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (keepaliveservice) OnReceive **");
            Intent in = new Intent(context, keepaliveservice.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
        }

    }


//builds the ongoing low-importance notification shown while the service runs in the foreground
public static anywheresoftware.b4a.objects.NotificationWrapper _foregroundnotification() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize2(_n.IMPORTANCE_LOW);
_n.setIcon("icon");
_n.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
// The third argument is the target opened when the notification is tapped; reading it through
// mostCurrent requires a live instance.
_n.SetInfoNew(processBA,BA.ObjectToCharSequence("II VoiceChat"),BA.ObjectToCharSequence("Chat baglantisi arka planda korunuyor."),mostCurrent._main.getObject());
return _n;
}
//stops the service once the foreground notification is no longer shown
public static String  _notificationwatch_tick() throws Exception{
try { 
// Uses the same id 101 as StartForeground. The call returns a boxed Boolean, so it is compared
// with equals, and an "unknown" result counts as visible and keeps the service alive.
if (_nativeservice.RunMethod("isForegroundNotificationVisible",new Object[]{101}).equals(anywheresoftware.b4a.keywords.Common.False)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("41441795","II Voice Debug foreground notification missing",0);
// The timer is disabled before stopping, so no further ticks fire.
_notificationwatch.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StopService(processBA,keepaliveservice.getObject());
 };
 } 
       catch (Exception e) {
			// The failure is only logged; the timer stays enabled, so the check repeats on the
			// next tick.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("41441800","II Voice Debug NotificationWatch failed: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
return "";
}
public static String  _process_globals() throws Exception{
_notificationwatch = new anywheresoftware.b4a.objects.Timer();
_nativeservice = new anywheresoftware.b4j.object.JavaObject();
return "";
}
public static String  _service_create() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("41245185","II Voice Debug Service_Create",0);
_nativeservice.InitializeContext(processBA);
// Fires every 2000 ms, and the "NotificationWatch" prefix routes ticks to _notificationwatch_tick.
// The timer is not enabled here, only set up.
_notificationwatch.Initialize(processBA,"NotificationWatch",2000);
return "";
}
public static String  _service_destroy() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("41572865","II Voice Debug Service_Destroy",0);
// The guard skips disabling when the timer was never initialized.
if (_notificationwatch.IsInitialized()) { 
_notificationwatch.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("41310721","II Voice Debug Service_Start",0);
try { 
anywheresoftware.b4a.keywords.Common.LogImpl("41310723","II Voice Debug StartForeground begin",0);
// The notification is posted with id 101, and the watcher starts only after this succeeds.
mostCurrent._service.StartForeground(101,_foregroundnotification().getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("41310725","II Voice Debug StartForeground ok",0);
_notificationwatch.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("41310728","II Voice Debug StartForeground failed: "+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
// If going foreground fails, the watcher is turned off and the service stops rather than running
// without its notification.
if (_notificationwatch.IsInitialized()) { 
_notificationwatch.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
anywheresoftware.b4a.keywords.Common.StopService(processBA,keepaliveservice.getObject());
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("41507329","II Voice Debug Service_TaskRemoved",0);
if (_notificationwatch.IsInitialized()) { 
_notificationwatch.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// The service stops first, and then the whole application exits.
anywheresoftware.b4a.keywords.Common.StopService(processBA,keepaliveservice.getObject());
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
//return true if an ongoing notification is present
public boolean isForegroundNotificationVisible(int notificationId)
{
	// getActiveNotifications needs API 23 (M); below that and on any null result the method
	// answers true, so the watcher never stops the service for lack of information.
	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) return true; //can't know
	android.app.NotificationManager nm = (android.app.NotificationManager)getApplicationContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	if (nm == null) return true; //can't know
	android.service.notification.StatusBarNotification[] notifications = nm.getActiveNotifications();
	if (notifications == null) return true; //can't know
	final String packageName = getApplicationContext().getPackageName();
	for (android.service.notification.StatusBarNotification sbn : notifications)
	{
		// A match needs both the id and this app's package, so id 101 posted by another package
		// does not count; null entries are skipped.
		if (sbn != null && sbn.getId() == notificationId && packageName.equals(sbn.getPackageName()))
		{
			return true; //the foreground notification is visible
		}
	}
	return false; //not found
}
}
