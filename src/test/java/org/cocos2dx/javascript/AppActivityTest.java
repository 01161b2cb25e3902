/*
 * Launches AppActivity under Robolectric, then checks that getInstance returns that activity and
 * that Adversting ends up holding the id AdvertisingIdClient reports.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.javascript.adversting.Adversting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchSetsInstanceAndLooksUpAdvertisingId() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, AppActivity.getInstance());

        // The id may be set after setup returns, so this polls every 10 ms for up to 10 s; if time
        // runs out, the final assertion shows both values.
        long deadline = System.currentTimeMillis() + 10000;
        while ("".equals(Adversting.getIdfa()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), Adversting.getIdfa());
    }
}
