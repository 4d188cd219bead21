/*
 * Tests pull to refresh, automatic refresh and paging on MainActivity, using the inherited
 * sqlHelper and server. save backdates a city's stored weather by a number of minutes. A page's
 * temperature text then tells whether it still shows the stored -40 or newly fetched data. Touch
 * events go straight to the page's swipeToLoadLayout or to the pager. Screens.idle and idleFor run
 * main-thread work, and idleFor also moves the looper clock forward; Thread.sleep gives real time
 * to work done off the main thread.
 */
package nam.freelancer.root.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nam.freelancer.root.weather.Models.Daily;
import nam.freelancer.root.weather.Models.Hourly;
import nam.freelancer.root.weather.Models.RefreshHeaderView;
import nam.freelancer.root.weather.Models.Weather;

/** Jobs 5 to 7: pull to refresh, auto refresh, and pages kept in step. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends WithWeatherService {
    /**
     * Milliseconds in a minute; ages and timeUpdate are both in milliseconds.
     */
    static final long MINUTE = 60 * 1000;

    /** Saves a city with weather of the given age; its temperature, -40, is one the service never gives. */
    private void save(String city, long ageMinutes) {
        sqlHelper.insertLocation(city);
        ArrayList<Daily> daily = new ArrayList<>();
        ArrayList<Hourly> hourly = new ArrayList<>();
        // Five daily and eight hourly items, the same counts a fetched city gets in
        // WeatherPageTest.
        for (int i = 0; i < 8; i++) {
            if (i < 5) daily.add(new Daily("Monday", -41, -42, -39, -38, "Snow", "13d"));
            hourly.add(new Hourly("06:00", -40, -40, "Snow", "13d"));
        }
        // timeUpdate is now minus the age, so an age of 60 gives a stamp 3,600,000 ms back.
        sqlHelper.insertWeather(new Weather(city, city, "", "", -40, -40, "Snow", "13d", 1, 0.62, "0", 1000, "90", 0, 0,
                System.currentTimeMillis() - ageMinutes * MINUTE, daily, hourly));
    }

    private static String temp(WeatherFragment page) {
        return ((TextView) page.getView().findViewById(R.id.tvTemp)).getText().toString();
    }

    private static String header(WeatherFragment page) {
        return page.swipe_refresh_header.getText().toString();
    }

    /** A finger put on the page at y = 50 and moved down to y, in steps of 25 px. */
    private static void pull(WeatherFragment page, int y) {
        long down = SystemClock.uptimeMillis();
        page.swipeToLoadLayout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
        moveTo(page, 50, y);
    }

    private static void moveTo(WeatherFragment page, int from, int to) {
        // Steps stop before passing the target, so moveTo(page, 50, 120) moves to 50, 75 and 100
        // but never to 120.
        for (int y = from; y <= to; y += 25) {
            long now = SystemClock.uptimeMillis();
            page.swipeToLoadLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
    }

    private static void release(WeatherFragment page) {
        long now = SystemClock.uptimeMillis();
        // The lift ends the gesture, and idle lets the layout settle into refreshing or back to
        // rest.
        page.swipeToLoadLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 0, 0));
        Screens.idle();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due, such as delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        return main;
    }

    @Test
    public void aPullOnOldDataFetchesSavesAndRedrawsThePage() {
        save("Ha Noi", 60);
        MainActivity main = openMain();
        WeatherFragment page = (WeatherFragment) main.listFragment.get(0);

        // A short pull only shows the data's age in the header.
        pull(page, 120);
        assertEquals("Updated 60 minutes ago", header(page));
        // Dragging on to 400 goes past the point where a release starts a refresh.
        moveTo(page, 120, 400);
        release(page);
        assertEquals("Refreshing", header(page));
        // Two seconds of looper time let the fetch, save and redraw finish.
        idleFor(2000);

        Weather saved = sqlHelper.getDataWeather("Ha Noi");
        assertEquals("Hà Nội", saved.name);
        // The saved stamp is renewed to within a minute of now.
        assertTrue(System.currentTimeMillis() - saved.timeUpdate < MINUTE);
        assertEquals(String.valueOf(saved.tempC), temp(page));
        assertEquals("Hà Nội", ((TextView) page.getView().findViewById(R.id.tvName)).getText().toString());
        // Once the refresh is done and the header is back at rest, it is blank.
        assertEquals("", header(page));
    }

    @Test
    public void aPullOnNewDataOrWithoutNetworkChangesNothing() {
        // A pull does not refetch ten-minute-old data. The hour-old second city is refused for
        // lack of network, with a toast.
        save("Ha Noi", 10);
        save("Da Nang", 60);
        MainActivity main = openMain();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int i = 0; i < 2; i++) {
            WeatherFragment page = (WeatherFragment) main.listFragment.get(i);
            // The network is cut only before the second page.
            if (i == 1) shadowOf(connectivity).setActiveNetworkInfo(null);
            pull(page, 400);
            release(page);
            idleFor(2000);

            assertEquals("-40", temp(page));
            assertEquals(-40, sqlHelper.getDataWeather(page.location).tempC);
        }
        assertEquals("Can't connect to the network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldDataRefreshesByItselfOnResumeAndWhenItsPageIsSelected() throws Exception {
        // Both pages start with three-hour-old data.
        save("Ha Noi", 180);
        save("Da Nang", 180);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        // Resume refreshes only the current page; the second page stays at -40 until it is
        // selected.
        controller.pause().resume();
        Thread.sleep(2500);
        idleFor(5000);
        WeatherFragment first = (WeatherFragment) controller.get().listFragment.get(0);
        assertEquals(String.valueOf(sqlHelper.getDataWeather("Ha Noi").tempC), temp(first));
        assertNotEquals("-40", temp(first));

        WeatherFragment second = (WeatherFragment) controller.get().listFragment.get(1);
        assertEquals("-40", temp(second));
        // Selecting the second page starts its own refresh.
        controller.get().viewPager.setCurrentItem(1);
        Thread.sleep(1500);
        idleFor(5000);
        assertEquals(String.valueOf(sqlHelper.getDataWeather("Da Nang").tempC), temp(second));
        assertNotEquals("-40", temp(second));
    }

    @Test
    public void swipingToAnotherPageKeepsTheScrollPosition() {
        save("Ha Noi", 5);
        save("Da Nang", 5);
        MainActivity main = openMain();
        WeatherFragment first = (WeatherFragment) main.listFragment.get(0);
        WeatherFragment second = (WeatherFragment) main.listFragment.get(1);
        // The first page is scrolled 150 px down before the swipe.
        first.svRootScroll.scrollTo(0, 150);

        long down = SystemClock.uptimeMillis();
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        // A leftward drag from x = 300 to 20 in 20 px steps, with event times growing 20 ms per
        // step, 280 ms in all.
        for (int x = 300; x >= 20; x -= 20) {
            main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300 - x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        main.viewPager.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 20, 200, 0));
        idleFor(1000);

        assertEquals(1, main.viewPager.getCurrentItem());
        // Both pages end at 150, so the new page takes the old page's scroll position.
        assertEquals(150, first.getScrollY());
        assertEquals(150, second.getScrollY());
    }

    @Test
    public void theHeaderTellsTheDataAgeAndEachStage() {
        save("Ha Noi", 5);
        RefreshHeaderView header = ((WeatherFragment) openMain().listFragment.get(0)).swipe_refresh_header;
        long now = System.currentTimeMillis();
        List<String> texts = new ArrayList<>();
        // Time 0 means no data. Stamps now, 1, 30 and 181 minutes old give the ages in the
        // expected list, and the last counts as expired.
        for (long time : new long[]{0, now, now - MINUTE, now - 30 * MINUTE, now - 181 * MINUTE}) {
            header.setTimeUpdate(time);
            // With its second flag false, onMove shows the data age; after onComplete, the same
            // call with true shows Refresh returning.
            header.onMove(10, false, false);
            texts.add(header.getText().toString());
        }
        header.onRefresh();
        texts.add(header.getText().toString());
        header.onComplete();
        texts.add(header.getText().toString());
        header.onMove(10, true, false);
        texts.add(header.getText().toString());
        header.onReset();
        texts.add(header.getText().toString());

        assertEquals(Arrays.asList("Swipe to refresh", "Updated just now", "Updated 1 minute ago", "Updated 30 minutes ago",
                "Data is expired", "Refreshing", "Complete", "Refresh returning", ""), texts);
        // subMinute drops part minutes: 150000 ms is 2.5 minutes and gives 2, and swapped
        // arguments give -2.
        assertEquals(2, new Util().subMinute(0, 150000));
        assertEquals(-2, new Util().subMinute(150000, 0));
    }
}
