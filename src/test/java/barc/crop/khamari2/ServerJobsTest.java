package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private static MainActivity clickDashboardCard(int card) {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(card));
        return activity;
    }

    /**
     * Asserts that the list shows its two active items, the one at position with this title and its
     * preview; returns that row.
     */
    private static View assertRowShows(RecyclerView list, int position, String title) {
        Host.waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(position);
        assertEquals(title, ((TextView) row.findViewById(R.id.text_view_crop_menu_comment)).getText().toString());
        ImageView preview = row.findViewById(R.id.image_view_logo_comment);
        Host.waitFor(() -> preview.getDrawable() != null);
        return row;
    }

    @Test
    public void agroServicesListOpensTheServiceAndItsTelLinks() {
        AgroServiceListActivity services = Host.next(clickDashboardCard(R.id.card_view_other_menu_2), AgroServiceListActivity.class);
        View row = assertRowShows(services.findViewById(R.id.idItemList), 1, "কৃষি সম্প্রসারণ অধিদপ্তর");

        Host.click(row.findViewById(R.id.GridLayoutComment));
        WebView page = Host.inDialog(R.id.web_view_01);
        assertEquals("https://www.dae.gov.bd", shadowOf(page).getLastLoadedUrl());
        assertEquals("কৃষি সম্প্রসারণ অধিদপ্তর", ((TextView) Host.inDialog(R.id.text_view_web_view_title)).getText().toString());

        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:16123"));
        Intent dial = shadowOf(services).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:16123", dial.getDataString());

        Dialog failed = ShadowDialog.getLatestDialog();
        client.onReceivedError(page, -2, "unreachable", "https://www.dae.gov.bd");
        Host.idle();
        assertEquals(View.INVISIBLE, page.getVisibility());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        Host.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(failed.isShowing());
        assertEquals("https://www.dae.gov.bd", shadowOf((WebView) Host.inDialog(R.id.web_view_01)).getLastLoadedUrl());
    }

    @Test
    public void failedFetchToasts() {
        MainActivity activity = clickDashboardCard(R.id.card_view_other_menu_2);
        Config.apiBaseUrl1 = Host.base() + "/missing";
        Host.next(activity, AgroServiceListActivity.class);
        Host.waitFor(() -> "Fail to get the data..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void infographicOpensItsPdf() {
        InfoGraphicListActivity infographics = Host.next(clickDashboardCard(R.id.card_view_other_menu_5), InfoGraphicListActivity.class);
        View row = assertRowShows(infographics.findViewById(R.id.idRVCourses), 0, "বোরো ধান চাষ");

        Host.click(row.findViewById(R.id.GridLayoutComment));
        PdfViewActivity pdf = Host.next(infographics, PdfViewActivity.class);
        assertEquals("বোরো ধান চাষ", pdf.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("url=" + Uri.encode(Host.base() + "/info-graph/pdf/boro.pdf")));
    }
}
