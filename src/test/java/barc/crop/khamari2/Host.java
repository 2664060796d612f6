package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AppServer;

/**
 * The host's part of running the app under Robolectric, for the tests and the start command: the
 * server replacement of stubs/ on 127.0.0.1 with Config's base URLs pointed at it, Picasso's
 * provider, the location permissions, and waiting on the main looper.
 */
public final class Host {
    static AppServer server;

    static String base() {
        try {
            if (server == null) {
                server = new AppServer(0, Paths.get("stubs/server/data"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return "http://127.0.0.1:" + server.port();
    }

    static ActivityController<MainActivity> launch(boolean locationGranted) {
        Config.apiBaseUrl1 = Config.infoGraphBaseUrl1 = Config.portalBaseUrl1 = base();
        Config.apiBaseUrl2 = Config.infoGraphBaseUrl2 = Config.portalBaseUrl2 = "http://localhost:" + server.port();
        Robolectric.setupContentProvider(PicassoProvider.class, "barc.crop.khamari2.com.squareup.picasso");
        if (locationGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, letting the app's background threads (Volley, Picasso, filters) work,
     * until done holds; at most ten seconds.
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Starts the activity that from asked for last, which must be of the given type.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void dashboard(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        idle();
    }

    static <T extends View> T inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }
}
