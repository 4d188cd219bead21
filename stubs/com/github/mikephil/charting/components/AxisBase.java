/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.components;

/** An axis; a disabled one is not drawn. */
public class AxisBase {
    boolean enabled = true;
    boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }
}
