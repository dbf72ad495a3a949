/*
 * Shows layout "main" in a new FrameLayout, then starts keepaliveservice. A BA wraps the activity
 * for LayoutBuilder and Common. The process globals of keepaliveservice are set up before the
 * layout loads, and only once per process because of the static flag. A checked exception from
 * either step is rethrown unchecked, so a failed layout ends onCreate.
 */
package com.galretor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.*;

public class main extends Activity {

    private static boolean processGlobalsInitialized;

    //region Activity methods
    public static Class<?> getObject() {
        return main.class;
    }

    // Runs once per process, so a second call keeps the running timer.
    public static void initializeProcessGlobals() throws Exception {
        if (!processGlobalsInitialized) keepaliveservice._process_globals();
        processGlobalsInitialized = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BA activityBA = new BA(this, null, null, "com.galretor", "com.galretor.main");
        BA.LogInfo("** Activity (main) Create **");
        FrameLayout activity = new FrameLayout(this);
        setContentView(activity);
        try {
            initializeProcessGlobals();
            LayoutBuilder.loadLayout("main", activityBA, activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Runs after the layout loads, so a layout that fails to load throws before the service is
        // started.
        Common.StartService(activityBA, keepaliveservice.getObject());
    }
    //endregion
}
