/*
 * Holds app-wide constants: preference key names, the shared mutable SettingModel, and unit label
 * arrays.
 */
package nam.freelancer.root.weather.Models;

public class Constant {
    public static final String SHARE_PREFERENCES_NAME = "setting_weather";
    public static final String SETTING_JSON = "setting_json";
    public static SettingModel SETTING_MODEL = new SettingModel();
    /**
     * Index 0 and 1 match SettingModel's temp and wind_speed codes.
     */
    public static final String[] temps = new String[]{"°C","°F"};
    public static final String[] wind_speeds = new String[]{"km/h", "mph"};
}
