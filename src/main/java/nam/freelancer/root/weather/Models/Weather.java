/*
 * Fetches current conditions from one URL and daily and hourly forecasts from two more, storing
 * everything in public fields. getData parses the current response field by field, stamps
 * timeUpdate, and then calls getDataListDaily and getDataListHourly, which turn each element of
 * their response's "list" array into a Daily or Hourly. Most single fields are read in their own
 * try block, so a missing key leaves that field's earlier value. A missing coord, main, weather,
 * wind or sys object, or a failed fetch, aborts the rest of getData, including the timestamp and
 * both lists.
 */
package nam.freelancer.root.weather.Models;

import java.util.ArrayList;
import java.util.Date;

import nam.freelancer.root.weather.GetData;
import nam.freelancer.root.weather.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class Weather {
    public String userInput, name, lon, lat;
    public int tempC, tempF;
    public String main, icon;
    public double speedKmph, speedMph;
    public String deg;
    public int pressure;
    public String humidity;
    public int sunrise, sunset;
    public long timeUpdate;
    /**
     * Both lists are only ever appended to, so each call to getData adds to whatever entries they
     * already hold.
     */
    public ArrayList<Daily> daily = new ArrayList<>();
    public ArrayList<Hourly> hourly = new ArrayList<>();

    /**
     * These defaults are what the fields keep when getData cannot read them.
     */
    public Weather(){
        userInput = "";
        name = "";
        lon = "";
        lat = "";
        tempC = 0;
        tempF = 0;
        main = "";
        icon = "";
        speedKmph = 0;
        speedMph = 0;
        deg = "";
        pressure = 0;
        humidity = "";
        sunrise = 0;
        sunset = 0;
        timeUpdate = 0;
    }

    public Weather(String userInput, String name, String lon, String lat, int tempC, int tempF, String main, String icon,
                   double speedKmph, double speedMph, String deg, int pressure, String humidity, int sunrise, int sunset,
                   long timeUpdate, ArrayList<Daily> daily, ArrayList<Hourly> hourly){
        this.userInput = userInput;
        this.name = name;
        this.lon = lon;
        this.lat = lat;
        this.tempC = tempC;
        this.tempF = tempF;
        this.main = main;
        this.icon = icon;
        this.speedKmph = speedKmph;
        this.speedMph = speedMph;
        this.deg = deg;
        this.pressure = pressure;
        this.humidity = humidity;
        this.sunrise = sunrise;
        this.sunset = sunset;
        this.timeUpdate = timeUpdate;
        this.daily = daily;
        this.hourly = hourly;
    }

    public void getData(String input, String uri, String urlDaily, String urlHourly){
        try {
            userInput = input;
            // The response text is parsed as JSON straight away, so a non-JSON result ends getData
            // in the outer catch.
            String result = new GetData().execute(uri).get();
            JSONObject object = new JSONObject(result);
            try {
                String rawName = object.getString("name");
                // The name's bytes are re-read as ISO-8859-1 and decoded as UTF-8; if that yields
                // an empty string the raw value is read again.
                this.name = new String(rawName.getBytes("ISO-8859-1"), "UTF-8");
                if (this.name.equals("")) {
                    this.name = object.getString("name");
                }
            }catch (Exception e){}
            JSONObject coord = object.getJSONObject("coord");
            try {this.lon = coord.getString("lon");} catch (Exception e) {}
            try {this.lat = coord.getString("lat");} catch (Exception e) {}

            JSONObject main = object.getJSONObject("main");
            try {this.tempC = new Util().roundDoubleToInt(main.getDouble("temp") - 273.15);}catch (Exception e){}
            // Both temperatures come from the same value: 280 becomes 6.85 °C and 44.33 °F before
            // rounding.
            try {this.tempF = new Util().roundDoubleToInt((1.8 * (main.getDouble("temp") - 273.15)) + 32);}catch (Exception e){}
            try {this.pressure = (new Util().roundDoubleToInt(main.getDouble("pressure")));}catch (Exception e){}
            try {this.humidity = main.getString("humidity");}catch (Exception e){}

            JSONObject weather = object.getJSONArray("weather").getJSONObject(0);
            try {this.main = weather.getString("main");}catch (Exception e){}
            try {this.icon = weather.getString("icon");}catch (Exception e){}

            JSONObject wind = object.getJSONObject("wind");
            try {this.speedKmph = wind.getDouble("speed");
                // The speed is stored as km/h and multiplied by 0.62 for mph, so 10 becomes 6.2;
                // if speed is missing neither field changes.
                this.speedMph = this.speedKmph * 0.62;}catch (Exception e){}
            try {this.deg = wind.getString("deg");}catch (Exception e){}

            JSONObject sys = object.getJSONObject("sys");
            try {this.sunrise = sys.getInt("sunrise");}catch (Exception e){}
            try {this.sunset = sys.getInt("sunset");}catch (Exception e){}

            Date date = new Date();
            // The timestamp is in milliseconds and is set only after the current conditions were
            // read without an abort.
            this.timeUpdate = date.getTime();

            // The daily list is fetched before the hourly one, each with its own error handling,
            // so one failing does not stop the other.
            getDataListDaily(urlDaily);
            getDataListHourly(urlHourly);
        }catch (Exception e) {e.printStackTrace();}
    }

    void getDataListDaily(String urlDaily){
        try {
            // Any failure in this method keeps the Daily entries already added from this response.
            String result = new GetData().execute(urlDaily).get();
            JSONObject object = new JSONObject(result);
            JSONArray list = object.getJSONArray("list");
            // One Daily is appended per element, even if its own parse fails partway.
            for (int i = 0; i < list.length(); i++) {
                JSONObject dailyJson = list.getJSONObject(i);
                Daily daily = new Daily();
                daily.getData(dailyJson);
                this.daily.add(daily);
            }
        } catch (Exception e) {e.printStackTrace();}
    }
    void getDataListHourly(String urlHourly){
        try {
            String result = new GetData().execute(urlHourly).get();
            JSONObject object = new JSONObject(result);
            JSONArray list = object.getJSONArray("list");
            // Each element yields an Hourly, appended in response order.
            for (int i = 0; i < list.length(); i++) {
                JSONObject hourlyJson = list.getJSONObject(i);
                Hourly hourly = new Hourly();
                hourly.getData(hourlyJson);
                this.hourly.add(hourly);
            }
        } catch (Exception e) {e.printStackTrace();}
    }
}
