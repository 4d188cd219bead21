/*
 * Stand-in for Google Play services (a service of another program on the phone, not served by any
 * registry we reach), with only the members this app calls.
 */
package com.google.android.gms.common;

/** Play services are missing and can't be repaired. */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
