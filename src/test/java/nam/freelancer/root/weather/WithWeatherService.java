package nam.freelancer.root.weather;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Tests that run with the weather service stand-in, started before each test and stopped after. */
abstract class WithWeatherService {
    HttpServer server;
    SQLHelper sqlHelper = new SQLHelper(RuntimeEnvironment.getApplication());

    @Before
    public void startService() throws Exception {
        server = Screens.startService();
    }

    @After
    public void stopService() {
        server.stop(0);
    }
}
