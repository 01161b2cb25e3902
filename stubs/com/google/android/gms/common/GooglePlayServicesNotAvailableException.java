// Stand-in for Google Play services: only what Adversting catches.
package com.google.android.gms.common;

/**
 * Has no error code, unlike the real class.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
