/*
 * Checks the memory cache of LocalImageLoader under Robolectric. Four screen-sized PNGs are
 * written to temp files and displayed one by one, each time waiting until the view holds a
 * drawable. The newest file is then deleted from disk. The last two DisplayImage calls pass true
 * and are asserted at once, with no wait, so the result can come only from what the loader already
 * holds.
 */
package com.bravitor.travel.cache;

import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LocalImageLoaderTest {

    /** The memory cache holds three screens of pictures: a fourth screen-sized picture pushes out the least recently used. */
    @Test
    public void keepsRecentPicturesAndEvictsTheOldest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each picture is the size of the display, so each takes one screen's worth of the cache
        // as the test's doc comment counts it.
        int w = app.getResources().getDisplayMetrics().widthPixels;
        int h = app.getResources().getDisplayMetrics().heightPixels;
        LocalImageLoader loader = new LocalImageLoader(app);
        String[] paths = new String[4];
        for (int i = 0; i < paths.length; i++) {
            File f = File.createTempFile("pic" + i, ".png");
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths[i] = f.getPath();
            ImageView view = new ImageView(app);
            loader.DisplayImage(paths[i], view, false);
            // The drawable is not set inside DisplayImage, so waitFor polls for it. This makes
            // each picture loaded before the next, which fixes the order of recency the eviction
            // depends on.
            waitFor(() -> view.getDrawable() != null);
            assertNotNull(view.getDrawable());
        }
        // With the file gone, a drawable for paths[3] cannot come from disk. paths[0] is still on
        // disk, so a null drawable for it means the immediate call gave no picture from the file.
        new File(paths[3]).delete();

        ImageView hit = new ImageView(app);
        loader.DisplayImage(paths[3], hit, true);
        assertNotNull("the latest picture comes from memory", hit.getDrawable());
        ImageView evicted = new ImageView(app);
        loader.DisplayImage(paths[0], evicted, true);
        assertNull("the oldest picture was evicted", evicted.getDrawable());
    }
}
