/*
 * Stateless helpers for rounding, formatting Unix timestamps, measuring minute gaps and checking
 * connectivity; none of them uses fields.
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Util {

    /**
     * Rounds half away from zero: 2.5 gives 3, 2.4 gives 2, and -2.5 gives -3 because its
     * fraction, -0.5 negated, is not below 0.5.
     */
    public int roundDoubleToInt(double number) {
        if (number >= 0) {
            return (number - (int) number) < 0.5 ? (int) number : ((int) number + 1);
        }
        return ((number - (int) number) * (-1) < 0.5 ? (int) number : ((int) number - 1));
    }

    public String getDate(int dt, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        // dt is in seconds; the long cast makes the multiplication run in long, so large
        // timestamps do not overflow int.
        Date date = new Date(dt * (long) 1000);
        formatter.setTimeZone(TimeZone.getDefault());
        String reportDate = formatter.format(date);
        return reportDate;
    }

    public  long subMinute(long firstMilliseconds, long secondMilliseconds) {
        // Integer division truncates: a gap of 150000 ms yields 2 minutes, and a first value later
        // than the second gives a negative result.
        return (secondMilliseconds - firstMilliseconds)/1000/60;
    }

    public boolean isNetworkAvailable(Context context, boolean isShowMessage) {
        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all; a toast is shown only when the caller
        // asks for one.
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            available = true;
        } else  {
            if (isShowMessage)
                Toast.makeText(context, "Can't connect to the network", Toast.LENGTH_SHORT).show();
        }

        return available;
    }
}
