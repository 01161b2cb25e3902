/*
 * Looks up the Google Play Services advertising ID on a background thread and caches it in a
 * static field that getIdfa reads. Callers get the empty string until init's lookup has finished.
 */
package org.cocos2dx.javascript.adversting;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class Adversting {

    /**
     * Volatile, so a value written by the background task is seen by any thread calling getIdfa.
     */
    private static volatile String idfa = "";

    public static void init(final Context context) {

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    AdvertisingIdClient.Info idInfo;
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);

                    String advertisingId = null;
                    if(null != idInfo) {
                        advertisingId = idInfo.getId();
                    }
                    // A null info object stores null here, replacing the empty default.
                    idfa = advertisingId;
                    Log.d("Adversting", "receive idfa " + advertisingId);
                } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                    // On failure idfa keeps its previous value.
                    Log.e("Adversting", "error get idfa", e);
                }
            }
        });
    }

    public static String getIdfa() {
        return idfa;
    }
}
