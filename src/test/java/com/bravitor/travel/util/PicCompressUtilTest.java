/*
 * Tests PicCompressUtil.getimage against JPEGs that the jpeg helper writes to temp files. One test
 * checks the size a large photo is sampled down to; the other checks the turn taken from the EXIF
 * orientation tag.
 */
package com.bravitor.travel.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PicCompressUtilTest {

    private static String jpeg(int w, int h) throws Exception {
        File f = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f.getPath();
    }

    /** A 1600x1200 photo for 300x200 is read at 1/4 (400x300): 1/8 would fall below the size asked for. */
    @Test
    public void largePictureIsSampledDownToTheLargestFittingPowerOfTwo() throws Exception {
        // The width ratio is 1600/300, about 5.3, and the height ratio is 1200/200 = 6. A sample
        // of 4 keeps both sides at or above the request (400 ≥ 300, 300 ≥ 200); a sample of 8
        // gives 200x150, under both.
        Bitmap bm = PicCompressUtil.getimage(jpeg(1600, 1200), 300, 200);
        assertEquals(400, bm.getWidth());
        assertEquals(300, bm.getHeight());
    }

    /** A photo taken sideways (EXIF orientation 6, rotate 90) comes out upright: width and height swap. */
    @Test
    public void exifOrientationRotatesThePicture() throws Exception {
        String path = jpeg(40, 20);
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The requested 40x20 equals the stored size, so sampling does not shrink the picture.
        // Only the rotation can make the result 20x40.
        Bitmap bm = PicCompressUtil.getimage(path, 40, 20);
        assertEquals(20, bm.getWidth());
        assertEquals(40, bm.getHeight());
    }
}
