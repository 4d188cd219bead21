/*
 * Fills one forecast time slot from a JSON element: the time as "HH:mm", the temperature in
 * Celsius and Fahrenheit from Kelvin, and the first weather entry's condition and icon. Errors are
 * printed, and fields after the failing key keep their previous values.
 */
package nam.freelancer.root.weather.Models;

import nam.freelancer.root.weather.Util;

import org.json.JSONObject;

public class Hourly {
    public String dt;
    public int tempC, tempF;
    public String main, icon;

    public Hourly(){}

    public Hourly(String dt, int tempC, int tempF, String main, String icon){
        this.dt = dt;
        this.tempC = tempC;
        this.tempF = tempF;
        this.main = main;
        this.icon = icon;
    }

    public void getData(JSONObject jsonObject){
        try{
            dt = new Util().getDate(jsonObject.getInt("dt"), "HH:mm");
            JSONObject main = jsonObject.getJSONObject("main");
            tempC = new Util().roundDoubleToInt(main.getDouble("temp") - 273.15);
            // Same conversion as Celsius but scaled: 290 becomes 16.85 °C and 62.33 °F before
            // rounding.
            tempF = new Util().roundDoubleToInt((1.8 * (main.getDouble("temp") - 273.15)) + 32);
            JSONObject weather = jsonObject.getJSONArray("weather").getJSONObject(0);
            // The explicit this. is needed because the local JSONObject named main shadows the
            // field.
            this.main = weather.getString("main");
            icon = weather.getString("icon");
        }catch (Exception e){e.printStackTrace();}
    }
}
