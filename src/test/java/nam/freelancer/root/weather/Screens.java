package nam.freelancer.root.weather;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import weatherservice.WeatherService;

/** What the tests and the launcher share: the service stand-in, and reading a screen as text. */
class Screens {
    /** Starts the weather service stand-in and points the app's weather.server setting at it. */
    static HttpServer startService() throws Exception {
        HttpServer server = WeatherService.start(0);
        System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** Runs what the main thread has queued, as a phone would while the user looks on. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that a view shows outside its lists, in layout order, joined by " | ". */
    static String text(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Every row of a list as its adapter draws it, scrolled into view or not. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView));
        }
        return rows;
    }

    /** The page of one city: its texts, then its daily rows and hourly columns. */
    static String page(WeatherFragment page) {
        return text(page.getView().findViewById(R.id.swipe_target)) + "\n  daily: " + rows(page.rvDaily)
                + "\n  hourly: " + rows(page.rvHourly);
    }
}
