/*
 * Checks one city's page in three cases: weather fetched from the inherited server, shown and
 * saved through sqlHelper; weather read from the database while the server is stopped; and the
 * blank page left by a failed fetch. open saves the city and then opens MainActivity, so page 0 is
 * that city. The later tests call Util, Daily, Hourly and SQLHelper directly for Kelvin rounding,
 * JSON parsing and the cache's insert, update, read, delete and upgrade.
 */
package nam.freelancer.root.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import nam.freelancer.root.weather.Models.Daily;
import nam.freelancer.root.weather.Models.Hourly;
import nam.freelancer.root.weather.Models.Weather;

/** Job 4: a city's weather page, fetched from the service, cached, and its blank page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherPageTest extends WithWeatherService {

    private WeatherFragment open(String city) {
        // The city is saved before MainActivity starts, so it becomes page 0.
        sqlHelper.insertLocation(city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        return (WeatherFragment) main.listFragment.get(0);
    }

    private String text(WeatherFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aCityIsFetchedShownAndSaved() {
        // The non-ASCII name must come back intact from the service and from the database.
        WeatherFragment page = open("São Paulo");

        // Expected values come from the saved record, so they follow whatever the service
        // returned.
        Weather saved = sqlHelper.getDataWeather("São Paulo");
        assertEquals("São Paulo", text(page, R.id.tvName));
        assertEquals(String.valueOf(saved.tempC), text(page, R.id.tvTemp));
        assertEquals(saved.main, text(page, R.id.tvMain));
        assertEquals(saved.speedKmph + " km/h", text(page, R.id.tvWindSpeedValue));
        assertEquals(saved.humidity + "%", text(page, R.id.tvHumidityValue));
        assertEquals(saved.pressure + " hpa", text(page, R.id.tvPressureValue));
        assertEquals(5, page.rvDaily.getAdapter().getItemCount());
        // The first daily row is labelled Today.
        assertTrue(Screens.rows(page.rvDaily).get(0).startsWith("Today | "));
        assertEquals(8, page.rvHourly.getAdapter().getItemCount());
        // The chart has one point per hourly item, 8 in all.
        assertEquals(8, page.lcHourly.getData().dataSet.entries.size());
        int background = shadowOf(((ImageView) page.getView().findViewById(R.id.ivBackground)).getDrawable()).getCreatedFromResId();
        // The drawable must be one of six backgrounds: day or night, each in plain, rain or snow.
        assertTrue(Arrays.asList(R.mipmap.img_day, R.mipmap.img_night, R.mipmap.img_day_rain, R.mipmap.img_night_rain,
                R.mipmap.img_day_snow, R.mipmap.img_night_snow).contains(background));
    }

    @Test
    public void aSavedCityIsReadFromTheDatabase() {
        // The row is stamped now, with icon 10n and main Rain, which the page draws with the
        // night-rain background.
        Weather stored = new Weather("Ha Noi", "Hà Nội", "105.85", "21.03", 31, 88, "Rain", "10n", 5, 3.1, "90", 1009,
                "80", 0, 0, System.currentTimeMillis(), new ArrayList<>(Arrays.asList(new Daily("Friday", -3, 27, 5, 41, "Snow", "13d"))),
                new ArrayList<>(Arrays.asList(new Hourly("12:00", 1, 34, "Snow", "13d"))));
        sqlHelper.insertWeather(stored);
        // With the server stopped, the shown values can only come from this stored row.
        server.stop(0);

        WeatherFragment page = open("Ha Noi");

        assertEquals("31", text(page, R.id.tvTemp));
        assertEquals("Hà Nội", text(page, R.id.tvName));
        // °C values are padded to two digits and keep their sign, so min -3 and max 5 show as -03º
        // / 05ºC.
        assertEquals("[Today | Snow | -03º / 05ºC]", Screens.rows(page.rvDaily).toString());
        assertEquals(R.mipmap.img_night_rain,
                shadowOf(((ImageView) page.getView().findViewById(R.id.ivBackground)).getDrawable()).getCreatedFromResId());
        // A close-guard error that mentions a cursor means a cursor was left open while reading.
        for (Throwable open : ShadowCloseGuard.getErrors()) assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
    }

    @Test
    public void anUnreachableServiceOrUnknownCityGivesAToastAndABlankPage() {
        for (String city : new String[]{"Atlantis", "Ha Noi"}) {
            // Atlantis is unknown to the service, and Ha Noi runs with the server stopped; both
            // must fail the same way.
            if (city.equals("Ha Noi")) server.stop(0);
            WeatherFragment page = open(city);

            assertEquals("Can't connect to the network", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(page, R.id.tvName));
            assertEquals(0, page.rvDaily.getAdapter().getItemCount());
            // Nothing is saved for the failed city.
            assertEquals("", sqlHelper.getDataWeather(city).name);
            // The city is removed so that the next pass's city is page 0.
            sqlHelper.deleteLocation(city);
        }
    }

    @Test
    public void kelvinRoundsHalfAwayFromZero() {
        Util util = new Util();
        // Exact halves round away from zero: 2.5 gives 3 and -2.5 gives -3.
        assertEquals(3, util.roundDoubleToInt(2.5));
        assertEquals(2, util.roundDoubleToInt(2.49));
        assertEquals(-3, util.roundDoubleToInt(-2.5));
        assertEquals(-2, util.roundDoubleToInt(-2.4));
    }

    @Test
    public void dailyAndHourlyItemsParseKelvinAndTheirCondition() throws Exception {
        Daily daily = new Daily();
        // 270.65 K is -2.5 °C, which rounds to -3, and 27.5 °F, which rounds to 28. 300.15 K is 27
        // °C and 80.6 °F, which rounds to 81.
        daily.getData(new JSONObject("{\"dt\":0,\"temp\":{\"min\":270.65,\"max\":300.15},\"weather\":[{\"main\":\"Rain\",\"icon\":\"10d\"}]}"));
        assertEquals(Arrays.asList(-3, 28, 27, 81, "Rain", "10d"),
                Arrays.asList(daily.minC, daily.minF, daily.maxC, daily.maxF, daily.main, daily.icon));

        Hourly hourly = new Hourly();
        // 293.15 K is exactly 20 °C and 68 °F.
        hourly.getData(new JSONObject("{\"dt\":0,\"main\":{\"temp\":293.15},\"weather\":[{\"main\":\"Clear\",\"icon\":\"01n\"}]}"));
        assertEquals(Arrays.asList(20, 68, "Clear", "01n"), Arrays.asList(hourly.tempC, hourly.tempF, hourly.main, hourly.icon));
    }

    @Test
    public void theCacheInsertsUpdatesReadsAndDeletes() {
        Weather weather = new Weather("Hue", "Huế", "", "", 20, 68, "Clear", "01d", 4, 2.48, "10", 1010, "60", 1, 2, 5,
                new ArrayList<>(Arrays.asList(new Daily("Monday", 18, 64, 25, 77, "Clear", "01d"))),
                new ArrayList<>(Arrays.asList(new Hourly("06:00", 19, 66, "Clear", "01d"))));
        // Inserts, then changes one field in each of the weather, daily and hourly parts before
        // updating.
        sqlHelper.insertWeather(weather);
        weather.tempC = 22;
        weather.daily.get(0).maxC = 26;
        weather.hourly.get(0).main = "Rain";
        sqlHelper.updateWeather(weather);

        Weather read = sqlHelper.getDataWeather("Hue");
        // timeUpdate, 5, is kept as stored.
        assertEquals(Arrays.asList("Huế", 22, 26, "Rain", 5L),
                Arrays.asList(read.name, read.tempC, read.daily.get(0).maxC, read.hourly.get(0).main, read.timeUpdate));

        sqlHelper.deleteWeather("Hue");
        // After deletion, the read gives an empty record rather than null.
        assertEquals("", sqlHelper.getDataWeather("Hue").name);
        assertEquals(0, sqlHelper.getDataWeather("Hue").daily.size());

        // A raised database version rebuilds the tables empty, and they take rows again.
        sqlHelper.insertLocation("Hue");
        sqlHelper.onUpgrade(sqlHelper.getWritableDatabase(), 1, 2);
        assertEquals(0, sqlHelper.getLocations().size());
        sqlHelper.insertWeather(weather);
        assertEquals("Huế", sqlHelper.getDataWeather("Hue").name);
    }
}
