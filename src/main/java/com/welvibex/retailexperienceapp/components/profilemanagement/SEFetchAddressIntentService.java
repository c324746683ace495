package com.welvibex.retailexperienceapp.components.profilemanagement;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.UserAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Runs one request at a time on a worker thread; results go back only through the caller's
 * ResultReceiver.
 */
public class SEFetchAddressIntentService extends IntentService {

  /**
   * Receiver passed in by the initiating component.
   */
  public ResultReceiver receiver;

  public Location location = null;

  public SEFetchAddressIntentService() {
    super("SEFetchAddressIS");
  }

  /**
   * Tries to get the location address using a Geocoder.
   */
  @Override
  public void onHandleIntent(Intent intent) {

    String errorMessage = "";

    // Throws at once on a null intent instead of failing later on a missing extra.
    Objects.requireNonNull(intent);

    receiver = intent.getParcelableExtra("BUNDLE_ADDRESS_RECIEVER");
    // Without a receiver there is nowhere to report, so the request is dropped silently.
    if (receiver == null) {
      return;
    }

    // Get the location passed to this service through an extra.
    Location location = intent.getParcelableExtra("BUNDLE_LOCATION_DATA_EXTRA");

    if (location == null) {
      errorMessage = getString(R.string.locationenabledmessage);
      Log.wtf("SEFetchAddressIS", errorMessage);
      // sendResult reads locationAddress.get(0); with null it throws inside its own try, and its
      // catch delivers the failure code.
      sendResult(1, errorMessage, null);
      return;
    }

    // Errors could still arise from using the Geocoder (for example,
    // if there is no
    // connectivity, or if the Geocoder is given illegal location
    // data). Or,
    // the Geocoder may successfully return addresses
    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    // Stays null if the geocoder throws, which then falls into the no-address branch.
    List<Address> addresses = null;

    try {
      // Using getFromLocation() returns an array of Addresses for the area immediately
      // surrounding the given latitude and longitude.
      addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
    } catch (IOException ioException) {
      // Catch network or other I/O problems.
      ioException.printStackTrace();
    } catch (IllegalArgumentException illegalArgumentException) {
      // Catch invalid location_selection or invalid lat/long values.

      illegalArgumentException.printStackTrace();

    }

    // Handle case where no address was found.
    if (addresses == null || addresses.size() == 0) {
      // Same as the missing-location case: a null list makes sendResult throw, and its catch
      // delivers the failure code.
      sendResult(1, "", null);
    } else {
      Address address = addresses.get(0);
      ArrayList<String> addressFragments = new ArrayList<String>();

      // Fetch the address lines using getAddressLine,
      // join them, and send them back.
      for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
        addressFragments.add(address.getAddressLine(i));
      }
      // Stored on the field because sendResult reads lat/long from the field, not from the local.
      this.location = location;
      sendResult(0, TextUtils.join(System.getProperty("line.separator"),
          addressFragments), addresses);
    }
  }

  public final void fillAddressLines(List<Address> addresses, String completeAddress, UserAddress userAddress) {

    // Comma-separated address: first part becomes line 1, the rest up to the locality becomes line
    // 2. Example "12 Main St, Ward 3, Hanoi, Vietnam" with locality Hanoi gives line 1 "12 Main
    // St" and line 2 "Ward 3".
    String tokens[] = completeAddress.split(",");
    StringBuilder stringBuilder = new StringBuilder();

    if (tokens.length > 1) {
      userAddress.setAddressLine1(tokens[0]);
      // Blanked so the first part is not repeated in line 2, and the loop still starts from index
      // 0.
      tokens[0] = "";
      for (String addressString : tokens) {
        if (addressString.trim().equalsIgnoreCase(addresses.get(0).getLocality())) {
          break;
        }
        // Parts are appended without the comma, keeping their leading space; the final trim
        // removes only the ends.
        stringBuilder.append(addressString);
      }
    } else {
      // No commas: strip every known component out of the text and keep what remains as line 2.
      userAddress.setAddressLine1(addresses.get(0).getFeatureName());
      if (addresses.get(0).getFeatureName() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getFeatureName(), "");
      }
      if (addresses.get(0).getLocality() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getLocality(), "");
      }
      if (addresses.get(0).getAdminArea() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getAdminArea(), "");
      }
      if (addresses.get(0).getCountryName() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getCountryName(), "");
      }
      if (addresses.get(0).getPostalCode() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getPostalCode(), "");
      }
      if (addresses.get(0).getCountryCode() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getCountryCode(), "");
      }
      if (addresses.get(0).getSubAdminArea() != null) {
        completeAddress = completeAddress.replace(addresses.get(0).getSubAdminArea(), "");
      }

      stringBuilder.append(completeAddress);
      // If stripping left nothing, fall back to "locality adminArea"; a null part appends the text
      // "null".
      if (stringBuilder.toString().trim().isEmpty()) {
        stringBuilder.append(addresses.get(0).getLocality()).append(" ")
            .append(addresses.get(0).getAdminArea());
      }
    }
    userAddress.setAddressLine2(stringBuilder.toString().trim());
  }

  public final void sendResult(int resultCode, String lastParsedAddress, List<Address> locationAddress) {

    try {
      Bundle bundle = new Bundle();
      UserAddress userAddress = new UserAddress();

      // Throws on a null or empty list; the catch below then sends the failure code.
      if (locationAddress.get(0).getLocality() != null) {
        userAddress.setCity(locationAddress.get(0).getLocality());
      }
      parseAddressLines(userAddress, locationAddress);
      userAddress.setState(locationAddress.get(0).getAdminArea());
      userAddress.setCountry(locationAddress.get(0).getCountryName());
      userAddress.setPincode(locationAddress.get(0).getPostalCode());
      userAddress.setCountryCode(locationAddress.get(0).getCountryCode());
      userAddress.setmDistrict(locationAddress.get(0).getSubAdminArea());

      //Placing the parsed UserAddress object to the Bundle
      bundle.putSerializable("BUNDLE_USER_ADDRESS", userAddress);

      //Placing the latitude to the Bundle
      bundle.putDouble("BUNDLE_LATITUDE", location.getLatitude());

      //Placing the longitude to the Bundle
      bundle.putDouble("BUNDLE_LONGITUDE", location.getLongitude());

      receiver.send(resultCode, bundle);

    } catch (Exception e) {
      e.printStackTrace();
      receiver.send(1, new Bundle());
    }
  }

  public final void parseAddressLines(UserAddress userAddress, List<Address> addresses) {
    // Only the first address line is parsed; fillAddressLines throws on a null line.
    fillAddressLines(addresses, addresses.get(0).getAddressLine(0), userAddress);
  }
}
