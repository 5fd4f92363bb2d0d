/*
 * Robolectric tests drive the discovery screens (the list, the new-post form, a post's detail and
 * the album picker) against the stub Backend, then check what it recorded through last, hits and
 * records. Each test starts from a session opened by AppTestSupport.session and ends with a
 * sign-out. setUp also registers FakeMediaStore, so picture queries and inserts made through the
 * content resolver reach its in-memory list. The helpers sign in and build each screen from the
 * intent the previous screen started. The picture helpers write real bitmap files to external
 * storage and index them in FakeMediaStore.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.clickForToast;
import static com.bravitor.travel.AppTestSupport.clickRow;
import static com.bravitor.travel.AppTestSupport.last;
import static com.bravitor.travel.AppTestSupport.open;
import static com.bravitor.travel.AppTestSupport.rows;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.DiscoveryEntity;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.stubs.Backend;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The discovery list, a new post with pictures, a post's detail, and the album picker. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    /**
     * Kept so the offline test can reach the ConnectivityManager through the application.
     */
    private TourismApplication app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.session(null);
        // "media" is the authority of MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so resolver
        // calls on that Uri reach this provider; setUp runs before each test, so every test gets a
        // new, empty image list.
        Robolectric.buildContentProvider(FakeMediaStore.class).create("media");
    }

    @After
    public void tearDown() {
        // Undoes the sign-in some tests make, so the next test does not start signed in.
        AppTestSupport.signOut();
    }

    /** From home, the posts around the phone page by page; a post opens its detail; "new" asks a guest to sign in. */
    @Test
    public void listPagesOpensDetailAndAsksGuestToSignIn() throws Exception {
        // open returns the ActivityDiscovery that the home screen's discovery entry leads to.
        ActivityDiscovery a = open(Robolectric.buildActivity(ActivityIndex.class).setup().get(), R.id.ActivityIndex_faxian,
                ActivityDiscovery.class);
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityDiscovery_list);
        // Eight posts make the stub's first page.
        waitFor(() -> rows(list) == 8);
        JSONObject sent = last("service/faxian/list.action");
        // The position is sent as strings: latitude in weiDu, longitude in jingDu.
        assertEquals("37.87", sent.getString("weiDu"));
        assertEquals("112.55", sent.getString("jingDu"));
        // onRefresh is called directly to load the next page, which adds two rows (8 to 10) and is
        // requested with currPage "2".
        a.onRefresh(list);
        waitFor(() -> rows(list) == 10);
        assertEquals("2", last("service/faxian/list.action").getString("currPage"));

        // Adding the header count gives the list position of the second data row, whose post has
        // id 102.
        clickRow(list.getRefreshableView(), list.getRefreshableView().getHeaderViewsCount() + 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNewDiscoveryDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));

        // A guest tapping "new" gets a sign-in question instead of the form.
        a.findViewById(R.id.ActivityDiscovery_toNewDiscovery).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您尚未登录，是否要登录?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work queued by the dialog's click runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivitySignIn.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The distance filter keeps the posts 20 to 50 km from the phone. */
    @Test
    public void distanceFilterKeepsNearbyPosts() throws Exception {
        // Built directly rather than from home; the first page still holds eight rows.
        ActivityDiscovery a = Robolectric.buildActivity(ActivityDiscovery.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityDiscovery_list);
        waitFor(() -> rows(list) == 8);
        a.findViewById(R.id.ActivityDiscovery_ByDistence).performClick();
        // The filter opens a popup window whose list R.id.selcet_item holds the distance options.
        ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.selcet_item);
        // Row 2 is the "20-50km" option; it is sent as juli "2" and leaves three rows.
        clickRow(options, 2);
        waitFor(() -> rows(list) == 3);
        assertEquals("20-50km", ((TextView) a.findViewById(R.id.ActivityDiscovery_ByDistence_text)).getText().toString());
        assertEquals("2", last("service/faxian/list.action").getString("juli"));
        // Each remaining row's juli is read as kilometres and must lie in [20, 50).
        for (int i = 0; i < 3; i++) {
            double km = Double.parseDouble(row(list, i).getJuli());
            assertTrue(km >= 20 && km < 50);
        }
    }

    /** Without a network the first page shows the error notice; a tap on it loads once the network is back. */
    @Test
    public void listWithoutNetworkShowsErrorThenRetries() throws Exception {
        // The static API root and the current network info are saved so the finally block can
        // restore both, even when an assertion inside fails.
        String api = TourismGetApiImpl.GET_API;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ActivityDiscovery a;
        try {
            // Points requests at a local address the test expects the first load to fail on.
            TourismGetApiImpl.GET_API = "http://127.0.0.1:9/";
            // A null active network reports the phone as offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            a = Robolectric.buildActivity(ActivityDiscovery.class).setup().get();
            View error = a.findViewById(R.id.Activity_net_error);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            // While the error notice shows, the list is hidden.
            assertEquals(View.GONE, a.findViewById(R.id.ActivityDiscovery_list).getVisibility());
        } finally {
            TourismGetApiImpl.GET_API = api;
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // The tap comes after the address and network are restored, so this retry reaches the stub
        // and fills the usual eight rows.
        a.findViewById(R.id.Activity_net_error).performClick();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityDiscovery_list);
        waitFor(() -> rows(list) == 8);
        assertEquals(View.GONE, a.findViewById(R.id.Activity_net_error).getVisibility());
    }

    /** A signed-in user posts a camera picture and a gallery picture, a type, text and a map point. */
    @Test
    public void newPostIsStoredWithItsPictures() throws Exception {
        // The gallery picture goes into the "Camera" bucket with modified time 1; galleryId is the
        // _id FakeMediaStore assigns to it.
        File gallery = picture("DCIM/Camera/hukou.jpg");
        long galleryId = addToMediaStore(gallery, "Camera", 1);
        ActivityNewDiscovery a = newDiscoveryForm();

        ((View) a.findViewById(R.id.ActivityNewDiscovery_leixing_sheying)).performClick();
        ((EditText) a.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("壶口瀑布的黄河水");

        // The camera intent carries an EXTRA_OUTPUT Uri; the test writes a JPEG at its path, as
        // the camera would, before delivering RESULT_OK with no data.
        addPicture(a, R.id.btn_take_photo);
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Moves the main looper clock on 50 ms so any delayed handling of the result runs.
        idleFor(50);

        addPicture(a, R.id.btn_pick_photo);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result's data is the picture's content Uri ending in its _id; FakeMediaStore answers
        // such a Uri with that one row.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galleryId)));
        idleFor(50);
        // Three cells: the two pictures plus the trailing "add" cell that addPicture taps.
        assertEquals(3, ((GridView) a.findViewById(R.id.ActivityNewDiscovery_GridView_pic)).getAdapter().getCount());

        a.findViewById(R.id.ActivityNewDiscovery_to_select_map).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapPointActivity.class.getName(), map.getComponent().getClassName());
        // The map picker is opened with the boolean extra "type" set to true.
        assertTrue(map.getBooleanExtra("type", false));
        // lat and longt are sent as integers; the stored weiDu checked below is 36147000 /
        // 1,000,000 = 36.147.
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("addrName", "壶口瀑布")
                .putExtra("lat", 36147000).putExtra("longt", 110443000).putExtra("addr", "临汾市吉县壶口"));
        assertEquals("壶口瀑布", ((TextView) a.findViewById(R.id.ActivityNewDiscovery_Addr)).getText().toString());

        // clickForToast returns the toast text; after a successful post the form finishes.
        assertEquals("发布成功,请耐心等待审核!", clickForToast(a, R.id.ActivityNewDiscovery_submit));
        assertTrue(a.isFinishing());
        // The first stored discovery holds the signed-in phone, leiXing "3" for the sheying type,
        // and two tuPian entries, one per picture.
        JSONObject post = Backend.records("discoveries").get(0);
        assertEquals(PHONE, post.getString("mobile"));
        assertEquals("3", post.getString("leiXing"));
        assertEquals("壶口瀑布的黄河水", post.getString("content"));
        assertEquals("壶口瀑布", post.getString("weizhi"));
        assertEquals(36.147, Double.parseDouble(post.getString("weiDu")), 1e-6);
        assertEquals(2, post.getJSONArray("tuPian").length());
    }

    /** A post with a picture whose text was typed and then cleared is stored, its text empty. */
    @Test
    public void newPostWithoutTextIsStored() throws Exception {
        // Typing and then clearing the text leaves the field empty; the post still goes through
        // and is stored with content "".
        ActivityNewDiscovery a = newDiscoveryForm();
        ((EditText) a.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("壶口");
        ((EditText) a.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("");
        ((View) a.findViewById(R.id.ActivityNewDiscovery_leixing_sheying)).performClick();
        addPicture(a, R.id.btn_take_photo);
        Intent camera = shadowOf(a).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(out.getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idleFor(50);

        assertEquals("发布成功,请耐心等待审核!", clickForToast(a, R.id.ActivityNewDiscovery_submit));
        assertTrue(a.isFinishing());
        JSONObject post = Backend.records("discoveries").get(0);
        assertEquals("", post.getString("content"));
        assertEquals(1, post.getJSONArray("tuPian").length());
    }

    /** A post without a picture is refused by the form, and nothing reaches the backend. */
    @Test
    public void postWithoutPictureIsRefused() throws Exception {
        // Text and a type are given but no picture, so the form stops at the picture check: no
        // toast of success, no finish, and no doAdd request.
        ActivityNewDiscovery a = newDiscoveryForm();
        ((View) a.findViewById(R.id.ActivityNewDiscovery_leixing_meishi)).performClick();
        ((EditText) a.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("只有文字");
        assertEquals("亲,还没有添加美图呢~", clickForToast(a, R.id.ActivityNewDiscovery_submit));
        assertFalse(a.isFinishing());
        assertTrue(Backend.hits("service/faxian/doAdd.action").isEmpty());
    }

    /** A post's detail from the list; like it once, comment, collect and cancel the collection. */
    @Test
    public void detailLikesCommentsAndCollects() throws Exception {
        // detailOfFirstPost opens post 101, which no one has liked yet.
        ActivityNewDiscoveryDetail d = detailOfFirstPost();
        assertEquals("后沟古村的窑洞和农家饭，值得一去。", text(d, R.id.Activity_discoverydetail_tv_detail));
        assertEquals("晋游客", text(d, R.id.Activity_discoverydetail_user_name));
        assertEquals("暂无人点赞！", text(d, R.id.Activity_discoverydetail_tv_names));

        // The first like succeeds and the count reads 赞(1); the second like is refused, and the
        // backend keeps exactly one like for post 101.
        assertEquals("亲,您已赞赏成功", clickForToast(d, R.id.commend));
        assertEquals("赞(1)", text(d, R.id.Activity_discoverydetail_tv_zan_nums));
        assertEquals("亲,您已经赞赏过了", clickForToast(d, R.id.commend));
        assertEquals(1, Backend.records("likes").stream().filter(z -> "101".equals(z.optString("faxianId"))).count());

        // The comment button shows the reply bar; the new comment is the last faxianComments
        // record, tied to post 101.
        d.findViewById(R.id.comment).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.discovery_reply_layout).getVisibility());
        ((EditText) d.findViewById(R.id.discovery_reply_foot_editer)).setText("窑洞住一晚很特别");
        assertEquals("评论成功，请耐心等待审核……", clickForToast(d, R.id.discovery_reply_foot_pubcomment));
        JSONObject c = Backend.records("faxianComments").get(Backend.records("faxianComments").size() - 1);
        assertEquals("101", c.getString("faxianId"));
        assertEquals("窑洞住一晚很特别", c.getString("content"));

        // Collecting swaps the collect button for canclecollect and adds one record; cancelling
        // swaps them back and removes it.
        assertEquals("收藏成功！", clickForToast(d, R.id.collect));
        assertEquals(View.VISIBLE, d.findViewById(R.id.canclecollect).getVisibility());
        assertEquals(1, Backend.records("collections").size());
        assertEquals("取消收藏成功！", clickForToast(d, R.id.canclecollect));
        assertEquals(View.VISIBLE, d.findViewById(R.id.collect).getVisibility());
        assertTrue(Backend.records("collections").isEmpty());
    }

    /** An empty comment is not sent. */
    @Test
    public void emptyCommentIsNotSent() throws Exception {
        ActivityNewDiscoveryDetail d = detailOfFirstPost();
        d.findViewById(R.id.comment).performClick();
        ((EditText) d.findViewById(R.id.discovery_reply_foot_editer)).setText("   ");
        d.findViewById(R.id.discovery_reply_foot_pubcomment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.hits("service/faxian/comment.action").isEmpty());
        assertEquals(View.VISIBLE, d.findViewById(R.id.discovery_reply_layout).getVisibility());
    }

    /** The picker shows the phone's picture folders; the pictures chosen in one go back to the form. */
    @Test
    public void albumPickerReturnsChosenPictures() throws Exception {
        // Three pictures in two folders: Screenshots (s1, modified 1) and Camera (a1 modified 2,
        // a2 modified 3).
        File a1 = picture("DCIM/Camera/a1.jpg"), a2 = picture("DCIM/Camera/a2.jpg"), s1 = picture("Pictures/Screenshots/s1.png");
        addToMediaStore(s1, "Screenshots", 1);
        addToMediaStore(a1, "Camera", 2);
        addToMediaStore(a2, "Camera", 3);
        ActivitySelectAlbums p = picker(0);
        ListView albums = (ListView) p.findViewById(R.id.ActivitySelectAlbum_list);
        // One row per folder; the first row is Camera, with its two pictures counted.
        assertEquals(2, albums.getAdapter().getCount());
        View first = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.count)).getText().toString());

        clickRow(albums, 0);
        // Idles the looper so the folder's pictures are loaded before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) p.findViewById(R.id.ActivitySelectAlbumDetail_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Tapping the cell views from getView marks both pictures, and the button reads 完成(2).
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals("完成(2)", text(p, R.id.ActivitySelectAlbumDetail_bt));
        p.findViewById(R.id.ActivitySelectAlbumDetail_bt).performClick();
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        ArrayList<String> chosen = shadowOf(p).getResultIntent().getStringArrayListExtra("selectedPics");
        // a2 (modified 3) comes before a1 (modified 2), the order FakeMediaStore returns when
        // asked for a DESC sort.
        assertEquals(List.of(a2.getPath(), a1.getPath()), chosen);
    }

    /** With 8 of the form's 9 pictures taken, a second picture is refused. */
    @Test
    public void albumPickerKeepsToTheFormsLimit() throws Exception {
        addToMediaStore(picture("DCIM/Camera/a1.jpg"), "Camera", 1);
        addToMediaStore(picture("DCIM/Camera/a2.jpg"), "Camera", 2);
        // The form already holds 8 of its 9 pictures, so only one more fits; the second tap gets
        // the limit toast.
        ActivitySelectAlbums p = picker(8);
        clickRow((ListView) p.findViewById(R.id.ActivitySelectAlbum_list), 0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) p.findViewById(R.id.ActivitySelectAlbumDetail_grid);
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.ActivitySelectAlbumDetail_bt).performClick();
        // Only the first tapped picture is handed back.
        assertEquals(1, shadowOf(p).getResultIntent().getStringArrayListExtra("selectedPics").size());
    }

    // ---- helpers ----

    /** The picker as the photo-match form opens it, with the number of pictures the form already holds. */
    private static ActivitySelectAlbums picker(int count) {
        // "count" tells the picker how many pictures the form already holds.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivitySelectAlbums.class).putExtra("count", count);
        ActivitySelectAlbums p = Robolectric.buildActivity(ActivitySelectAlbums.class, i).setup().get();
        // Lets the picker finish its first load of folders before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    /** Signed in, "new" on the discovery list opens the form; waits for the location fix. */
    private ActivityNewDiscovery newDiscoveryForm() throws Exception {
        signIn();
        ActivityDiscovery list = Robolectric.buildActivity(ActivityDiscovery.class).setup().get();
        ActivityNewDiscovery a = open(list, R.id.ActivityDiscovery_toNewDiscovery, ActivityNewDiscovery.class);
        // The form is ready once the address field shows the position resolved to an address in
        // 太原.
        waitFor(() -> text(a, R.id.ActivityNewDiscovery_Addr).contains("太原"));
        return a;
    }

    /** Signed in, the first post of the list opens its detail. */
    private ActivityNewDiscoveryDetail detailOfFirstPost() throws Exception {
        signIn();
        ActivityDiscovery a = Robolectric.buildActivity(ActivityDiscovery.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.ActivityDiscovery_list);
        waitFor(() -> rows(list) > 0);
        // The header count is the list position of the first data row.
        clickRow(list.getRefreshableView(), list.getRefreshableView().getHeaderViewsCount());
        ActivityNewDiscoveryDetail d = Robolectric.buildActivity(ActivityNewDiscoveryDetail.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The scroll view becomes visible once the post's detail has loaded.
        waitFor(() -> d.findViewById(R.id.activity_discovery_detail_scrollview).getVisibility() == View.VISIBLE);
        return d;
    }

    /** Taps the "add" cell of the form's picture grid, then the dialog's button. */
    private static void addPicture(ActivityNewDiscovery a, int button) {
        GridView grid = (GridView) a.findViewById(R.id.ActivityNewDiscovery_GridView_pic);
        // The "add" cell is the grid's last item; performItemClick gets that cell's view and
        // passes the same number as position and id.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        // The add cell opens a dialog whose buttons include btn_take_photo and btn_pick_photo.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    private static File picture(String relative) throws Exception {
        // Paths are relative to the external storage directory.
        return picture(new File(Environment.getExternalStorageDirectory(), relative));
    }

    /** A small real JPEG or PNG. */
    private static File picture(File f) throws Exception {
        // The parent folders are created first so the stream can open nested paths such as
        // DCIM/Camera.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(f);
        // A single-colour 64x48 bitmap, written as PNG when the name ends in ".png" and as JPEG at
        // quality 90 otherwise.
        b.compress(f.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /**
     * BUCKET_ID comes from the bucket name's hashCode, so pictures given the same name share a
     * folder id; the returned id is parsed from the Uri the provider's insert returns.
     */
    private static long addToMediaStore(File f, String bucket, long modified) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(bucket.hashCode()));
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
    }

    /** The phone's picture index (MediaStore's images) for the test's pictures, newest first when asked so. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Rows in insert order; each row's position plus one is its _id.
         */
        private final List<ContentValues> images = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Sorting a copy leaves the stored insert order unchanged.
            List<ContentValues> rows = new ArrayList<ContentValues>(images);
            // Only a sort order ending in "DESC" is honoured, newest DATE_MODIFIED first; any
            // other order, or null, gives insert order.
            if (order != null && order.endsWith("DESC")) {
                rows.sort((x, y) -> Long.compare(y.getAsLong(MediaStore.Images.Media.DATE_MODIFIED),
                        x.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
            }
            // The cursor's columns are exactly the requested projection; a column a row lacks is
            // filled with null.
            MatrixCursor c = new MatrixCursor(columns);
            for (ContentValues v : rows) {
                // A Uri ending in digits asks for one row: only the row whose _id, as a string,
                // equals that segment (…/media/2 gives the second inserted row). Any other Uri
                // returns every row.
                if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(v.getAsString("_id"))) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        row[i] = v.get(columns[i]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // ids run 1, 2, 3… in insert order, and the returned Uri ends in the same number.
            values.put("_id", images.size() + 1L);
            images.add(values);
            return ContentUris.withAppendedId(uri, images.size());
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as an image type.
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is ever removed; zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is ever changed; zero rows are reported.
            return 0;
        }
    }

    private static DiscoveryEntity row(PullToRefreshListView list, int i) {
        ListView l = list.getRefreshableView();
        // i counts data rows, so the header views are skipped to reach the list position.
        return (DiscoveryEntity) l.getItemAtPosition(i + l.getHeaderViewsCount());
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms, running the tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
