/*
 * Checks that launching main loads layout "main" and starts keepaliveservice. It also checks that
 * the label's width and text size grow by the factor LayoutBuilder.scaleAll computes for two
 * screen sizes.
 */
package com.galretor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    // Layout "main" places its label 200 dp wide with 20 sp text; the screens here are mdpi.
    private static main launchWithLabelScaledBy(float factor) {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        TextView label = activity.findViewById(activity.getResources().getIdentifier("label", "id", "com.galretor"));
        // At mdpi one dp is one pixel, so the width in pixels is 200 times the factor, rounded as
        // scaleAll rounds it; at factor 1.48 that is 296.
        assertEquals(Math.round(200 * factor), label.getLayoutParams().width);
        // Text size is compared as a float with a 0.01 tolerance, because scaleAll multiplies it
        // without rounding: 20 times 1.48 gives 29.6.
        assertEquals(20 * factor, label.getTextSize(), 0.01);
        return activity;
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void launchLoadsLayoutMainAndStartsTheService() {
        main activity = launchWithLabelScaledBy(1);
        // The first start request main makes must be for keepaliveservice.
        assertEquals(keepaliveservice.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    // 1 + 0.3 * ((800 + 1280) / (320 + 480) - 1) = 1.48, where rate 1 would give 2.6.
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void largerScreenGrowsTheViewsByTheLayoutsRate() {
        launchWithLabelScaledBy(1.48f);
    }
}
