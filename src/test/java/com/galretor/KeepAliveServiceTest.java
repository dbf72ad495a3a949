/*
 * Robolectric tests for keepaliveservice. A start posts ongoing, low-importance notification 101,
 * which opens main. A repeating check stops the service once that notification is cancelled. Task
 * removal kills the process and stops the service, destroy ends the checks, a timeout only gets
 * logged, and the service's receiver forwards a broadcast inside its start intent. Each test
 * starts the service through start(), then uses stoppedAfter to advance the main looper so timers
 * fire and to read which service was stopped.
 */
package com.galretor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final String service = keepaliveservice.class.getName();

    @Before // the process's static fields outlive a test
    public void resetProcess() throws Exception {
        // processBA is nulled and _process_globals runs again, so each test begins from process
        // fields as a new process would have them.
        keepaliveservice.processBA = null;
        keepaliveservice._process_globals();
    }

    private static ServiceController<keepaliveservice> start(Intent intent) {
        // create() then startCommand with flags 0 and start id 1, as for one system start; a null
        // intent is passed through as it is.
        return Robolectric.buildService(keepaliveservice.class, intent).create().startCommand(0, 1);
    }

    /**
     * Advances the main looper clock by the given seconds, running every delayed message due in
     * that time, such as timer ticks; returns the class name of the next service stopped through
     * the application, or null if none was.
     */
    private String stoppedAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped == null ? null : stopped.getComponent().getClassName();
    }

    @Test
    public void startShowsTheNotificationAndRunsOnWhileItIsShown() {
        start(null);
        Notification n = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("II VoiceChat", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chat baglantisi arka planda korunuyor.", n.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel(n.getChannelId()).getImportance());
        assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Seven seconds of checks while notification 101 is still shown must stop nothing.
        assertNull(stoppedAfter(7));
    }

    @Test
    public void watchStopsTheServiceOnceTheNotificationIsGone() {
        keepaliveservice started = start(null).get();
        assertTrue(started.isForegroundNotificationVisible(101));
        // Only the foreground id 101 counts as visible; any other id gives false.
        assertFalse(started.isForegroundNotificationVisible(102));
        notifications.cancel(101);
        // Within two seconds of the cancel a check stops the service; the null after seven more
        // seconds shows that it is stopped once and the checks end with it.
        assertEquals(service, stoppedAfter(2));
        assertNull(stoppedAfter(7));
    }

    @Test
    public void taskRemovedStopsTheWatchAndTheServiceAndEndsTheProcess() {
        start(null).get().onTaskRemoved(null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // idleFor(0) runs only what is already due, so the stop comes at once; the later cancel
        // must not cause a second stop from a leftover check.
        assertEquals(service, stoppedAfter(0));
        notifications.cancel(101);
        assertNull(stoppedAfter(7));
    }

    @Test
    public void noTickRunsAfterDestroy() {
        ServiceController<keepaliveservice> started = start(null);
        notifications.cancel(101);
        // Destroying before any time passes means a check that still ran would see the cancelled
        // notification and stop the service, which the null rules out.
        started.destroy();
        assertNull(stoppedAfter(7));
    }

    @Test
    public void timeoutIsLoggedAndHandledByNoSub() {
        // No sub handles the timeout, so the call must log a message containing "Timeout" under
        // tag B4A and throw nothing.
        start(null).get().onTimeout(1);
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(item -> item.msg.contains("Timeout")));
    }

    @Test
    public void receiverStartsTheServiceWithTheBroadcast() {
        new keepaliveservice.keepaliveservice_BR().onReceive(app, new Intent("WAKE"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service, started.getComponent().getClassName());
        // The broadcast rides as extra "b4a_internal_intent", which
        // StarterHelper.handleStartIntent unwraps before the sub sees it.
        assertEquals("WAKE", started.<Intent>getParcelableExtra("b4a_internal_intent").getAction());
        start(started);
        // A start carrying the wrapped broadcast still posts notification 101.
        assertEquals(101, notifications.getActiveNotifications()[0].getId());
    }
}
