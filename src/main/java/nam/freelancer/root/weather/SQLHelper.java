/*
 * Caches weather lookups and saved place names in a local SQLite database through
 * SQLiteOpenHelper. Each lookup is keyed by its userInput string. One row in Weather holds the
 * current conditions, while Daily and Hourly hold the forecast lists, each row numbered by its
 * list position in id. insertWeather adds a new set of rows, updateWeather overwrites rows that
 * already exist for the same key and position, deleteWeather removes all three parts, and
 * getDataWeather rebuilds a Weather object from them, falling back to an empty Weather when
 * nothing is found or a query throws. The Locations table is a separate plain list of strings
 * handled by insertLocation, deleteLocation and getLocations.
 */
package nam.freelancer.root.weather;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import nam.freelancer.root.weather.Models.Daily;
import nam.freelancer.root.weather.Models.Hourly;
import nam.freelancer.root.weather.Models.Weather;

public class SQLHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "DataSQLite.db"; // tên của database
    // version của data base nếu ta cần restore dự liệu thì xem ở (openHelper.onUpgrade bên dưới)
    // việc version luôn tăng sẽ kéo theo việc làm mới lại data
    private static final int DB_VERSION = 1;

    /**
     * Passes DB_NAME and DB_VERSION with the default cursor factory; the tables are created
     * lazily, on the first getWritableDatabase or getReadableDatabase call, not here.
     */
    public SQLHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    // nó ẽ tự tạo khi gọi từ lần đầu tiên nhưng chỉ 1 lần
    // đây là hàm đầu tiên có thể chúng ta thiết lập database hoăt sử dụng nó
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns carry no primary key or constraints, so several rows may share one
        // userInput; lon, lat, deg and humidity are kept as text, matching how insertWeather and
        // getDataWeather put and get them.
        String queryCreateWeatherTable = "CREATE TABLE `Weather` (" +
                "`userInput`TEXT," +
                "`name`TEXT," + "`lon`TEXT," + "`lat`TEXT," +
                "`tempC`INTEGER," + "`tempF`INTEGER," +
                "`main`TEXT," + "`icon`TEXT," +
                "`speedKmph`REAL," + "`speedMph`REAL," + "`deg`TEXT," +
                "`pressure`INTEGER," +
                "`humidity`TEXT," +
                "`sunrise`INTEGER," + "`sunset`INTEGER," +
                "`timeUpdate`INTEGER" +
                ");";

        // id stores a forecast item's index in Weather.daily, which getDataWeather uses to rebuild
        // the list in its original order.
        String queryCreateDailyTable = "CREATE TABLE `Daily` (" +
                "`userInput`TEXT," +
                "`id`INTEGER," + "`dt`TEXT," +
                "`minC`INTEGER," + "`minF`INTEGER," + "`maxC`INTEGER," + "`maxF`INTEGER," +
                "`main`TEXT," + "`icon`TEXT" +
                ");";

        // Same layout as Daily, with id as the index in Weather.hourly and a single temperature
        // pair instead of min and max.
        String queryCreateHourlyTable = "CREATE TABLE `Hourly` (" +
                "`userInput`TEXT," +
                "`id`INTEGER," + "`dt`TEXT," +
                "`tempC`INTEGER," + "`tempF`INTEGER," +
                "`main`TEXT," + "`icon`TEXT" +
                ");";

        // A single text column with no key, so the same location may be stored twice and a delete
        // removes every copy.
        String queryCreateLocationsTable = "CREATE TABLE `Locations` (`location`TEXT);";

        // onUpgrade reuses this method after dropping the tables, so it must create every table
        // the other methods query.
        db.execSQL(queryCreateWeatherTable);
        db.execSQL(queryCreateDailyTable);
        db.execSQL(queryCreateHourlyTable);
        db.execSQL(queryCreateLocationsTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With DB_VERSION at 1 this only runs once that constant is raised; it then drops all four
        // tables and rebuilds them empty, so cached forecasts and saved locations are discarded,
        // not migrated.
        if (oldVersion < newVersion) {
            db.execSQL("drop table if exists Weather");
            db.execSQL("drop table if exists Daily");
            db.execSQL("drop table if exists Hourly");
            db.execSQL("drop table if exists Locations");
            onCreate(db);
        }
    }

    /**
     * Adds rows without looking for an existing entry, so calling it twice for the same userInput
     * leaves two Weather rows and two rows per id in Daily and Hourly.
     */
    public void insertWeather(Weather weather) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentWeatherValues = new ContentValues();
        contentWeatherValues.put("userInput", weather.userInput);
        contentWeatherValues.put("name", weather.name);
        contentWeatherValues.put("lon", weather.lon);
        contentWeatherValues.put("lat", weather.lat);
        contentWeatherValues.put("tempC", weather.tempC);
        contentWeatherValues.put("tempF", weather.tempF);
        contentWeatherValues.put("main", weather.main);
        contentWeatherValues.put("icon", weather.icon);
        contentWeatherValues.put("speedKmph", weather.speedKmph);
        contentWeatherValues.put("speedMph", weather.speedMph);
        contentWeatherValues.put("deg", weather.deg);
        contentWeatherValues.put("pressure", weather.pressure);
        contentWeatherValues.put("humidity", weather.humidity);
        contentWeatherValues.put("sunrise", weather.sunrise);
        contentWeatherValues.put("sunset", weather.sunset);
        contentWeatherValues.put("timeUpdate", weather.timeUpdate);

        // lưu dữ liệu daily và hourly vào hai bảng Daily và Hourly
        for (int i = 0; i < weather.daily.size(); i++) {
            ContentValues contentDailyValues = new ContentValues();
            contentDailyValues.put("userInput", weather.userInput);
            // The position becomes the id: the third forecast day gets id 2, and getDataWeather
            // reads ids 0, 1, 2 and on to restore the order.
            contentDailyValues.put("id", i);
            contentDailyValues.put("dt", weather.daily.get(i).dt);
            contentDailyValues.put("minC", weather.daily.get(i).minC);
            contentDailyValues.put("minF", weather.daily.get(i).minF);
            contentDailyValues.put("maxC", weather.daily.get(i).maxC);
            contentDailyValues.put("maxF", weather.daily.get(i).maxF);
            contentDailyValues.put("main", weather.daily.get(i).main);
            contentDailyValues.put("icon", weather.daily.get(i).icon);

            db.insert("Daily", null, contentDailyValues);
        }

        for (int i = 0; i < weather.hourly.size(); i++) {
            ContentValues contentHourlyValues = new ContentValues();
            contentHourlyValues.put("userInput", weather.userInput);
            // Numbered by position exactly like the Daily rows, so hourly order survives the round
            // trip.
            contentHourlyValues.put("id", i);
            contentHourlyValues.put("dt", weather.hourly.get(i).dt);
            contentHourlyValues.put("tempC", weather.hourly.get(i).tempC);
            contentHourlyValues.put("tempF", weather.hourly.get(i).tempF);
            contentHourlyValues.put("main", weather.hourly.get(i).main);
            contentHourlyValues.put("icon", weather.hourly.get(i).icon);

            db.insert("Hourly", null, contentHourlyValues);
        }

        // The current-conditions row is written last, after both forecast tables, and each insert
        // runs on its own.
        db.insert("Weather", null, contentWeatherValues);
    }

    /**
     * Overwrites cached rows in place: each Daily and Hourly item updates only the existing row
     * with the same key and id. With 7 stored days and a new list of 8, the eighth matches no row
     * and is not stored; with a new list of 6, the old seventh row stays.
     */
    public void updateWeather(Weather weather) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentWeatherValues = new ContentValues();
        contentWeatherValues.put("userInput", weather.userInput);
        contentWeatherValues.put("name", weather.name);
        contentWeatherValues.put("lon", weather.lon);
        contentWeatherValues.put("lat", weather.lat);
        contentWeatherValues.put("tempC", weather.tempC);
        contentWeatherValues.put("tempF", weather.tempF);
        contentWeatherValues.put("main", weather.main);
        contentWeatherValues.put("icon", weather.icon);
        contentWeatherValues.put("speedKmph", weather.speedKmph);
        contentWeatherValues.put("speedMph", weather.speedMph);
        contentWeatherValues.put("deg", weather.deg);
        contentWeatherValues.put("pressure", weather.pressure);
        contentWeatherValues.put("humidity", weather.humidity);
        contentWeatherValues.put("sunrise", weather.sunrise);
        contentWeatherValues.put("sunset", weather.sunset);
        contentWeatherValues.put("timeUpdate", weather.timeUpdate);


        // cập nhập dữ liêu ở daily
        for (int i = 0; i < weather.daily.size(); i++) {
            ContentValues contentDailyValues = new ContentValues();
            contentDailyValues.put("userInput", weather.userInput);
            contentDailyValues.put("id", i);
            contentDailyValues.put("dt", weather.daily.get(i).dt);
            contentDailyValues.put("minC", weather.daily.get(i).minC);
            contentDailyValues.put("minF", weather.daily.get(i).minF);
            contentDailyValues.put("maxC", weather.daily.get(i).maxC);
            contentDailyValues.put("maxF", weather.daily.get(i).maxF);
            contentDailyValues.put("main", weather.daily.get(i).main);
            contentDailyValues.put("icon", weather.daily.get(i).icon);

            // userInput is rewritten to the same value used in the where clause, so a row never
            // moves to another key.
            db.update("Daily", contentDailyValues," userInput = ? and id = ? ",
                    new String[] {weather.userInput,String.valueOf(i)});
        }

        //cập nhập dữ liệu ở houre
        for (int i = 0; i < weather.hourly.size(); i++) {
            ContentValues contentHourlyValues = new ContentValues();
            contentHourlyValues.put("userInput", weather.userInput);
            contentHourlyValues.put("id", i);
            contentHourlyValues.put("dt", weather.hourly.get(i).dt);
            contentHourlyValues.put("tempC", weather.hourly.get(i).tempC);
            contentHourlyValues.put("tempF", weather.hourly.get(i).tempF);
            contentHourlyValues.put("main", weather.hourly.get(i).main);
            contentHourlyValues.put("icon", weather.hourly.get(i).icon);


            db.update("Hourly", contentHourlyValues," userInput = ? and id = ? ",
                    new String[] {weather.userInput,String.valueOf(i)});

        }

        // cập nhật dữ liệu trong database weather
        db.update("Weather", contentWeatherValues," userInput = ? ",
                new String[] {weather.userInput});

    }

    /**
     * Clears the weather row and both forecast lists for one key; the same string may still sit in
     * Locations, which only deleteLocation removes.
     */
    public void deleteWeather(String userInput) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Weather", " userInput = ? ",
                new String[] {userInput});
        db.delete("Daily", " userInput = ? ",
                new String[] {userInput});
        db.delete("Hourly", " userInput = ? ",
                new String[] {userInput});
    }

    /**
     * Rebuilds the cached Weather for userInput from the three tables, using zeros and empty
     * strings for any value whose row is missing.
     */
    public Weather getDataWeather(String userInput) {
        Weather weather;

        try {
            SQLiteDatabase db = getReadableDatabase();
            // If several Weather rows match, the loop below keeps the values of the last one read.
            Cursor cursorWeather = db.query(false, "Weather", null,
                    " userInput = ? ", new String[]{userInput}, null, null, null, null);
            // These defaults stay in place when no row matches, and the final check on the name
            // relies on that.
            String nameWeather = "",lonWeather = "",latWeather = "";
            int tempCWeather = 0,tempFWeather = 0;
            String mainWeather = "";
            String iconWeather = "";

            double speedKmphWeather = 0;
            double speedMphWeather = 0;
            String degWeather = "";
            int pressureWeather = 0;
            String humidityWeather = "";
            int sunriseWeather = 0, sunsetWeather = 0;
            long timeUpdateWeather = 0;

            // get data trong database weather
            while (cursorWeather.moveToNext()) {
                nameWeather = cursorWeather.getString(cursorWeather.getColumnIndex("name"));
                lonWeather = cursorWeather.getString(cursorWeather.getColumnIndex("lon"));
                latWeather = cursorWeather.getString(cursorWeather.getColumnIndex("lat"));
                tempCWeather = cursorWeather.getInt(cursorWeather.getColumnIndex("tempC"));
                tempFWeather = cursorWeather.getInt(cursorWeather.getColumnIndex("tempF"));
                mainWeather = cursorWeather.getString(cursorWeather.getColumnIndex("main"));
                iconWeather = cursorWeather.getString(cursorWeather.getColumnIndex("icon"));

                speedKmphWeather = cursorWeather.getDouble(cursorWeather.getColumnIndex("speedKmph"));
                speedMphWeather = cursorWeather.getDouble(cursorWeather.getColumnIndex("speedMph"));
                degWeather = cursorWeather.getString(cursorWeather.getColumnIndex("deg"));
                pressureWeather = cursorWeather.getInt(cursorWeather.getColumnIndex("pressure"));
                humidityWeather = cursorWeather.getString(cursorWeather.getColumnIndex("humidity"));

                sunriseWeather = cursorWeather.getInt(cursorWeather.getColumnIndex("sunrise"));
                sunsetWeather = cursorWeather.getInt(cursorWeather.getColumnIndex("sunset"));
                timeUpdateWeather = cursorWeather.getLong(cursorWeather.getColumnIndex("timeUpdate"));
            }
            cursorWeather.close();

            ArrayList<Daily> dailyWeather = new ArrayList<>();
            ArrayList<Hourly> hourlyWeather = new ArrayList<>();

            // get data trong trong database daily
            Cursor cursorDaily = db.query(false, "Daily", null,
                    " userInput = ? ", new String[]{userInput}, null, null, null, null);

            // getCount only sizes the loop; each day is then fetched by id from 0 to count-1, so 7
            // rows stored as ids 0 to 6 come back in insertion order. The ids are expected to run
            // from 0 without gaps, as both writers number them; an id with no row yields a Daily
            // built from the defaults below.
            for (int i = 0; i < cursorDaily.getCount(); i++) {
                Cursor cursorDailyItem = db.query(false, "Daily", null,
                        " userInput = ? and id = ? ", new String[]{userInput, String.valueOf(i)},
                        null, null, null, null);

                String dtDaily = "";
                int minCDaily = 0,minFDaily = 0;
                int maxCDaily = 0, maxFDaily = 0;
                String mainDaily = "";
                String iconDaily  = "";

                // When two rows share this id, the fields of the last one read are kept.
                while (cursorDailyItem.moveToNext()) {
                    dtDaily = cursorDailyItem.getString(cursorDailyItem.getColumnIndex("dt"));
                    minCDaily = cursorDailyItem.getInt(cursorDailyItem.getColumnIndex("minC"));
                    minFDaily = cursorDailyItem.getInt(cursorDailyItem.getColumnIndex("minF"));
                    maxCDaily = cursorDailyItem.getInt(cursorDailyItem.getColumnIndex("maxC"));
                    maxFDaily = cursorDailyItem.getInt(cursorDailyItem.getColumnIndex("maxF"));
                    mainDaily = cursorDailyItem.getString(cursorDailyItem.getColumnIndex("main"));
                    iconDaily = cursorDailyItem.getString(cursorDailyItem.getColumnIndex("icon"));
                }
                cursorDailyItem.close();

                Daily objDaily = new Daily(dtDaily,minCDaily,minFDaily,maxCDaily,maxFDaily,
                        mainDaily,iconDaily);
                dailyWeather.add(objDaily);
            }
            cursorDaily.close();

            // get data trong trong database hourly
            Cursor cursorHourly = db.query(false, "Hourly", null,
                    " userInput = ? ", new String[]{userInput}, null, null, null, null);

            // Hourly items are read back the same way as the daily ones, by position id from 0 up
            // to the matched row count minus one.
            for (int i = 0; i < cursorHourly.getCount(); i++) {
                Cursor cursorHourlyItem = db.query(false, "Hourly", null,
                        " userInput = ? and id = ? ", new String[]{userInput,String.valueOf(i)},
                        null, null, null, null);

                String dtHourly = "";
                int tempCHourly = 0,tempFHourly = 0;
                String mainHourly = "";
                String iconHourly  = "";

                while (cursorHourlyItem.moveToNext()) {
                    dtHourly = cursorHourlyItem.getString(cursorHourlyItem.getColumnIndex("dt"));
                    tempCHourly = cursorHourlyItem.getInt(cursorHourlyItem.getColumnIndex("tempC"));
                    tempFHourly = cursorHourlyItem.getInt(cursorHourlyItem.getColumnIndex("tempF"));
                    mainHourly = cursorHourlyItem.getString(cursorHourlyItem.getColumnIndex("main"));
                    iconHourly = cursorHourlyItem.getString(cursorHourlyItem.getColumnIndex("icon"));
                }
                cursorHourlyItem.close();

                Hourly objHourly = new Hourly(dtHourly,tempCHourly,tempFHourly,mainHourly,iconHourly);
                hourlyWeather.add(objHourly);
            }
            cursorHourly.close();

            weather = new Weather(userInput, nameWeather,lonWeather,latWeather,tempCWeather,
                    tempFWeather,mainWeather,iconWeather,speedKmphWeather,speedMphWeather,
                    degWeather,pressureWeather,humidityWeather,sunriseWeather,sunsetWeather,
                    timeUpdateWeather,dailyWeather,hourlyWeather);


            // tên vẫn là giá trị mặc định "" khi không tìm thấy dữ liệu
            if(weather.name != "") {
                return weather;
            }

            // When no Weather row matched, the name still holds its initial literal, so forecast
            // rows alone never produce a result and the caller gets an empty Weather.
            return new Weather();
        } catch (Exception e) {
            // Any exception during the queries, such as a missing table, also yields an empty
            // Weather, so callers cannot tell a failed read from an absent entry.
            return new Weather();
        }
    }

    /**
     * Appends one row with no duplicate check.
     */
    public void  insertLocation (String location) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues  contentValues = new ContentValues();
        contentValues.put("location", location);
        db.insert("Locations", null, contentValues);
    }

    /**
     * Removes every row whose text equals location, including duplicates.
     */
    public void  deleteLocation (String location) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Locations", " location = ? ", new String []{location});
    }

    /**
     * Returns the stored locations in cursor order, with no ORDER BY; an empty table gives an
     * empty list, while any exception returns null, so callers must handle both cases.
     */
    public ArrayList<String> getLocations() {
        try {
            ArrayList<String> userInput = new ArrayList<>();
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursorWeather = db.query(false, "Locations", null,
                    null, null, null, null, null, null);

            while (cursorWeather.moveToNext()) {
                String dataTemp = cursorWeather.getString(cursorWeather.getColumnIndex("location"));
                userInput.add(dataTemp);
            }
            cursorWeather.close();

            return userInput;
        } catch (Exception e) {
            return null;
        }
    }
}
