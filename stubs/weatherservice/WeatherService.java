/*
 * Stand-in for the OpenWeatherMap-style web service that the app reads (it can't be had here): a
 * small server on 127.0.0.1 that answers /data/2.5/weather, /data/2.5/forecast/daily and
 * /data/2.5/forecast. The q parameter is looked up in cities.tsv (name, latitude, longitude, mean
 * temperature in °C; case, accents and spaces ignored) and the answer is worked out from that row
 * and the time. Run: java -cp target/classes weatherservice.WeatherService PORT
 */
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherService {
    private static final String[][] CONDITIONS = {
            {"85", "Rain", "10"}, {"78", "Drizzle", "09"}, {"72", "Mist", "50"}, {"66", "Clouds", "04"},
            {"60", "Clouds", "03"}, {"54", "Clouds", "02"}, {"0", "Clear", "01"}};

    private final List<String[]> cities = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Weather service on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the given port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        WeatherService service = new WeatherService();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                WeatherService.class.getResourceAsStream("cities.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) service.cities.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/", service::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String[] city = find(query.get("q"));
        String path = exchange.getRequestURI().getPath();
        // A missing cnt gives an empty list here, where the service falls back to its own default
        // count.
        int cnt = query.containsKey("cnt") ? Integer.parseInt(query.get("cnt")) : 0;
        long now = System.currentTimeMillis() / 1000;
        // Only the presence of appid is checked, so any key passes; the service returns this 401
        // for keys it does not know.
        if (!query.containsKey("appid")) {
            send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
        } else if (city == null) {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}");
        } else if (path.equals("/data/2.5/weather")) {
            // Temperatures are always Kelvin and units and lang are ignored, unlike the service,
            // which honours both.
            send(exchange, 200, current(city, now));
        } else if (path.equals("/data/2.5/forecast/daily")) {
            send(exchange, 200, daily(city, now, cnt));
        } else if (path.equals("/data/2.5/forecast")) {
            send(exchange, 200, hourly(city, now, cnt));
        } else {
            send(exchange, 404, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
        }
    }

    private String[] find(String name) {
        if (name == null) return null;
        for (String[] city : cities) {
            // Only whole city names match, so a q with a country code after a comma finds nothing,
            // though the service accepts that form.
            if (key(city[0]).equals(key(name))) return city;
        }
        return null;
    }

    private static String key(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}|\\s", "")
                .replace('đ', 'd').replace('Đ', 'd').toLowerCase(Locale.ROOT);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static double lat(String[] city) {
        return Double.parseDouble(city[1]);
    }

    private static double lon(String[] city) {
        return Double.parseDouble(city[2]);
    }

    /** Local solar time in days since the epoch. */
    private static double localDays(String[] city, long t) {
        return (t + lon(city) / 15 * 3600) / 86400.0;
    }

    /** Kelvin, the day's mean: the city's mean and a swing from day to day. */
    private static double dayKelvin(String[] city, long t) {
        // Values come from these sine curves over the city's row and the clock, not from observed
        // weather as the service gives.
        return 273.15 + Double.parseDouble(city[3]) + 3 * Math.sin(1.7 * Math.floor(localDays(city, t)) + lat(city));
    }

    /** Kelvin at t: the day's mean, warmest at 15:00 local time. */
    private static double kelvin(String[] city, long t) {
        double days = localDays(city, t);
        return dayKelvin(city, t) + 4 * Math.sin(2 * Math.PI * (days - Math.floor(days) - 0.375));
    }

    private static int humidity(String[] city, long t) {
        return (int) Math.round(66 + 24 * Math.sin(0.9 * localDays(city, t) + lon(city)));
    }

    /** Half the day length in hours, from the sun's declination on that day. */
    private static double halfDayHours(String[] city, long t) {
        double dayOfYear = (t / 86400.0) % 365.25;
        double declination = Math.toRadians(-23.44 * Math.cos(2 * Math.PI / 365 * (dayOfYear + 10)));
        double cos = -Math.tan(Math.toRadians(lat(city))) * Math.tan(declination);
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) / 15;
    }

    /** Seconds of local solar noon on the day of t. */
    private static long noon(String[] city, long t) {
        return (long) ((Math.floor(localDays(city, t)) + 0.5) * 86400 - lon(city) / 15 * 3600);
    }

    private static String condition(String[] city, long t, boolean day) {
        int humidity = humidity(city, t);
        double celsius = kelvin(city, t) - 273.15;
        for (String[] condition : CONDITIONS) {
            if (humidity >= Integer.parseInt(condition[0])) {
                String main = condition[1], icon = condition[2];
                if (icon.equals("10") && celsius <= 0) {
                    main = "Snow";
                    icon = "13";
                } else if (icon.equals("10") && celsius >= 25) {
                    main = "Thunderstorm";
                    icon = "11";
                }
                // Weather entries hold only main and icon; the service's also carry a numeric id
                // and a description.
                return String.format(Locale.ROOT, "[{\"main\":\"%s\",\"icon\":\"%s%s\"}]", main, icon, day ? "d" : "n");
            }
        }
        throw new IllegalStateException();
    }

    private static boolean isDay(String[] city, long t) {
        return Math.abs(t - noon(city, t)) < halfDayHours(city, t) * 3600;
    }

    private String current(String[] city, long now) {
        long noon = noon(city, now);
        long half = (long) (halfDayHours(city, now) * 3600);
        double days = localDays(city, now);
        return String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":%s,"
                        + "\"main\":{\"temp\":%.2f,\"pressure\":%.1f,\"humidity\":%d},"
                        + "\"wind\":{\"speed\":%.2f,\"deg\":%d},\"sys\":{\"sunrise\":%d,\"sunset\":%d},"
                        + "\"dt\":%d,\"name\":\"%s\",\"cod\":200}",
                city[2], city[1], condition(city, now, isDay(city, now)), kelvin(city, now),
                1013 + 8 * Math.cos(0.6 * days + lat(city)), humidity(city, now),
                3 + 2.5 * (1 + Math.sin(1.1 * days)), Math.floorMod((long) (days * 47 + lon(city)), 360),
                noon - half, noon + half, now, city[0]);
    }

    private String daily(String[] city, long now, int cnt) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            long noon = noon(city, now) + i * 86400L;
            double middle = dayKelvin(city, noon);
            // Daily entries hold only dt, min, max and weather; the service's also give day,
            // night, morning and evening temperatures, pressure, humidity and wind.
            list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"temp\":{\"min\":%.2f,\"max\":%.2f},\"weather\":%s}",
                    noon, middle - 4, middle + 4, condition(city, noon, true)));
        }
        return "{\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
    }

    private String hourly(String[] city, long now, int cnt) {
        StringBuilder list = new StringBuilder();
        long first = (now / 10800 + 1) * 10800;
        for (int i = 0; i < cnt; i++) {
            long t = first + i * 10800L;
            list.append(i == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"dt\":%d,\"main\":{\"temp\":%.2f},\"weather\":%s}",
                    t, kelvin(city, t), condition(city, t, isDay(city, t))));
        }
        return "{\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
    }
}
