/*
 * Builds a dashboard of cards, each opening an in-app web page, starting another activity, or
 * opening the phone dialer. Web pages open in a fullscreen dialog inflated from one shared layout,
 * and all three web cards reuse the same WebDialog1, URL1 and tvWebViewTitle fields, so each click
 * replaces what those fields refer to. onResume reads the saved server choice into apiBaseUrl and
 * portalBaseUrl, which two of the web cards join with a fixed path when clicked. checkConnection
 * gates every web and activity card, showing a toast and doing nothing when offline, while the two
 * dial cards skip that check.
 */
package barc.crop.khamari2.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import barc.crop.khamari2.AgroServiceListActivity;
import barc.crop.khamari2.Config;
import barc.crop.khamari2.InfoGraphicListActivity;
import barc.crop.khamari2.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import mas.utility.Common;

public class DashboardFragment extends Fragment {
    private LinearLayout llBackButtonDialog, llGetImage ;
    private DashboardViewModel dashboardViewModel;
    /**
     * URL1 holds the WebView of the most recently built dialog; the page callbacks below read this
     * field rather than their view parameter.
     */
    private WebView URL1, URL2 ;
    private ImageView btnImageBackFromWeb, btnImageWebViewGps;
    private Button btnURL1, btnURL2;
    /**
     * Reassigned by every web card click and by each retry, so back buttons and retry handlers act
     * on whichever dialog was built last.
     */
    private Dialog WebDialog1, WebDialog2;
    private TextView tvToolbarTitle, tvWebViewTitle;
    private CardView btnCardViewMenu1, btnCardViewMenu2, btnCardViewMenu3, btnCardViewMenu4, btnCardViewMenu5;
    private CardView btnCardViewMenuComment, btnCardViewMenuAgroCall, btnCardViewMenuWeatherCall;
    Common masCommon;

    /**
     * Name of the SharedPreferences file that getUserSettingData reads the server choice from.
     */
    private static String PREFS_NAME = "SettingOptions";
    /**
     * Overwritten by getUserSettingData on every resume; web cards append fixed paths, e.g.
     * portalBaseUrl followed by /MobileApp/CropInfo/ProductionTechs.
     */
    private String apiBaseUrl=" ", portalBaseUrl=" ";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives a configuration change.
        dashboardViewModel = ViewModelProviders.of(this).get(DashboardViewModel.class);
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Requires the host to be an AppCompatActivity whose support action bar has a custom view
        // containing toolbar_title; otherwise the cast or a lookup fails here.
        tvToolbarTitle = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title);

        btnCardViewMenu1 = root.findViewById(R.id.card_view_other_menu_1);
        btnCardViewMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline clicks only show the toast from checkConnection; no dialog is built.
                if(checkConnection()){
                    ShowDialog();
                }

            }
            // Builds a new fullscreen dialog on each call, points WebDialog1 and URL1 at it,
            // installs the error handling, loads the page and shows it; the retry buttons call it
            // again to start over from scratch.
            private void ShowDialog(){
                WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WebDialog1.setContentView(R.layout.web_layout);
                WebDialog1.setCanceledOnTouchOutside(false);

                URL1 = WebDialog1.findViewById(R.id.web_view_01);
                URL1.setVisibility(View.VISIBLE);

                URL1.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Hiding the WebView keeps the error page out of sight behind the retry
                        // prompt.
                        URL1.setVisibility(View.INVISIBLE);

                            // Yes rebuilds the whole dialog through ShowDialog; No replaces the
                            // fragment instead of only closing the web dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("দুঃখিত")
                                    .setMessage("সেবাটি এই মুহূর্তে দেয়া সম্ভব হচ্ছে না, আপনি কি আবার চেষ্টা করতে চান?")
                                    .setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The current dialog closes, and WebDialog1 and
                                            // URL1 then point to the new one.
                                            WebDialog1.dismiss();
                                            ShowDialog();
                                        }
                                    })
                                    .setNegativeButton("না", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Puts a fresh DashboardFragment tagged
                                            // dashboardFragment into nav_host_fragment and adds
                                            // the transaction to the back stack, so Back returns
                                            // to the previous entry.
                                            DashboardFragment newFragment = new DashboardFragment();
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, newFragment, "dashboardFragment").addToBackStack(null).commit();

                                        }
                                    })
                                    .show();
                            // getButton only has buttons to return once show() has created the
                            // dialog, so the colors are applied after it.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRed));
                    }
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The title is the only signal checked here: a page titled, for example,
                        // 404 - Page Not Found lowercases to text containing page not found and is
                        // treated like a failed load.
                        String WebTitle = URL1.getTitle();

                        // Treat server error pages as a failed load
                        if (WebTitle.toLowerCase().contains("error") || WebTitle.toLowerCase().contains("page not found")) {
                            URL1.setVisibility(View.INVISIBLE);
                            // Same prompt as in onReceivedError, except that No here only closes
                            // the web dialog and leaves the fragment in place.
                            final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("দুঃখিত")
                                    .setMessage("সেবাটি এই মুহূর্তে দেয়া সম্ভব হচ্ছে না, আপনি কি আবার চেষ্টা করতে চান?")
                                    .setPositiveButton("হ্যাঁ", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            WebDialog1.dismiss();
                                            ShowDialog();
                                        }
                                    })
                                    .setNegativeButton("না", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            WebDialog1.dismiss();

                                        }
                                    })
                                    .show();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                            dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRed));
                        }
                    }
                });
                URL1.setScrollbarFadingEnabled(true);
                URL1.setHorizontalScrollBarEnabled(false);
                // JavaScript and DOM storage are both turned on for the portal page; the weather
                // dialog below enables only JavaScript.
                URL1.getSettings().setJavaScriptEnabled(true);
                URL1.getSettings().setDomStorageEnabled(true);
                // Replaces the WebView's default user agent with a fixed label; each web card
                // sends its own label.
                URL1.getSettings().setUserAgentString("Fertilizer");
                // Uses portalBaseUrl as set by the last onResume, so the server chosen in settings
                // decides which portal is opened.
                URL1.loadUrl(portalBaseUrl + "/MobileApp/CropInfo/ProductionTechs");
                WebDialog1.show();

                btnImageWebViewGps = WebDialog1.findViewById(R.id.image_view_web_view_gps_icon);
                tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                // The title is set after show(), on the view found inside this dialog's layout.
                tvWebViewTitle.setText(getString(R.string.agri_tech_menu_title));

                btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                // Closes whatever dialog WebDialog1 refers to at tap time.
                btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebDialog1.dismiss();
                    }
                });

            }
        });

        btnCardViewMenu2 = root.findViewById(R.id.card_view_other_menu_2);
        btnCardViewMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkConnection()){
                    // Opens the service list as a separate activity instead of a dialog.
                    Intent intent = new Intent(getActivity(), AgroServiceListActivity.class);
                    startActivity(intent);
                }

            }
        });

        btnCardViewMenu3 = root.findViewById(R.id.card_view_other_menu_3);
        btnCardViewMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnection()) {
                    // Unlike the first card, this dialog has no error or title check and does not
                    // depend on the saved server setting.
                    WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                    WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WebDialog1.setContentView(R.layout.web_layout);
                    WebDialog1.setCanceledOnTouchOutside(false);

                    URL1 = WebDialog1.findViewById(R.id.web_view_01);


                    URL1.setWebViewClient(new WebViewClient() {
                        // Answers google and facebook requests with an empty response
                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                            // Matching is by substring anywhere in the URL, query string included,
                            // so an unrelated address carrying either word is blanked as well.
                            if (url.contains("google") || url.contains("facebook")) {
                                // An empty text/plain body lets the page finish loading without
                                // those requests reaching the network.
                                InputStream emptyInputStream = new ByteArrayInputStream("".getBytes());
                                return new WebResourceResponse("text/plain", "UTF-8", emptyInputStream);
                            }
                            // The default returns null, which lets the WebView fetch every other
                            // request normally.
                            return super.shouldInterceptRequest(view, url);
                        }
                    });
                    URL1.setScrollbarFadingEnabled(true);
                    URL1.setHorizontalScrollBarEnabled(false);
                    URL1.getSettings().setJavaScriptEnabled(true);
                    URL1.getSettings().setUserAgentString("Weather");
                    // A fixed external page, loaded the same whichever server is selected.
                    URL1.loadUrl("https://www.accuweather.com/bn");
                    WebDialog1.show();

                    btnImageWebViewGps = WebDialog1.findViewById(R.id.image_view_web_view_gps_icon);
                    tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                    tvWebViewTitle.setText(getString(R.string.weather_title));
                    // This card closes its dialog through the back-button container layout rather
                    // than the back image used by the other two web cards.
                    llBackButtonDialog = WebDialog1.findViewById(R.id.linear_layout_back_button_dialog);
                    llBackButtonDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebDialog1.dismiss();
                        }
                    });

                }
            }
        });

        btnCardViewMenu5 = root.findViewById(R.id.card_view_other_menu_5);
        btnCardViewMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnection()) {
                    // Connection is checked before starting the activity, as with the service list
                    // card.
                    Intent intent = new Intent(getActivity(), InfoGraphicListActivity.class);
                    startActivity(intent);
                }
            }
        });

        btnCardViewMenuComment = root.findViewById(R.id.card_view_other_menu_comment);
        btnCardViewMenuComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkConnection()) {
                    // The feedback page comes from apiBaseUrl rather than portalBaseUrl, so it
                    // follows the API server of the chosen setting.
                    WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                    WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WebDialog1.setContentView(R.layout.web_layout);
                    WebDialog1.setCanceledOnTouchOutside(false);

                    URL1 = WebDialog1.findViewById(R.id.web_view_01);

                    // A plain WebViewClient keeps link navigation inside this WebView instead of
                    // handing it to another app, with no error handling added.
                    URL1.setWebViewClient(new WebViewClient());
                    URL1.setScrollbarFadingEnabled(true);
                    URL1.setHorizontalScrollBarEnabled(false);
                    URL1.getSettings().setJavaScriptEnabled(true);
                    URL1.getSettings().setDomStorageEnabled(true);
                    URL1.getSettings().setUserAgentString("Comment");
                    URL1.loadUrl(apiBaseUrl + "/mobile/user/feedback");
                    WebDialog1.show();

                    btnImageWebViewGps = WebDialog1.findViewById(R.id.image_view_web_view_gps_icon);
                    tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                    tvWebViewTitle.setText(getString(R.string.title_notifications));

                    btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                    btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebDialog1.dismiss();
                        }
                    });

                }

            }
        });

        btnCardViewMenuAgroCall = root.findViewById(R.id.card_view_other_menu_agro_call_center);
        btnCardViewMenuAgroCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, and no connection check is made.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:16123"));
                startActivity(intent);
            }
        });

        btnCardViewMenuWeatherCall = root.findViewById(R.id.card_view_other_menu_weather_call_center);
        btnCardViewMenuWeatherCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:1090"));
                startActivity(intent);
            }
        });

        return root;
    }

    /**
     * Maps the stored server choice to both base URLs: a missing key defaults to server1, a stored
     * value of server2 with trailing spaces trims to server2 and selects the second pair, and any
     * other value such as server3 falls back to the first pair.
     */
    public void getUserSettingData(){
        SharedPreferences preferencesLoad = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String serverValue = preferencesLoad.getString("server","server1");

        // Trimming makes surrounding whitespace in the saved value irrelevant to the match.
        if(serverValue.trim().equals("server1")){
            apiBaseUrl = Config.apiBaseUrl1;
            portalBaseUrl = Config.portalBaseUrl1;
        }
        else if(serverValue.trim().equals("server2")){
            apiBaseUrl = Config.apiBaseUrl2;
            portalBaseUrl = Config.portalBaseUrl2;
        }
        else{
            // Unknown values get the same URLs as server1, so both base URLs are always set once
            // this returns.
            apiBaseUrl = Config.apiBaseUrl1;
            portalBaseUrl = Config.portalBaseUrl1;
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so a server change made elsewhere takes effect the next time this
        // screen returns to the foreground.
        getUserSettingData();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        // The title text lives in the activity's shared toolbar, so each resume sets it back to
        // this screen's label (Other information).
        tvToolbarTitle.setText("অন্যান্য তথ্য");

        // The result is ignored here; the call only shows the no-connection toast when offline.
        checkConnection();
    }

    /**
     * Returns true when Common reports a network connection; otherwise shows a short no-internet
     * toast and returns false, which callers use to skip their action.
     */
    public boolean checkConnection() {
        // A new Common is built from the application context on every call and stored in
        // masCommon, replacing the previous one.
        masCommon=new Common(getActivity().getApplicationContext());
        if (masCommon.isNetworkConnected()) {

            return true;
        } else {
            Toast.makeText(getActivity(), "ইন্টারনেট সংযোগ নাই!", Toast.LENGTH_SHORT).show();
        }

        return false;
    }
}
