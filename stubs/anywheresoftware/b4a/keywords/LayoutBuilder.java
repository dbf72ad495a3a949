// Stands in for the B4A runtime library: loads a layout, runs its designer script and scales its views.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Configuration;
import android.util.*;
import android.view.*;
import android.widget.TextView;

import java.util.*;

import anywheresoftware.b4a.BA;

public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        final View view;

        ViewWrapperAndAnchor(View view) {
            this.view = view;
        }
    }

    // Inflates res/layout/NAME into parent and runs designerscripts.LS_NAME on the views in its root.
    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        Context context = ba.context;
        // Reads an Android XML layout resource, where the B4A runtime reads its own .bal layout
        // files from the assets.
        ViewGroup top = (ViewGroup) View.inflate(context, context.getResources().getIdentifier(name, "layout", context.getPackageName()), null);
        parent.addView(top);
        Map<String, ViewWrapperAndAnchor> props = new HashMap<>();
        for (int i = 0; i < top.getChildCount(); i++) {
            View v = top.getChildAt(i);
            props.put(v.getResources().getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(v));
        }
        scaleRate = 1;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Class.forName(context.getPackageName() + ".designerscripts.LS_" + name)
                .getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
                .invoke(null, ba, top, new LayoutValues(), new HashMap<>(), props, dm.widthPixels, dm.heightPixels, dm.density);
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    // The layouts are designed for a 320 x 480 dip screen.
    public static void scaleAll(Map<String, ViewWrapperAndAnchor> props) {
        Configuration screen = BA.applicationContext.getResources().getConfiguration();
        float factor = (float) (1 + scaleRate * ((screen.screenWidthDp + screen.screenHeightDp) / 800d - 1));
        for (ViewWrapperAndAnchor v : props.values()) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.view.getLayoutParams();
            lp.setMargins(Math.round(lp.leftMargin * factor), Math.round(lp.topMargin * factor), lp.rightMargin, lp.bottomMargin);
            lp.width = Math.round(lp.width * factor);
            lp.height = Math.round(lp.height * factor);
            if (v.view instanceof TextView) {
                TextView label = (TextView) v.view;
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize() * factor);
            }
        }
    }
}
