package com.elvevio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.elvevio.base.BaseApplication;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.frame.util.LLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host under Robolectric: the server stand-in, the device's position, the main looper and screenshots,
 * shared by the start (AppStart) and the tests.
 */
public class Host {
    private static StubServer server;

    /**
     * Robolectric's application (robolectric.properties): each run keeps one JVM, so what an earlier run left in
     * the statics is cleared before BaseApplication starts as on a phone.
     */
    public static class App extends BaseApplication {
        /**
         * The external storage directory is set before super.onCreate, so paths taken during
         * start-up point under target/sdcard.
         */
        @Override
        public void onCreate() {
            // one device, one external storage for the whole JVM (LConstants keeps its paths)
            ShadowEnvironment.setExternalStorageDirectory(new File("target/sdcard").getAbsoluteFile().toPath());
            // Statics from an earlier run are cleared before start-up, so that BaseApplication
            // initialises them again against this run's application.
            LLoader.isInit = false;
            setStatic(BaiduMapManager.class, "instance", null);
            setStatic(BaiduMapManager.class, "lastLocation", null);
            // The image loader is destroyed so that start-up initialises it again with this run's
            // application.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
            super.onCreate();
        }
    }

    /** The server stand-in on the port that the proxy setting names; started once. */
    public static synchronized StubServer server() throws IOException {
        // The server is started once per JVM and shared by every test. Tests that count requests
        // must compare against a count taken earlier. The port comes from the system property
        // stub.port and defaults to 18080.
        if (server == null) {
            server = StubServer.start(Integer.getInteger("stub.port", 18080));
        }
        return server;
    }

    /** A GPS position and its address, as the platform's LocationManager and Geocoder give them. */
    public static void setPosition(double lat, double lng, String district, String street) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(30);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("山东省");
        address.setLocality("青岛市");
        address.setSubLocality(district);
        address.setThoroughfare(street);
        address.setSubThoroughfare("1号");
        // The full address line is the pieces joined together, for example "山东省青岛市市北区辽宁路1号".
        address.setAddressLine(0, "山东省青岛市" + district + street + "1号");
        address.setLatitude(lat);
        address.setLongitude(lng);
        shadowOf(SDKInitializer.getGeocoder())
                .setFromLocation(Collections.singletonList(address));
    }

    /** Runs the main looper, as time passes, until the condition holds (background work gets real time too). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The timeout is in wall-clock milliseconds. The condition is checked before any idling,
        // so a condition that already holds returns without advancing time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round advances the looper clock by 100 ms and sleeps 20 ms of real time for
            // background threads. A 10000 ms timeout therefore allows at most about 500 rounds, or
            // up to about 50 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves the activity's window as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height. A window that has not been laid
        // out is 0×0, so it gets a 1×1 picture instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A screenshot taken again under the same name replaces the earlier file.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * This works only for static fields, since the target object is null. A renamed or missing
     * field fails with IllegalStateException rather than being skipped.
     */
    static void setStatic(Class<?> clazz, String name, Object value) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
