package com.bravitor.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravitor.travel.activity.ActivityIndex;
import com.bravitor.travel.activity.StartSrollActivity;
import com.bravitor.travel.stubs.FtpStubServer;
import com.bravitor.travel.widget.RemoteImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start command (see README): Robolectric creates the Application from the manifest, then
 * this starts the launcher activity with the stand-ins running, follows the screens it opens, and
 * prints what each shows and saves a PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Can be overridden with -Dstart.out; a relative path resolves against the test JVM's working
     * directory.
     */
    private final File out = new File(System.getProperty("start.out", "target/screens"));

    @Test
    public void start() throws Exception {
        AppTestSupport.phoneOnline();
        FtpStubServer.start();
        // Made before any show() writes into it; mkdirs just returns false if the folder is
        // already there.
        out.mkdirs();
        Activity screen = Robolectric.buildActivity(StartSrollActivity.class).setup().get();
        RemoteImageView guide = (RemoteImageView) screen.findViewById(R.id.AcitivtyGuid_image);
        AppTestSupport.waitFor(() -> guide.getDrawable() != null); // the guide picture came
        show(screen);
        // Moves the main looper's clock 3 s ahead, so any work the guide screen posted with a
        // delay up to then runs and can start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // At most six screens follow the first one; the loop stops early as soon as a screen has
        // started nothing.
        for (int i = 0; i < 6; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // The class is taken from the intent's component name, so any activity can be
            // followed; asSubclass throws at once if the name is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle(screen);
            show(screen);
        }
    }

    /** Lets the screen get its data: the home screen until its grid is filled (or the network error shows). */
    private static void settle(Activity screen) throws Exception {
        // The home screen loads its grid from the backend; either a filled grid or the visible
        // error ends the wait, otherwise waitFor fails after 15 s.
        if (screen instanceof ActivityIndex) {
            GridView like = (GridView) screen.findViewById(R.id.ActivityIndex_GridView_like);
            View netError = screen.findViewById(R.id.ActivityIndex_net_error);
            AppTestSupport.waitFor(() -> like.getAdapter().getCount() > 0 || netError.getVisibility() == View.VISIBLE);
        } else {
            // Other screens get a fixed 1.5 s of real time for background work, then one pass of
            // the main looper delivers what they posted.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("== " + name + "\n" + text);
        // Before layout the decor view can measure 0; 480 by 800 is then used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named by the activity's simple name, so a screen reached twice overwrites
        // its earlier picture.
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped together with all
     * its children, and empty texts are left out; each text is printed on its own line, indented
     * by two spaces.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
