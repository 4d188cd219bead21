/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart's data: one line and the formatter of its point labels. */
public class LineData {
    public final LineDataSet dataSet;
    ValueFormatter valueFormatter;
    float yMin, yMax;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
        notifyDataChanged();
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /** Works out the range of y values again. */
    public void notifyDataChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry entry : dataSet.entries) {
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** The label over one point, or its value with no formatter. */
    public String getLabel(Entry entry, ViewPortHandler viewPortHandler) {
        return valueFormatter == null ? String.valueOf(entry.getY())
                : valueFormatter.getFormattedValue(entry.getY(), entry, 0, viewPortHandler);
    }
}
