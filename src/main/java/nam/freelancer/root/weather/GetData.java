package nam.freelancer.root.weather;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Fetches one URL, its non-ASCII characters sent UTF-8 encoded, and returns the response body, or
 * "" when the request fails. The body's bytes are read as ISO-8859-1, so Weather can re-read a
 * name's bytes as UTF-8.
 */
public class GetData extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(new URI(urls[0]).toASCIIString()).openConnection();
            try {
                InputStream inputStream = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    body.write(buffer, 0, length);
                }
                return body.toString("ISO-8859-1");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
