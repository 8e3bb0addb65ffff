/*
 * Drives Main2Activity under Robolectric against a local AipServer, started on a free port before
 * each test and reached through the aip.host property. Each test launches with startWithToken,
 * which waits until the token arrives over RxBus or the failure dialog shows. answer then feeds
 * the picker result back and collects the popup's rows as text. Launched controllers are kept in
 * LAUNCHED so @After can destroy them, and the server stops there too.
 */
package hk.com.eldelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import aip.AipServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.threshold.rxbus2.RxBus;
import hk.com.eldelia.bean.PlantBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    /**
     * Static so the static helpers can add launches; it is cleared after each test, so it holds
     * only the current test's activities.
     */
    private static final List<ActivityController<Main2Activity>> LAUNCHED = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startService() throws Exception {
        server = AipServer.start(0);
        // Port 0 lets the system pick a free port, read back here. HttpUtil.host reads the
        // property on every request, so it must be set before the activity starts.
        System.setProperty("aip.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopService() {
        server.stop(0);
        // Destroying each launched activity ends its lifecycle, so none outlives the test that
        // made it.
        LAUNCHED.forEach(ActivityController::destroy);
        LAUNCHED.clear();
    }

    @Test
    public void tapOnEachTileShowsThatKindsRowsForTheCameraPicture() throws Exception {
        Main2Activity activity = startWithToken();
        // Every pattern starts with 绿色 because a green two-pixel picture gives AipServer one
        // guess, the green family, with share 2/2 = 1.0. At full brightness, dish calories are
        // 600×1 = 600 and the car year is 1990+35×1 = 2025; JPEG encoding may shift them slightly,
        // hence \d.
        Object[][] tiles = {{R.id.re_zw, "绿色植物 相似度"}, {R.id.re_dw, "绿色动物 相似度"},
                {R.id.re_cp, "绿色菜 相似度: \\S+% \\d+卡路里/100g"}, {R.id.re_cx, "绿色车 相似度: \\S+% 年份: \\d{4}"}};
        for (Object[] tile : tiles) {
            activity.findViewById((int) tile[0]).performClick();
            // The intent is only peeked here, so answer can still take it with
            // getNextStartedActivity.
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).peekNextStartedActivity().getAction());
            String row = answer(activity, new Intent().putExtra("data", picture(Color.GREEN))).get(0);
            assertTrue(row, row.matches(tile[1] + ".*"));
            // The waiting dialog that answer saw showing must be gone once the rows arrive.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void longPressTakesTheGalleryPictureAndRowsStopAtTheFirstValueUnderFivePercent() throws Exception {
        Main2Activity activity = startWithToken();
        // performLongClick returns true only when a listener consumed the long press.
        assertTrue(activity.findViewById(R.id.re_dw).performLongClick());
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivity().getAction());
        File file = new File(activity.getCacheDir(), "red.jpg");
        picture(Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        assertTrue(answer(activity, new Intent().setData(Uri.fromFile(file))).get(0).startsWith("红色动物"));

        PopupWindow before = latestPopup();
        // Posting straight on RxBus skips the server. b has no score, so its probability shows as
        // 10.00%. The trailing space in the expected row is the empty third field that rows()
        // joins in.
        RxBus.getDefault().post(new Gson().fromJson("{result:[{name:a,score:0.8},{name:b,probability:0.1},{name:c},"
                + "{name:d,score:0.03},{name:e,score:0.2}]}", PlantBean.class));
        // before is compared by identity, so the wait ends only when a different popup has been
        // shown.
        assertTrue(waitFor(() -> latestPopup() != before));
        List<String> rows = rows();
        assertEquals(3, rows.size());
        assertEquals("b 相似度: 10.00% ", rows.get(1));
        latestPopup().getContentView().findViewById(R.id.tv_qx).performClick();
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void unreachableServiceShowsTheFailureDialogWhoseButtonFinishes() throws Exception {
        // Set after @Before, this replaces the working address. Nothing normally listens on
        // loopback port 1, so the token request fails and AuthService posts the failure text that
        // the dialog shows.
        System.setProperty("aip.host", "http://127.0.0.1:1");
        Main2Activity activity = startWithToken();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("初始化失败，请检查您的网络状况后重新启动",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button click queued on the main Looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorAnswerClosesTheWaitingDialogWithAMessageAndNoPopup() throws Exception {
        Main2Activity activity = startWithToken();
        // An unknown token makes AipServer answer with error JSON and no result, so HttpUtil.post
        // throws and no PlantBean is posted. answer's wait then times out and returns an empty
        // list.
        ReflectionHelpers.setField(activity, "accessToken", "unknown");
        activity.findViewById(R.id.re_zw).performClick();
        assertTrue(answer(activity, new Intent().putExtra("data", picture(Color.GREEN))).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerOpensMyWorksTheStorePageAndTheVersion() throws Exception {
        Main2Activity activity = startWithToken();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        // The started intent is replayed into a fresh MyWorkActivity, since Robolectric does not
        // launch started activities by itself.
        Activity works = Robolectric.buildActivity(MyWorkActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        assertEquals("暂无作品", ((TextView) ((ViewGroup) works.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_slideshow, 0);
        // ToComment starts through the Application context, so the intent is read from the
        // application's shadow, not the activity's.
        assertEquals(Uri.parse("market://details?id=hk.com.eldelia"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        assertEquals("当前版本号为:1.0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() throws Exception {
        Main2Activity activity = startWithToken();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // false skips the animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // Lets the delayed steps of the closing slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // a frame ends the slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer, so the activity must not be finishing.
        assertFalse(activity.isFinishing());
    }

    // waits for the token or the failure dialog
    static Main2Activity startWithToken() throws Exception {
        // setup drives the activity through create, start and resume before the wait.
        LAUNCHED.add(Robolectric.buildActivity(Main2Activity.class).setup());
        Main2Activity activity = LAUNCHED.get(LAUNCHED.size() - 1).get();
        // accessToken is read by reflection. Either outcome ends the wait, so tests that expect
        // the failure dialog use the same launcher.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(activity, "accessToken") != null
                || ShadowDialog.getLatestDialog() != null));
        return activity;
    }

    // answers the picker: the waiting dialog shows, then the popup's rows
    static List<String> answer(Main2Activity activity, Intent data) throws Exception {
        // Kept so the popup made for this result can be told apart from an older one by identity.
        PopupWindow before = latestPopup();
        // Replays the picker intent as answered with RESULT_OK, which reaches the activity's
        // onActivityResult.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With no new popup before the wait ends, an empty list is returned instead of failing,
        // which the error-answer test relies on.
        return waitFor(() -> latestPopup() != before) ? rows() : new ArrayList<>();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds. Each pass idles the main Looper
     * so RxBus deliveries queued there run, and the final check gives the result.
     */
    static boolean waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    static PopupWindow latestPopup() {
        // Null until any popup has been shown, which answer's first identity comparison allows.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static List<String> rows() {
        // Binds each position into a freshly created holder instead of reading laid-out children,
        // so every row is read even without a layout pass. Newlines are removed so each row
        // compares as one line.
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add((((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_zxd))
                    .getText() + " " + ((TextView) row.findViewById(R.id.tv_qt)).getText()).replace("\n", ""));
        }
        return rows;
    }

    private static Bitmap picture(int colour) {
        // A 2×1 bitmap of one colour, so AipServer finds a single colour family with share 1.0.
        return Bitmap.createBitmap(new int[] {colour, colour}, 2, 1, Bitmap.Config.ARGB_8888);
    }
}
