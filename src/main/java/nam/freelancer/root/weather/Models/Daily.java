/*
 * Fills one day of forecast from a JSON element: the weekday name, min and max temperatures in
 * both Celsius and Fahrenheit, and the first weather entry's condition and icon. Any parse failure
 * is logged, and fields not yet reached keep their earlier values.
 */
package nam.freelancer.root.weather.Models;

import android.util.Log;

import nam.freelancer.root.weather.Util;

import org.json.JSONObject;

public class Daily {
    public String dt;
    public int minC, minF;
    public int maxC, maxF;
    public String main, icon;

    public Daily(){}

    public Daily(String dt, int minC, int minF, int maxC, int maxF, String main, String icon){
        this.dt = dt;
        this.minC = minC;
        this.minF = minF;
        this.maxC = maxC;
        this.maxF = maxF;
        this.main = main;
        this.icon = icon;
    }

    public void getData(JSONObject jsonObject){
        try{
            // The "EEEE" pattern gives the full weekday name.
            dt = new Util().getDate(jsonObject.getInt("dt"), "EEEE");
            JSONObject temp = jsonObject.getJSONObject("temp");
            minC = new Util().roundDoubleToInt(temp.getDouble("min") - 273.15);
            // Subtracting 273.15 converts Kelvin to Celsius, and Fahrenheit is 1.8 times that plus
            // 32; for example, 300 gives 26.85 °C and 80.33 °F before rounding.
            minF = new Util().roundDoubleToInt((1.8 * (temp.getDouble("min") - 273.15)) + 32);
            maxC = new Util().roundDoubleToInt(temp.getDouble("max") - 273.15);
            maxF = new Util().roundDoubleToInt((1.8 * (temp.getDouble("max") - 273.15)) + 32);
            // Only the first element of the weather array is read.
            JSONObject weather = jsonObject.getJSONArray("weather").getJSONObject(0);
            main = weather.getString("main");
            icon = weather.getString("icon");
        } catch (Exception e) {Log.d("ex get daily", e.toString());}
    }
}
