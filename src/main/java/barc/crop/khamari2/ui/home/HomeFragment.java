/*
 * Builds the home screen of the crop app: menu cards open full-screen dialogs whose WebViews load
 * pages from a server base URL, chosen from saved settings in onResume. The position-based flows
 * record a currentAction and then ask for the device location. goWithLocation turns the position
 * into a "/lon/x/lat/y" path and opens a map dialog. Its bottom sheet shows the coordinates and
 * the "aez", flood and address results that getData fetches with Volley. Each page gets a
 * JavaScript bridge named "Android", through which it can report a new position or a link for
 * MainActivity.saveTheLink. GPS updates are pushed back into the page. The dialog, WebView,
 * progress bar and save-link fields are shared: each newly opened dialog overwrites them, so
 * callbacks always act on the most recent one.
 */
package barc.crop.khamari2.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import barc.crop.khamari2.Config;
import barc.crop.khamari2.MainActivity;
import barc.crop.khamari2.R;
import barc.crop.khamari2.SavedDataListActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.text.DecimalFormat;

import mas.utility.Bengali;
import mas.utility.Common;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HomeFragment extends Fragment {
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 20; // in Meters
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 5000; // in Milliseconds
    /**
     * Request code used by requestPermission; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    Common masCommon;
    private HomeViewModel homeViewModel;
    private CardView btnCardViewMenu1, btnCardViewMenu1A, btnCardViewMenu1B;
    private CardView btnCardViewMenu2, btnCardViewMenu2A, btnCardViewMenu2AA, btnCardViewMenu2AB, btnCardViewMenu2B;
    private CardView btnCardViewMenu3;
    private CardView btnCardViewMenu4, btnCardViewMenu4A, btnCardViewMenu4B;
    private CardView btnCardViewMenu5;
    private CardView btnCardViewMenu6, btnCardViewMenu6Bk;
    private Button btnURL1, btnURL2;
    private WebView URL1, URL2;
    private WebView webViewWithMap;
    /**
     * WebDialog1 always holds the full-screen dialog opened last, because every opener reassigns
     * it and every back button dismisses through it. AlertDialog1 is shared by the menu 1 and menu
     * 4 pickers.
     */
    private Dialog WebDialog1, AlertDialog1, AlertDialog2;
    private TextView tvWebViewTitle;
    private ImageView btnImageBackFromWeb;
    private ImageView btnImageView2, btnImageView3;
    private RelativeLayout bottomSheetLayout;
    private ImageView btnImageBottomSheetUp, btnImageBottomSheetDown;
    private LinearLayout llGetImage, llGetImage2, llGetImage3;
    private LinearLayout llGpsLocation, llGpsLocation2, llGpsLocation3;
    private ImageView btnImageLocationGps;
    private ImageView btnImageWebViewGps;
    private TextView tvLatLon;
    private TextView tvLocationInfo;
    private TextView tvAezInfo;
    private TextView tvFloodInfo;
    private ImageView imageViewLogo;
    private LinearLayout llBackButtonDialog;
    Location liveLocation;

    private String apiBaseUrl = " ";
    private String portalBaseUrl = " ";
    private static String PREFS_NAME = "SettingOptions";
    /**
     * Rounds coordinates to at most three decimals and drops trailing zeros, e.g. 90.41253 becomes
     * "90.413" and 23.8 stays "23.8"; the result then goes through Bengali.getDigitBangla.
     */
    private static DecimalFormat df3 = new DecimalFormat("#.###");
    private LocationManager mLocationManager;
    ProgressBar progressBar;
    String[] urlLocationPart = {""};
    /**
     * Path suffix that goWithLocation builds, e.g. "/lon/90.4125/lat/23.81"; the four
     * load*ByPosition methods append it to their endpoints.
     */
    String urlLocationPartString = "";
    /**
     * The menu handlers set this before they start a location lookup, and goWithLocation reads it
     * once a position arrives to choose the page. A value that matches no branch opens nothing.
     */
    private String currentAction = "";
    /**
     * Last position given to goWithLocation, in "lon==lat" form; loadByPosition splits it again to
     * fill the coordinate line of the sheet.
     */
    private String selectedLonLat = "";
    /**
     * The page fills these through sendSavedDataUrl, and resetSavingDataLinkInfo clears them
     * whenever a new web dialog opens, so a save button only offers what the page on screen has
     * reported.
     */
    private String savingLink = "";
    private String savingLinkTitle = "";


    /**
     * Inflates the home layout, obtains both location clients and wires the menu cards. Some cards
     * open a web page directly, some open a picker dialog first, and the position-based ones go
     * through showCurrentLocationFC and goWithLocation to a map dialog. Nothing network-related
     * happens here; every request starts from a click.
     */
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        View view =  inflater.inflate(R.layout.fragment_home, container, false);

        // Both clients live as long as the fragment. The fused client gives the last known fix;
        // LocationManager gives the GPS fallback and the continuous updates that are sent to the
        // page.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);


        btnCardViewMenu1 = view.findViewById(R.id.card_view_menu_1);
        btnCardViewMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu 1 opens a picker. Its first card starts the position-based suitability map
                // and its second opens the union page. The connection is checked again inside the
                // second card, since the network can drop while the picker is open.
                if(checkConnection()) {
                    ViewGroup viewGroup = view.findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_suitability, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(dialogView);
                    AlertDialog1 = builder.create();
                    AlertDialog1.show();
                    // The cards are looked up after show(), once the dialog has built its content
                    // view; before that the lookup would find nothing.
                    btnCardViewMenu1A = AlertDialog1.findViewById(R.id.card_view_other_menu_1);
                    btnCardViewMenu1A.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("ads3", "New btnCardViewMenu1A clicked: ");
                            // The action is stored before the lookup because goWithLocation may
                            // run later from an asynchronous completion and must know which map to
                            // open.
                            currentAction = "CROPSUITABILITY";
                            showCurrentLocationFC();

                        }
                    });

                    btnCardViewMenu1B = AlertDialog1.findViewById(R.id.card_view_other_menu_2);
                    btnCardViewMenu1B.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.i("ads3", "New btnCardViewMenu1B clicked: ");
                            // Clearing first means a link left behind by an earlier page cannot be
                            // saved from this one until the new page reports its own.
                            resetSavingDataLinkInfo();
                            if(checkConnection()) {
                                WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                WebDialog1.setContentView(R.layout.web_layout);
                                WebDialog1.setCanceledOnTouchOutside(false);
                                progressBar = WebDialog1.findViewById(R.id.progressBar);

                                URL1 = WebDialog1.findViewById(R.id.web_view_01);
                                // WebViewClient here resolves to the inner class at the bottom of
                                // this fragment, so links stay inside this WebView and the
                                // progress bar hides when a page finishes.
                                URL1.setWebViewClient(new WebViewClient());
                                URL1.setScrollbarFadingEnabled(true);
                                URL1.setHorizontalScrollBarEnabled(false);
                                URL1.getSettings().setJavaScriptEnabled(true);
                                // Page scripts can call Android.sendLocationData and
                                // Android.sendSavedDataUrl. The user agent is replaced with a
                                // fixed label for this screen, which the server receives instead
                                // of the default browser identifier.
                                URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
                                URL1.getSettings().setUserAgentString("SuitabilityUnion");
                                URL1.loadUrl(apiBaseUrl+"/mobile/suitabilityunion");
                                WebDialog1.show();
                                tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                                tvWebViewTitle.setText(getString(R.string.crop_suitability));
                                btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                                btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebDialog1.dismiss();
                                    }
                                });

                                llGetImage =  WebDialog1.findViewById(R.id.linear_layout_get_image_button2);
                                // Saves through MainActivity.saveTheLink using savingLink and its
                                // title as they stand when tapped; the cast requires the host
                                // activity to be MainActivity.
                                llGetImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((MainActivity) getActivity()).saveTheLink(savingLink, savingLinkTitle);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });



        btnCardViewMenu2 = view.findViewById(R.id.card_view_menu_2);
        btnCardViewMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkConnection()) {
                    ViewGroup viewGroup = view.findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fertilizer, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(dialogView);
                    AlertDialog2 = builder.create();
                    AlertDialog2.show();
                    // Fertilizer picker: the first card runs the position-based fertilizer map,
                    // the second opens the union-level fertilizer page.
                    btnCardViewMenu2AA = AlertDialog2.findViewById(R.id.card_view_other_menu_1);
                    btnCardViewMenu2AA.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            resetSavingDataLinkInfo();
                            if(checkConnection()) {
                                // With this action, goWithLocation opens the "/mobile/fertilizer"
                                // map for the found position.
                                currentAction = "FERTILIZERBYCROP";
                                showCurrentLocationFC();
                            }
                        }
                    });

                    btnCardViewMenu2B = AlertDialog2.findViewById(R.id.card_view_other_menu_2);
                    btnCardViewMenu2B.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetSavingDataLinkInfo();
                            if(checkConnection()) {
                                WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                WebDialog1.setContentView(R.layout.web_layout);
                                WebDialog1.setCanceledOnTouchOutside(false);
                                progressBar = WebDialog1.findViewById(R.id.progressBar);
                                URL1 = WebDialog1.findViewById(R.id.web_view_01);
                                URL1.setWebViewClient(new WebViewClient());
                                URL1.setScrollbarFadingEnabled(true);
                                URL1.setHorizontalScrollBarEnabled(false);
                                URL1.getSettings().setJavaScriptEnabled(true);
                                URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
                                URL1.getSettings().setUserAgentString("FertilizerUnion");
                                URL1.loadUrl(apiBaseUrl + "/mobile/fertilizerunion");
                                WebDialog1.show();
                                tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                                tvWebViewTitle.setText(getString(R.string.fertilizer_recommendation));
                                btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                                btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebDialog1.dismiss();
                                    }
                                });

                                llGetImage = WebDialog1.findViewById(R.id.linear_layout_get_image_button2);
                                // Saving is skipped while savingLink is still the empty string
                                // that resetSavingDataLinkInfo assigned, and proceeds once the
                                // page has reported a link.
                                llGetImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Log.i("ads333", "savingLink: " + savingLink);
                                        if (savingLink != "") {
                                            ((MainActivity) getActivity()).saveTheLink(savingLink, savingLinkTitle);
                                        }
                                    }
                                });
                            }
                        }
                    });

                }
            }
        });

        btnCardViewMenu3 = view.findViewById(R.id.card_view_menu_3);
        btnCardViewMenu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu 3 opens the suitable-crops page with no picker. It is the only page here
                // that turns on DOM storage, which lets its scripts use the browser's local and
                // session storage.
                resetSavingDataLinkInfo();
                if(checkConnection()) {
                    WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WebDialog1.setContentView(R.layout.web_layout);
                    WebDialog1.setCanceledOnTouchOutside(false);
                    progressBar = WebDialog1.findViewById(R.id.progressBar);
                    URL1 = WebDialog1.findViewById(R.id.web_view_01);
                    URL1.setWebViewClient(new WebViewClient());
                    URL1.setScrollbarFadingEnabled(true);
                    URL1.setHorizontalScrollBarEnabled(false);
                    URL1.getSettings().setJavaScriptEnabled(true);
                    URL1.getSettings().setDomStorageEnabled(true);
                    URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
                    URL1.getSettings().setUserAgentString("FosolZone");
                    URL1.loadUrl(apiBaseUrl + "/mobile/suitable/crops");
                    WebDialog1.show();
                    tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                    tvWebViewTitle.setText(getString(R.string.suitable_crop));
                    btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                    btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebDialog1.dismiss();
                        }
                    });

                    llGetImage = WebDialog1.findViewById(R.id.linear_layout_get_image_button2);
                    llGetImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) getActivity()).saveTheLink(savingLink, savingLinkTitle);
                        }
                    });
                }
            }
        });

        btnCardViewMenu4 = view.findViewById(R.id.card_view_menu_4);
        btnCardViewMenu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cropping-pattern picker: card 111 opens the present pattern page and card 222
                // the profitable one. Both reuse AlertDialog1.
                if(checkConnection()) {
                    ViewGroup viewGroup = view.findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pattern, viewGroup, false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(dialogView);
                    AlertDialog1 = builder.create();
                    AlertDialog1.show();
                    btnCardViewMenu4A = AlertDialog1.findViewById(R.id.card_view_other_menu_111);
                    btnCardViewMenu4A.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            resetSavingDataLinkInfo();
                            Log.e("ads2", " clicked the position based button");
                            if(checkConnection()) {
                                WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                WebDialog1.setContentView(R.layout.web_layout);
                                WebDialog1.setCanceledOnTouchOutside(false);
                                progressBar = WebDialog1.findViewById(R.id.progressBar);
                                URL1 = WebDialog1.findViewById(R.id.web_view_01);
                                URL1.setWebViewClient(new WebViewClient());
                                URL1.setScrollbarFadingEnabled(true);
                                URL1.setHorizontalScrollBarEnabled(false);
                                URL1.getSettings().setJavaScriptEnabled(true);
                                URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
                                URL1.getSettings().setUserAgentString("PresentCroppingPattern");
                                URL1.loadUrl(apiBaseUrl + "/mobile/croppingpattern/crops");
                                WebDialog1.show();
                                tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                                tvWebViewTitle.setText(getString(R.string.cropping_patern_present));
                                btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                                btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WebDialog1.dismiss();
                                    }
                                });

                                llGetImage = WebDialog1.findViewById(R.id.linear_layout_get_image_button2);
                                llGetImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((MainActivity) getActivity()).saveTheLink(savingLink, savingLinkTitle);
                                    }
                                });
                            }
                        }
                    });


                    btnCardViewMenu4B = AlertDialog1.findViewById(R.id.card_view_other_menu_222);
                    btnCardViewMenu4B.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This card does not call checkConnection itself; the only check on
                            // this path is the one made before the picker opened.
                            resetSavingDataLinkInfo();
                            WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                            WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            WebDialog1.setContentView(R.layout.web_layout);
                            WebDialog1.setCanceledOnTouchOutside(false);
                            progressBar = WebDialog1.findViewById(R.id.progressBar);
                            URL1 = WebDialog1.findViewById(R.id.web_view_01);
                            URL1.setWebViewClient(new WebViewClient());
                            URL1.setScrollbarFadingEnabled(true);
                            URL1.setHorizontalScrollBarEnabled(false);
                            URL1.getSettings().setJavaScriptEnabled(true);
                            URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
                            URL1.getSettings().setUserAgentString("ProfitableCroppingPattern");
                            URL1.loadUrl(apiBaseUrl+"/mobile/croppingpattern/profitable");
                            WebDialog1.show();
                            tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
                            tvWebViewTitle.setText(getString(R.string.cropping_patern_profitable));
                            btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
                            btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WebDialog1.dismiss();
                                }
                            });


                            llGetImage = WebDialog1.findViewById(R.id.linear_layout_get_image_button2);
                            llGetImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((MainActivity) getActivity()).saveTheLink(savingLink, savingLinkTitle);
                                }
                            });
                        }
                    });
                }
            }
        });

        btnCardViewMenu6 = view.findViewById(R.id.card_view_menu_6);
        btnCardViewMenu6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu 6 goes straight to the position-based soil property map, with no picker.
                if(checkConnection()) {
                    currentAction = "SOILPROPERTY";
                    showCurrentLocationFC();
                }
            }
        });


        btnCardViewMenu5 = view.findViewById(R.id.card_view_menu_5);
        btnCardViewMenu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu 5 is not gated by checkConnection; it opens SavedDataListActivity, where
                // the links saved by the save buttons are listed.
                Intent intent = new Intent(getActivity(), SavedDataListActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    private void resetSavingDataLinkInfo() {
        savingLink = "";
        savingLinkTitle = "";
    }

    /**
     * Expects "lon==lat". For example, "90.4125==23.81" gives "/lon/90.4125/lat/23.81", and a
     * string without "==" throws on index 1. Only the fused and GPS-fallback paths call this
     * method; GPS updates and page reports use other separators and never reach it.
     */
    protected void goWithLocation(String lonLat) {
        selectedLonLat = lonLat;

        urlLocationPartString = "/lon/" + lonLat.split("==")[0] + "/lat/" + lonLat.split("==")[1];
        // Each branch builds its endpoint from apiBaseUrl plus urlLocationPartString and opens a
        // fresh map dialog through loadByPosition.
        if (currentAction == "CROPSUITABILITY") {
            loadCropSuitabilityByPosition();
        }
        else if (currentAction == "FERTILIZERBYCROP") {
            loadFertilizerByCropByPosition();
        }
        else if (currentAction == "SOILPROPERTY") {
            loadSoilPropertyByPosition();
        }
        else if (currentAction == "FERTILIZERBYPATTERN") {
            loadFertilizerByPatternByPosition();
        }
    }

    /**
     * locationManager and fusedLocationClient are assigned in onCreateView, and the location
     * methods below require that to have run first.
     */
    protected LocationManager locationManager;
    private final MyLocationListener gpsListener = new MyLocationListener();
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Returns silently when neither fine nor coarse location permission is granted; no permission
     * request is made here. Otherwise the fused client's last location is tried, and if it is
     * null, showCurrentLocation tries the GPS provider's cached fix. Because the completion is
     * asynchronous, goWithLocation runs after this method returns. The GPS updates started at the
     * end later feed positions to the open page.
     */
    protected void showCurrentLocationFC() {
        if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&  ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                Location location = task.getResult();
                if(location != null) {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    // Joined with "==" because goWithLocation splits on that separator; longitude
                    // 90.4125 and latitude 23.81 give "90.4125==23.81".
                    String lonLat = lon + "==" + lat;
                    goWithLocation(lonLat);
                }
                else {
                    showCurrentLocation();
                }
            }
        });

        // Updates arrive at most every 5000 ms and only after 20 m of movement. Each call
        // renews the request of the one gpsListener, which onDestroy removes.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES, MINIMUM_DISTANCE_CHANGE_FOR_UPDATES, gpsListener);

    }

    /**
     * GPS fallback for when the fused client has no fix. If the provider has no cached fix either,
     * no dialog opens and no message is shown. It repeats the permission check because it can also
     * be called on its own.
     */
    protected void showCurrentLocation() {
        if(ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&  ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(location != null) {
            double lon = location.getLongitude();
            double lat = location.getLatitude();
            String lonLat = lon + "==" + lat;
            goWithLocation(lonLat);
        }
    }



    /**
     * The four position loaders differ only in endpoint, title and user agent. For example, crop
     * suitability at "90.4125==23.81" loads apiBaseUrl + "/mobile/farmer/lon/90.4125/lat/23.81".
     */
    private void loadCropSuitabilityByPosition(){
        String apiUrl = apiBaseUrl+"/mobile/farmer" + urlLocationPartString;
        Log.e("adsnew", "apiUrl: "+apiUrl);
        loadByPosition(apiUrl, getString(R.string.crop_suitability), "CropSuitabilityByPosition");

    }

    private void loadFertilizerByCropByPosition(){
        String apiUrl = apiBaseUrl+"/mobile/fertilizer" + urlLocationPartString;
        loadByPosition(apiUrl, getString(R.string.fertilizer_recommendation), "FertilizerByCropByPosition");
    }

    /**
     * Reached only when currentAction equals "FERTILIZERBYPATTERN"; it shares the fertilizer title
     * but uses the pattern endpoint.
     */
    private void loadFertilizerByPatternByPosition(){
        String apiUrl = apiBaseUrl+"/mobile/fertilizer-pattern" + urlLocationPartString;
        loadByPosition(apiUrl, getString(R.string.fertilizer_recommendation), "FertilizerByPatternByPosition");
    }

    private void loadSoilPropertyByPosition(){
        String apiUrl = apiBaseUrl + "/mobile/soilnutrient" + urlLocationPartString;
        loadByPosition(apiUrl, getString(R.string.soil_property), "SoilPropertyByPosition");
    }

    /**
     * Opens the full-screen map dialog: no title, not dismissed by touching outside, the page at
     * apiUrl above a bottom sheet that holds coordinates, lookup results and buttons to save,
     * re-locate and expand or collapse. It requires selectedLonLat to be set already, which
     * goWithLocation does before calling in.
     */
    private void loadByPosition(String apiUrl, String title, String userAgent){
        resetSavingDataLinkInfo();
        WebDialog1 = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebDialog1.setContentView(R.layout.web_layout_map);
        WebDialog1.setCanceledOnTouchOutside(false);
        progressBar = WebDialog1.findViewById(R.id.progressBar);
        bottomSheetLayout = WebDialog1.findViewById(R.id.linear_layout_bottom_sheet);
        // The sheet cannot be hidden, only collapsed or expanded, so the info panel and its
        // buttons always stay reachable.
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        sheetBehavior.setHideable(false);
        // The empty listener makes the sheet clickable, so taps on it are consumed by the sheet
        // instead of reaching the map underneath.
        bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The map page gets the same client and bridge as the menu pages, so it can report new
        // positions through sendLocationData and links through sendSavedDataUrl.
        URL1 = WebDialog1.findViewById(R.id.web_view_map);
        URL1.setWebViewClient(new WebViewClient());
        URL1.setScrollbarFadingEnabled(true);
        URL1.setHorizontalScrollBarEnabled(false);
        URL1.getSettings().setJavaScriptEnabled(true);
        URL1.getSettings().setUserAgentString(userAgent);
        URL1.addJavascriptInterface(new WebAppJavaScripInterface(getActivity()), "Android");
        URL1.loadUrl(apiUrl);
        WebDialog1.show();
        tvWebViewTitle = WebDialog1.findViewById(R.id.text_view_web_view_title);
        tvWebViewTitle.setText(title);
        btnImageBackFromWeb = WebDialog1.findViewById(R.id.image_view_web_view_back);
        btnImageBackFromWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebDialog1.dismiss();
            }
        });

        // The saved title joins the page's title, the coordinate line and the address line as they
        // read at tap time, e.g. "title - coordinates - district > upazila > union > mauza".
        // Nothing is saved while savingLink is the empty string set on reset.
        llGetImage3 = WebDialog1.findViewById(R.id.linear_layout_get_image_button_3);
        llGetImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("ads333", "savingLink: " + savingLink);
                if (savingLink != "") {
                    ((MainActivity) getActivity()).saveTheLink(savingLink,savingLinkTitle + " - " + tvLatLon.getText() + " - " + tvLocationInfo.getText());
                }
            }
        });


        // Runs the location lookup again. On success goWithLocation opens a new map dialog over
        // this one and WebDialog1 moves to it; the GPS updates sent to the page are renewed as
        // well.
        llGpsLocation3 = WebDialog1.findViewById(R.id.linear_layout_gps_button3);
        llGpsLocation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("adsnew", "llGpsLocation is clicked ");
                showCurrentLocationFC();
            }
        });

        // Keeps the up and down arrows in step when the sheet is dragged, not only when they are
        // tapped. The callback reads the arrow fields when it runs; they are bound a few lines
        // below, before any state change can be delivered.
        BottomSheetBehavior.from(bottomSheetLayout).setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    btnImageBottomSheetUp.setVisibility(View.VISIBLE);
                    btnImageBottomSheetDown.setVisibility(View.GONE);
                }else if(newState == BottomSheetBehavior.STATE_EXPANDED){
                    btnImageBottomSheetDown.setVisibility(View.VISIBLE);
                    btnImageBottomSheetUp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        btnImageBottomSheetUp = WebDialog1.findViewById(R.id.image_view_web_view_bottom_up);
        btnImageBottomSheetDown = WebDialog1.findViewById(R.id.image_view_web_view_bottom_down);

        // Tapping sets the new state and swaps the arrows at once rather than waiting for the
        // callback.
        btnImageBottomSheetUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                btnImageBottomSheetDown.setVisibility(View.VISIBLE);
                btnImageBottomSheetUp.setVisibility(View.GONE);
            }
        });

        btnImageBottomSheetDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetBehavior.from(bottomSheetLayout).setState(BottomSheetBehavior.STATE_COLLAPSED);
                btnImageBottomSheetUp.setVisibility(View.VISIBLE);
                btnImageBottomSheetDown.setVisibility(View.GONE);
            }
        });

        // These fields now point at the newest map dialog's views; getData's callbacks, the
        // bridge's sendLocationData and the save button all use whatever these fields hold when
        // they run.
        tvLatLon = WebDialog1.findViewById(R.id.text_view_web_gps_position);
        tvLocationInfo = WebDialog1.findViewById(R.id.text_view_web_view_bottom_location);
        tvAezInfo = WebDialog1.findViewById(R.id.text_view_web_view_bottom_aez);
        tvFloodInfo = WebDialog1.findViewById(R.id.text_view_web_view_bottom_flood);

        // get data from above coordinates and set to the bottom section

        Double lon = Double.valueOf(selectedLonLat.split("==")[0]);
        Double lat = Double.valueOf(selectedLonLat.split("==")[1]);
        String latLon = "দ্রাঘিমাংশ: " + Bengali.getDigitBangla(df3.format(lon)) +", অক্ষাংশ: " + Bengali.getDigitBangla(df3.format(lat));
        tvLatLon.setText(latLon);
        getData(String.valueOf(lon), String.valueOf(lat));

        // The placeholders are set after getData queues its request. Volley delivers the response
        // later on the main thread, so the results overwrite these texts and not the other way
        // round.
        tvLocationInfo.setText(R.string.searchingLocation);
        tvAezInfo.setText(R.string.searchingAezInfo);
        tvFloodInfo.setText(R.string.searchingFloodInfo);


    }

    private RequestQueue queue;

    /**
     * Queries the combined AEZ, flood and address lookup with lon and lat as given, e.g.
     * ".../getlocationinfoall/bn/90.4125/23.81". The first call creates the request queue that
     * the later calls share; onDestroy stops it.
     */
    public void getData(String lon, String lat){
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        String apiURL = apiBaseUrl + "/services/getlocationinfoall/bn/" + lon + "/" + lat;

        Log.i("ADS2", " API URL is: " + apiURL);
        try {

            // A GET with no request body whose reply is parsed as a JSONObject; both listeners are
            // called on the main thread.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, apiURL, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Log.i("ADS2", " Response: " + response.toString());

                    try {
                        // The three sections are read in order: aez, flood, address. A missing key
                        // makes getJSONObject throw JSONException and jumps to the catch, so the
                        // sections after it keep their "searching" text.
                        JSONObject data_aez = response.getJSONObject("aez");
                        Log.i("ADS", " data aez: " + data_aez);
                        if (data_aez != null) {
                            // Builds the label, then aez_bangla, then the region in parentheses
                            // with its digits converted, e.g. region "7" gives " ( " + converted
                            // "7" + " )".
                            String aez_info = "এইজেড: " + data_aez.getString("aez_bangla");
                            aez_info += " ( " + Bengali.getDigitBangla(data_aez.getString("region")) + " )";

                            tvAezInfo.setText(aez_info);
                        }
                        else{
                            tvAezInfo.setText(R.string.no_info_found);
                        }

                        JSONObject data_flood = response.getJSONObject("flood");
                        Log.i("ADS", " data flood: " + data_flood);
                        if (data_aez != null) {
                            // The flood line is the label followed by the floodcat_n value as the
                            // server sends it.
                            String flood_info = "বন্যা প্রবণতা: " + data_flood.getString("floodcat_n");

                            tvFloodInfo.setText(flood_info);
                        }
                        else{
                            tvFloodInfo.setText(R.string.no_info_found);
                        }

                        JSONObject data_address = response.getJSONObject("address");
                        Log.i("ADS", " data address: " + data_address);
                        if (data_address != null) {
                            // Four levels, district > upazila > union > mauza. Each level is shown
                            // by its *_bn name, with its *_gis name as the fallback, and is
                            // included only when *_gis has text. The " > " separators are added
                            // regardless, so a skipped level leaves an empty segment, e.g. "D > U
                            // >  > M" when union_gis is empty.
                            String location_info = "";
                            if (data_address.getString("district_gis") != null && !data_address.getString("district_gis").isEmpty() && data_address.getString("district_gis") != "null")
                            {
                                location_info += data_address.getString("district_bn") != "null" ? data_address.getString("district_bn") : data_address.getString("district_gis");
                            }
                            location_info += " > ";
                            if (data_address.getString("upazila_gis") != null && !data_address.getString("upazila_gis").isEmpty() && data_address.getString("upazila_gis") != "null")
                            {
                                location_info += (data_address.getString("upazila_bn") != "null" ? data_address.getString("upazila_bn") : data_address.getString("upazila_gis"));
                            }
                            location_info += " > ";
                            if (data_address.getString("union_gis") != null && !data_address.getString("union_gis").isEmpty() && data_address.getString("union_gis") != "null")
                            {
                                location_info += (data_address.getString("union_bn") != "null" ? data_address.getString("union_bn") : data_address.getString("union_gis"));
                            }
                            location_info += " > ";
                            if (data_address.getString("mauza_gis") != null && !data_address.getString("mauza_gis").isEmpty() && data_address.getString("mauza_gis") != "null")
                            {
                                location_info += (data_address.getString("mauza_bn") != "null" ? data_address.getString("mauza_bn") : data_address.getString("mauza_gis"));
                            }

                            tvLocationInfo.setText(location_info);
                        }
                        else {
                            tvLocationInfo.setText(R.string.no_info_found);
                        }

                    } catch (JSONException e) {
                        // On a parse failure only the location line changes; the AEZ and flood
                        // lines keep whatever they held when the exception was thrown.
                        tvLocationInfo.setText(R.string.no_location_info_found);
                        Log.i("ADS", "failed to parse data: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors replace the three "searching" placeholders.
                    Log.d("ADS", "failed to get response" + error.getMessage());
                    tvLocationInfo.setText(R.string.no_location_info_found);
                    tvAezInfo.setText(R.string.no_info_found);
                    tvFloodInfo.setText(R.string.no_info_found);
                }
            });

            // Queued on the shared queue. The response writes into whichever views the tv fields
            // point to when it arrives, which is the newest map dialog's.
            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the GPS fixes requested in showCurrentLocationFC and forwards each one to the open
     * page. It neither opens dialogs nor changes selectedLonLat.
     */
    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location location) {
            double lon = location.getLongitude();
            double lat = location.getLatitude();
            // A comma separates lon and lat here, unlike the "==" of goWithLocation and the "_"
            // the page sends; e.g. "90.4125,23.81".
            String lonLat = lon + "," + lat;
            sendDataToWebView(lonLat);
        }

        public void onStatusChanged(String s, int i, Bundle b) {
        }

        /**
         * Shows a fixed long toast when the GPS provider is switched off; onProviderEnabled shows
         * another when it is switched back on.
         */
        public void onProviderDisabled(String s) {
            Toast.makeText(getActivity(), "\u099c\u09bf, \u09aa\u09bf, \u098f\u09b8, \u09ac\u09a8\u09cd\u09a7 \u09b9\u09df\u09c7 \u0997\u09c7\u099b\u09c7", Toast.LENGTH_LONG).show();
        }

        public void onProviderEnabled(String s) {
            Toast.makeText(getActivity(), "\u099c\u09bf, \u09aa\u09bf, \u098f\u09b8, \u099a\u09be\u09b2\u09c1 \u09b9\u09df\u09c7\u099b\u09c7", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calls the page's locationUpdateFromNative with the position as one quoted string, e.g.
     * javascript:locationUpdateFromNative("90.4125,23.81");. It targets URL1, the WebView of the
     * most recently opened dialog, whichever page that is. Before any dialog has opened, URL1 is
     * null and nothing is sent.
     */
    private void sendDataToWebView(String lonLat){
        Log.i("adsnew", " before locationUpdateFromNative call: " + lonLat);
        if(URL1 != null) {
            // The chrome client is replaced on each call so that page console output, including
            // errors from this call, reaches Logcat under "WebView"; returning true marks each
            // message as handled.
            URL1.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    Log.d("WebView", consoleMessage.message());
                    return true;
                }
            });
        }

        try {
            if(URL1 != null) {
                // evaluateJavascript must run on the UI thread. That holds here because the
                // updates were requested from the main thread, so the listener is called on its
                // looper.
                URL1.evaluateJavascript(
                        "javascript:locationUpdateFromNative(\"" + lonLat + "\");", null);
                Log.i("adsnew", " after  call locationUpdateFromNative: " + lonLat);
            }
        }
        catch (Exception e){
            Log.i("adsnew", " Error:: " + e.getMessage());
        }
    }

    /**
     * Points the map dialog's WebView at AndroidWebClient with JavaScript on; WebDialog1 must
     * already hold a dialog built from the web_view_map layout.
     */
    private void initUI(){
        WebView webView = WebDialog1.findViewById(R.id.web_view_map);
        webView.setWebViewClient(new AndroidWebClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Each time a page finishes loading, it is written as a web archive to one fixed file at the
     * external storage root, so every load overwrites the previous archive.
     */
    private class AndroidWebClient extends WebViewClient{


        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.saveWebArchive(Environment.getExternalStorageDirectory()+ File.separator+ "myArchive.mht");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    }

    public class WebAppJavaScripInterface
    {
        String data;
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppJavaScripInterface(Context c) {
            mContext = c;
        }

        /**
         * The page calls this through the "Android" bridge with "lon_lat", e.g. "90.4125_23.81", on
         * the bridge's own thread; the views are set on the main thread. A value without "_" or
         * with a non-numeric part throws there. The bottom-sheet text views must already be bound
         * by loadByPosition.
         */
        @JavascriptInterface
        public void sendLocationData(final String value) {
            data = value;
            Log.i("adsLocation",data);
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //pick the lon-lat
                    if(value != null){
                        // The dialog and selectedLonLat stay as they are: getData is queued, the
                        // coordinate line is redrawn and the placeholders are reset, so a later
                        // save title picks up the new coordinates from tvLatLon.
                        String[] lonLat = value.split("_");
                        Log.i("ads2", "দ্রাঘিমাংশ: " + Bengali.getDigitBangla(String.valueOf(Double.parseDouble(lonLat[0]))));
                        getData(lonLat[0], lonLat[1]);
                        tvLatLon.setText("দ্রাঘিমাংশ: " + Bengali.getDigitBangla(df3.format(Double.parseDouble(lonLat[0])))+ ", অক্ষাংশ: " + Bengali.getDigitBangla(df3.format(Double.parseDouble(lonLat[1]))));
                        tvLocationInfo.setText(R.string.searchingLocation);
                        tvAezInfo.setText(R.string.searchingAezInfo);
                        tvFloodInfo.setText(R.string.searchingFloodInfo);

                    }
                }
            });
        }

        @JavascriptInterface
        public void sendSavedDataUrl(String value) {
            data = value;
            Log.i("adsLocation222",data);
            //pick the url and title
            if(value != null){
                String[] urlAndTitle = value.split("___");
                Log.i("ads333", "url: " + urlAndTitle[0]);
                savingLink = urlAndTitle[0];
                savingLinkTitle = urlAndTitle[1];

            }
        }
    }

    /**
     * Shares the framework class's simple name, so every plain "new WebViewClient()" in this
     * fragment creates this subclass.
     */
    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // progressBar is whichever bar the most recently opened dialog looked up.
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads "server" from the SettingOptions preferences, with "server1" as the default when it is
     * unset, and trims it. "server2" selects the second Config pair; any other value, e.g.
     * "server3", falls back to the first. " server2 " also selects the second pair because of the
     * trim.
     */
    public void getUserSettingData(){
        SharedPreferences pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String configServer = pref.getString("server","server1");
        if(configServer.trim().equals("server1")){
            apiBaseUrl = Config.apiBaseUrl1;
            portalBaseUrl = Config.portalBaseUrl1;
        }
        else if(configServer.trim().equals("server2")){
            apiBaseUrl = Config.apiBaseUrl2;
            portalBaseUrl = Config.portalBaseUrl2;
        }
        else{
            apiBaseUrl = Config.apiBaseUrl1;
            portalBaseUrl = Config.portalBaseUrl1;
        }
    }

    /**
     * The base URLs are reloaded on every resume, so a changed server setting takes effect on
     * return. The checkConnection result is ignored here; it serves only to show the toast. The
     * cast requires an AppCompatActivity that has a support action bar.
     */
    public void onResume() {
        super.onResume();
        getUserSettingData();
        checkConnection();
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().hide();
    }

    /**
     * The GPS updates and the location lookups end with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(gpsListener);
        if (queue != null) {
            queue.stop();
        }
    }

    /**
     * Creates a Common on the application context each time and asks it whether a network is
     * connected. When it is not, a short toast appears and false is returned; callers then do
     * nothing.
     */
    public boolean checkConnection() {
        masCommon = new Common(this.getActivity().getApplicationContext());
        if (masCommon.isNetworkConnected()) {
            return true;
        }
        Toast.makeText(getActivity(), "ইন্টারনেট সংযোগ নাই!", Toast.LENGTH_SHORT).show();
        return false;
    }


    /**
     * True only when WRITE_EXTERNAL_STORAGE has already been granted; nothing is requested here.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED){

            return true;

        } else {

            return false;

        }
    }


    private void requestPermission() {

        // When the system reports that a rationale should be shown, only a long toast appears and
        // no request is made; otherwise the request goes out with PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)){

            Toast.makeText(getActivity(), "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();


        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.e("value", "Permission Granted, Now you can use local drive .");

                } else {

                    Log.e("value", "Permission Denied, You cannot use local drive .");

                }
                break;
        }
    }


}
