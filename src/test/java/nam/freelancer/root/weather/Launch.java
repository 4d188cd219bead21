package nam.freelancer.root.weather;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here, Robolectric being its host: the weather service stand-in runs, the cities
 * given as -Dcities (comma separated) are saved, MainActivity opens, and each page is printed.
 * mvn -B test -Dtest=Launch -Dcities="Ha Noi,São Paulo"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        HttpServer server = Screens.startService();
        SQLHelper sqlHelper = new SQLHelper(RuntimeEnvironment.getApplication());
        for (String city : System.getProperty("cities", "Ha Noi").split(",")) sqlHelper.insertLocation(city.trim());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        for (int i = 0; i < main.listFragment.size(); i++) {
            main.viewPager.setCurrentItem(i);
            Screens.idle();
            System.out.println("Page " + (i + 1) + ": " + Screens.page((WeatherFragment) main.listFragment.get(i)));
        }
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        server.stop(0);
    }
}
