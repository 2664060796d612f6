package barc.crop.khamari2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import barc.crop.khamari2.ui.savedresult.SavedResultActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {

    private static File image(MainActivity activity, String name) throws IOException {
        File file = new File(activity.getExternalFilesDir(activity.getString(R.string.storage_dir)), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static SavedResultActivity openSavedImages(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_saved_images);
        Host.idle();
        return Host.next(activity, SavedResultActivity.class);
    }

    /**
     * Taps share and returns the image that the chooser is handed, which the receiving app may read.
     */
    private static Uri share(SavedResultActivity images) {
        Host.click(images.findViewById(R.id.cardViewShare));
        Intent share = shadowOf(images).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void pagesThroughTheImagesSharesAndDeletesTheOneShown() throws IOException {
        MainActivity activity = Host.launch(true).get();
        image(activity, "Result-1.png");
        image(activity, "notes.txt");
        image(activity, "result-2.JPG");
        SavedResultActivity images = openSavedImages(activity);
        ViewPager pager = images.findViewById(R.id.ViewPagerImageSlide);
        assertEquals(2, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        Host.idle();
        // The images in the folder's listing order, as the activity reads them.
        File[] listed = images.getExternalFilesDir(images.getString(R.string.storage_dir)).listFiles(
                file -> !file.getName().endsWith(".txt"));
        String shared = "content://barc.crop.khamari2.fileprovider/images/";
        assertEquals(Uri.parse(shared + listed[1].getName()), share(images));

        Host.click(images.findViewById(R.id.cardViewDeleteImage));
        assertFalse(listed[1].exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(Uri.parse(shared + listed[0].getName()), share(images));
    }

    @Test
    public void deletingTheLastImageShowsTheAlertThatLeadsBack() throws IOException {
        MainActivity activity = Host.launch(true).get();
        File only = image(activity, "only.png");
        SavedResultActivity images = openSavedImages(activity);
        Host.click(images.findViewById(R.id.cardViewDeleteImage));
        assertFalse(only.exists());

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.onBackPressed();
        Host.click(images.findViewById(R.id.cardViewShare));
        assertNull(shadowOf(images).getNextStartedActivity());
        Host.click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(MainActivity.class.getName(), shadowOf(images).getNextStartedActivity().getComponent().getClassName());
        assertTrue(images.isFinishing());
    }
}
