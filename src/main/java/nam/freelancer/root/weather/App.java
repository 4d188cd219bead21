/*
 * Starts Stetho with its default settings once, when the application process is created.
 */
package nam.freelancer.root.weather;

import android.app.Application;

import com.facebook.stetho.Stetho;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Stetho init
        Stetho.initializeWithDefaults(this);

    }
}
