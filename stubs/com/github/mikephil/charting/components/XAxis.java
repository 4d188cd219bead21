/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/** The x axis, labelled through its formatter. */
public class XAxis extends AxisBase {
    AxisValueFormatter valueFormatter;

    public void setValueFormatter(AxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** The label under x, or "" with no formatter. */
    public String getLabel(float x) {
        return valueFormatter == null ? "" : valueFormatter.getFormattedValue(x, this);
    }
}
