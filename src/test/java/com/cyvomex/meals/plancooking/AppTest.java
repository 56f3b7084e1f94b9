/*
 * Base for Robolectric app tests. A RecipeServer on RecipeServer.port() is started before each
 * test class and stopped after it. Helpers drive the app by running the main looper until a
 * condition holds, find the list of the screen on top, count, scroll and tap its rows, read texts,
 * and check which activity was started next. pagesAfterAFailedPage stops and restarts that shared
 * server in the middle of a test.
 */
package com.cyvomex.meals.plancooking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvomex.meals.plancooking.activity.MainActivity;
import com.cyvomex.meals.plancooking.util.AppKeys;
import com.cyvomex.meals.plancooking.util.AppPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.RecipeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so all tests of a subclass share it, and a restart reassigns it.
     */
    private static RecipeServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = RecipeServer.start(RecipeServer.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static MyAppication app() {
        return (MyAppication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 1500 rounds before failing. Each round moves the main looper's clock 50 ms, then
        // sleeps 10 ms of real time so requests running on io threads can finish and post their
        // answers to the main thread.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Checked only after idling, so even a condition that already holds runs the looper
            // once.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met");
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** MainActivity after a launch that does not prompt, with its ingredients loaded. */
    static MainActivity main() {
        // Written before the activity starts so the launch reads it.
        AppPreferences.putInt(app(), AppPreferences.getCountCheckRateKey(), 7);
        MainActivity main = start(MainActivity.class);
        // Returns only once the top fragment's adapter holds the first page.
        waitFor(() -> rows(main) > 0);
        return main;
    }

    /** Waits for the screen of that class on top of MainActivity; returns it. */
    static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it took. getNextStartedActivity
        // hands each intent out once, so calling it again would lose that intent.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started activity, checked to be that detail screen for that id. */
    static Intent detailStarted(Class<? extends Activity> type, int id) {
        Intent detail = nextStarted();
        assertEquals(type.getName(), detail.getComponent().getClassName());
        // A missing extra reads as 0, so it fails unless the expected id is 0.
        assertEquals(id, detail.getIntExtra(AppKeys.newsDetailIdKey, 0));
        return detail;
    }

    /** The list of the screen on top. */
    static RecyclerView list(Activity activity) {
        if (activity instanceof MainActivity) {
            Fragment top = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Null while no fragment or view exists yet, so rows gives 0 and waitFor keeps
            // polling.
            return top == null || top.getView() == null ? null : top.getView().findViewById(R.id.mRecyclerView);
        }
        return activity.findViewById(R.id.mRecyclerView);
    }

    static int rows(Activity activity) {
        RecyclerView list = list(activity);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at that position, scrolled into view. */
    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        // scrollToPosition only lays out on a later frame, so the holder appears after the looper
        // runs.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Reaches the bottom while the server is down, so the next page fails; the next scroll gets it. */
    static void pagesAfterAFailedPage(Activity activity, int first, int all) throws IOException {
        assertEquals(first, rows(activity));
        View screen = list(activity);
        // Walks up from the list to the screen view that holds the footer loader.
        while (screen.findViewById(R.id.layoutLoading) == null) {
            screen = (View) screen.getParent();
        }
        View loading = screen.findViewById(R.id.layoutLoading);
        stopServer();
        try {
            // With the server down, reaching the bottom sends the next-page request. The scroll
            // listener shows the loader at once, and the failed answer hides it.
            list(activity).scrollBy(0, 100000);
            assertEquals(View.VISIBLE, loading.getVisibility());
            waitFor(() -> loading.getVisibility() == View.GONE);
        } finally {
            startServer();
        }
        // onDataError keeps the loaded rows and sets hasMore back to true, so the count is
        // unchanged and another page can be asked for.
        assertEquals(first, rows(activity));
        // Scrolling up a little and back down reaches the bottom again, so the page is requested
        // from offset first.
        list(activity).scrollBy(0, -100);
        list(activity).scrollBy(0, 100000);
        waitFor(() -> rows(activity) == all);
    }

    static void tapRow(Activity activity, int position) {
        row(activity, position).performClick();
        // Runs the looper once so work posted by the click gets done.
        waitFor(() -> true);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String title(Activity activity) {
        return text(activity.findViewById(R.id.mToolbar), R.id.toolbar_title);
    }

    static Dialog latestDialog() {
        // Waits until the latest dialog exists and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }
}
