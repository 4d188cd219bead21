/*
 * Checks the menu dialog, the unit settings and the About screen through Robolectric. openCity
 * saves one city whose weather is stamped with the current time, and the page shows those stored
 * values; this class has no server of its own. Settings are kept as JSON text under setting_json
 * in the setting_weather preferences and read back through ResourceSupport. MainActivity redraws
 * its pages in the chosen units on resume. choose opens the menu afresh on each call, because a
 * chosen row closes the dialog.
 */
package nam.freelancer.root.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import nam.freelancer.root.weather.Models.Daily;
import nam.freelancer.root.weather.Models.Hourly;
import nam.freelancer.root.weather.Models.SettingModel;
import nam.freelancer.root.weather.Models.Weather;

/** Jobs 8 to 10: the menu, the settings and the About screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsTest {
    /**
     * The helper is built on the current test's application.
     */
    SQLHelper sqlHelper = new SQLHelper(RuntimeEnvironment.getApplication());

    /** Opens the main screen on one saved city whose weather is stored. */
    private ActivityController<MainActivity> openCity() {
        sqlHelper.insertLocation("Hue");
        // Stores 20 °C and 68 °F, wind of 5.575 km/h and 3.4565 mph, and one daily and one hourly
        // item; the units test reads back the °F and mph values.
        sqlHelper.insertWeather(new Weather("Hue", "Huế", "", "", 20, 68, "Clear", "01d", 5.575, 3.4565, "90", 1010, "70",
                0, 0, System.currentTimeMillis(), new ArrayList<>(Arrays.asList(new Daily("Monday", 5, 41, 25, 77, "Clear", "01d"))),
                new ArrayList<>(Arrays.asList(new Hourly("06:00", 19, 66, "Clear", "01d")))));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        return controller;
    }

    private static WeatherFragment page(MainActivity main) {
        return (WeatherFragment) main.listFragment.get(0);
    }

    /** Taps the menu icon, then the dialog's row with the given title; returns the dialog. */
    private static Dialog choose(MainActivity main, String title) {
        page(main).ivMenu.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds one group whose children are the row TextViews, in menu
        // order.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row with a matching title is clicked; a title that isn't there clicks nothing.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(title)) rows.getChildAt(i).performClick();
        }
        return dialog;
    }

    @Test
    public void theMenuListsItsItemsAndEachOpensItsScreen() {
        MainActivity main = openCity().get();
        page(main).ivMenu.performClick();
        // The three rows appear in this order.
        assertEquals("Edit locations | Settings | About", Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));

        String[] titles = {"Edit locations", "Settings", "About"};
        Class<?>[] screens = {EditLocationsActivity.class, SettingActivity.class, AboutActivity.class};
        for (int i = 0; i < titles.length; i++) {
            // Each row closes the dialog and starts its own screen.
            assertFalse(choose(main, titles[i]).isShowing());
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pickedUnitsAreSavedShownAndRedrawThePages() {
        ActivityController<MainActivity> controller = openCity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.rlTempSetting.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Before any choice, the temperature list has item 0, Celsius, checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        assertEquals("°F", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        setting.rlWindSpeedSetting.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("°F", Screens.text(setting.tvTempValueSetting));
        assertEquals("mph", Screens.text(setting.tvWindSpeedValueSetting));
        // Both choices are saved as index 1, in exactly this JSON text.
        assertEquals("{\"temp\" : 1,\"wind_speed\" : 1}", setting.getSharedPreferences("setting_weather", Context.MODE_PRIVATE)
                .getString("setting_json", ""));

        // On resume the page is redrawn in the new units: 68 instead of 20, and daily min/max
        // 41/77 instead of 5/25.
        controller.pause().resume();
        Screens.idle();
        WeatherFragment page = page(controller.get());
        assertEquals("68", Screens.text(page.tvTemp));
        assertEquals("3.45 mph", Screens.text(page.tvWindSpeed));
        // The stored day name Monday is drawn as Today on the first row.
        assertEquals("[Today | Clear | 41º / 77ºF]", Screens.rows(page.rvDaily).toString());
        assertEquals("[06:00 | 66ºF | Clear]", Screens.rows(page.rvHourly).toString());
        LineData chart = page.lcHourly.getData();
        // The chart's value label uses the same unit as the hourly row.
        assertEquals("66ºF", chart.getLabel(chart.dataSet.entries.get(0), null));
    }

    @Test
    public void noOrAnUnreadableStoredSettingGivesCelsiusAndKmh() {
        // First nothing is stored, then JSON cut off before its closing brace; both must fall back
        // to the defaults.
        for (String stored : new String[]{null, "{\"temp\" : 1"}) {
            if (stored != null) RuntimeEnvironment.getApplication().getSharedPreferences("setting_weather", Context.MODE_PRIVATE)
                    .edit().putString("setting_json", stored).commit();
            SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals("°C", Screens.text(setting.tvTempValueSetting));
            assertEquals("km/h", Screens.text(setting.tvWindSpeedValueSetting));
        }
    }

    @Test
    public void settingsJsonRoundTripsAndFallsBackToTheDefaults() {
        ResourceSupport resourceSupport = new ResourceSupport();
        SettingModel model = new SettingModel();
        model.temp = 1;
        model.wind_speed = 1;
        // Writes a model out as JSON and reads it back.
        SettingModel read = resourceSupport.getSettingModel(resourceSupport.getJSonSetting(model));
        assertEquals(Arrays.asList(1, 1), Arrays.asList(read.temp, read.wind_speed));

        // A single missing key resets both fields to 0, not only the missing one.
        SettingModel partial = resourceSupport.getSettingModel("{\"temp\" : 1}");
        assertEquals(Arrays.asList(0, 0), Arrays.asList(partial.temp, partial.wind_speed));
    }

    @Test
    public void aboutShowsTheNameAndVersionAndUpReturns() {
        MainActivity main = openCity().get();
        choose(main, "About");
        // The About screen is built from the intent the menu row started.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Weather | Version 1.0", Screens.text(about.findViewById(android.R.id.content)));
        // Up, the home item, goes back and finishes the screen.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
