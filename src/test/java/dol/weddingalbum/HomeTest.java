/*
 * Robolectric tests for the launcher home screen: its strip of featured apps, the rate button, the
 * permission request and the exit screen. Each test serves a feed of 12 apps from a TestFeed and
 * clears the static app lists first. The home screen keeps 10 of them for the strip and 2 in
 * moreApps for the exit screen, and keeps lists in default shared preferences for offline use.
 * Network state is switched through the ConnectivityManager shadow, and loads are awaited by
 * polling the main looper. launch and PERMISSIONS are shared with the other test classes.
 */
package dol.weddingalbum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;


import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import dol.weddingalbum.splash.Exit_Ad;
import dol.weddingalbum.splash.MainActivity;
import unnamed.AppUtils;
import unnamed.JsonDownloader;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The three runtime permissions the app must request at first start, in the order
     * firstStartAsksForPermissions expects.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private TestFeed feed;
    private Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // a new process starts with no apps in memory
        MainActivity.topApps.clear();
        MainActivity.moreApps.clear();
        shadowOf((Application) context).grantPermissions(PERMISSIONS);
        // Twelve apps: the tests below count 10 in the strip and 2 on the exit screen.
        feed = new TestFeed(TestFeed.apps(12));
        AppUtils.feedUrl = feed.url();
    }

    @After
    public void tearDown() {
        // Shuts down this test's feed server.
        feed.stop();
    }

    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, which checks that MainActivity is the
        // declared launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    static TwoWayGridView waitForApps(Activity home) throws InterruptedException {
        TwoWayGridView grid = (TwoWayGridView) home.findViewById(R.id.appGrid);
        // Polls up to 200 times at 25 ms, about 5 seconds, letting the background download finish
        // and idling the main looper to run its callbacks. It returns the grid even if it is still
        // empty, so callers assert the count themselves.
        for (int i = 0; i < 200 && grid.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network info when online; a null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        // Down and up at the same point 50 ms apart, at the view's vertical middle, so the grid
        // sees a tap and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsItsButtonsAndSplitsTheFeed() throws Exception {
        MainActivity home = launch();

        assertEquals("Album", home.findViewById(R.id.albumButton).getContentDescription());
        assertEquals("My Creation", home.findViewById(R.id.createButton).getContentDescription());
        assertEquals("Rate", home.findViewById(R.id.rateButton).getContentDescription());
        assertTrue(home.findViewById(R.id.rateButton).isShown());

        TwoWayGridView grid = waitForApps(home);
        // Only the first 10 apps go to the strip; the other 2 are kept in moreApps, and both lists
        // are saved.
        assertEquals(10, grid.getChildCount());
        assertEquals(2, MainActivity.moreApps.size());
        assertEquals(10, MainActivity.loadAppList(home, MainActivity.topAppsKey).size());
        assertEquals(2, MainActivity.loadAppList(home, MainActivity.moreAppsKey).size());
    }

    @Test
    public void stripTapOpensThatAppEvenAfterADrag() throws Exception {
        MainActivity home = launch();
        TwoWayGridView grid = waitForApps(home);
        View third = grid.getChildAt(2);

        // Taps the centre of the third cell, which opens that app's link.
        tap(grid, third.getLeft() + third.getWidth() / 2f);
        Intent open = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(MainActivity.topApps.get(2).getLink(), open.getDataString());

        // drag the strip one cell to the left: the same spot is now the fourth cell, and a drag opens nothing
        long now = SystemClock.uptimeMillis();
        // Starts at the strip's right edge and moves left by one cell width in two steps.
        float y = grid.getHeight() / 2f, x = grid.getWidth() - 1f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x - third.getWidth() / 2f, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x - third.getWidth(), y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x - third.getWidth(), y, 0));
        assertEquals(null, nextStarted(home));
        // The strip scrolled by exactly one cell width, so the same screen spot now shows the
        // fourth app.
        assertEquals(third.getWidth(), grid.getScrollX());

        tap(grid, third.getLeft() + third.getWidth() / 2f);
        assertEquals(MainActivity.topApps.get(3).getLink(), nextStarted(home).getDataString());

        // Offline, a tap opens nothing and shows a toast instead.
        setOnline(false);
        tap(grid, third.getLeft() + third.getWidth() / 2f);
        assertEquals(null, nextStarted(home));
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoNetworkTheStripShowsTheSavedList() throws Exception {
        waitForApps(launch());
        // Keeps the saved JSON of the top apps, then empties memory and goes offline, so the next
        // launch can only show the saved list.
        String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(MainActivity.topAppsKey, null);
        MainActivity.topApps.clear();
        MainActivity.moreApps.clear();
        setOnline(false);

        MainActivity home = launch();
        TwoWayGridView grid = (TwoWayGridView) home.findViewById(R.id.appGrid);
        assertEquals(10, grid.getChildCount());
        // Serialising the loaded list with Gson gives back the same string, so the saved list
        // survives the round trip intact.
        assertEquals(saved, new com.google.gson.Gson().toJson(MainActivity.loadAppList(home, MainActivity.topAppsKey)));
    }

    @Test
    public void networkComingBackLoadsTheFeedFourSecondsLater() throws Exception {
        setOnline(false);
        MainActivity home = launch();
        TwoWayGridView grid = (TwoWayGridView) home.findViewById(R.id.appGrid);
        // Offline at launch with nothing saved, the strip stays empty.
        assertEquals(0, grid.getChildCount());

        setOnline(true);
        // A connectivity broadcast schedules a delayed load. After 3.9 s of looper time plus a
        // real wait, the strip is still empty, showing the load has not run yet.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getChildCount());

        // Another 0.2 s passes the 4-second mark (3.9 + 0.2 = 4.1), after which the feed loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(10, waitForApps(home).getChildCount());

        // a home screen that is gone stops listening
        int listening = shadowOf((Application) context).getRegisteredReceivers().size();
        // A home screen created and destroyed leaves the receiver count unchanged, so it
        // unregisters what it registered.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(listening, shadowOf((Application) context).getRegisteredReceivers().size());
    }

    @Test
    public void rateOpensTheStoreOrSaysWhyNot() {
        MainActivity home = launch();
        home.findViewById(R.id.rateButton).performClick();
        Intent rate = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=dol.weddingalbum", rate.getDataString());

        // checkActivities(true) makes starting an activity that nothing handles fail, and the app
        // answers with a toast.
        shadowOf((Application) context).checkActivities(true);
        home.findViewById(R.id.rateButton).performClick();
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());

        // Offline, rate shows a different toast.
        setOnline(false);
        home.findViewById(R.id.rateButton).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartAsksForPermissions() {
        // Denied permissions make launch request all three.
        shadowOf((Application) context).denyPermissions(PERMISSIONS);
        MainActivity home = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Answering all three as granted shows the confirmation toast.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitScreenShowsTheOtherAppsAndItsButtonsWork() throws Exception {
        MainActivity home = launch();
        waitForApps(home);
        // Back on the home screen starts the exit screen.
        home.onBackPressed();
        Intent exitIntent = nextStarted(home);
        assertEquals(Exit_Ad.class.getName(), exitIntent.getComponent().getClassName());

        Exit_Ad exit = Robolectric.buildActivity(Exit_Ad.class, exitIntent).setup().get();
        GridView others = (GridView) exit.findViewById(R.id.gridView);
        // The exit grid lists the 2 moreApps entries, and tapping one opens its link.
        assertEquals(2, others.getAdapter().getCount());
        others.performItemClick(others.getChildAt(1), 1, 1);
        assertEquals(MainActivity.moreApps.get(1).getLink(), nextStarted(exit).getDataString());

        exit.findViewById(R.id.linkLayout).performClick();
        // The link layout opens the account link of the first top app.
        assertEquals(MainActivity.topApps.get(0).getAccountLink(), nextStarted(exit).getDataString());

        exit.findViewById(R.id.homeButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(exit).getComponent().getClassName());

        setOnline(false);
        exit.findViewById(R.id.linkLayout).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());

        // no network and no apps in memory: the saved list
        MainActivity.moreApps.clear();
        Exit_Ad offline = Robolectric.buildActivity(Exit_Ad.class, exitIntent).setup().get();
        // Still offline and with moreApps emptied, a new exit screen lists the 2 saved apps.
        assertEquals(2, ((GridView) offline.findViewById(R.id.gridView)).getAdapter().getCount());

        exit.findViewById(R.id.closeButton).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void downloaderGivesNullForAnUnreachableAddressOrABodyThatIsNotJson() throws Exception {
        // Binding port 0 picks a free port, and closing it at once leaves an address where nothing
        // listens, so connecting fails with an IOException and the download gives null.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        assertNull(new JsonDownloader().download("http://localhost:" + port + "/apps.json"));

        // A reachable server returning HTML makes JSON parsing throw, which also gives null.
        TestFeed notJson = new TestFeed("<html>not json</html>");
        assertNull(new JsonDownloader().download(notJson.url()));
        notJson.stop();
    }
}
