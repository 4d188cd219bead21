/*
 * Stand-in for Google Play services (a service of another program on the phone, not served by any
 * registry we reach), with only the members this app calls.
 */
package com.google.android.gms.location.places;

/** A picked place. */
public interface Place {
    CharSequence getName();
}
