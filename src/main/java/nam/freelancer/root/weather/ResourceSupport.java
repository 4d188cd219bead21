/*
 * Converts the unit settings between SettingModel and the JSON text that MainActivity reads from
 * shared preferences, in both directions, using the keys temp and wind_speed.
 */
package nam.freelancer.root.weather;

import nam.freelancer.root.weather.Models.SettingModel;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceSupport {
    public String getJSonSetting(SettingModel settingModel) {
        // Builds the JSON by hand; for example, temp 1 and wind_speed 0 give {"temp" :
        // 1,"wind_speed" : 0}.
        String result = "{\"temp\" : " + settingModel.temp + "," +
                        "\"wind_speed\" : " + settingModel.wind_speed + "}";

        return result;
    }

    public SettingModel getSettingModel(String json) {
        SettingModel settingModel = new SettingModel();

        try {
            JSONObject jsonObject = new JSONObject(json);
            int temp = jsonObject.getInt("temp");
            int wind_speed = jsonObject.getInt("wind_speed");

            settingModel.temp = temp;
            settingModel.wind_speed = wind_speed;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settingModel;
    }
}
