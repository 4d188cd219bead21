/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.components;

/** An axis. This stand-in draws no axis lines or grid, so these setters change nothing. */
public class AxisBase {
    public void setEnabled(boolean enabled) {
    }

    public void setDrawGridLines(boolean drawGridLines) {
    }
}
