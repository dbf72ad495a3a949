/*
 * Sets a global scale rate of 0.3 and then scales every view in the layout map, so the rate must
 * be set before scaleAll runs.
 */
package com.galretor.designerscripts;

public class LS_main{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View TopPanel, anywheresoftware.b4a.keywords.LayoutValues LV, java.util.Map tag,java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props,
         int width, int height, float scale) throws Exception {
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);
}
}
