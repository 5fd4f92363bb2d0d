package com.bravitor.travel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.TourismApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the My travel tests share: a phone online with a session, and the steps through its screens. */
abstract class MytravelTestBase {
    static final String IMEI = "860000000000001";
    TourismApplication app;

    @Before
    public void setUpPhone() throws Exception {
        app = AppTestSupport.session(IMEI);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    String session() {
        return app.getSESSIONID();
    }

    /** Clicks the view and starts the screen it opens, with the intent it passed. */
    static <T extends Activity> T open(Activity from, int view, Class<T> cls) {
        from.findViewById(view).performClick();
        return start(from, cls);
    }

    /** Starts the screen the activity opened last, which must be of the class. */
    static <T extends Activity> T start(Activity from, Class<T> cls) {
        Intent next = next(from, cls);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static Intent next(Activity from, Class<?> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The message of the latest dialog, after clicking its button (0: none). */
    static String answerDialog(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(d).getMessage());
        if (button != 0) {
            d.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return message;
    }

    static final int YES = DialogInterface.BUTTON_POSITIVE;

    /** The data rows of a pull-to-refresh list once it holds at least n of them. */
    static ListView rows(android.view.View root, int id, int n) throws InterruptedException {
        ListView[] l = new ListView[1];
        AppTestSupport.waitFor(() -> root.findViewById(id) != null
                && (l[0] = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView()).getAdapter() != null
                && l[0].getAdapter().getCount() - l[0].getHeaderViewsCount() - l[0].getFooterViewsCount() >= n);
        return l[0];
    }

    /** Clicks the data row (0 = first) of a list with a pull header. */
    static void clickRow(ListView l, int row) {
        int position = row + l.getHeaderViewsCount();
        l.performItemClick(null, position, l.getItemIdAtPosition(position));
    }

    static String lastToastAfter(int shown) throws InterruptedException {
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}
