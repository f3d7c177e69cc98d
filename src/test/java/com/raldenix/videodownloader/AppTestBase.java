/*
 * Test base that gives each test a fresh start. Before each test it marks external storage
 * mounted, nulls the static instance field of HistoryDatabase and StorageManager through
 * reflection, and empties MainActivity's static task list, so no state carries over between tests.
 * serve starts one local HTTP server the first time it is called and adds paths to it. waitFor
 * runs the main looper until a condition holds.
 */
package com.raldenix.videodownloader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.raldenix.videodownloader.data.HistoryDatabase;
import com.raldenix.videodownloader.util.StorageManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * Starts each test on mounted external storage, without the app's process-wide singletons, and
 * serves pages and files from a server on 127.0.0.1 when a test asks for one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void resetApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // getDeclaredField throws if either class lacks a static field named instance, which fails
        // the test before it runs.
        for (Class<?> type : new Class<?>[]{HistoryDatabase.class, StorageManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // The static list outlives any activity, so tasks from an earlier test would otherwise
        // shift the next download ids.
        MainActivity.downloadTasks.clear();
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Stop delay 0 closes the server at once, even with exchanges still open.
            server.stop(0);
        }
    }

    /** Serves path with handler; returns the server's address. */
    protected String serve(String path, HttpHandler handler) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, so parallel runs don't collide.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // Every path shares one server, so each call returns the same address.
        server.createContext(path, handler);
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    protected static HttpHandler body(final byte[] bytes) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length is bytes.length; for an empty array the API reads 0 as a chunked body
                // of unknown length, which then ends with no bytes.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        };
    }

    protected static File appDir() {
        return new File(Environment.getExternalStorageDirectory(), "VideoDownloader");
    }

    /** Runs the main looper until done holds, for work that background threads hand back to it. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with 20 ms sleeps, about ten seconds, before failing.
        for (int i = 0; i < 500; i++) {
            // Runs the tasks background work has posted to the main thread, such as a task's
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
