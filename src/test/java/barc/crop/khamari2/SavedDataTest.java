/*
 * Checks the saved-links path end to end under Robolectric. A link that a page reports through the
 * JavaScript bridge is saved with the dialog's button and listed after a new launch. A page that
 * reported nothing saves nothing. The list's search, row tap and delete icon act on the right
 * rows. The list is reached through card_view_menu_5 and started with Host.next.
 */
package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.ui.home.HomeFragment;
import barc.crop.khamari2.utility.DatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {

    private static SavedDataListActivity openSavedLinks(MainActivity activity) {
        Host.click(activity.findViewById(R.id.card_view_menu_5));
        return Host.next(activity, SavedDataListActivity.class);
    }

    /**
     * The names the list shows, once it shows count rows.
     */
    private static String names(SavedDataListActivity savedLinks, int count) {
        RecyclerView list = savedLinks.findViewById(R.id.recyclerViewSavedData);
        // Both counts must match. The adapter's count changes when the filter publishes, while the
        // child count changes only after the RecyclerView lays out the new rows.
        Host.waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < count; i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.itemSavedName)).getText()).append(';');
        }
        return names.toString();
    }

    private static void tap(SavedDataListActivity savedLinks, int position, int id) {
        RecyclerView list = savedLinks.findViewById(R.id.recyclerViewSavedData);
        Host.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }

    @Test
    public void linkReportedByAUnionPageIsSavedAndListed() {
        MainActivity activity = Host.launch(true).get();
        Host.click(activity.findViewById(R.id.card_view_menu_4));
        Host.click(Host.inDialog(R.id.card_view_other_menu_222));
        WebView page = Host.inDialog(R.id.web_view_01);
        assertEquals(Host.base() + "/mobile/croppingpattern/profitable", shadowOf(page).getLastLoadedUrl());
        ((HomeFragment.WebAppJavaScripInterface) shadowOf(page).getJavascriptInterface("Android"))
                .sendSavedDataUrl("http://127.0.0.1/pattern/7___লাভজনক বিন্যাস");
        Host.click(Host.inDialog(R.id.linear_layout_get_image_button2));

        // The second launch in the same test uses the same app database, so the saved row shows in
        // the new list.
        MainActivity again = Host.launch(true).get();
        assertEquals("লাভজনক বিন্যাস;", names(openSavedLinks(again), 1));
    }

    @Test
    public void pageThatReportedNothingSavesNothing() {
        MainActivity activity = Host.launch(true).get();
        Host.click(activity.findViewById(R.id.card_view_menu_3));
        // The save button is pressed with no link reported, and the database stays empty.
        Host.click(Host.inDialog(R.id.linear_layout_get_image_button2));
        assertTrue(new DatabaseHandler(activity).listSavedData().isEmpty());
    }

    @Test
    public void searchNarrowsTheListAndTapAndDeleteActOnTheTappedRow() {
        MainActivity activity = Host.launch(true).get();
        DatabaseHandler database = new DatabaseHandler(activity);
        // Rows are added in this order, so ids rise and the list shows them reversed: Potato, Aman
        // Rice, Boro rice.
        database.addSavedData("Boro rice", "http://127.0.0.1/boro");
        database.addSavedData("Aman Rice", "http://127.0.0.1/aman");
        database.addSavedData("Potato", "http://127.0.0.1/potato");
        SavedDataListActivity savedLinks = openSavedLinks(activity);
        assertEquals("Potato;Aman Rice;Boro rice;", names(savedLinks, 3));

        EditText search = savedLinks.findViewById(R.id.editTextSearch);
        // The search ignores case: RICE keeps both rice rows and drops Potato.
        search.setText("RICE");
        assertEquals("Aman Rice;Boro rice;", names(savedLinks, 2));
        // Position 1 of the filtered list is Boro rice; in the full list it would be Aman Rice.
        tap(savedLinks, 1, R.id.llItemContent);
        assertEquals("http://127.0.0.1/boro", shadowOf((WebView) Host.inDialog(R.id.web_view_01)).getLastLoadedUrl());
        assertEquals("Boro rice", ((TextView) Host.inDialog(R.id.text_view_web_view_title)).getText().toString());

        // Deleting row 0 removes Aman Rice. The rebuilt list keeps the RICE search, so Boro rice
        // stays the only row until the search is cleared.
        tap(savedLinks, 0, R.id.deleteSavedItem);
        assertEquals("Boro rice;", names(savedLinks, 1));
        search.setText("");
        assertEquals("Potato;Boro rice;", names(savedLinks, 2));
        assertEquals(2, database.listSavedData().size());
    }
}
