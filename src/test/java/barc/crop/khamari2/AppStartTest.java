/*
 * Checks the start screen under Robolectric. HomeFragment is shown first, then the bottom bar
 * switches nav_host_fragment to the dashboard and about fragments. The test also checks the
 * action-bar title and the about text each fragment puts up, and the corner radius of the first
 * home menu card.
 */
package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import barc.crop.khamari2.ui.about.AboutFragment;
import barc.crop.khamari2.ui.dashboard.DashboardFragment;
import barc.crop.khamari2.ui.home.HomeFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnHomeAndNavigates() {
        MainActivity activity = Host.launch(true).get();
        assertTrue(current(activity) instanceof HomeFragment);

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // setSelectedItemId fires the selection listener as a tap would; the fragment replace
        // commits only when the main looper is idled.
        nav.setSelectedItemId(R.id.navigation_dashboard);
        Host.idle();
        assertTrue(current(activity) instanceof DashboardFragment);
        TextView title = activity.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);
        assertEquals("অন্যান্য তথ্য", title.getText().toString());

        nav.setSelectedItemId(R.id.navigation_about);
        Host.idle();
        assertTrue(current(activity) instanceof AboutFragment);
        assertTrue(shadowOf(current(activity).getView()).innerText().contains(activity.getString(R.string.about_text)));
    }

    @Test
    public void cardViewOfALayoutGetsItsCornerRadius() {
        MainActivity activity = Host.launch(true).get();
        CardView card = activity.findViewById(R.id.card_view_menu_1);
        // Expects 8dp in pixels, e.g. 8.0 at density 1.0 or 24.0 at density 3.0; the delta absorbs
        // float rounding.
        assertEquals(8 * activity.getResources().getDisplayMetrics().density, card.getRadius(), 0.01);
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }
}
