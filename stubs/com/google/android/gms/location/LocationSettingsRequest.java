/*
 * Stand-in for Google Play services' LocationSettingsRequest (com.google.android.gms). The settings
 * check of this stand-in looks at the phone's providers only, so the request holds nothing.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
