/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.components;

/** The chart's legend; this stand-in draws none, so enabling it changes nothing. */
public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
