/*
 * Stand-in for Google Play services (a service of another program on the phone, not served by any
 * registry we reach), with only the members this app calls.
 */
package com.google.android.gms.common.api;

/** The outcome of a call to Play services. */
public class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{" + message + "}";
    }
}
