/*
 * Screen for listing saved city names and adding new ones. On create it loads the names through
 * SQLHelper into a list that LocationsAdapter also holds. The button opens the Places autocomplete
 * screen, and so does an empty list. Its result comes back in onActivityResult, which checks the
 * network, rejects a name already in the list, then adds the name to the list and the database and
 * closes the screen. Back navigation is refused while the list is empty.
 */
package nam.freelancer.root.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.util.ArrayList;

public class EditLocationsActivity extends AppCompatActivity {
    /**
     * Built with this activity as its context during field initialisation, before onCreate runs.
     */
    SQLHelper sqlHelper = new SQLHelper(this);
    ArrayList<String> locations;
    RecyclerView rvLocations;
    LocationsAdapter locationsAdapter;
    FloatingActionButton fabAddLocation;

    /**
     * Tags the autocomplete request so onActivityResult can tell its result apart.
     */
    private static final int REQUEST_CODE_AUTOCOMPLETE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_locations);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addControl();
        // Must follow addControl, which finds the views this method uses.
        addDataOnUI(getBaseContext());
    }

    private void addControl() {
        rvLocations = findViewById(R.id.rvLocations);
        fabAddLocation = findViewById(R.id.fabAddLocation);
    }

    private void addDataOnUI(Context context) {
        // init
        locations = new ArrayList<>();
        // Load data
        locations = sqlHelper.getLocations();
        // Setup adapter
        locationsAdapter = new LocationsAdapter(locations);
        // The list loaded from the database replaces the empty one, and this same object goes to
        // the adapter, so later adds through this field are seen by the adapter too.
        rvLocations.setAdapter(locationsAdapter);

        // Init layout
        LinearLayoutManager linearLayoutManagerLocations = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvLocations.setLayoutManager(linearLayoutManagerLocations);

        fabAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findPlace();
            }
        });

        // Notify dataset
        locationsAdapter.notifyDataSetChanged();

        // With no saved city, the picker opens at once so the user can add the first one.
        if (locations.size() == 0) findPlace();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, marking each one as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar up arrow and the back key end here, so neither can leave while zero
        // cities are saved.
        if (locations.size() == 0) Toast.makeText(getBaseContext(), "You don't have any cities", Toast.LENGTH_SHORT).show();
        else super.onBackPressed();
    }

    public void findPlace() {
        try {
            // Full-screen Places autocomplete; the chosen place returns through onActivityResult
            // under REQUEST_CODE_AUTOCOMPLETE.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(this);
            startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);

        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play Services is either not installed or not up to date. Prompt
            // the user to correct the issue.
            GoogleApiAvailability.getInstance().getErrorDialog(this, e
                    .getConnectionStatusCode(), 0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates that Google Play Services is not available and the problem is not easily
            // resolvable.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Log.e("Place auto complete", message);
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Util's network check, with true as its second argument (MainActivity passes
                // false); when it reports no network, the picked place is not saved.
                boolean isNetworkAvailable = new Util().isNetworkAvailable(getBaseContext(), true);
                if (isNetworkAvailable) {

                    String nameLocation = place.getName().toString();
                    // Folds these spellings into one stored name, so all of them count as the same
                    // city in the duplicate check below.
                    if (nameLocation.equals("Hanoi") | nameLocation.equals("Hà Nội")) nameLocation = "Ha Noi";
                    if (nameLocation.equals("") | nameLocation.equals(null)) return;

                    // Duplicates are matched by exact string, so a name added here is stored only
                    // once.
                    if (locations.contains(nameLocation)) Toast.makeText(getBaseContext(), "This city has been added", Toast.LENGTH_LONG).show();
                    else {
                        locations.add(nameLocation);
                        sqlHelper.insertLocation(nameLocation);
                        // Closing returns to whichever screen started this one, after both the
                        // list and the database hold the new name.
                        this.finish();
                    }
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // Only logged; the screen stays open with its list unchanged.
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Place auto complete", "Error: Status = " + status.toString());
            }

        }
    }

}
