// Stand-in for Play services' ConnectionResult: sign-in never fails here, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
}
