/*
 * Shows the weather for one location inside a pager page: the host first calls getData to hand
 * over the context, location name and pager, and onCreateView then builds the request addresses,
 * binds the views, and loads the cached Weather from SQLHelper. It fetches from the network only
 * when that cache is empty. addDataOnUI copies the shared weather field into the text views, both
 * lists and the hourly line chart. A pull-to-refresh gesture runs onRefresh, which, after a delay
 * and only when the data is old enough, fetches a fresh Weather and stores it. Setting the isLoad
 * flag on the first fetch keeps the view from fetching again until a refresh clears it.
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.util.Date;

import nam.freelancer.root.weather.Models.Constant;
import nam.freelancer.root.weather.Models.RefreshHeaderView;
import nam.freelancer.root.weather.Models.Weather;

import rebus.bottomdialog.BottomDialog;

public class WeatherFragment extends Fragment implements OnRefreshListener {

    SQLHelper sqlHelper;
    Context context;
    DailyAdapter dailyAdapter;
    HourlyAdapter hourlyAdapter;
    LineChart lcHourly;
    TextView tvTemp, tvOI, tvMain, tvName, tvWindSpeed, tvWindDirection, tvHumidity, tvPressure, tvSunrise, tvSunset;
    RecyclerView rvDaily, rvHourly;
    ImageView ivBackground, ivMenu;
    ScrollView svRootScroll;
    Weather weather;
    RelativeLayout rlHeader;
    ViewPager vpPage;
    BottomDialog dialog;
    ViewPager pager;
    SwipeToLoadLayout swipeToLoadLayout;
    RefreshHeaderView swipe_refresh_header;
    Typeface typeface;
    /**
     * Filled by setUrl from location, so they are empty until onCreateView runs after getData.
     */
    String urlWeather = "", urlDaily = "", urlHourly = "", location = "";
    /**
     * Set once the first network fetch has run and cleared in onRefresh, so a rebuilt view reads
     * from the cache instead of fetching again.
     */
    boolean isLoad = false;

    /**
     * Must run before the fragment's view is created, because onCreateView, setUrl and addControl
     * read context, location and pager without checking for null.
     */
    public void getData(Context context, String location, ViewPager pager) {
        this.context = context;
        this.location = location;
        this.pager = pager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.fragment_weather, container, false);

        sqlHelper = new SQLHelper(context);
        setUrl();
        addControl(rl);

        // The network is tried only when the name is empty and at least one forecast list is
        // empty; the non-short-circuit | and & evaluate every operand.
        weather = sqlHelper.getDataWeather(location);
        boolean check1 = weather.name.equals("");
        if (((weather.daily.size() == 0) | (weather.hourly.size() == 0)) & check1) {
            // The fetch fills a fresh object, so nothing from the cached record mixes with the new
            // data.
            weather = new Weather();
            if (!isLoad) {
                weather.getData(location, urlWeather, urlDaily, urlHourly);
                isLoad = true;
            }

            // A fetch counts as usable only if it produced a name and both forecast lists; only
            // then is it inserted into the database.
            if (!weather.name.equals("") & (weather.daily.size() != 0) & (weather.hourly.size() != 0)) {
                sqlHelper.insertWeather(weather);
                swipe_refresh_header.setTimeUpdate(weather.timeUpdate);
            } else {
                Toast.makeText(context, "Can't connect to the network", Toast.LENGTH_SHORT).show();
                // On failure the view is still filled, but from an empty Weather so no partial
                // fetch result is shown.
                weather = new Weather();
            }
        }

        addDataOnUI();

        return rl;
    }

    private void setUrl() {
        // The name is percent-encoded for the query string, e.g. "Ho Chi Minh" becomes
        // "Ho%20Chi%20Minh" and "&" becomes "%26".
        String locationFixed = Uri.encode(location);

        // The service's address comes from the weather.server setting, for example a stand-in.
        String server = System.getProperty("weather.server", "http://api.openweathermap.org");
        urlWeather = server + "/data/2.5/weather?" +
                "q=" + locationFixed +
                "&appid=YOUR_API_KEY";

        urlDaily = server + "/data/2.5/forecast/daily?" +
                "q=" + locationFixed + "&cnt=5" +
                "&appid=YOUR_API_KEY";

        urlHourly = server + "/data/2.5/forecast?" +
                "q=" + locationFixed +
                "&cnt=8" +
                "&appid=YOUR_API_KEY";
    }

    private void addControl(View view) {
        rlHeader = view.findViewById(R.id.rlHeader);
        ivBackground = view.findViewById(R.id.ivBackground);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The background covers 78% of the screen height, e.g. 1920 px becomes (int) 1497.6 = 1497
        // px, at the full screen width.
        height = (int) (height * 0.78);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        ivBackground.setLayoutParams(params);

        tvTemp = view.findViewById(R.id.tvTemp);
        tvOI = view.findViewById(R.id.tvOI);
        tvMain = view.findViewById(R.id.tvMain);
        tvName = view.findViewById(R.id.tvName);
        tvWindSpeed = view.findViewById(R.id.tvWindSpeedValue);
        tvWindDirection = view.findViewById(R.id.tvWindDirectionValue);
        tvHumidity = view.findViewById(R.id.tvHumidityValue);
        tvPressure = view.findViewById(R.id.tvPressureValue);
        tvSunrise = view.findViewById(R.id.tvSunriseValue);
        tvSunset = view.findViewById(R.id.tvSunsetValue);
        rvDaily = view.findViewById(R.id.rvDaily);
        rvHourly = view.findViewById(R.id.rvHourly);
        svRootScroll = view.findViewById(R.id.swipe_target);
        lcHourly = view.findViewById(R.id.lcHourly);
        ivMenu = view.findViewById(R.id.ivMenu);
        vpPage = view.findViewById(R.id.vpPage);
        swipe_refresh_header = view.findViewById(R.id.swipe_refresh_header);
        // The refresh header receives the pager given to getData, so getData has to have run
        // first.
        swipe_refresh_header.setPager(pager);
        swipeToLoadLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        svRootScroll.scrollTo(0, 0);
        svRootScroll.setSmoothScrollingEnabled(true);
        rvDaily.setNestedScrollingEnabled(false);
        rvDaily.setFocusable(false);

        // The single typeface field is reused, so each font is applied to its views before the
        // next one replaces it.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Rubik-Medium.ttf");
        tvTemp.setTypeface(typeface);
        tvOI.setTypeface(typeface);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DroidSans-Bold.ttf");
        tvMain.setTypeface(typeface);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Regular.ttf");
        tvName.setTypeface(typeface);
    }

    private void addDataOnUI() {
        // Rain and snow codes are matched first; any other code ending in "d" gets the plain day
        // image and everything else the night image, e.g. "10d" picks day rain and "01n" falls
        // through to night.
        if (weather.icon.equals("09d") | weather.icon.equals("10d")) {
            ivBackground.setImageResource(R.mipmap.img_day_rain);
        } else if (weather.icon.equals("09n") | weather.icon.equals("10n")) {
            ivBackground.setImageResource(R.mipmap.img_night_rain);
        } else if (weather.icon.equals("13d")) {
            ivBackground.setImageResource(R.mipmap.img_day_snow);
        } else if (weather.icon.equals("13n")) {
            ivBackground.setImageResource(R.mipmap.img_night_snow);
        } else if (weather.icon.endsWith("d")) {
            ivBackground.setImageResource(R.mipmap.img_day);
        } else {
            ivBackground.setImageResource(R.mipmap.img_night);
        }

        // A temp setting of 0 shows Celsius; any other value shows Fahrenheit.
        if (Constant.SETTING_MODEL.temp == 0) {
            tvTemp.setText(String.valueOf(weather.tempC));
        } else {
            tvTemp.setText(String.valueOf(weather.tempF));
        }
        tvMain.setText(weather.main);
        tvName.setText(weather.name);
        if (Constant.SETTING_MODEL.wind_speed == 0) {
            String valueSpeed = String.valueOf(weather.speedKmph);
            tvWindSpeed.setText(valueSpeed + " km/h");
        } else {
            String valueSpeed = String.valueOf(weather.speedMph);
            // Keeps at most two digits after the decimal point, e.g. "12.3456" has its point at
            // index 2, 6 >= 5, so it becomes "12.34"; "12.3" fails 3 >= 5 and stays as is.
            if (valueSpeed.length() - 1 >= valueSpeed.indexOf(".") + 3) {
                valueSpeed = valueSpeed.substring(0, valueSpeed.indexOf(".") + 3);
            }
            tvWindSpeed.setText(valueSpeed + " mph");
        }
        tvWindDirection.setText(weather.deg + "\u00ba");
        tvHumidity.setText(weather.humidity + "%");
        tvPressure.setText(weather.pressure + " hpa");
        tvSunrise.setText(new Util().getDate(weather.sunrise, "HH:mm"));
        tvSunset.setText(new Util().getDate(weather.sunset, "HH:mm"));

        dailyAdapter = new DailyAdapter(weather.daily);
        rvDaily.setAdapter(dailyAdapter);
        LinearLayoutManager linearLayoutManagerDaily = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvDaily.setLayoutManager(linearLayoutManagerDaily);

        hourlyAdapter = new HourlyAdapter(weather.hourly, getActivity());
        rvHourly.setAdapter(hourlyAdapter);
        LinearLayoutManager linearLayoutManagerHourly = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvHourly.setLayoutManager(linearLayoutManagerHourly);

        // ChartController builds the line data from the same weather object whose hourly list
        // labels the x axis below.
        ChartController chartController = new ChartController(weather, context);
        // The chart is display-only: touch and zoom are off, the legend and both y axes are
        // hidden, and the left axis keeps 40% padding above and below so the line stays off the
        // edges.
        lcHourly.setDrawGridBackground(false);
        lcHourly.setDescription("");
        lcHourly.setTouchEnabled(false);
        lcHourly.setPinchZoom(false);
        lcHourly.animateY(2000);
        lcHourly.setData(chartController.data);

        Legend l = lcHourly.getLegend();
        l.setEnabled(false);


        lcHourly.getAxisLeft().setEnabled(false);
        lcHourly.getAxisLeft().setSpaceTop(40);
        lcHourly.getAxisLeft().setSpaceBottom(40);
        lcHourly.getAxisRight().setEnabled(false);

        // Each x value is cast to int and used as an index into weather.hourly, and that entry's
        // dt string becomes the label; it reads the outer weather field each time it runs.
        AxisValueFormatter axisValueFormatter = new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return weather.hourly.get((int) value).dt;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        };

        XAxis xAxis = lcHourly.getXAxis();
        xAxis.setValueFormatter(axisValueFormatter);
        xAxis.setDrawGridLines(false);

        // The data object recomputes its bounds first, then the chart is told its data changed.
        lcHourly.getData().notifyDataChanged();
        lcHourly.notifyDataSetChanged();

        // A new bottom menu is built on each tap.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new BottomDialog(context);
                dialog.canceledOnTouchOutside(true);
                dialog.cancelable(true);

                dialog.inflateMenu(R.menu.menu_main);
                dialog.setOnItemSelectedListener(new BottomDialog.OnItemSelectedListener() {
                    @Override
                    public boolean onItemSelected(int id) {
                        // Returns true for the three handled menu ids, each of which opens its
                        // activity, and false for any other id.
                        boolean check = false;
                        switch (id) {
                            case R.id.action_edit_locations:
                                check = true;

                                Intent intentLocations = new Intent(getContext(), EditLocationsActivity.class);
                                startActivity(intentLocations);
                                break;
                            case R.id.action_settings:
                                check = true;

                                Intent intentSetting = new Intent(getContext(), SettingActivity.class);
                                startActivity(intentSetting);
                                break;
                            case R.id.action_about:
                                check = true;

                                Intent intentAbout = new Intent(getContext(), AboutActivity.class);
                                startActivity(intentAbout);
                                break;
                            default:
                                break;
                        }

                        return check;
                    }
                });
                dialog.show();
            }
        });

        swipe_refresh_header.setTimeUpdate(weather.timeUpdate);
    }

    /**
     * Together with setScrollXY this lets a caller save and restore the scroll position; all three
     * need the view to exist, since svRootScroll is set in addControl.
     */
    public int getScrollX() {
        return svRootScroll.getScrollX();
    }

    public int getScrollY() {
        return svRootScroll.getScrollY();
    }

    public void setScrollXY(int x, int y) {
        svRootScroll.scrollTo(x, y);
    }

    @Override
    public void onRefresh() {
        // Work waits 2000 ms, then the spinner is stopped and isLoad cleared before any fetch is
        // tried.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
                isLoad = false;

                Date date = new Date();
                // Fetches only when Util.subMinute, given the last update time and the current
                // time in milliseconds, returns more than 14, and only when the network check
                // passes.
                if (new Util().subMinute(weather.timeUpdate, date.getTime()) > 14) {
                    boolean check = new Util().isNetworkAvailable(context, true);
                    if (check) {
                        boolean check1 = weather.name.equals("");
                        // This is the negation of the onCreateView test, so a refresh fetches only
                        // when a cached record with data is present and updates that row.
                        if (!(((weather.daily.size() == 0) | (weather.hourly.size() == 0)) & check1)) {
                            // A separate object keeps the current data in place if the fetch
                            // fails; weather is replaced only after the new record passes the same
                            // three checks.
                            Weather weatherTemp = new Weather();
                            weatherTemp.getData(location, urlWeather, urlDaily, urlHourly);

                            if (!weatherTemp.name.equals("") & (weatherTemp.daily.size() != 0) & (weatherTemp.hourly.size() != 0)) {
                                sqlHelper.updateWeather(weatherTemp);

                                weather = weatherTemp;
                                swipe_refresh_header.setTimeUpdate(weather.timeUpdate);
                            } else {
                                Toast.makeText(context, "Can't connect to the network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        }, 2000);
    }

    public void autoRefresh() {
        // Posting defers the call until the layout's message queue runs it, so it runs on the UI
        // thread after the current work finishes.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }
}
