/*
 * Supplies ViewPager pages, one ImageView per file path in the list passed to the constructor.
 * Each page decodes its file as a bitmap and uses the view itself as the page key.
 */
package barc.crop.khamari2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {
    Context mContext;
    List<String> image_list = new ArrayList<>();
    List<String> image_path_list;
    private int[] sliderImageId = new int[]{R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5};
    /**
     * Keeps the caller's list as given; getCount and instantiateItem both read it, so its size
     * sets the page count.
     */
    public ImageAdapter(Context context, List<String> imagePathList) {
        mContext = context;
        image_path_list = imagePathList;
    }

    /**
     * Matches because instantiateItem returns the ImageView itself as the page's key object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);

    }


    // Recursively collects the ".png" files below the given directory.
    private void loadImageFiles(File dir) {
        File[] files = dir.listFiles();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    loadImageFiles(files[i]);
                } else {
                    if (files[i].getName().endsWith(".png")) {
                        image_list.add(files[i].getName());
                        Log.d("ADS:", files[i].getName());
                        image_path_list.add(files[i].getAbsolutePath());
                        Log.d("ADS:", files[i].getAbsolutePath());
                    }

                }
            }

        } else {
            Log.d("ADS: ", "dir is empty");
        }

    }

    private void getImages() {
        File dir = new File(Environment.getExternalStorageDirectory(), "khamari_barc");

        if (!dir.exists()) {
            dir.mkdir();

        }

        for (File file : dir.listFiles()) {
            String fileName = file.getName().toLowerCase();
            String fileSub = file.getAbsolutePath().toLowerCase();
            if (fileName.endsWith(".jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {
                image_path_list.add(fileSub);
                Log.i("ads", " file name: " + fileName);
                Log.i("ads", " path: " + fileSub);
            }
        }
    }

    /**
     * The position indexes image_path_list directly. If the file is absent, an empty ImageView is
     * still added and returned, so the page count stays in step with the list.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView v = new ImageView(mContext);
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        File f = new File(image_path_list.get(position));
        if (f.exists()) {
            // Decodes the whole file at its full size into one bitmap.
            v.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
        }

        container.addView(v, 0);
        return v;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key made by instantiateItem is an ImageView.
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount() {
        return image_path_list.size();
    }
}
