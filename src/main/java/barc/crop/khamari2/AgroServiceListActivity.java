/*
 * Shows a list of agro services fetched as JSON from the server and opens a chosen service's page
 * in a full-screen web dialog. onCreate finds the views, starts an asynchronous GET through
 * getData, and attaches an adapter over the still-empty list. When the response arrives, each
 * array element becomes an AgroServiceModel appended to that shared list, and buildRecyclerView
 * attaches a fresh adapter after each one. loadUrl opens the web dialog. Its web view client
 * treats load errors and error-titled pages alike: it hides the page and offers a retry that
 * rebuilds the dialog. It also sends tel: links to the dialer.
 */
package barc.crop.khamari2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.adapter.AgroServiceAdapter;
import barc.crop.khamari2.model.AgroServiceModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgroServiceListActivity extends AppCompatActivity {

    /**
     * The web view and dialog most recently built by OpenUrlDialog; the callbacks inside it read
     * these fields, so each retry replaces both.
     */
    private WebView URL1;
    private Dialog WebDialog1;

    // creating a variable for array list and adapter class.
    private ArrayList<AgroServiceModel> agroServiceModelArrayList;
    /**
     * Replaced on every buildRecyclerView call; each new adapter wraps the same
     * agroServiceModelArrayList.
     */
    private AgroServiceAdapter adapter;

    // creating a variable for our recycler view.
    private RecyclerView itemRV;

    // on below line we are creating a new string and adding a url to it.
    String url = Config.apiBaseUrl1 + "/api/agroservicedata/activelist";
    String jsonString = "";

    /**
     * Hidden by both the success and the error callback.
     */
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agro_service_list);

        setTitle(getString(R.string.agri_service_title));


        itemRV = findViewById(R.id.idItemList);
        progressBar = findViewById(R.id.idPB);


        // Must be created before getData and buildRecyclerView, since the adapter wraps this list
        // and the response handler appends to it.
        agroServiceModelArrayList = new ArrayList<>();

        // calling method to build recycler view.
        getData();
        // Runs before the response arrives because the request is asynchronous, so the list is
        // first shown empty.
        buildRecyclerView();

    }

    private void getData(){
        // Each item's preview_url is a relative name joined to this base; for example "a.png"
        // becomes the base followed by "a.png".
        String previewBaseUrl = Config.apiBaseUrl1 + "/agro-service/preview/";

        // A new Volley queue is created on each call.
        RequestQueue queue = Volley.newRequestQueue(this);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        String title, note, preview_url, web_url;

                        // on below line we are running a loop to extract data from our json array.
                        progressBar.setVisibility(View.GONE);
                        // Runs even for an empty array, so an empty list is shown without any
                        // message.
                        itemRV.setVisibility(View.VISIBLE);
                        Log.i("ads33", "response.length() : " + response.length());

                        // Each element is handled in its own try, so an element missing one of the
                        // four keys is skipped and the rest are still added.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // extracting the json object of each item from the array.
                                JSONObject jsonObject = response.getJSONObject(i);
                                title = jsonObject.getString("title");
                                note = jsonObject.getString("note");
                                preview_url = previewBaseUrl + jsonObject.getString("preview_url");
                                web_url = jsonObject.getString("web_url");


                                // on below line we are adding the
                                // data to our array list.
                                agroServiceModelArrayList.add(new AgroServiceModel(title, note, preview_url, web_url));

                                //  calling build recycler view method.
                                buildRecyclerView();

                            } catch (JSONException e) {
                                // handling error
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // if we get error we are displaying a
                        // toast message to display our error message.
                        progressBar.setVisibility(View.GONE);
                        // On failure only the spinner is hidden and a toast shown; the list keeps
                        // whatever entries it already had, none on a first load.
                        Toast.makeText(AgroServiceListActivity.this, "Fail to get the data..", Toast.LENGTH_SHORT).show();
                    }
                });

        // Queuing starts the request; the listeners above run later on the main thread.
        queue.add(jsonArrayRequest);

    }

    /**
     * Builds a new adapter and layout manager from the current list contents on each call;
     * setHasFixedSize says the view's own size does not change with the adapter contents.
     */
    private void buildRecyclerView() {

        // in this method we are building our recycler view.
        adapter = new AgroServiceAdapter(agroServiceModelArrayList, AgroServiceListActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(AgroServiceListActivity.this);
        itemRV.setHasFixedSize(true);
        itemRV.setLayoutManager(manager);
        itemRV.setAdapter(adapter);
    }

   /**
    * Entry point for opening a service page; the final parameters are captured by the retry
    * handlers in OpenUrlDialog.
    */
   public void loadUrl(final String url, final String title) {
        OpenUrlDialog(url, title);
    }

    private void OpenUrlDialog(final String url, final String title) {
        // Fullscreen theme without a title bar; the dialog's own layout shows the title instead.
        WebDialog1 = new Dialog(AgroServiceListActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebDialog1.setContentView(R.layout.web_layout_agro_service);
        // Touches outside the dialog do not close it, so the page closes only through the alerts'
        // buttons or the back key.
        WebDialog1.setCanceledOnTouchOutside(false);

        URL1 = WebDialog1.findViewById(R.id.web_view_01);
        URL1.setVisibility(View.VISIBLE);
        // Extends CustomWebViewClient so tel: handling is kept while error handling is added.
        URL1.setWebViewClient(new CustomWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the web view so the browser's error page is not visible behind the alert.
                URL1.setVisibility(View.INVISIBLE);
                AlertDialog alertDialog = new AlertDialog.Builder(AgroServiceListActivity.this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("\u09a6\u09c1\u0983\u0996\u09bf\u09a4")
                        .setMessage("\u09b8\u09c7\u09ac\u09be\u099f\u09bf \u098f\u0987 \u09ae\u09c1\u09b9\u09c2\u09b0\u09cd\u09a4\u09c7 \u09a6\u09c7\u09df\u09be \u09b8\u09ae\u09cd\u09ad\u09ac \u09b9\u099a\u09cd\u099b\u09c7 \u09a8\u09be, \u0986\u09aa\u09a8\u09bf \u0995\u09bf \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?")
                        .setPositiveButton("\u09b9\u09cd\u09af\u09be\u0981", new DialogInterface.OnClickListener() {

                            // Retry: closes the current web dialog and builds a new one with the
                            // same url and title.
                            public void onClick(DialogInterface dialog, int which) {
                                WebDialog1.dismiss();
                                OpenUrlDialog(url, title);
                            }

                        })
                        .setNegativeButton("\u09a8\u09be", new DialogInterface.OnClickListener() {
                            // Declining only closes the alert; the web dialog stays open with its
                            // web view hidden.
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        })
                        .show();
                alertDialog.setCanceledOnTouchOutside(false);


                // getButton returns the buttons only once the alert has been shown, so the
                // recolouring must follow show().
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setTextColor(getResources().getColor(R.color.colorRed));
            }


            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

                String webPageTitle = URL1.getTitle();
                // Case-insensitive substring test; for example a title of "404 Page Not Found"
                // lowercases to text containing "page not found" and triggers the alert.
                if (webPageTitle.toLowerCase().contains("error") || webPageTitle.toLowerCase().contains("page not found")) {
                    URL1.setVisibility(View.INVISIBLE);
                    AlertDialog alertDialog = new AlertDialog.Builder(AgroServiceListActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("\u09a6\u09c1\u0983\u0996\u09bf\u09a4")
                            .setMessage("\u09b8\u09c7\u09ac\u09be\u099f\u09bf \u098f\u0987 \u09ae\u09c1\u09b9\u09c2\u09b0\u09cd\u09a4\u09c7 \u09a6\u09c7\u09df\u09be \u09b8\u09ae\u09cd\u09ad\u09ac \u09b9\u099a\u09cd\u099b\u09c7 \u09a8\u09be, \u0986\u09aa\u09a8\u09bf \u0995\u09bf \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8?")
                            .setPositiveButton("\u09b9\u09cd\u09af\u09be\u0981", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    WebDialog1.dismiss();
                                    // This url is onPageFinished's parameter, which shadows the
                                    // outer one, so the retry reopens the page that finished
                                    // loading, not necessarily the first url.
                                    OpenUrlDialog(url, title);

                                }

                            })
                            .setNegativeButton("\u09a8\u09be", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the error callback, declining here also closes the
                                    // web dialog.
                                    WebDialog1.dismiss();
                                }

                            })
                            .show();
                    alertDialog.setCanceledOnTouchOutside(false);


                    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setTextColor(getResources().getColor(R.color.colorRed));
                }

            }

        });
        URL1.setScrollbarFadingEnabled(true);
        URL1.setHorizontalScrollBarEnabled(false);

        // Script and DOM storage are turned on for the loaded pages.
        URL1.getSettings().setJavaScriptEnabled(true);
        URL1.getSettings().setDomStorageEnabled(true);
        // Replaces the web view's default user agent with a fixed string sent to the server.
        URL1.getSettings().setUserAgentString("Fertilizer");

        URL1.loadUrl(url);


        WebDialog1.show();

        // The title view lives in the dialog's layout, so it is looked up on the dialog, not on
        // the activity.
        TextView text_view_web_view_title = WebDialog1.findViewById(R.id.text_view_web_view_title);
        text_view_web_view_title.setText(title);
    }

    // Opens "tel:" links in the phone dialer instead of the web view.
    private class CustomWebViewClient extends WebViewClient {
        private static final String TEL_PREFIX = "tel:";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link opens the dialer with the number filled in, without placing the call,
            // and true stops the web view from loading it; any other URL returns false and loads
            // in the web view.
            if (url.startsWith(TEL_PREFIX)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return false;
        }
    }
}
