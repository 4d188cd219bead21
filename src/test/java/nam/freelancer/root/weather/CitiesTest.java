/*
 * Drives the add-city flow through Robolectric across MainActivity, EditLocationsActivity and the
 * place picker, whose answer the tests deliver by hand with pick. The city list lives in the
 * inherited sqlHelper, and each page's weather is fetched from the inherited server. Each test
 * seeds rows, opens screens, and calls Screens.idle to run queued main-thread work before it
 * checks anything. pick can only answer a request the screen has already made, either when it
 * opens (as the first test shows) or after a tap on fabAddLocation.
 */
package nam.freelancer.root.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1 to 3: the first start, adding cities through the place picker, and deleting them. */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest extends WithWeatherService {

    /** Opens the add-city screen as MainActivity and the menu do. */
    private EditLocationsActivity openEditLocations() {
        // Built with no intent; idle runs what its start queued before the test reads the screen.
        EditLocationsActivity edit = Robolectric.buildActivity(EditLocationsActivity.class).setup().get();
        Screens.idle();
        return edit;
    }

    /** Plays the place picker's part: answers the request that the screen made last. */
    private void pick(EditLocationsActivity edit, int resultCode, Intent result) {
        // Takes the oldest unanswered start-for-result request. With none pending the call gives
        // null and .intent throws, so every pick needs a picker launch before it.
        Intent request = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(request, resultCode, result);
    }

    private void pick(EditLocationsActivity edit, String name) {
        // The picked name travels under the extra place_name, with RESULT_OK.
        pick(edit, Activity.RESULT_OK, new Intent().putExtra("place_name", name));
    }

    @Test
    public void firstStartOpensTheAddCityScreenWhichOpensThePickerAndKeepsTheUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no saved city, MainActivity's first start opens the add-city screen straight away.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditLocationsActivity.class.getName(), next.getComponent().getClassName());

        EditLocationsActivity edit = Robolectric.buildActivity(EditLocationsActivity.class, next).setup().get();
        assertEquals("com.google.android.gms.location.places.ui.PICK_PLACE",
                shadowOf(edit).peekNextStartedActivityForResult().intent.getAction());
        // With an empty list, Back only warns and leaves the screen open, so the user can't leave
        // without a city.
        edit.onBackPressed();
        assertEquals("You don't have any cities", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aPickedCityIsSavedAndGetsItsOwnPage() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        EditLocationsActivity edit = openEditLocations();
        // The picked Hanoi is stored under the key Ha Noi, while the page shows the fetched name
        // Hà Nội.
        pick(edit, "Hanoi");
        assertTrue(edit.isFinishing());
        // Pausing and resuming is how MainActivity sees the new city and rebuilds its pages.
        mainController.pause().resume();
        Screens.idle();

        MainActivity main = mainController.get();
        assertEquals(Arrays.asList("Ha Noi"), sqlHelper.getLocations());
        assertEquals("Hà Nội", ((TextView) main.listFragment.get(0).getView().findViewById(R.id.tvName)).getText().toString());

        edit = openEditLocations();
        // A tap on the add button makes a fresh picker request for pick to answer.
        edit.fabAddLocation.performClick();
        pick(edit, "Da Nang");
        mainController.pause().resume();
        Screens.idle();

        assertEquals(2, main.viewPager.getAdapter().getCount());
        // The pager moves to the newly added city, which is the second page.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertEquals("Da Nang", ((TextView) main.listFragment.get(1).getView().findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void theDeleteButtonRemovesTheCityAndItsWeather() {
        sqlHelper.insertLocation("Ha Noi");
        sqlHelper.insertLocation("Da Nang");
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        EditLocationsActivity edit = openEditLocations();
        RecyclerView list = edit.findViewById(R.id.rvLocations);
        assertEquals("[Ha Noi, Da Nang]", Screens.rows(list).toString());

        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivItemDeleteLocation);
        // Two taps land on the same button, yet only Ha Noi may go. A repeated tap must not also
        // delete Da Nang, which now sits in row 0.
        delete.performClick();
        delete.performClick();
        Screens.idle();

        assertEquals(Arrays.asList("Da Nang"), sqlHelper.getLocations());
        assertEquals("[Da Nang]", Screens.rows(list).toString());
        // The deleted city's weather goes with it; getDataWeather then gives an empty name and no
        // hourly rows rather than null.
        assertEquals("", sqlHelper.getDataWeather("Ha Noi").name);
        assertEquals(0, sqlHelper.getDataWeather("Ha Noi").hourly.size());
        assertEquals("Da Nang", sqlHelper.getDataWeather("Da Nang").name);
    }

    @Test
    public void aListLongerThanTheScreenShowsEachCityOnItsOwnRow() {
        for (int i = 0; i < 20; i++) sqlHelper.insertLocation("City " + i);
        RecyclerView list = openEditLocations().findViewById(R.id.rvLocations);
        // Scrolling makes the list recycle its rows. Each visible row must show the city of its
        // own adapter position, so position 7 shows City 7.
        list.scrollBy(0, 300);

        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("City " + list.getChildAdapterPosition(row), Screens.text(row));
        }
    }

    @Test
    public void aDuplicateAnEmptyNameNoNetworkOrAPickerErrorSaveNothing() {
        sqlHelper.insertLocation("Ha Noi");
        EditLocationsActivity edit = openEditLocations();

        edit.fabAddLocation.performClick();
        // The accented Hà Nội matches the saved Ha Noi, so it counts as a duplicate.
        pick(edit, "Hà Nội");
        assertEquals("This city has been added", ShadowToast.getTextOfLatestToast());

        edit.fabAddLocation.performClick();
        // An empty name is dropped; the final list check covers this case.
        pick(edit, "");

        edit.fabAddLocation.performClick();
        // A picker error carries a status, which the screen logs under the tag Place auto
        // complete.
        pick(edit, PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra("status", "PLACES_API_ACCESS_NOT_CONFIGURED"));
        assertTrue(ShadowLog.getLogsForTag("Place auto complete").get(0).msg.contains("PLACES_API_ACCESS_NOT_CONFIGURED"));

        ConnectivityManager connectivity = (ConnectivityManager) edit.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the pick is refused and a toast is shown.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        edit.fabAddLocation.performClick();
        pick(edit, "Da Nang");
        assertEquals("Can't connect to the network", ShadowToast.getTextOfLatestToast());

        // None of the four attempts saved a city, and the screen stayed open throughout.
        assertEquals(Arrays.asList("Ha Noi"), sqlHelper.getLocations());
        assertFalse(edit.isFinishing());
    }
}
