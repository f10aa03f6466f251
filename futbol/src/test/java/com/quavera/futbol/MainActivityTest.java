/*
 * Tests the home screen against the shipped data file, or a copy with one collection changed
 * through FutbolTestData. start() marks the intro as seen, builds the activity, idles the main
 * looper so the Firestore answers arrive, and lays out the window so the RecyclerView cells exist;
 * cell() then indexes into the resulting grid. setUp restarts the manifest's providers so each
 * test has a fresh FirebaseApp, and tearDown resets the data property. Changed data takes effect
 * at the next activity start or resume.
 */
package com.quavera.futbol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: the channel grid with its live badges from the fix_channel/channel document, the
 * share and store buttons, the remote alerts, and the intro on the first run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MainActivityTest {

    /**
     * Robolectric gives each test a new Application, so FirebaseApp has to be started again
     * through the providers before any activity runs.
     */
    @Before
    public void setUp() throws Exception {
        FutbolTestData.useShipped();
        AppLauncher.startProviders();
    }

    /**
     * useWith and noBackend change a system property that outlives the test, so it is reset here.
     */
    @After
    public void tearDown() {
        FutbolTestData.useShipped();
    }

    /**
     * Writes isFirstRun as the opposite of seen; commit() writes synchronously, so the next
     * onCreate reads the new value.
     */
    private static void introSeen(boolean seen) {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstRun", !seen).commit();
    }

    /**
     * Idling the looper before layout lets the grid receive its data first; laid out earlier, it
     * would have no cells.
     */
    private static MainActivity start() {
        introSeen(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        layout(activity);
        return activity;
    }

    /** A tap on a ButterKnife-bound button (its debouncer takes the next tap only after the main looper ran). */
    private static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Measures and lays out the decor view at the qualifiers' 360x640 size so that RecyclerViews
     * create and bind their item views.
     */
    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }

    /**
     * row picks an item of the vertical list and column picks an item of that row's horizontal
     * list; with two rows of three, (1,1) is the middle of the second row.
     */
    private static View cell(MainActivity activity, int row, int column) {
        RecyclerView rows = activity.findViewById(R.id.rv_tv_vertical);
        RecyclerView cells = rows.getChildAt(row).findViewById(R.id.rv_horizontal_list);
        return cells.getChildAt(column);
    }

    @Test
    public void gridShowsTwoRowsOfThreeChannelsWithLiveBadgesOnlyWhereAStreamIsSet() {
        MainActivity activity = start();
        RecyclerView rows = activity.findViewById(R.id.rv_tv_vertical);
        assertEquals(2, rows.getChildCount());
        for (int row = 0; row < 2; row++) {
            assertEquals(3, ((RecyclerView) rows.getChildAt(row).findViewById(R.id.rv_horizontal_list)).getChildCount());
        }
        // The shipped data sets every channel but cn (second row, middle).
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 3; column++) {
                // Only cell (1,1) expects a hidden badge (GONE); every other cell expects VISIBLE.
                boolean live = !(row == 1 && column == 1);
                assertEquals("cell " + row + "," + column, live ? View.VISIBLE : View.GONE,
                        cell(activity, row, column).findViewById(R.id.img_active).getVisibility());
                assertNotNull(cell(activity, row, column).findViewById(R.id.img_channel).getBackground());
            }
        }
    }

    @Test
    public void homeScreenStaysWhenNoPushTokenCanBeHad() throws Exception {
        // No Google Play services here: FCM's token task fails, and the home screen goes on.
        MainActivity activity = start();
        // Polls up to 200 times, 25 ms apart (about 5 s), because the token failure is reported
        // asynchronously; the loop stops at the first log on the tag.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Mundo Futbol").isEmpty(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Token not fetched", ShadowLog.getLogsForTag("Mundo Futbol").get(0).msg);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void tappingAChannelOpensTheScreenForItsKindOfStream() {
        MainActivity activity = start();
        // Row 0 holds, in order, a page channel, a stream channel and an embed channel, so each
        // tap opens a different screen.
        cell(activity, 0, 0).performClick();
        Intent telefe = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), telefe.getComponent().getClassName());
        assertEquals("https://streams.example/telefe/canal.php", telefe.getStringExtra("live_url"));
        cell(activity, 0, 1).performClick();
        assertEquals(VideoViewActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cell(activity, 0, 2).performClick();
        assertEquals(WebViewActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void channelLinkChangedWhileAwayIsTheOneOpenedOnReturn() throws Exception {
        introSeen(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // Replaces the fix_channel collection with a single channel document that holds only the
        // telefe link.
        FutbolTestData.useWith("fix_channel", "channel", "{\"telefe\":\"https://streams.example/telefe/nuevo.php\"}");
        // The new link is expected after pause and resume, so the screen reads the channel
        // document again on resume, not only at creation.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        layout(activity);
        cell(activity, 0, 0).performClick();
        assertEquals("https://streams.example/telefe/nuevo.php", shadowOf(activity).getNextStartedActivity().getStringExtra("live_url"));
    }

    @Test
    public void homeScreenStaysOfflineWithNoChannels() throws Exception {
        FutbolTestData.noBackend();
        MainActivity activity = start();
        // With no data file the grid is empty (no rows), and the activity still stays open.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_tv_vertical)).getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void shareButtonsSendTheInviteToTheirAppOrSayItIsMissing() {
        MainActivity activity = start();
        // As on a device, an Intent no installed app takes fails to start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(activity, R.id.img_whatsapp);
        // The toast text is the exact message the app shows when no app accepts the share intent.
        assertEquals("Primero instale Whatsapp o inicie sesión para compartir", ShadowToast.getTextOfLatestToast());

        // With WhatsApp installed the invite goes to it.
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        // The app is registered with a SEND filter for text/plain in the DEFAULT category, which
        // lets an implicit share intent limited to that package resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        // Clears intents from earlier steps so the next read returns the share intent.
        shadowOf(activity).clearNextStartedActivities();
        tap(activity, R.id.img_whatsapp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The invite text must contain the store-listing id of this app.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.quavera.futbol"));
    }

    @Test
    public void storeButtonOpensTheAppsStorePageAndTodaysMatchesOpenTheirList() {
        MainActivity activity = start();
        tap(activity, R.id.play_store);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent's data must equal the play_store string resource exactly.
        assertEquals(activity.getString(R.string.play_store), store.getDataString());
        tap(activity, R.id.img_los_view);
        assertEquals(NewPlayListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteAlertShowsItsMessageOverTheScreenUntilClosed() {
        // The shipped Alert document holds a message and a download link, which are shown inside
        // the screen's own layout.
        MainActivity activity = start();
        TextView message = activity.findViewById(R.id.txtMessage);
        assertNotNull(message);
        assertEquals("Nueva versión disponible con más canales.", message.getText().toString());
        activity.findViewById(R.id.btnDownload).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.quavera.futbol",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Closing removes the alert views, so findViewById finds nothing afterwards.
        activity.findViewById(R.id.btnClose).performClick();
        assertNull(activity.findViewById(R.id.txtMessage));
        // The shipped blocking alert is empty, so no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void remoteAlertWithoutLinkShowsItsMessage() throws Exception {
        // Replaces the Alert collection with a single aviso document that has only a message
        // field.
        FutbolTestData.useWith("Alert", "aviso", "{\"message\":\"Hoy no hay partidos.\"}");
        MainActivity activity = start();
        assertEquals("Hoy no hay partidos.", ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void blockingAlertCannotBeDismissedAndEitherOpensItsLinkOrClosesTheApp() throws Exception {
        // A blocking alert with a title, a message and a link is put in place of the Alert_block
        // collection.
        FutbolTestData.useWith("Alert_block", "bloqueo",
                "{\"titulo\":\"Actualización\",\"message\":\"Esta versión ya no funciona\",\"url\":\"https://play.google.com/store/apps/details?id=com.quavera.futbol\"}");
        MainActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so the back key or an outside tap cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive button opens the link as a VIEW intent and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());

        // A second activity reads the same changed data and shows the same dialog again; its
        // negative button only finishes.
        MainActivity second = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.isFinishing());
    }

    @Test
    public void blockingAlertWithoutLinkOnlyClosesTheDialog() throws Exception {
        // An empty url turns the positive button into a plain close that starts nothing and leaves
        // the screen open.
        FutbolTestData.useWith("Alert_block", "bloqueo", "{\"titulo\":\"Aviso\",\"message\":\"Mantenimiento a las 22:00\",\"url\":\"\"}");
        MainActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsTheIntroOnceAndLaterRunsGoStraightToTheGrid() {
        // On the first run the home screen opens the intro and finishes itself straight away.
        introSeen(false);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        assertEquals(FirstLaunchActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // The second build is not sent to the intro, which means the first run already cleared the
        // flag in the preferences.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
