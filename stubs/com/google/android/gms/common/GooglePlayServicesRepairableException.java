/*
 * Stand-in for Google Play services (a service of another program on the phone, not served by any
 * registry we reach), with only the members this app calls.
 */
package com.google.android.gms.common;

/** Play services are missing or old, and the user can repair that. */
public class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;

    public GooglePlayServicesRepairableException(int connectionStatusCode) {
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
