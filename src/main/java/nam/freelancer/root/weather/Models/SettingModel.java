package nam.freelancer.root.weather.Models;

public class SettingModel {
    public int temp;//0 -> degree Celsius or 1 -> degree Fahrenheit
    public int wind_speed;//0 -> km/h or 1 -> mph
    /**
     * The defaults are Celsius and km/h, which is index 0 of the Constant unit arrays.
     */
    public SettingModel () {
        temp = 0;
        wind_speed = 0;
    }
}
