/*
 * Hosts the bottom navigation: three items each swap a newly built fragment into
 * nav_host_fragment, and the saved-results item starts SavedResultActivity instead. On a first
 * start the activity shows HomeFragment. If fine location is not yet granted, it asks for fine and
 * coarse location together. saveTheLink is public so that code holding the activity can store a
 * reported link through DatabaseHandler, with a toast on success.
 */
package barc.crop.khamari2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import barc.crop.khamari2.ui.about.AboutFragment;
import barc.crop.khamari2.ui.dashboard.DashboardFragment;
import barc.crop.khamari2.ui.home.HomeFragment;
import barc.crop.khamari2.ui.savedresult.SavedResultActivity;
import barc.crop.khamari2.utility.DatabaseHandler;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The start screen: the fragments of the bottom navigation in nav_host_fragment, under an action
 * bar whose custom view holds toolbar_title.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Tags the location request; this activity does not override the permission result callback,
     * so the answer is not read here.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getSupportActionBar();
        // With DISPLAY_SHOW_CUSTOM as the only flag, the default title is hidden and the screen
        // title is the custom view's toolbar_title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_title);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tab as selected. The saved-results item returns false,
                // so the bar keeps the tab that was showing while the other activity opens.
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        showFragment(new HomeFragment());
                        return true;
                    case R.id.navigation_dashboard:
                        showFragment(new DashboardFragment());
                        return true;
                    case R.id.navigation_about:
                        showFragment(AboutFragment.newInstance());
                        return true;
                    case R.id.navigation_saved_images:
                        startActivity(new Intent(MainActivity.this, SavedResultActivity.class));
                        return false;
                }
                return false;
            }
        });
        // On recreation the fragment manager restores the current fragment itself; adding
        // HomeFragment again would replace whichever tab was open.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }

        // The by-position menus read the location, and nothing else asks for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * replace removes the fragment in the container and adds no back-stack entry; commit applies
     * the change later on the main thread, not at once.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
    }

    /**
     * Stores a link reported by a page under the given title. An empty link is not stored.
     */
    public void saveTheLink(String link, String title) {
        // A null or empty link writes no row and shows no toast.
        if (link == null || link.isEmpty()) {
            return;
        }
        new DatabaseHandler(this).addSavedData(title, link);
        Toast.makeText(this, R.string.link_saved, Toast.LENGTH_SHORT).show();
    }
}
