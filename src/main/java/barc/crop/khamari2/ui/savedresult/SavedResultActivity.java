/*
 * Shows the image files in the app's storage folder as full-screen swipeable pages and lets the
 * user delete or share the image on screen. getImages clears and refills image_path_list from the
 * folder, and that list is handed to the pager's adapter; after each delete the list is reloaded,
 * the adapter is notified and set again. The page listener keeps selectedImagePosition in step
 * with the pager, and both delete and share read the path at that index. When the folder holds no
 * images, a dialog sends the user back to MainActivity.
 */
package barc.crop.khamari2.ui.savedresult;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import barc.crop.khamari2.ImageAdapter;
import barc.crop.khamari2.MainActivity;
import barc.crop.khamari2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedResultActivity extends AppCompatActivity {
    ViewPager mViewPager;
    CardView cvDeleteImage, cvShare;
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Absolute paths of the image files, in the order listFiles returned them.
     */
    List<String> image_path_list = new ArrayList<>();
    /**
     * Index into image_path_list of the page on screen; the page-selected callback and delete
     * change it.
     */
    private Integer selectedImagePosition = 0;
    /**
     * Lower-cased file names, each at the same index as its path in image_path_list.
     */
    List<String> fileNames = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView below; Android throws if it
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only page selection matters here: it records the index that delete and share act on.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedImagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        setContentView(R.layout.activity_saved_result);
        // Loading before the adapter is built lets the pager's first layout see the files; on an
        // empty folder this also opens the return dialog.
        getImages();
        mViewPager = findViewById(R.id.ViewPagerImageSlide);
        // Clearing first leaves the new listener as the only one on the pager.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(pageChangeListener);
        final ImageAdapter adapter = new ImageAdapter(SavedResultActivity.this, image_path_list);
        mViewPager.setAdapter(adapter);

        cvDeleteImage = findViewById(R.id.cardViewDeleteImage);
        cvDeleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (image_path_list.size() > 0) {
                    // With one image left, index 0 is the only valid one, so any stale selection
                    // is reset before the get below.
                    if (image_path_list.size() == 1) {
                        selectedImagePosition = 0;
                    }
                    // The list is reloaded only after a successful delete; if File.delete returns
                    // false nothing changes and no message is shown.
                    if (new File(image_path_list.get(selectedImagePosition)).delete()) {
                        Toast.makeText(SavedResultActivity.this, " \u09a4\u09a5\u09cd\u09af\u099f\u09bf \u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09ae\u09c1\u099b\u09c7 \u0997\u09c7\u099b\u09c7 ", Toast.LENGTH_LONG).show();
                        getImages();
                        adapter.notifyDataSetChanged();
                        // Setting the adapter again makes the pager rebuild its pages from the
                        // reloaded list.
                        mViewPager.setAdapter(adapter);
                        // Keeps the pager at the index the deleted image had, or at the last
                        // page if that index is gone, and selects the page it shows.
                        mViewPager.setCurrentItem(selectedImagePosition);
                        // Example: viewing index 2 of three images and deleting it leaves two; the
                        // pager shows index 1, and the selection becomes 1.
                        selectedImagePosition = mViewPager.getCurrentItem();
                    }

                }
            }
        });

        cvShare = findViewById(R.id.cardViewShare);
        cvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share needs a path at selectedImagePosition, so an empty list does nothing.
                if (image_path_list.size() > 0) {
                    shareImageandText();
                }

            }
        });
    }
    /**
     * Opens a chooser for apps that take ACTION_SEND, with the current image attached. The
     * authority is the package name plus ".fileprovider"; it has to match the app's declared
     * provider, and the file has to lie under a path that provider exposes, or getUriForFile
     * throws IllegalArgumentException.
     */
    private void shareImageandText() {
        // A content URI from the app's FileProvider, which the receiving app is allowed to read.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image_path_list.get(selectedImagePosition)));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Without this grant the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // putting uri of image to be shared
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // adding text to share
        intent.putExtra(Intent.EXTRA_TEXT, "Sharing Image");

        // Add subject Here
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");

        // setting type to image
        intent.setType("image/png");

        // calling startactivity() to share
        startActivity(Intent.createChooser(intent, "Share Via"));
    }
    /**
     * On Android 10 (Q) and later it reads the app-specific external directory named by
     * storage_dir. On earlier versions it reads a folder of that name at the root of shared
     * external storage. A missing folder is created first.
     */
    private void getImages(String... path) {
        image_path_list.clear();
        fileNames.clear();
        File imageDir;
        File appPath = getExternalFilesDir(getString(R.string.storage_dir));

        Log.i("adsuri", MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString());
        String appPathMen = getExternalFilesDir(null).getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDir = new File(appPath, "");
        } else {
            imageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.storage_dir));
        }
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        // listFiles returns null when the folder cannot be read, and the null check covers that
        // case.
        File[] fileList = imageDir.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File file : imageDir.listFiles()) {
                String fileName = file.getName().toLowerCase();
                String filePath = file.getAbsolutePath();
                // Matching uses the lower-cased name, so "Photo.PNG" and "scan.JPG" both count.
                if (fileName.endsWith(".jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {

                    // The stored path keeps its case: the file is opened and deleted by it.
                    image_path_list.add(filePath);
                    fileNames.add(fileName);

                    Log.i("ads", " file name: " + fileName);
                    Log.i("ads", " path: " + filePath);

                }
            }
        }
        // An empty result, from a missing, unreadable or image-free folder, leads to this dialog.
        if (image_path_list.size() == 0) {

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("\u09a6\u09c1\u0983\u0996\u09bf\u09a4")
                    .setMessage("\u0995\u09cb\u09a8 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4 \u09a4\u09a5\u09cd\u09af \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf ")

                    .setPositiveButton("\u09a0\u09bf\u0995 \u0986\u099b\u09c7", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Finishing after starting MainActivity means Back does not return to
                            // this empty viewer.
                            Intent resultIntent = new Intent(SavedResultActivity.this, MainActivity.class);
                            startActivity(resultIntent);
                            finish();

                        }

                    })
                    .show();
            // A touch outside the dialog does not dismiss it, so the button is the way out by
            // touch.
            dialog.setCanceledOnTouchOutside(false);
            // getButton returns the buttons only after show() has built the dialog, so colouring
            // comes after show.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorRed));
        }
    }
    /**
     * If the system reports that a rationale should be shown, only a toast appears and no request
     * is made. Otherwise it asks for WRITE_EXTERNAL_STORAGE, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(SavedResultActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (requestCode == PERMISSION_REQUEST_CODE) {

            // An empty grantResults, as with an interrupted request, is logged as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("value", "Permission Granted, Now you can use local drive .");
            } else {
                Log.e("value", "Permission Denied, You cannot use local drive .");
            }
        }
    }
}
