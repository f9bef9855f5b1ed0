/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms), which only works
 * with the Play services app on a phone. Only the type is used: NearPlacesList's
 * onConnectionFailed receives it.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
