/*
 * Drives the app from its launcher entry to the main screen under Robolectric, with the
 * replacement server running, and captures each screen it reaches as a text tree and a PNG. The
 * test method resolves the launcher activity and then follows each intent the current activity
 * starts. For each activity, start builds it and sets it up, settle lets queued work run, and show
 * captures it. The shared counter shown numbers the captures in order. Once MainActivity is
 * reached, the test clicks each id in the tabs array. The server is stopped in a finally block, so
 * a failing step still releases it.
 */
package com.norsanor.agencymanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsanor.agencymanager.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person, with the replacement server: launches the launcher activity, lets the
 * splash count down, walks through the guide to the main screen and its four tabs, and for each
 * screen reached prints the view tree and draws it to target/screens/N-Name.png. Not part of
 * "mvn test" (its name does not end in Test); run it alone with
 * mvn -B -q test -Dtest=ShowApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowApp {

    /**
     * Running count of captured screens. show pre-increments it, so the first screen is numbered 1
     * and each heading and file name gets its own number.
     */
    private int shown;

    @Test
    public void show() throws Exception {
        // Started before any activity exists so that their requests can reach it; it is stopped in
        // the finally below.
        ReplacementServer server = ReplacementServer.startConfigured();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // found.get(0) needs at least one launcher activity declared for this package; an
            // empty list throws IndexOutOfBoundsException.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Intent intent = new Intent(main).setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
            Activity activity = start(intent);
            // Each pass waits up to 60 rounds for the current activity to start another one. Each
            // round is a settle of 100 ms of simulated time, preceded by 20 real sleeps of 10 ms.
            while (!(activity instanceof MainActivity)) {
                Intent next = null;
                for (int i = 0; i < 60 && next == null; i++) {
                    settle(Duration.ofMillis(100));
                    next = shadowOf(activity).getNextStartedActivity();
                    View start = activity.findViewById(R.id.btn_start);
                    // Only in round 21 (i == 20), about two simulated seconds in, and only if
                    // nothing has started yet and a start button exists, is the pager moved to
                    // index 2 and the button clicked.
                    if (next == null && start != null && i == 20) {
                        // the guide: the start button shows on its last page
                        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2, false);
                        settle(Duration.ofMillis(500));
                        show(activity);
                        start.performClick();
                        next = shadowOf(activity).getNextStartedActivity();
                    }
                }
                // If nothing started within the 60 rounds, following stops instead of looping
                // forever; the tab tour below then runs only if MainActivity was reached.
                if (next == null) {
                    break;
                }
                activity = start(next);
            }
            if (activity instanceof MainActivity) {
                int[] tabs = {R.id.main_bottom_tg, R.id.main_bottom_dd, R.id.main_bottom_wd};
                for (int tab : tabs) {
                    activity.findViewById(tab).performClick();
                    // A full simulated second per tab gives its content time to load before the
                    // capture.
                    settle(Duration.ofSeconds(1));
                    show(activity);
                }
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The class is looked up by reflection from the intent's component, so the intent must be
     * explicit, as both the launcher intent and the started intents are. setup() drives the
     * activity through create and resume before it is settled and captured.
     */
    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle(Duration.ofMillis(500));
        show(activity);
        return activity;
    }

    /** Lets replies from the server arrive and the clock move on. */
    private static void settle(Duration time) throws InterruptedException {
        // Twenty short real sleeps, each followed by running what the main looper has queued, let
        // work finished on other threads post back. Only after that is simulated time advanced by
        // the given amount.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Prints the tree under the window's decor view, then draws that same view into a bitmap of
     * its laid-out size. For example, with two screens already shown, a LoadingActivity is written
     * to target/screens/3-LoadingActivity.png. The root must have a non-zero size, or createBitmap
     * throws.
     */
    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("== Screen " + (++shown) + ": " + activity.getClass().getName() + "\n");
        dump(root, 0, out);
        System.out.println(out);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + shown + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use; if the directory already exists, mkdirs simply
        // returns false.
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Writes one line per view, indented two spaces per depth, and then recurses into the children
     * in order. A GONE view is skipped together with its whole subtree, while an INVISIBLE view is
     * still listed and marked.
     */
    private static void dump(View v, int depth, StringBuilder out) {
        if (v.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Ids with no resource entry name fall back to their hexadecimal value.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(Integer.toHexString(v.getId()));
            }
        }
        // Position is relative to the parent: a 100x40 view at 16,8 inside its parent prints [16,8
        // 100x40].
        line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) line.append(" INVISIBLE");
        // Only TextViews and their subclasses, such as buttons, have their text quoted, and only
        // when that text is non-empty.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line.append(" \"").append(((TextView) v).getText()).append('"');
        out.append(line).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
