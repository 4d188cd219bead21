/*
 * Stand-in for the MPAndroidChart library (not served by any registry we reach), with only the
 * members this app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Draws the data set's line through its entries, each point's label from the data's formatter
 * and the x labels from the x axis' formatter. Entries are taken in x order.
 */
public class LineChart extends View {
    private final Legend legend = new Legend();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    /**
     * Ignored, so the chart never responds to touch; in the library this turns dragging, scaling
     * and value highlighting on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Ignored; the library lets pinch gestures scale both axes together when this is true.
     */
    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Ignored: the chart appears at once, whereas the library animates the values rising along y
     * over the given milliseconds.
     */
    public void animateY(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No axis lines, grid or legend are ever drawn, whatever their settings, unlike the
        // library.
        if (data == null || data.dataSet.entries.isEmpty()) return;
        LineDataSet set = data.dataSet;
        List<Entry> entries = set.entries;
        float density = getResources().getDisplayMetrics().density;
        float textSize = set.valueTextSize * density;
        float pad = set.circleRadius * density + textSize;
        float top = textSize * 2, bottom = getHeight() - textSize * 2;
        float range = Math.max(data.getYMax() - data.getYMin(), 1f);
        float low = data.getYMin() - range * axisLeft.getSpaceBottom() / 100f;
        float high = data.getYMax() + range * axisLeft.getSpaceTop() / 100f;
        float firstX = entries.get(0).getX();
        float rangeX = Math.max(entries.get(entries.size() - 1).getX() - firstX, 1f);

        Path line = new Path();
        float[] xs = new float[entries.size()], ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = pad + (entries.get(i).getX() - firstX) / rangeX * (getWidth() - 2 * pad);
            ys[i] = bottom - (entries.get(i).getY() - low) / (high - low) * (bottom - top);
            if (i == 0) line.moveTo(xs[i], ys[i]);
            else line.lineTo(xs[i], ys[i]);
        }
        if (set.drawFilled && set.fillDrawable != null) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], bottom);
            fill.lineTo(xs[0], bottom);
            fill.close();
            canvas.save();
            canvas.clipPath(fill);
            set.fillDrawable.setBounds(0, (int) top, getWidth(), (int) bottom);
            set.fillDrawable.draw(canvas);
            canvas.restore();
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.color);
        paint.setStrokeWidth(set.lineWidth * density);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            if (set.drawCircles) {
                paint.setColor(set.circleColor);
                canvas.drawCircle(xs[i], ys[i], set.circleRadius * density, paint);
            }
            paint.setColor(set.color);
            canvas.drawText(data.getLabel(entries.get(i), viewPortHandler), xs[i], ys[i] - pad, paint);
            canvas.drawText(xAxis.getLabel(entries.get(i).getX()), xs[i], getHeight() - textSize / 2, paint);
        }
    }
}
