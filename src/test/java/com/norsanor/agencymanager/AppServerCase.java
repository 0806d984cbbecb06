package com.norsanor.agencymanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norsanor.agencymanager.base.bean.Msg;
import com.norsanor.agencymanager.base.util.SharePrefHelper;
import com.norsanor.agencymanager.bean.LoginBean;
import com.norsanor.agencymanager.net.SdjNetWorkManager;
import com.norsanor.agencymanager.server.ReplacementServer;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        server = ReplacementServer.startConfigured();
    }

    @After
    public void stopServer() {
        server.stop();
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
}
