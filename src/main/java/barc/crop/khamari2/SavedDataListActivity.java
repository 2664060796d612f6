/*
 * Lists the links stored by DatabaseHandler, newest first, in a RecyclerView whose adapter filters
 * by the search field's text. viewItemDetails and deleteItem take a position in the adapter's
 * current, filtered list. A delete removes the row by its database id, then loadSavedData builds a
 * new adapter and applies the current search again, so the narrowed view survives. Opening a row
 * shows its link in a full-screen dialog with its own WebView and back icon.
 */
package barc.crop.khamari2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.adapter.SavedDataAdapter;
import barc.crop.khamari2.model.SavedData;
import barc.crop.khamari2.utility.DatabaseHandler;

/**
 * The saved links, narrowed by the search field. A row opens its link in a full-screen web dialog;
 * its delete icon removes it.
 */
public class SavedDataListActivity extends AppCompatActivity {
    private DatabaseHandler mDatabase;
    /**
     * Replaced, not updated, by each loadSavedData; the search listener and both item methods
     * reach the current adapter through this field.
     */
    private SavedDataAdapter mAdapter;
    private RecyclerView savedDataRV;
    private EditText etSearch;
    /**
     * Keeps the last opened dialog so its back icon can dismiss it; each viewItemDetails
     * overwrites it.
     */
    private Dialog WebDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_data_list);
        setTitle(getString(R.string.saved_data));

        mDatabase = new DatabaseHandler(this);
        savedDataRV = findViewById(R.id.recyclerViewSavedData);
        savedDataRV.setLayoutManager(new LinearLayoutManager(this));
        etSearch = findViewById(R.id.editTextSearch);
        // The listener dereferences mAdapter, which loadSavedData creates at the end of onCreate,
        // so no text change may arrive before that call.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filter runs its filtering off the main thread and publishes the narrowed rows
                // later on the main thread, so the list does not change within this call.
                mAdapter.getFilter().filter(s);
            }
        });
        loadSavedData();
    }

    /**
     * Reads the list from the database again and applies the current search to it.
     */
    private void loadSavedData() {
        // A new adapter starts unfiltered, so the current search text is applied right after it is
        // set.
        mAdapter = new SavedDataAdapter(this, mDatabase.listSavedData());
        savedDataRV.setAdapter(mAdapter);
        mAdapter.getFilter().filter(etSearch.getText());
    }

    /**
     * position counts rows in the filtered list. With the search RICE over Potato, Aman Rice and
     * Boro rice, position 1 is Boro rice.
     */
    public void viewItemDetails(int position) {
        SavedData data = mAdapter.getItem(position);
        WebDialog1 = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebDialog1.setContentView(R.layout.web_layout);
        // The link is saved already.
        WebDialog1.findViewById(R.id.linear_layout_get_image_button2).setVisibility(View.GONE);
        final View progressBar = WebDialog1.findViewById(R.id.progressBar);
        WebView webView = WebDialog1.findViewById(R.id.web_view_01);
        // Hides the progress bar once the page finishes loading; nothing shows it again for later
        // pages opened in the dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(data.getLink());
        WebDialog1.show();
        ((TextView) WebDialog1.findViewById(R.id.text_view_web_view_title)).setText(data.getName());
        WebDialog1.findViewById(R.id.image_view_web_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDialog1.dismiss();
            }
        });
    }

    /**
     * Deletes by the row's id, not its position. Example: deleting Aman Rice under the search RICE
     * leaves Boro rice, and clearing the search shows Potato and Boro rice.
     */
    public void deleteItem(int position) {
        mDatabase.deleteSavedData(mAdapter.getItem(position).getId());
        loadSavedData();
    }
}
