/*
 * Turns one Weather's hourly list into a styled single-line chart dataset for the chart library.
 * The constructor fills the entries from the hourly temperatures, choosing Celsius or Fahrenheit
 * from the shared setting model. It then styles the dataset and wraps it in a LineData whose value
 * labels carry the matching degree sign.
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;

import nam.freelancer.root.weather.Models.Constant;
import nam.freelancer.root.weather.Models.Weather;

public class ChartController {
    ArrayList<Entry> entries = new ArrayList<>();
    LineDataSet lineDataSet;
    LineData data;
    Weather weather;

    public ChartController(Weather weather, Context context) {
        this.weather = weather;

        // Must run before the LineDataSet is built, because the dataset is given this entries
        // list.
        createEntries();

        lineDataSet = new LineDataSet(entries, null);
        lineDataSet.setColor(Color.argb(255, 58, 201, 242));
        lineDataSet.setCircleColor(Color.argb(255, 58, 201, 242));
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setFillAlpha(10);
        lineDataSet.setFillColor(Color.BLACK);
        lineDataSet.setDrawCircles(true);
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setCircleHoleRadius(2.5f);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fill_line_chart);
        lineDataSet.setFillDrawable(drawable);
        lineDataSet.setDrawFilled(true);

        data = new LineData(lineDataSet);

        ValueFormatter customValueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The cast truncates toward zero, so 23.7 shows as 23ºC; the unit is read from the
                // setting each time a label is formatted.
                return (Constant.SETTING_MODEL.temp == 0) ? String.valueOf((int) value) + "\u00baC" : String.valueOf((int) value) + "\u00baF";
            }
        };
        data.setValueFormatter(customValueFormatter);
    }

    private void createEntries() {
        // X is the list index, so the first hourly item sits at x = 0 and the third at x = 2; temp
        // 0 selects Celsius and any other value selects Fahrenheit.
        if (Constant.SETTING_MODEL.temp == 0) {
            for (int i = 0; i < weather.hourly.size(); i++) {
                // Add entry
                entries.add(new Entry(i, weather.hourly.get(i).tempC));
            }
        }
        else {
            for (int i = 0; i < weather.hourly.size(); i++) {
                // Add entry
                entries.add(new Entry(i, weather.hourly.get(i).tempF));
            }
        }
    }

}
