/*
 * Exercises the home cards that open pages at the device's position. Robolectric's location
 * manager supplies the last known fix, and the stub server answers the area lookups. Each test
 * plants a fix, taps a card (and an option for some cards) and reads the latest dialog: the map
 * URL, the Bengali position line and the bottom sheet's area texts.
 */
package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import barc.crop.khamari2.model.SavedData;
import barc.crop.khamari2.ui.home.HomeFragment;
import barc.crop.khamari2.utility.DatabaseHandler;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ByPositionTest {
    private MainActivity activity;

    private void start(boolean granted) {
        activity = Host.launch(granted).get();
    }

    /**
     * Plants the last known fix of one provider. It must run after start, since it uses the
     * activity's location service, and before the card is tapped.
     */
    private void fix(String provider, double lon, double lat) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, location(provider, lon, lat));
    }

    private static Location location(String provider, double lon, double lat) {
        Location location = new Location(provider);
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private String text(int id) {
        return ((TextView) Host.inDialog(id)).getText().toString();
    }

    private WebView map() {
        return Host.inDialog(R.id.web_view_map);
    }

    /**
     * Taps a home card, which opens a dialog of options, then taps one option in that latest
     * dialog.
     */
    private void option(int card, int option) {
        Host.click(activity.findViewById(card));
        Host.click(Host.inDialog(option));
    }

    @Test
    public void cropSuitabilityByPositionShowsThePointAndItsArea() {
        start(true);
        fix(LocationManager.GPS_PROVIDER, 90.31234, 23.85);
        option(R.id.card_view_menu_1, R.id.card_view_other_menu_1);

        // The map URL carries the raw coordinates, longitude first, so 90.31234 and 23.85 go in
        // unchanged.
        assertEquals(Host.base() + "/mobile/farmer/lon/90.31234/lat/23.85", shadowOf(map()).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.crop_suitability), text(R.id.text_view_web_view_title));
        // The position line shows at most three decimals in Bengali digits: 90.31234 becomes
        // ৯০.৩১২, while 23.85 stays ২৩.৮৫.
        assertEquals("দ্রাঘিমাংশ: ৯০.৩১২, অক্ষাংশ: ২৩.৮৫", text(R.id.text_view_web_gps_position));
        // The area texts come from a server request off the main thread, so the test polls until
        // the location line shows its four-part chain.
        Host.waitFor(() -> text(R.id.text_view_web_view_bottom_location).equals("ঢাকা > সাভার > আশুলিয়া > বাইপাইল"));
        assertEquals("এইজেড: মধুপুর গড় ( ২৮ )", text(R.id.text_view_web_view_bottom_aez));
        assertEquals("বন্যা প্রবণতা: বন্যামুক্ত", text(R.id.text_view_web_view_bottom_flood));

        // The up arrow expands the sheet and shows the down arrow; the down arrow collapses it and
        // brings the up arrow back.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(Host.inDialog(R.id.linear_layout_bottom_sheet));
        Host.click(Host.inDialog(R.id.image_view_web_view_bottom_up));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(View.VISIBLE, Host.inDialog(R.id.image_view_web_view_bottom_down).getVisibility());
        Host.click(Host.inDialog(R.id.image_view_web_view_bottom_down));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(View.VISIBLE, Host.inDialog(R.id.image_view_web_view_bottom_up).getVisibility());
    }

    @Test
    public void fertilizerAndSoilOpenTheirPagesAtTheNetworkFix() {
        start(true);
        // Only a network-provider fix is planted, so the page URL must come from it.
        fix(LocationManager.NETWORK_PROVIDER, 89.2, 24.8);
        option(R.id.card_view_menu_2, R.id.card_view_other_menu_1);
        assertEquals(Host.base() + "/mobile/fertilizer/lon/89.2/lat/24.8", shadowOf(map()).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.fertilizer_recommendation), text(R.id.text_view_web_view_title));

        // This card opens its page without an option dialog, still at the network fix planted
        // before.
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        assertEquals(Host.base() + "/mobile/soilnutrient/lon/89.2/lat/24.8", shadowOf(map()).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.soil_property), text(R.id.text_view_web_view_title));
    }

    @Test
    public void pagePicksAPointAndSavesItsLink() throws Exception {
        start(true);
        fix(LocationManager.GPS_PROVIDER, 90.3, 23.9);
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        HomeFragment.WebAppJavaScripInterface bridge = (HomeFragment.WebAppJavaScripInterface) shadowOf(map()).getJavascriptInterface("Android");

        // The page calls the bridge on a thread of its own; the views change on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> bridge.sendLocationData("89.25_24.75")).get();
        // Right after the bridge call the old position still shows; the new one appears only once
        // the main looper runs the posted update.
        assertEquals("দ্রাঘিমাংশ: ৯০.৩, অক্ষাংশ: ২৩.৯", text(R.id.text_view_web_gps_position));
        Host.idle();
        // The picked point arrives as longitude and latitude joined by an underscore, so
        // 89.25_24.75 shows as ৮৯.২৫ and ২৪.৭৫.
        assertEquals("দ্রাঘিমাংশ: ৮৯.২৫, অক্ষাংশ: ২৪.৭৫", text(R.id.text_view_web_gps_position));
        // The area has no Bengali mauza name, so its GIS name stands.
        Host.waitFor(() -> text(R.id.text_view_web_view_bottom_location).equals("বগুড়া > শিবগঞ্জ > মোকামতলা > Chak Baria"));

        // The report holds the link and the page title split at three underscores. The saved name
        // joins the title, the position line and the area chain with " - ", and the link is stored
        // without the title.
        bridge.sendSavedDataUrl("http://127.0.0.1/soil/1___মাটি");
        Host.click(Host.inDialog(R.id.linear_layout_get_image_button_3));
        SavedData saved = new DatabaseHandler(activity).listSavedData().get(0);
        assertEquals("http://127.0.0.1/soil/1", saved.getLink());
        assertEquals("মাটি - দ্রাঘিমাংশ: ৮৯.২৫, অক্ষাংশ: ২৪.৭৫ - বগুড়া > শিবগঞ্জ > মোকামতলা > Chak Baria", saved.getName());
    }

    @Test
    public void pointInNoAreaShowsNoLocationInfo() {
        start(true);
        // This point lies in no area the stub server knows, so the location line falls back to
        // no_location_info_found.
        fix(LocationManager.GPS_PROVIDER, 80.5, 20.1);
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        Host.waitFor(() -> text(R.id.text_view_web_view_bottom_location).equals(activity.getString(R.string.no_location_info_found)));
    }

    @Test
    public void gpsUpdateGoesToTheOpenPageUntilTheAppCloses() {
        ActivityController<MainActivity> controller = Host.launch(true);
        activity = controller.get();
        fix(LocationManager.GPS_PROVIDER, 90.3, 23.9);
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        // The page's GPS button starts location updates; exactly one GPS listener must be
        // registered.
        Host.click(Host.inDialog(R.id.linear_layout_gps_button3));
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        shadowOf(manager).simulateLocation(location(LocationManager.GPS_PROVIDER, 90.5, 23.7));
        Host.idle();
        // Each update reaches the page as a JavaScript call with longitude and latitude joined by
        // a comma.
        assertEquals("javascript:locationUpdateFromNative(\"90.5,23.7\");", shadowOf(map()).getLastEvaluatedJavascript());
        controller.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void fusedClientWithoutFixFallsBackToTheGpsFix() {
        start(true);
        // The fused client answers null; a GPS fix comes before its answer is handled.
        assertEquals(true, activity.findViewById(R.id.card_view_menu_6).performClick());
        fix(LocationManager.GPS_PROVIDER, 90.25, 23.82);
        Host.idle();
        assertEquals(Host.base() + "/mobile/soilnutrient/lon/90.25/lat/23.82", shadowOf(map()).getLastLoadedUrl());
    }

    @Test
    public void noFixOpensNothing() {
        start(true);
        // Permission is granted but no provider has a fix, so the tap opens no dialog.
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutPermissionItIsAskedForAndNothingOpens() {
        start(false);
        assertEquals("android.permission.ACCESS_FINE_LOCATION", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        fix(LocationManager.GPS_PROVIDER, 90.3, 23.9);
        // A fix is planted, yet without the permission the card opens nothing.
        Host.click(activity.findViewById(R.id.card_view_menu_6));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
