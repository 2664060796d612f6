package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Asserts that the latest dialog is the web dialog of that page and title.
     */
    private static WebView assertPage(String url, String title) {
        WebView page = Host.inDialog(R.id.web_view_01);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertEquals(title, ((TextView) Host.inDialog(R.id.text_view_web_view_title)).getText().toString());
        return page;
    }

    private static AlertDialog assertRetryAlert() {
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("হ্যাঁ", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("না", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return alert;
    }

    @Test
    public void homeUnionPagesOpenUnderTheirTitlesAndClose() {
        MainActivity activity = Host.launch(true).get();
        Object[][] pages = {
                {R.id.card_view_menu_1, R.id.card_view_other_menu_2, "/mobile/suitabilityunion", R.string.crop_suitability},
                {R.id.card_view_menu_2, R.id.card_view_other_menu_2, "/mobile/fertilizerunion", R.string.fertilizer_recommendation},
                {R.id.card_view_menu_3, 0, "/mobile/suitable/crops", R.string.suitable_crop},
                {R.id.card_view_menu_4, R.id.card_view_other_menu_111, "/mobile/croppingpattern/crops", R.string.cropping_patern_present},
                {R.id.card_view_menu_4, R.id.card_view_other_menu_222, "/mobile/croppingpattern/profitable", R.string.cropping_patern_profitable}};
        for (Object[] page : pages) {
            Host.click(activity.findViewById((int) page[0]));
            if ((int) page[1] != 0) {
                Host.click(Host.inDialog((int) page[1]));
            }
            assertPage(Host.base() + page[2], activity.getString((int) page[3]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            Host.click(Host.inDialog(R.id.image_view_web_view_back));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void productionTechnologyOffersARetryWhenThePageFails() {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_1));
        String url = Host.base() + "/MobileApp/CropInfo/ProductionTechs";
        WebView page = assertPage(url, activity.getString(R.string.agri_tech_menu_title));

        WebViewClient client = shadowOf(page).getWebViewClient();
        Dialog failed = ShadowDialog.getLatestDialog();
        client.onReceivedError(page, -2, "unreachable", url);
        Host.click(assertRetryAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(failed.isShowing());
        assertNotSame(page, assertPage(url, activity.getString(R.string.agri_tech_menu_title)));

        // Robolectric's WebView has the loaded address for its title.
        page = Host.inDialog(R.id.web_view_01);
        Dialog pageDialog = ShadowDialog.getLatestDialog();
        page.loadUrl(Host.base() + "/server-error");
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Host.click(assertRetryAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(pageDialog.isShowing());
    }

    @Test
    public void weatherPageAnswersGoogleAndFacebookWithNothing() throws Exception {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_3));
        WebView page = assertPage("https://www.accuweather.com/bn", activity.getString(R.string.weather_title));
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebResourceResponse empty = client.shouldInterceptRequest(page, "https://www.google-analytics.com/collect");
        assertEquals(-1, empty.getData().read());
        assertNull(client.shouldInterceptRequest(page, "https://www.accuweather.com/bn/dhaka"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        Host.click(Host.inDialog(R.id.linear_layout_back_button_dialog));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackPageAndCallCentres() {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_comment));
        assertPage(Host.base() + "/mobile/user/feedback", activity.getString(R.string.title_notifications));

        Host.click(activity.findViewById(R.id.card_view_other_menu_agro_call_center));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:16123", dial.getDataString());
        Host.click(activity.findViewById(R.id.card_view_other_menu_weather_call_center));
        assertEquals("tel:1090", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineCardsToastAndOpenNothing() {
        MainActivity activity = Host.launch(true).get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.click(activity.findViewById(R.id.card_view_menu_1));
        assertEquals("ইন্টারনেট সংযোগ নাই!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Host.dashboard(activity);
        ShadowToast.reset();
        Host.click(activity.findViewById(R.id.card_view_other_menu_2));
        assertEquals("ইন্টারনেট সংযোগ নাই!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverPreferenceChoosesTheSetOfBaseUrls() {
        String[][] choices = {{"server2", "http://localhost:"}, {"server3", "http://127.0.0.1:"}};
        for (String[] choice : choices) {
            RuntimeEnvironment.getApplication().getSharedPreferences("SettingOptions", Context.MODE_PRIVATE)
                    .edit().putString("server", choice[0]).commit();
            MainActivity activity = Host.launch(true).get();
            String base = choice[1] + Host.server.port();
            Host.click(activity.findViewById(R.id.card_view_menu_3));
            assertPage(base + "/mobile/suitable/crops", activity.getString(R.string.suitable_crop));
            Host.dashboard(activity);
            Host.click(activity.findViewById(R.id.card_view_other_menu_1));
            assertPage(base + "/MobileApp/CropInfo/ProductionTechs", activity.getString(R.string.agri_tech_menu_title));
        }
    }
}
