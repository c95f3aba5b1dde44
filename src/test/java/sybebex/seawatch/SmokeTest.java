package sybebex.seawatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashOpensMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(41.15); l.setLongitude(-8.68);
        shadowOf(lm).simulateLocation(l);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 80 && next == null; i++) { Thread.sleep(100); next = shadowOf(splash).getNextStartedActivity(); }
        assertNotNull(next);
        assertTrue(splash.isFinishing());
        System.out.println("list " + SplashScreenActivity.getList().size());
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, next).setup().get();
        System.out.println(ShadowToast.getTextOfLatestToast());
        System.out.println(MapViewActivity.getList().get(0).getName());
    }
}
