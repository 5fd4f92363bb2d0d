/*
 * Robolectric tests cover the photo contest's entry form, the pickers it opens for a spot, a type
 * and pictures, the upload screen, UploadPhotoMatchSerivce sending pictures over FTP to
 * FtpStubServer, and the share screen. Each screen is built from the intent the previous one
 * started, which started() finds, and picker answers are handed back through receiveResult.
 * Robolectric only records service starts, so runServices replays them on one service instance.
 * Shared state sits in the service's static maps (entries, per-picture uploads keyed by a token,
 * and upload threads), which setUp clears, and in the static FTP_HOST, which tests point at a dead
 * or gated port and tearDown restores.
 */
package com.bravitor.travel.activity;

import static com.bravitor.travel.AppTestSupport.PHONE;
import static com.bravitor.travel.AppTestSupport.clickRow;
import static com.bravitor.travel.AppTestSupport.last;
import static com.bravitor.travel.AppTestSupport.rows;
import static com.bravitor.travel.AppTestSupport.signIn;
import static com.bravitor.travel.AppTestSupport.text;
import static com.bravitor.travel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bravitor.travel.AppTestSupport;
import com.bravitor.travel.R;
import com.bravitor.travel.TourismApplication;
import com.bravitor.travel.api.PhotoMatchFtspot;
import com.bravitor.travel.api.PhotoMatchType;
import com.bravitor.travel.api.impl.TourismGetApiImpl;
import com.bravitor.travel.service.UploadPhotoMatchSerivce;
import com.bravitor.travel.stubs.Backend;
import com.bravitor.travel.stubs.FtpStubServer;
import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The photo contest's form, the FTP upload and its screen, the share screen, leaving while uploading. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMatchTest {
    /**
     * The application instance with the test session, set again before each test.
     */
    private TourismApplication app;
    /**
     * Created on the first upload command and reused afterwards, so a retry reaches the same
     * service instance as the first upload.
     */
    private ServiceController<UploadPhotoMatchSerivce> service;
    /**
     * FTP_HOST as it was before the test, restored in tearDown.
     */
    private String ftpHost;

    /**
     * The FTP stub starts before the session is made. The static maps are cleared so entries,
     * uploads or threads from an earlier test do not leak in.
     */
    @Before
    public void setUp() throws Exception {
        FtpStubServer.start();
        app = AppTestSupport.session(null);
        UploadPhotoMatchSerivce.PHOTOMATCH_MSG.clear();
        UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.clear();
        UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.clear();
        ftpHost = TourismGetApiImpl.FTP_HOST;
    }

    /**
     * Puts back the FTP host that the failure and gate tests point elsewhere, then signs out.
     */
    @After
    public void tearDown() {
        TourismGetApiImpl.FTP_HOST = ftpHost;
        AppTestSupport.signOut();
    }

    /** The home banner opens the form (a banner past the last opens the one shown there); a guest is sent to sign in; the real name, spot (paged), type and pictures fill it. */
    @Test
    public void homeBannerOpensTheContestForm() throws Exception {
        ActivityIndex home = Robolectric.buildActivity(ActivityIndex.class).setup().get();
        AdapterView<?> banners = (AdapterView<?>) home.findViewById(R.id.ActivityIndex_Content_Gallery);
        waitFor(() -> banners.getAdapter() != null);
        // getView builds the item view the click passes along. Position 4 lies past the banner
        // count and is expected to open spot detail 7.
        banners.performItemClick(banners.getAdapter().getView(4, null, banners), 4, 4); // past the 3 banners: 平遥古城
        assertEquals("7", started(ActivityFotDetail.class).getStringExtra("id"));
        // Banner 0 opens the contest form. Built from that intent as a guest, the form starts
        // sign-in instead.
        banners.performItemClick(banners.getAdapter().getView(0, null, banners), 0, 0);
        Intent open = started(ActivityNewPotoMatch.class);
        Robolectric.buildActivity(ActivityNewPotoMatch.class, open).setup();
        assertNotNull(started(ActivitySignIn.class));

        signIn();
        // After sign-in the same intent builds the form again. The real name is filled in from the
        // login after setup, so the test waits for it.
        ActivityNewPotoMatch form = Robolectric.buildActivity(ActivityNewPotoMatch.class, open).setup().get();
        waitFor(() -> "王晋".equals(text(form, R.id.ActivityNewPotoMatch_EditText_realName)));

        form.findViewById(R.id.ActivityNewPotoMatch_LinearLayout_jingdian).performClick();
        Intent toSpots = started(ActivityPMSelectFtspot.class);
        ActivityPMSelectFtspot spots = Robolectric.buildActivity(ActivityPMSelectFtspot.class, toSpots).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) spots.findViewById(R.id.ActivityPMSelectFtspot_listview);
        waitFor(() -> rows(list) == 21); // "其他" and the first page of 20
        // onRefresh is called directly to ask for the next page. The stub has none, so the
        // last-page toast shows, and the last spot request carried currPage "2".
        spots.onRefresh(list);
        waitFor(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", last("service/activity/shoot/jingdian.action").getString("currPage"));
        ListView l = list.getRefreshableView();
        clickRow(l, l.getHeaderViewsCount() + 1);
        // The picker's result intent carries the chosen spot under selectFtspot; receiveResult
        // hands it to the form as Android would.
        PhotoMatchFtspot spot = (PhotoMatchFtspot) shadowOf(spots).getResultIntent().getSerializableExtra("selectFtspot");
        shadowOf(form).receiveResult(toSpots, Activity.RESULT_OK, shadowOf(spots).getResultIntent());
        assertEquals("晋祠", spot.getName());
        assertEquals("晋祠", text(form, R.id.ActivityNewPotoMatch_TextView_jingdian));
        // A named spot hides the free-text spot field.
        assertEquals(View.GONE, form.findViewById(R.id.ActivityNewPotoMatch_EditText_jingdian).getVisibility());

        form.findViewById(R.id.ActivityNewPotoMatch_LinearLayout_leixing).performClick();
        Intent toTypes = started(ActivityPMSelectLeiXing.class);
        ActivityPMSelectLeiXing types = Robolectric.buildActivity(ActivityPMSelectLeiXing.class, toTypes).setup().get();
        ListView typeList = (ListView) types.findViewById(R.id.ActivityPMSelectLeiXing_listview);
        // The type list is filled in the background, so the test waits for its three types before
        // picking one.
        waitFor(() -> typeList.getAdapter().getCount() == 3);
        clickRow(typeList, 1);
        shadowOf(form).receiveResult(toTypes, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        assertEquals("人文", text(form, R.id.ActivityNewPotoMatch_TextView_leixing));

        addPictures(form, picture("a.jpg"), picture("b.jpg"));
        // Two pictures plus the add tile, which addPictures takes to be the last child, make three
        // tiles.
        assertEquals(3, ((ViewGroup) form.findViewById(R.id.ActivityNewPhotoMatch_LinearLayout_pic)).getChildCount());
    }

    /** Submitting uploads each picture over FTP, then the backend stores the entry with them; the share screen follows. */
    @Test
    public void submitUploadsOverFtpThenStoresTheEntry() throws Exception {
        ActivityNewPotoMatch form = filledForm(picture("a.jpg"), picture("b.jpg"));
        // Submitting finishes the form and starts the upload screen. The commands sent to the
        // service wait until runServices runs them.
        submit(form);
        assertTrue(form.isFinishing());
        ActivityNewPhotoMatchUpload uploads = uploadScreen();
        // The upload list shows one row per submitted picture.
        assertEquals(2, ((ListView) uploads.findViewById(R.id.ActivityNewPhotoMatchUpload_list)).getAdapter().getCount());
        runServices();

        // The uploads run on other threads, so the test waits for the backend to record the entry.
        waitFor(() -> !Backend.records("entries").isEmpty());
        JSONObject entry = Backend.records("entries").get(0);
        assertEquals(PHONE, entry.getString("phone"));
        assertEquals("1", entry.getString("jingdianId"));
        assertEquals("2", entry.getString("leiXing"));
        assertEquals("王晋", entry.getString("realName"));
        assertEquals("晨光里的晋祠", entry.getString("content"));
        assertEquals(2, entry.getJSONArray("tuPian").length());
        // Each picName in the stored entry names a non-empty file that the FTP stub received.
        for (int i = 0; i < 2; i++) {
            assertTrue(FtpStubServer.file(entry.getJSONArray("tuPian").getJSONObject(i).getString("picName")).length() > 0);
        }
        waitFor(() -> UploadPhotoMatchSerivce.PHOTOMATCH_MSG.isEmpty()); // the service let the entry go
        assertTrue(uploads.isFinishing()); // every picture was announced done
        // The share screen is started once the entry is stored.
        assertNotNull(started(ActivityNewPhotoMatchSuccess.class));
        assertTrue(UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.isEmpty());
    }

    /** The upload screen shows failed pictures; one is deleted, the other retried, and the entry goes up with it alone. */
    @Test
    public void failedUploadIsRetriedOrDeleted() throws Exception {
        ActivityNewPotoMatch form = filledForm(picture("a.jpg"), picture("b.jpg"));
        TourismGetApiImpl.FTP_HOST = "127.0.0.1:9"; // nothing listens
        submit(form);
        ActivityNewPhotoMatchUpload uploads = uploadScreen();
        runServices();
        // Both per-picture flags become "2", the failed state, and the first row's status text
        // shows the failure.
        waitFor(() -> flags().equals(List.of("2", "2")));
        ListView list = (ListView) uploads.findViewById(R.id.ActivityNewPhotoMatchUpload_list);
        assertEquals("图片上传失败请重新上传", text(list.getAdapter().getView(0, null, list), R.id.dynamic));

        // The working host is restored before the retry so the retried upload can reach the stub.
        TourismGetApiImpl.FTP_HOST = ftpHost;
        // Tapping a failed row opens a dialog. Its delete button removes that picture, leaving one
        // row.
        clickRow(list, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        assertEquals(1, list.getAdapter().getCount());
        clickRow(list, 0);
        // The dialog for the remaining row offers the upload button. Its click sends a new
        // command, which runServices hands to the existing service.
        View retry = ShadowDialog.getLatestDialog().findViewById(R.id.btn_upload);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        runServices();

        waitFor(() -> !Backend.records("entries").isEmpty());
        // The stored entry carries only the retried picture.
        assertEquals(1, Backend.records("entries").get(0).getJSONArray("tuPian").length());
        assertTrue(uploads.isFinishing());
    }

    /** The share screen's popup hands the entry to each target, and each reports back. */
    @Test
    public void shareReportsBackFromEachTarget() throws Exception {
        ActivityNewPhotoMatchSuccess done = Robolectric.buildActivity(ActivityNewPhotoMatchSuccess.class,
                new Intent(app, ActivityNewPhotoMatchSuccess.class)).setup().get();
        // The activity's private handler is read through reflection so the test can see when the
        // share callback posts a message to it.
        Handler reports = ReflectionHelpers.getField(done, "mHandler");
        done.findViewById(R.id.AcitvityNPMS_share).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        GridView targets = (GridView) popup.getContentView().findViewById(R.id.girdview);
        // The popup's grid offers six share targets.
        assertEquals(6, targets.getAdapter().getCount());
        // Each target is clicked in turn, and the loop polls for up to 15 seconds for message 2.
        // Idling the main looper then handles that message before the next target is tried.
        for (int i = 0; i < 6; i++) {
            clickRow(targets, i);
            long end = System.currentTimeMillis() + 15000;
            while (!reports.hasMessages(2)) { // 2: the platform reported the share complete
                assertTrue("target " + i, System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After all six targets the popup is closed.
        assertTrue(!popup.isShowing());
    }

    /** Leaving the app while a picture waits for the FTP server warns, and the upload stops instead of finishing. */
    @Test
    public void leavingWhileUploadingWarnsAndStopsTheUpload() throws Exception {
        // Port 0 takes any free loopback port. The socket is not accepted until later, so the
        // upload's connection sits waiting.
        ServerSocket gate = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()); // holds the FTP server's greeting back
        try {
            ActivityNewPotoMatch form = filledForm(picture("a.jpg"));
            TourismGetApiImpl.FTP_HOST = "127.0.0.1:" + gate.getLocalPort();
            submit(form);
            ActivityNewPhotoMatchUpload uploads = uploadScreen();
            runServices();
            // With one picture the map holds a single token. Its upload thread is kept so the test
            // can later check that the thread ends. Flag "0" means the picture is still waiting.
            String token = UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.keySet().iterator().next();
            Thread upload = UploadPhotoMatchSerivce.PHOTOMATCH_UPLOAD_THREADS.get(token);
            assertEquals(List.of("0"), flags());

            // The menu key opens a bottom dialog whose exit button shows the exit popup with the
            // uploading wording. Confirming it marks the picture "2" and finishes the upload
            // screen.
            uploads.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            ShadowDialog.getLatestDialog().findViewById(R.id.Bottom_toExit).performClick();
            View ask = shadowOf(app).getLatestPopupWindow().getContentView();
            assertEquals("作品正在上传中… 您确定要退出山西旅游吗？", text(ask, R.id.exitDialog_content));
            ask.findViewById(R.id.sure).performClick();
            assertEquals(List.of("2"), flags());
            assertTrue(uploads.isFinishing());

            // The held connection is now accepted and bridged to the FTP stub, one pipe thread per
            // direction, so the stopped upload could go on if it were still running. Its thread
            // must end within 10 seconds, the token's file on the stub must stay empty, and no
            // entry request may reach the backend.
            gate.setSoTimeout(10000);
            Socket in = gate.accept(); // the server answers now: the stopped upload must not go on
            Socket out = new Socket(InetAddress.getLoopbackAddress(), FtpStubServer.PORT);
            pipe(in.getInputStream(), out.getOutputStream());
            pipe(out.getInputStream(), in.getOutputStream());
            upload.join(10000);
            assertTrue(!upload.isAlive());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, FtpStubServer.file(token + ".jpg").length());
            assertTrue(Backend.hits("service/activity/shoot/shootAddNew.action").isEmpty());
        } finally {
            // The gate is closed even when an assertion fails, so the port is freed.
            gate.close();
        }
    }

    /** The form refuses, in turn, a missing text, name, type, spot and picture; "其他" asks for the spot's name. */
    @Test
    public void incompleteEntryIsRefused() throws Exception {
        signIn();
        ActivityNewPotoMatch form = Robolectric.buildActivity(ActivityNewPotoMatch.class).setup().get();
        waitFor(() -> "王晋".equals(text(form, R.id.ActivityNewPotoMatch_EditText_realName)));
        // Each submit returns the toast for the next missing field, in the order text, real name,
        // type, spot, picture. Each field is filled only after its toast is checked.
        assertEquals("说点什么再提交吧~", submitForToast(form));
        ((EditText) form.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("晨光");
        ((EditText) form.findViewById(R.id.ActivityNewPotoMatch_EditText_realName)).setText("");
        assertEquals("别忘了真实姓名也要填哦", submitForToast(form));
        ((EditText) form.findViewById(R.id.ActivityNewPotoMatch_EditText_realName)).setText("王晋");
        assertEquals("选择一个类型吧", submitForToast(form));
        chooseType(form);
        assertEquals("亲,还没有选择景点呢~", submitForToast(form));
        // A spot with an empty id named "其他" makes the form show the free-text spot field, and
        // submitting still asks for a spot until that field has text.
        PhotoMatchFtspot other = new PhotoMatchFtspot();
        other.setId("");
        other.setName("其他");
        chooseSpot(form, other);
        EditText spotName = (EditText) form.findViewById(R.id.ActivityNewPotoMatch_EditText_jingdian);
        assertEquals(View.VISIBLE, spotName.getVisibility());
        assertEquals("亲,还没有选择景点呢~", submitForToast(form));
        spotName.setText("村口老槐树");
        assertEquals("亲,还没有添加摄影作品呢~", submitForToast(form));
        // Refused submissions leave the form open and put nothing in the service's entry map.
        assertTrue(!form.isFinishing());
        assertTrue(UploadPhotoMatchSerivce.PHOTOMATCH_MSG.isEmpty());
    }

    /** The real name keeps only Chinese characters and letters. */
    @Test
    public void realNameDropsOtherCharacters() throws Exception {
        signIn();
        ActivityNewPotoMatch form = Robolectric.buildActivity(ActivityNewPotoMatch.class).setup().get();
        waitFor(() -> "王晋".equals(text(form, R.id.ActivityNewPotoMatch_EditText_realName)));
        ((EditText) form.findViewById(R.id.ActivityNewPotoMatch_EditText_realName)).setText("王 Jin_2");
        assertEquals("王Jin", text(form, R.id.ActivityNewPotoMatch_EditText_realName));
        assertEquals("请输入中文汉字或英文字母", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Signed in, the form with text, 晋祠, the type 人文 and the pictures, their upload copies written. */
    private ActivityNewPotoMatch filledForm(File... pictures) throws Exception {
        signIn();
        ActivityNewPotoMatch form = Robolectric.buildActivity(ActivityNewPotoMatch.class).setup().get();
        waitFor(() -> "王晋".equals(text(form, R.id.ActivityNewPotoMatch_EditText_realName)));
        ((EditText) form.findViewById(R.id.ActivityNewDiscovery_neirong)).setText("晨光里的晋祠");
        // Spot and type are set by handing the form a picker result directly, without building the
        // picker screens.
        PhotoMatchFtspot spot = new PhotoMatchFtspot();
        spot.setId("1");
        spot.setName("晋祠");
        chooseSpot(form, spot);
        chooseType(form);
        addPictures(form, pictures);
        // The form's private picPathListUpload holds the upload copies. Waiting until each has a
        // non-zero length makes sure they are written before a test submits.
        List<FileUploadWithPreviewAndProgressBar> copies = ReflectionHelpers.getField(form, "picPathListUpload");
        waitFor(() -> copies.stream().allMatch(f -> f.getFileLength() > 0));
        return form;
    }

    private static void chooseSpot(ActivityNewPotoMatch form, PhotoMatchFtspot spot) {
        // The click makes the form start the picker. started returns that intent, which
        // receiveResult needs in order to route the result to the form's request.
        form.findViewById(R.id.ActivityNewPotoMatch_LinearLayout_jingdian).performClick();
        shadowOf(form).receiveResult(started(ActivityPMSelectFtspot.class), Activity.RESULT_OK,
                new Intent().putExtra("selectFtspot", spot));
    }

    private static void chooseType(ActivityNewPotoMatch form) {
        PhotoMatchType type = new PhotoMatchType();
        // Type id "2" is the value submitUploadsOverFtpThenStoresTheEntry expects as leiXing in
        // the stored entry.
        type.setTypeId("2");
        type.setTypeName("人文");
        form.findViewById(R.id.ActivityNewPotoMatch_LinearLayout_leixing).performClick();
        shadowOf(form).receiveResult(started(ActivityPMSelectLeiXing.class), Activity.RESULT_OK,
                new Intent().putExtra("selectType", type));
    }

    /** The "+" tile, "from the album", and the album picker's answer. */
    private static void addPictures(ActivityNewPotoMatch form, File... pictures) {
        ViewGroup tiles = (ViewGroup) form.findViewById(R.id.ActivityNewPhotoMatch_LinearLayout_pic);
        // The last tile is taken to be the add tile. Its dialog's album button starts the album
        // picker, which receives the number of tiles before the add tile under "count".
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = started(ActivitySelectAlbums.class);
        assertEquals(tiles.getChildCount() - 1, pick.getIntExtra("count", -1));
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : pictures) {
            paths.add(f.getPath());
        }
        // The chosen file paths go back as the selectedPics string list, as the album picker would
        // return them.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectedPics", paths));
    }

    /** The submit button (it goes through the form's handler). */
    private static void submit(ActivityNewPotoMatch form) {
        form.findViewById(R.id.ActivityNewDiscovery_submit).performClick();
        // Idling the main looper runs the message the form's handler queued, so the form has
        // finished and started the upload screen by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityNewPhotoMatchUpload uploadScreen() {
        return Robolectric.buildActivity(ActivityNewPhotoMatchUpload.class, started(ActivityNewPhotoMatchUpload.class))
                .setup().get();
    }

    /** Hands the upload service the commands the screens sent it, as Android would. */
    private void runServices() {
        // Drains every service start the app recorded and skips those for other services. The
        // first upload command creates the service and later ones reuse it with the new intent.
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (UploadPhotoMatchSerivce.class.getName().equals(i.getComponent().getClassName())) {
                service = service == null ? Robolectric.buildService(UploadPhotoMatchSerivce.class, i).create()
                        : service.withIntent(i);
                service.startCommand(0, 1);
            }
        }
    }

    /**
     * The flag of each picture in the static map, in the map's iteration order. These tests see
     * "0" while waiting and "2" once failed or stopped.
     */
    private static List<String> flags() {
        List<String> l = new ArrayList<String>();
        for (FileUploadWithPreviewAndProgressBar f : UploadPhotoMatchSerivce.PHOTOMATCH_MSG_PIC_MSG.values()) {
            l.add(f.getFlag());
        }
        return l;
    }

    /** The activity started last of this class (others started meanwhile are passed over). */
    private static Intent started(Class<?> cls) {
        // Drains all activities the application recorded as started and keeps the last one of the
        // class. Intents of other classes are consumed on the way, and the assertion fails with
        // the class name if none matched.
        Intent found = null;
        for (Intent i; (i = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        assertNotNull(cls.getSimpleName(), found);
        return found;
    }

    private static String submitForToast(ActivityNewPotoMatch form) throws Exception {
        // The count is taken before clicking, so the wait ends on a toast from this submit.
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.ActivityNewDiscovery_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static File picture(String name) throws Exception {
        // Writes a 64×48 JPEG under the external storage camera folder. Its colour comes from the
        // name's hash with the alpha byte forced opaque, so a.jpg and b.jpg get different colours.
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // Creates the camera folder if it is missing.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(name.hashCode() | 0xFF000000);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    private static void pipe(InputStream in, OutputStream out) {
        // Copies one direction until end of stream, then closes the output so the far side sees
        // the close. The exception when either side closes ends the thread quietly.
        Thread t = new Thread(() -> {
            try {
                in.transferTo(out);
                out.close();
            } catch (Exception e) {
                // the other side closed
            }
        });
        // A daemon thread, so a pipe still blocked on a socket does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }
}
