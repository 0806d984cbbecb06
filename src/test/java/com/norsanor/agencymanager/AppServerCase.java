package com.norsanor.agencymanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.db.dbfood.CarInfoDao;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.server.ReplacementServer;
import com.sun.net.httpserver.HttpServer;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Tests of jobs that talk to the replacement server, started in-process on the configured port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppServerCase {

    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // the app keeps its preferences in a static helper, which outlives each test's application
        SharePrefHelper.getInstance().clear();
        // so does the local cart's database connection
        CarInfoDao.getInstance(RuntimeEnvironment.getApplication()).clearDataBase();
        // and Glide, whose loads left unfinished by a test would hold back the next test's loads of the same picture
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        server = ReplacementServer.startConfigured();
    }

    @After
    public void stopServer() {
        if (failing != null) {
            failing.stop(0);
        } else {
            server.stop();
        }
    }

    private HttpServer failing;

    /** From now on every request gets HTTP 500, so a Retrofit callback gets no body; answerAgain() ends it. */
    protected void answerErrors() throws IOException {
        answerWith(500, null);
    }

    /** From now on every request gets this status and body (none when null); answerAgain() ends it. */
    protected void answerWith(int status, String body) throws IOException {
        server.stop();
        byte[] reply = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", ReplacementServer.configuredPort()), 0);
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(status, reply == null ? -1 : reply.length);
            if (reply != null) {
                ex.getResponseBody().write(reply);
            }
            ex.close();
        });
        failing.start();
    }

    /** The replacement server answers again, with the data it held. */
    protected void answerAgain() throws IOException {
        failing.stop(0);
        failing = null;
        server.start(ReplacementServer.configuredPort());
    }

    /** Idles the main looper (replies arrive there) until the condition holds; fails after 30 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * As waitFor, but moving the clock on 5 ms a task: pull-to-refresh headers re-post their scroll
     * at once until the clock has moved, which idle() never gets past.
     */
    protected static void waitStepping(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        ShadowLooper looper = shadowOf(getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
            Thread.sleep(1);
        }
    }

    /** Waits until the pull-to-refresh list with this id has refreshed, shows this text and has closed its header again. */
    protected static void waitForRefreshed(Activity activity, int frameId, String text) throws InterruptedException {
        waitStepping(() -> pulled(activity, frameId) > 0);
        waitStepping(() -> pulled(activity, frameId) == 0 && shown(screen(activity), text) != null);
        // until the header's scroll has ended, so that idle() may follow
        waitStepping(() -> shadowOf(getMainLooper()).isIdle());
    }

    private static int pulled(Activity activity, int frameId) {
        PtrFrameLayout frame = activity.findViewById(frameId);
        return frame == null ? 0 : frame.getContentView().getTop();
    }

    /** The view tree laid out on a screen 720 pixels wide and this high, as drawing it would. */
    protected static View laidOut(View root, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, height);
        return root;
    }

    /** The view tree laid out on a tall screen, so that its lists show every row. */
    protected static View screen(View root) {
        return laidOut(root, 5000);
    }

    protected static View screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    /** The text of the TextView with this id on the screen. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id in the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with this id, as a user does. */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The shown TextView holding exactly this text, or null. */
    public static TextView shown(View v, String text) {
        return (TextView) shown(v, 0, text);
    }

    /** The first shown view with this id (0: any) and text (null: any), depth first, or null. */
    protected static View shown(View v, int id, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((id == 0 || v.getId() == id) && (text == null || v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding this view. */
    protected static View rowOf(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the list row holding this view, as a finger on the row does. */
    protected static void tapRow(View inRow) {
        View row = rowOf(inRow);
        if (row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        } else {
            row.performClick();
        }
    }

    /** A slow drag of a finger over the view from one height to another, too slow to fling. */
    protected static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // the first move past the touch slop is taken from the row under the finger, not scrolled
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, fromY + Math.signum(toY - fromY) * 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Lays the screen out 1280 pixels high and drags the list with this id far up, past its end. */
    protected static void dragPastTheEnd(Activity activity, int listId) {
        laidOut(activity.getWindow().getDecorView(), 1280);
        View list = activity.findViewById(listId);
        drag(list, list.getHeight() - 10, -20000);
    }

    /** Waits until the activity shows this text. */
    protected static void waitForShown(Activity activity, String text) throws InterruptedException {
        waitFor(() -> shown(screen(activity), text) != null);
    }

    /** Starts a call and idles the main looper until its callback has the reply. */
    protected static <T> T call(Consumer<Callback<T>> request) throws InterruptedException {
        final AtomicReference<Response<T>> reply = new AtomicReference<Response<T>>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get().body();
    }

    /** Logs in with the code the server sent and keeps the session as LoginActivity does. */
    protected Msg<LoginBean> logIn(String mobile) throws InterruptedException {
        call((Callback<Msg> cb) -> SdjNetWorkManager.getCode(mobile, 3, cb));
        Msg<LoginBean> reply = call(cb -> SdjNetWorkManager.Login(mobile, server.smsCode(mobile, "3"), "", "1", "model", "device-1", "brand", cb));
        SharePrefHelper sh = SharePrefHelper.getInstance();
        sh.setUserId(reply.getData().memberid + "");
        sh.setUserToken(reply.getData().token);
        sh.setLoginSuccess(true);
        return reply;
    }

    /** Restarts the server on a copy of the seed data that the test changes (more rows than it holds, say). */
    protected void reseed(Consumer<JsonObject> change) throws IOException {
        File seed = new File("stubs/server/seed.json");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        File changed = File.createTempFile("seed", ".json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new ReplacementServer(changed);
        server.start(ReplacementServer.configuredPort());
    }
}
