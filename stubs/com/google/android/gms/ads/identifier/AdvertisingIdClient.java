// Stand-in for Google Play services' advertising id client: there are no Play services here.
// The id is a random UUID made once per process, as the real service keeps one per device.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException,
            GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Ignores context and never throws, unlike the real client.
        return new Info();
    }

    public static class Info {
        public String getId() {
            return ID;
        }
    }
}
