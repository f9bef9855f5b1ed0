package util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.Locale;

/**
 * Reads the device's best last-known fix from the enabled GPS and network providers.
 */
public class GPSService {

    private final Context mContext;
    private Location mLocation;
    public boolean isLocationAvailable = false;

    public GPSService(Context context) {
        this.mContext = context;
    }

    /**
     * Takes the newest fix of the enabled providers; isLocationAvailable tells whether one was
     * found.
     */
    public Location getLocation() {
        mLocation = null;
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (mLocation == null || l.getTime() > mLocation.getTime())) {
                        mLocation = l;
                    }
                }
            }
        } catch (SecurityException ignored) {
        }
        isLocationAvailable = mLocation != null;
        return mLocation;
    }

    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }

    /**
     * The first address line that the Geocoder gives for the fix, or "" when it has none.
     */
    public String getLocationAddress() {
        if (mLocation == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
