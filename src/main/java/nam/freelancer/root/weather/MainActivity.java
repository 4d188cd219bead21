/*
 * Main screen: a ViewPager with one WeatherFragment per saved city. checkData rebuilds the screen
 * from storage: the unit setting, city list, fragments, adapter and page listener. When no city is
 * saved it also sends the user to EditLocationsActivity. onResume rebuilds when the saved cities
 * differ from the ones shown and jumps to the last page when a new city was added. Scrolling
 * copies the current page's scroll offset to every page. Page selection and the check after each
 * build or resume refresh the current city when Util.subMinute of its last update and now exceeds
 * 120.
 */
package nam.freelancer.root.weather;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import nam.freelancer.root.weather.Models.Constant;

public class MainActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * Final, so the anonymous listeners capture one list; checkData clears and refills it in
     * place.
     */
    final ArrayList<Fragment> listFragment = new ArrayList<>();
    ArrayList<String> locations = new ArrayList<>();
    FragmentAdapter adapter;
    SQLHelper sqlHelper = new SQLHelper(this);
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    ResourceSupport resourceSupport;

    @Override
    protected void onResume() {
        super.onResume();

        try {
            ArrayList<String> locationsNew = sqlHelper.getLocations();

            // List equality compares order and content, so an added, removed or reordered city
            // triggers a rebuild.
            if (!locations.equals(locationsNew)) {
                // If the last saved city is not among the shown ones it is new, so after the
                // rebuild the pager moves to the last page; for example, shown [A, B] and saved
                // [A, B, C] lead to page 2.
                if (!locations.contains(locationsNew.get(locationsNew.size() - 1))) {
                    checkData();

                    // Set current fragment
                    final int positionCurLocation = listFragment.size() - 1;
                    viewPager.setCurrentItem(positionCurLocation);
                } else {
                    checkData();
                }
            } else {
                // Same cities: only the unit setting is reloaded and the pages redrawn, so a unit
                // change shows without a rebuild.
                getCurrentSetting();

                adapter.notifyDataSetChanged();
            }

            // Runs on every resume, whichever branch was taken, so a stale current page is
            // refreshed.
            checkUpdatePageCurrent();
        }
        catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        try {
            checkData();
        }
        catch (Exception e) {
            // A failed first build is only logged, with the tag "Loi app".
            Log.d("Loi app", e.toString());
        }
    }

    private void checkData() {
        resourceSupport = new ResourceSupport();
        // sp must be set before getCurrentSetting, which reads the stored setting through it.
        sp = getSharedPreferences(Constant.SHARE_PREFERENCES_NAME, MODE_PRIVATE);
        editor = sp.edit();

        // Get current setting
        getCurrentSetting();

        viewPager = findViewById(R.id.vpPage);
        locations = sqlHelper.getLocations();

        if (locations.size() == 0) {
            Intent intent = new Intent(getBaseContext(), EditLocationsActivity.class);
            // Starts the editor but carries on, so the pager is built with zero pages; onResume
            // rebuilds it when the user returns with cities.
            startActivity(intent);
        }

        // Cleared in place because the listeners below read this same list object.
        listFragment.clear();

        for (int i = 0; i < locations.size(); i++) {
            // Add new weatherFragment
            WeatherFragment weatherFragment = new WeatherFragment();
            // Each fragment gets its city name and the pager before being added; page order
            // follows the order the database returns.
            weatherFragment.getData(this, locations.get(i), viewPager);
            listFragment.add(weatherFragment);
        }

        adapter = new FragmentAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(adapter);
        // Keeps up to 20 pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(20);
        // A rebuild replaces the listener that the last one added.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    WeatherFragment currentWeatherFragment = (WeatherFragment) listFragment.get(viewPager.getCurrentItem());
                    // The current page's offsets are copied to every page, so each city's screen
                    // sits at the same scroll position.
                    int numberX = currentWeatherFragment.getScrollX();
                    int numberY = currentWeatherFragment.getScrollY();

                    for (int i = 0; i < listFragment.size(); i++){
                        WeatherFragment weatherFragment = (WeatherFragment) listFragment.get(i);
                        weatherFragment.setScrollXY(numberX, numberY);
                    }
                }
                catch (Exception e) {
                    Log.d("Loi app", e.toString());
                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    boolean isNetworkAvailable = new Util().isNetworkAvailable(getBaseContext(), false);
                    if (isNetworkAvailable) {
                        final WeatherFragment currentWeatherFragment = (WeatherFragment) listFragment.get(viewPager.getCurrentItem());
                        Date date = new Date();

                        // After a 500 ms delay, autoRefresh runs on a Timer thread rather than on
                        // the main thread.
                        if (new Util().subMinute(currentWeatherFragment.weather.timeUpdate, date.getTime()) > 120) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    currentWeatherFragment.autoRefresh();
                                }
                            }, 500);
                        }
                    }
                }
                catch (Exception e) {
                    Log.d("Loi app", e.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Also checks the age of the current page's data once the pager is built.
        checkUpdatePageCurrent();

        adapter.notifyDataSetChanged();
    }

    private void checkUpdatePageCurrent() {
        // Without pages there is no current fragment to check.
        if (locations.size() == 0) return;
        try {
            // The check runs one second later on a Timer thread, and a further 500 ms passes
            // before autoRefresh.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    final WeatherFragment currentWeatherFragment = (WeatherFragment) listFragment.get(viewPager.getCurrentItem());
                    Date date = new Date();

                    if (new Util().subMinute(currentWeatherFragment.weather.timeUpdate, date.getTime()) > 120) {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                currentWeatherFragment.autoRefresh();
                            }
                        }, 500);
                    }
                }
            }, 1000);
        }
        catch (Exception e) {
            Log.d("Loi app", e.toString());
        }
    }

    private void getCurrentSetting() {
        // When nothing is stored, the default is not valid JSON, so getSettingModel falls back to
        // a freshly built SettingModel.
        String settingJson = sp.getString(Constant.SETTING_JSON, "");
        Constant.SETTING_MODEL = resourceSupport.getSettingModel(settingJson);
    }

}
