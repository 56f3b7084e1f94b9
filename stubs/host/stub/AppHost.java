/*
 * The host's part of the start: Robolectric stands in for the device. It starts the server
 * stand-in, runs the app as a device would (MyAppication, the launcher activity, then the activity
 * the launcher starts), prints what that screen shows and stops the server.
 */
package stub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) throws Exception {
        RecipeServer server = RecipeServer.start(RecipeServer.port());
        Result result;
        try {
            result = new JUnitCore().run(AppHost.class);
        } finally {
            server.stop();
        }
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = start(launch);
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            next = shadowOf(launcher).getNextStartedActivity();
            idle();
        }
        if (next == null) {
            throw new AssertionError(launch.getComponent().getShortClassName() + " started no activity");
        }
        Activity screen = start(next);
        RecyclerView list = null;
        for (int i = 0; i < 300 && (list == null || list.getChildCount() == 0); i++) {
            list = screen.findViewById(com.cyvomex.meals.plancooking.R.id.mRecyclerView);
            idle();
        }
        TextView title = screen.findViewById(com.cyvomex.meals.plancooking.R.id.toolbar_title);
        System.out.println(next.getComponent().getShortClassName() + ": " + (title == null ? "" : title.getText()));
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            System.out.println("  " + String.join("  ", texts(list.getChildAt(i), new ArrayList<>())));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper run what is due, the clock move on and the server answer. */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
