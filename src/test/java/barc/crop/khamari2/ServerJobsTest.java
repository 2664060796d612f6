package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    private static View row(RecyclerView list, int position) {
        Host.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static void assertRowShows(View row, String title) {
        assertEquals(title, ((TextView) row.findViewById(R.id.text_view_crop_menu_comment)).getText().toString());
        ImageView preview = row.findViewById(R.id.image_view_logo_comment);
        Host.waitFor(() -> preview.getDrawable() != null);
    }

    @Test
    public void agroServicesListOpensTheServiceAndItsTelLinks() {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_2));
        AgroServiceListActivity services = Host.next(activity, AgroServiceListActivity.class);
        RecyclerView list = services.findViewById(R.id.idItemList);
        View row = row(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertRowShows(row, "কৃষি সম্প্রসারণ অধিদপ্তর");

        Host.click(row.findViewById(R.id.GridLayoutComment));
        WebView page = Host.inDialog(R.id.web_view_01);
        assertEquals("https://www.dae.gov.bd", shadowOf(page).getLastLoadedUrl());
        assertEquals("কৃষি সম্প্রসারণ অধিদপ্তর", ((TextView) Host.inDialog(R.id.text_view_web_view_title)).getText().toString());

        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:16123"));
        Intent dial = shadowOf(services).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:16123", dial.getDataString());

        client.onReceivedError(page, -2, "unreachable", "https://www.dae.gov.bd");
        Host.idle();
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFetchToasts() {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_2));
        Config.apiBaseUrl1 = Host.base() + "/missing";
        Host.next(activity, AgroServiceListActivity.class);
        Host.waitFor(() -> "Fail to get the data..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void infographicOpensItsPdf() {
        MainActivity activity = Host.launch(true).get();
        Host.dashboard(activity);
        Host.click(activity.findViewById(R.id.card_view_other_menu_5));
        InfoGraphicListActivity infographics = Host.next(activity, InfoGraphicListActivity.class);
        RecyclerView list = infographics.findViewById(R.id.idRVCourses);
        View row = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertRowShows(row, "বোরো ধান চাষ");

        Host.click(row.findViewById(R.id.GridLayoutComment));
        PdfViewActivity pdf = Host.next(infographics, PdfViewActivity.class);
        assertEquals("বোরো ধান চাষ", pdf.getTitle().toString());
        WebView page = (WebView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("url=" + Uri.encode(Host.base() + "/info-graph/pdf/boro.pdf")));
    }
}
