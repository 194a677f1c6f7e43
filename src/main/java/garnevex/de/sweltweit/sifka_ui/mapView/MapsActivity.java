/*
 * Shows one place on a Google map for an address and optional coordinate passed as intent extras.
 * onCreate starts two asynchronous paths: the map request, which ends in onMapReady, and a
 * background geocoding of the address, which ends in onPostExecute. Both call updateLocation,
 * which shares the map and addresses fields and returns early while map is null. It draws with
 * whatever is present at each call, so the result does not depend on which path finishes first.
 */
package garnevex.de.sweltweit.sifka_ui.mapView;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import garnevex.de.sweltweit.R;
import garnevex.de.sweltweit.SifkaResources;
import garnevex.de.sweltweit.model.Coordinate;
import garnevex.de.sweltweit.support.ActivityHelper;

public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {

  private static final String TAG = "MapsActivity";

  private GoogleMap map;

  /**
   * When present, this coordinate takes priority over any geocoded position; the geocoded address
   * then only supplies the marker title.
   */
  private Coordinate originalCoordinate;
  private String[] originalAddress;
  /**
   * Stays null until the geocoding task delivers, and can remain null or empty when lookup fails.
   */
  private List<Address> addresses = null;
  private Geocoder geocoder;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_maps);

    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
        .findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);

    geocoder = new Geocoder(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ActivityHelper.setTitle(this, getSupportActionBar(), SifkaResources.getStringById(R.string.maps));

    // Both extras are read without checks, so the starting intent must carry extras; the address
    // array is joined in order for geocoding.
    originalAddress = getIntent().getExtras().getStringArray("address");
    originalCoordinate = getIntent().getExtras().getParcelable("coordinate");
    fetchLocationForAddress(originalAddress);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.map = googleMap;

    updateLocation();
  }

  /**
   * Picks a position and a title from the current state and places a marker only when it has both.
   */
  private void updateLocation() {
    if (map == null) {
      return;
    }

    Address selectedAddress = null;
    if (addresses != null && addresses.size() > 0) {
      // Only the first geocoder result is used.
      selectedAddress = addresses.get(0);
    }

    LatLng coordinate = null;
    if (originalCoordinate != null) {
      coordinate = new LatLng(originalCoordinate.latitude, originalCoordinate.longitude);
    } else if (selectedAddress != null) {
      coordinate = new LatLng(selectedAddress.getLatitude(), selectedAddress.getLongitude());
    }

    String markerTitle = null;
    if (selectedAddress != null) {
      // Feature name is preferred; the first address line is the fallback when it is null.
      markerTitle = selectedAddress.getFeatureName();
      if (markerTitle == null) {
        markerTitle = selectedAddress.getAddressLine(0);
      }
    } else if (originalAddress != null && originalAddress.length > 0) {
      markerTitle = originalAddress[0];
    }

    if (coordinate != null && markerTitle != null) {
      map.addMarker(new MarkerOptions().position(coordinate).title(markerTitle));
    }

    if (coordinate != null) {
      map.moveCamera(CameraUpdateFactory.newLatLng(coordinate));
    }
    // Zoom level 14 is applied even when no coordinate was found, leaving the camera at its
    // current position.
    map.moveCamera(CameraUpdateFactory.zoomTo(14));
  }

  private void fetchLocationForAddress(String[] address) {
    if (address == null) {
      return;
    }

    // doInBackground runs off the main thread, and onPostExecute runs on the UI thread, where
    // writing the field and touching the map are allowed.
    AsyncTask<String[], Void, List<Address>> addressFetchTask = new AsyncTask<String[], Void, List<Address>>() {
      @Override
      protected List<Address> doInBackground(String[]... addressParams) {
        String[] address = addressParams[0];
        List<Address> addresses = null;
        try {
          // Parts are joined with single spaces, e.g. {"Recipient", "Main St 1", "12345 Town"}
          // becomes "Recipient Main St 1 12345 Town", and up to 5 matches are requested.
          addresses = geocoder.getFromLocationName(TextUtils.join(" ", address), 5);
          // Only arrays of three or more parts are retried without their first element, so {"Main
          // St 1", "12345 Town"} gets one attempt.
          if ((addresses == null || addresses.size() == 0) && address.length > 2) {
            String[] withoutRecipient = Arrays.copyOfRange(address, 1, address.length);
            addresses = geocoder.getFromLocationName(TextUtils.join(" ", withoutRecipient), 5);
          }
        } catch (IOException e) {
          // On an IOException the method still returns whatever addresses held, which is null if
          // the first lookup threw.
          e.printStackTrace();
        }
        return addresses;
      }

      @Override
      protected void onPostExecute(List<Address> addresses) {
        super.onPostExecute(addresses);
        MapsActivity.this.addresses = addresses;
        updateLocation();
      }
    };
    addressFetchTask.execute(address);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The action bar up button simply closes this screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
